package com.DraviZo;

import android.os.Parcel;
import android.os.Parcelable;

public class InternetClient$UserInfo implements Parcelable
{
 public int sessionId;
 public int userId;
 public String name;
 public String password;
 public String email;
 public String country;
 public String avatar;
 public String motd;
 public int playerCount;
 public int friendCount;
 public int gameCount;
 public int myGameId;
 public int slotCount;
 public int slotLimit;
 public String tokenData;
 public String stateData;
 public int flags;
 public boolean verified;

 // Resets every field except the avatar
 private void reset()
 {
  sessionId=0;
  userId=0;
  name="";
  password="";
  email="";
  country="";
  motd="";
  playerCount=0;
  friendCount=0;
  gameCount=0;
  myGameId=0;
  slotCount=0;
  slotLimit=0;
  tokenData="";
  stateData="";
  flags=0;
  verified=false;
 }

 public boolean isLoggedIn()
 {
  return (sessionId!=0);
 }

 public void clear()
 {
  reset();
 }

 public InternetClient$UserInfo()
 {
  reset();
 }

 public InternetClient$UserInfo(Parcel in)
 {
  String[] temp=new String[18];
  in.readStringArray(temp);
  int index=0;
  sessionId=Integer.parseInt(temp[index++]);
  userId=Integer.parseInt(temp[index++]);
  name=temp[index++];
  password=temp[index++];
  email=temp[index++];
  country=temp[index++];
  avatar=temp[index++];
  motd=temp[index++];
  playerCount=Integer.parseInt(temp[index++]);
  friendCount=Integer.parseInt(temp[index++]);
  gameCount=Integer.parseInt(temp[index++]);
  myGameId=Integer.parseInt(temp[index++]);
  slotCount=Integer.parseInt(temp[index++]);
  slotLimit=Integer.parseInt(temp[index++]);
  tokenData=temp[index++];
  stateData=temp[index++];
  flags=Integer.parseInt(temp[index++]);
  verified=Integer.parseInt(temp[index++])==1;
 }

 @Override
 public int describeContents()
 {
  return 0; // no special content
 }

 @Override
 public void writeToParcel(Parcel out,int flags)
 {
  String[] temp=new String[18];
  int index=0;
  temp[index++]=String.valueOf(sessionId);
  temp[index++]=String.valueOf(userId);
  temp[index++]=name;
  temp[index++]=password;
  temp[index++]=email;
  temp[index++]=country;
  temp[index++]=avatar;
  temp[index++]=motd;
  temp[index++]=String.valueOf(playerCount);
  temp[index++]=String.valueOf(friendCount);
  temp[index++]=String.valueOf(gameCount);
  temp[index++]=String.valueOf(myGameId);
  temp[index++]=String.valueOf(slotCount);
  temp[index++]=String.valueOf(slotLimit);
  temp[index++]=tokenData;
  temp[index++]=stateData;
  temp[index++]=String.valueOf(this.flags);
  temp[index++]=(verified==true?"1":"0");
  out.writeStringArray(temp);
 }

 public static final Parcelable.Creator CREATOR=new Parcelable.Creator()
 {
  public InternetClient$UserInfo createFromParcel(Parcel in)
  {
   return new InternetClient$UserInfo(in);
  }

  public InternetClient$UserInfo[] newArray(int size)
  {
   return new InternetClient$UserInfo[size];
  }
 };
}
