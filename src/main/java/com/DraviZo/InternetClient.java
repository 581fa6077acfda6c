/*
 * Wraps every call the app makes to its game server. Each public method checks its inputs locally,
 * returning 11 when a required value is missing, and packs them into a "key=value;key=value"
 * string. It then hands that string to sendRequestWithRetry, which repeats sendRequest with
 * growing pauses until a non-negative status arrives. sendRequest builds the URL from a command
 * code plus the encoded data, performs a GET, and maps the reply to 0 for "OK.", the server's
 * number for "ERR", or a negative local code for transport and parse failures. On success the text
 * after "OK." is split into records and fields and copied into caller-supplied objects such as
 * UserInfo. The static devMode flag is the only shared state.
 */
package com.DraviZo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class InternetClient
{
 /**
  * When true, sendRequest targets the plain HTTP host on port 8080 and getStats accepts a zero
  * session id; being static, it affects every call in the process.
  */
 public static boolean devMode=false;

 /**
  * Holds the signed-in player's account and match details; login and register fill it, and
  * sessionId doubles as the logged-in flag.
  */
 public static class UserInfo implements Parcelable
 {
  /**
   * Nonzero only after a successful login or register; isLoggedIn tests nothing else.
   */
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
  public int clientVersion;
  public int player;
  public String nameOpp;
  public String avatarOpp;
  public int timeLimit;
  public boolean useChat;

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
   clientVersion=0;
   player=0;
   nameOpp="";
   avatarOpp="";
   timeLimit=0;
   useChat=false;
  }

  public boolean isLoggedIn()
  {
   return (sessionId!=0);
  }

  /**
   * Delegates to reset, so the avatar survives a clear.
   */
  public void clear()
  {
   reset();
  }

  public UserInfo()
  {
   reset();
  }

  /**
   * Reads the 18 strings written by writeToParcel in exactly the same order; the two index
   * sequences must stay in step, because a shifted slot would feed text such as a name into
   * Integer.parseInt and throw NumberFormatException.
   */
  public UserInfo(Parcel in)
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
   clientVersion=Integer.parseInt(temp[index++]);
   player=Integer.parseInt(temp[index++]);
   nameOpp=temp[index++];
   avatarOpp=temp[index++];
   timeLimit=Integer.parseInt(temp[index++]);
   // Only the string "1" restores true; any other number yields false.
   useChat=Integer.parseInt(temp[index++])==1;
  }

  @Override
  public int describeContents()
  {
   return 0; // no special content
  }

  @Override
  public void writeToParcel(Parcel out,int flags)
  {
   // The array size must match the 18 slots filled below and the 18 read in the Parcel
   // constructor, so adding a field means growing both arrays and keeping the order identical.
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
   temp[index++]=String.valueOf(clientVersion);
   temp[index++]=String.valueOf(player);
   temp[index++]=nameOpp;
   temp[index++]=avatarOpp;
   temp[index++]=String.valueOf(this.timeLimit);
   temp[index++]=(useChat==true?"1":"0");
   out.writeStringArray(temp);
  }

  /**
   * The Android framework uses this Creator to rebuild a UserInfo through the Parcel constructor.
   */
  public static final Parcelable.Creator CREATOR=new Parcelable.Creator()
  {
   public UserInfo createFromParcel(Parcel in)
   {
    return new UserInfo(in);
   }

   public UserInfo[] newArray(int size)
   {
    return new UserInfo[size];
   }
  };
 }

 // False when the stream fails before its end
 private static boolean copyStream(InputStream input,OutputStream output)
 {
  try
  {
   // Copies in 1 KB chunks until read returns -1; any exception yields false, even after some
   // bytes were already written to output.
   byte[] buffer=new byte[1024];
   int bytesRead;
   while ((bytesRead=input.read(buffer,0,buffer.length))!=-1)
    output.write(buffer,0,bytesRead);
  } catch (Exception e)
  {
   return false;
  }
  return true;
 } // copyStream

 /**
  * Returns the whole stream as text decoded with the platform default charset, or null if copying
  * or closing failed; an empty string means the stream ended without data.
  */
 private static String readString(InputStream input)
 {
  String text=null;
  ByteArrayOutputStream buffer=new ByteArrayOutputStream();
  if (!copyStream(input,buffer)) return null; // a cut-off reply is no reply
  text=buffer.toString();
  try
  {
   buffer.close();
  } catch (IOException e)
  {
   e.printStackTrace();
   text=null;
  }
  return text;
 } // readString

 public static boolean isNetworkAvailable(Context activity)
 {
  // getActiveNetworkInfo returns null when no network is active, which counts as unavailable; a
  // network that is still connecting counts as available.
  ConnectivityManager connectivityManager=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
  NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
  if (activeNetworkInfo!=null&&activeNetworkInfo.isConnectedOrConnecting()) return true;
  return false;
 } // isNetworkAvailable

 /**
  * Returns 0 on an "OK." reply and appends the text after it to reply. Returns the server's error
  * number on an "ERR" reply, and a negative local code from -2 to -12 for transport or parse
  * failures; only these negatives are retried by sendRequestWithRetry.
  */
 private static int sendRequest(String command,String textData,StringBuffer reply)
 {
  int response=0;
  HttpURLConnection client=null;
  try
  {
   // Initialize
   System.setProperty("http.keepAlive","false");

   // Generate the URL for the request
   String urlString="https://server.example/brisca/"+command;
   if (devMode) urlString="http://server.example:8080/brisca/"+command;
   // A non-null brisca.server system property overrides both hosts; its value is joined directly
   // to the command with no separator added, so it must end with a slash.
   if (System.getProperty("brisca.server")!=null) urlString=System.getProperty("brisca.server")+command; // stand-in server
   // The data goes into the path twice, first through Crypto.encode and then as readable text; for
   // example "123/G=5" ends in "/123/G%3D5", keeping the slash that splits the session id from the
   // fields.
   if (!TextUtils.isEmpty(textData)) urlString+="/"+Crypto.encode(textData)+"/"+Uri.encode(textData,"/"); // percent-encoded but for the field separators

   // Send the request and get the reply
   URL url=new URL(urlString);
   client=(HttpURLConnection)url.openConnection();
   client.setRequestMethod("GET");
   client.setDoOutput(false);
   // A read stalling over 10 seconds or a connect taking over 5 seconds throws an IOException,
   // which ends up as -2.
   client.setReadTimeout(10000); // milliseconds
   client.setConnectTimeout(5000);
   client.setUseCaches(false);
   client.connect();

   // Read the current data from the stream
   InputStream inputStream=client.getInputStream();
   if (inputStream==null)
   {
    response=-10; // error reading current data
    client.disconnect();
    return response;
   } // if null

   // Decode and process the reply
   String replyString=readString(inputStream); // try first read
   // A null or empty first read gets one more attempt on the same stream. A second null gives -11
   // after a null first read and -12 after an empty one, while a second empty read falls through
   // to -4 below.
   if (replyString==null)
   {
    replyString=readString(inputStream); // try second read
    if (replyString==null)
     {
      response=-11; // error, reply is null
      client.disconnect();
      return response;
     } // if null
   } else if (replyString.length()==0)
           {
            replyString=readString(inputStream); // try second read
            if (replyString==null)
             {
              response=-12; // error, reply is empty
              client.disconnect();
              return response;
             } // if empty
           } // if bad read
   // substring(0,3) needs at least three characters; a shorter reply such as "OK" throws
   // StringIndexOutOfBoundsException and is caught as -3.
   if (TextUtils.isEmpty(replyString)) response=-4; // error, empty reply
   else if (replyString.substring(0,3).equals("OK."))
         {
          response=0;
           if (reply!=null) reply.append(replyString.substring(3));
         } else
          {
           response=-5; // error unknown
           // Example: "ERR21" gives 21, while "ERR21.abc" gives 21 and, for command g12 only,
           // appends ".abc" with its dot to reply. A non-numeric code such as "ERRx" or "ERR."
           // throws NumberFormatException and becomes -3; any other prefix stays -5.
           if (replyString.substring(0,3).equals("ERR")&&replyString.length()>=4)
            {
             int pos=replyString.indexOf(".",3); // look for trailing data
             response=Integer.parseInt(pos>=0?replyString.substring(3,pos):replyString.substring(3));
             if (command.equals("g12")&&pos>=0&&reply!=null) reply.append(replyString.substring(pos)); // keep trailing data
            } // if valid error
          } // else if reply code

   // Finish up
   inputStream.close();
  } catch (MalformedURLException e1)
  {
   response=-7; // bad url
  } catch (IOException e2)
  {
   response=-2; // bad connection
  } catch (Exception e)
  {
   response=-3; // bad data
  } finally
  {
   // Runs on every exit, including the early returns above that have already disconnected.
   if (client!=null) client.disconnect();
  } // finally
  return response;
 } // sendRequest

 // Try up to 8 times to send a request until you get a valid reply
 private static int sendRequestWithRetry(String command,String textData,StringBuffer reply)
 {
  int status=0;
  // Only negative statuses are retried; 0 or any positive server or validation code returns at
  // once. Pauses grow by 250 ms per attempt, from 250 to 2000 ms, totalling up to 9 seconds of
  // sleep over eight failures on top of the timeouts. An interrupt stops retrying and returns the
  // last status.
  for (int k=0;k<8;k++)
  {
   status=sendRequest(command,textData,reply);
   if (status<0) 
   {
    try
    {
     Thread.sleep((k+1)*250);
    } catch (InterruptedException e2)
    {
     break;
    }
   } else break;
  } // for k
  return status;
 } // sendRequestWithRetry

 // Sends a request without collecting the reply
 private static int sendRequestQuiet(String command,String textData)
 {
  // Passing null makes sendRequest skip appending the reply text, so only the status reaches the
  // caller.
  return sendRequestWithRetry(command,textData,null);
 } // sendRequestQuiet

 /*
 Log in a user
 */
 public static int login(String userName,String password,String version,int versionId,UserInfo userInfo)
 {
  // Returns 11 without contacting the server when either field is empty; otherwise returns the
  // retry status and fills userInfo only when that status is 0.
  int response=0;

  // Validate the values
  if (TextUtils.isEmpty(userName)||TextUtils.isEmpty(password))
  {
   response=11; // error, bad entry on login form
   return response;
  } // if empty

  // Start stockpiling all the data for the submission
  String fullData="N="+userName;
  fullData+=";P="+password;
  fullData+=";PRG="+version;
  fullData+=";VER="+versionId;

  // Send the request
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("u01",fullData,reply);
  if (response==0)
  {
   // Each field is looked up by its key within the text after "OK."; name and password come from
   // the caller's input rather than from the reply.
   userInfo.sessionId=Crypto.getInt(reply.toString(),"SESSIONID=");
   userInfo.userId=Crypto.getInt(reply.toString(),"USERID=");
   userInfo.name=userName;
   userInfo.password=password;
   userInfo.email=Crypto.getString(reply.toString(),"EMAIL=");
   userInfo.country=Crypto.getString(reply.toString(),"COUNTRY=");
   userInfo.avatar=Crypto.getString(reply.toString(),"AVATAR=");
   userInfo.myGameId=Crypto.getInt(reply.toString(),"MYGAMEID=");
   userInfo.playerCount=Crypto.getInt(reply.toString(),"PLAYERS=");
   userInfo.friendCount=Crypto.getInt(reply.toString(),"FRIENDS=");
   userInfo.gameCount=Crypto.getInt(reply.toString(),"GAMES=");
   userInfo.motd=Crypto.getString(reply.toString(),"MOTD=");
   response=0;
  } // if logged in
  return response;
 } // login

 /*
 Delete a user session
 */
 public static int logoutUser(int sessionId)
 {
  // A zero session is rejected with 11 before any request is made.
  int response=0;

  // Validate the input
  if (sessionId==0)
  {
   response=11;
   return response;
  } // if login invalid

  // Send the request
  String fullData=""+sessionId;
  // Sent without collecting a reply, so the result is the status alone.
  response=sendRequestQuiet("u02",fullData);
  if (response==0) response=0; // done
  return response;
 } // logoutUser

 /*
 Insert a new user
 */
 public static int register(String userName,String password,String email,String country,String image,String version,int versionId,UserInfo userInfo)
 {
  int response=0;

  // Validate the values
  if (image==null) image="";
  if (TextUtils.isEmpty(userName)||TextUtils.isEmpty(password)||TextUtils.isEmpty(email)||TextUtils.isEmpty(country))
  {
   response=11; // error, bad entry on registration form
   return response;
  } // if fields were left blank

  // Start stockpiling all the data for the submission
  String fullData="N="+userName;
  fullData+=";P="+password;
  fullData+=";E="+email;
  fullData+=";C="+country;
  fullData+=";A="+image;
  fullData+=";PRG="+version;
  fullData+=";VER="+versionId;

  // Send the request
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("u03",fullData,reply);
  if (response==0) // if registration successful, copy the data over the old info structure
  {
   userInfo.sessionId=Crypto.getInt(reply.toString(),"SESSIONID=");
   userInfo.userId=Crypto.getInt(reply.toString(),"USERID=");
   userInfo.name=userName;
   userInfo.password=password;
   userInfo.email=email;
   userInfo.country=country;
   // The server's COUNTRY value replaces the country just copied from the form.
   userInfo.country=Crypto.getString(reply.toString(),"COUNTRY=");
   userInfo.avatar=Crypto.getString(reply.toString(),"AVATAR=");
   userInfo.playerCount=Crypto.getInt(reply.toString(),"PLAYERS=");
   userInfo.friendCount=Crypto.getInt(reply.toString(),"FRIENDS=");
   userInfo.gameCount=Crypto.getInt(reply.toString(),"GAMES=");
   userInfo.motd=Crypto.getString(reply.toString(),"MOTD=");
   response=0;
  } // if registered
  return response;
 } // register

 /*
 Update an old user
 */
 public static int updateProfile(int sessionId,String userName,String email,String country,String image,UserInfo userInfo)
 {
  // Starting at 11 lets the validation line below return that code directly.
  int response=11;

  // Validate the values
  if (image==null) image="";
  if (sessionId==0||TextUtils.isEmpty(userName)||TextUtils.isEmpty(email)||TextUtils.isEmpty(country)) return response; // error, bad entry on form

  // Start stockpiling all the data for the submission
  String fullData=""+sessionId+"/N="+userName;
  fullData+=";E="+email;
  fullData+=";C="+country;
  fullData+=";A="+image;

  // Send the request
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("u05",fullData,reply);
  if (response==0) // if succeeded, copy the data over the old info structure
  {
   userInfo.name=userName;
   userInfo.email=email;
   userInfo.country=country;
   // An empty image leaves the current avatar in place.
   if (!TextUtils.isEmpty(image)) userInfo.avatar=image;
   response=0;
  } // if updated
  return response;
 } // updateProfile

 public static int changePassword(int sessionId,String oldPassword,String newPassword,UserInfo userInfo)
 {
  int response=11;
  if (sessionId==0||TextUtils.isEmpty(oldPassword)||TextUtils.isEmpty(newPassword)) return response;
  // The stored password changes only after the server returns 0, so a failed call leaves userInfo
  // untouched.
  String fullData=""+sessionId+"/PO="+oldPassword+";PN="+newPassword;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("u06",fullData,reply);
  if (response==0)
   {
    userInfo.password=newPassword;
    response=0;
   } // if changed
  return response;
 } // changePassword

 public static int requestRecovery(String email)
 {
  int response=0;
  // Needs no session; only the email is sent.
  if (TextUtils.isEmpty(email)) response=11; // empty field
  else
  {
   StringBuffer reply=new StringBuffer("");
   response=sendRequestWithRetry("u07",""+email,reply);
   if (response==0) response=0; // done
  } // if not empty
  return response;
 } // requestRecovery

 public static int getFriends(int sessionId,ArrayList players)
 {
  int response=0;
  if (sessionId==0)
  {
   response=11;
   return response;
  } // if login invalid
  // The list is emptied before the request, so on failure the caller gets an empty list along with
  // the error code.
  players.clear();
  String fullData=""+sessionId;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("f01",fullData,reply);
  if (response!=0) return response;
  String replyData=reply.toString();
  if (!TextUtils.isEmpty(replyData))
  {
   // Records are separated by "|" and read until the first one whose ID is zero, which ends the
   // list even if more records follow.
   String[] list=replyData.split("\\|");
   for (int k=0;k<list.length;k++)
   {
    replyData=list[k];
    Friend player=new Friend();
    player.id=Crypto.getInt(replyData,"ID=");
    player.name=Crypto.getString(replyData,"N=");
    player.status=Crypto.getInt(replyData,"ST=");
    if (player.id==0) break;
    players.add(player);
   } // for k
  } // if data was sent
  return response;
 } // getFriends

 public static int addFriend(int sessionId,String playerName)
 {
  int response=11;
  if (sessionId==0||TextUtils.isEmpty(playerName)) return response;
  String fullData=""+sessionId+"/F="+playerName;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("f02",fullData,reply);
  if (response==0) response=0;
  return response;
 } // addFriend

 public static int deleteFriend(int sessionId,int playerId)
 {
  int response=11;
  if (sessionId==0||playerId==0) return response;
  String fullData=""+sessionId+"/F="+playerId;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("f03",fullData,reply);
  if (response==0) response=0;
  return response;
 } // deleteFriend

 public static int getBlocks(int sessionId,ArrayList blocks)
 {
  int response=0;
  if (sessionId==0)
  {
   response=11;
   return response;
  } // if login invalid
  // Emptied before the request, as in getFriends, so a failed call returns an empty list.
  blocks.clear();
  String fullData=""+sessionId;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("b01",fullData,reply);
  if (response!=0) return response;
  String replyData=reply.toString();
  if (!TextUtils.isEmpty(replyData))
  {
   String[] list=replyData.split("\\|");
   for (int k=0;k<list.length;k++)
   {
    replyData=list[k];
    BlockedUser block=new BlockedUser();
    block.id=Crypto.getInt(replyData,"ID=");
    block.name=Crypto.getString(replyData,"N=");
    if (block.id==0) break;
    blocks.add(block);
   } // for k
  } // if data was sent
  return response;
 } // getBlocks

 public static int blockUser(int sessionId,long gameId)
 {
  int response=0;
  // This call names a game id (G=), while unblockUser names a user id (ID=).
  if (sessionId==0||gameId==0)
  {
   response=11;
   return response;
  } // if login invalid
  String fullData=""+sessionId+"/G="+gameId;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("b02",fullData,reply);
  if (response==0) response=0;
  return response;
 } // blockUser

 public static int unblockUser(int sessionId,int userId)
 {
  int response=11;
  if (sessionId==0||userId==0) return response;
  String fullData=""+sessionId+"/ID="+userId;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("b03",fullData,reply);
  if (response==0) response=0;
  return response;
 } // unblockUser

 public static int getGames(int sessionId,ArrayList games)
 {
  int response=0;
  if (sessionId==0)
   {
    response=11;
    return response;
   } // if login invalid
  // Cleared first, so a failed call leaves the caller with no games.
  games.clear();
  String fullData=""+sessionId;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("g01",fullData,reply);
  if (response!=0) return response;
  String replyData=reply.toString();
  if (!TextUtils.isEmpty(replyData))
  {
   String[] list=replyData.split("\\|");
   for (int k=0;k<list.length;k++)
   {
    replyData=list[k];
    GameInfo game=new GameInfo();
    game.gameId=Crypto.getInt(replyData,"ID=");
    game.visibility=Crypto.getInt(replyData,"TYPE=");
    game.name=Crypto.getString(replyData,"NAME=");
    // Each flag is true only when its field equals 1; all fields are parsed before the zero-id
    // check, so a zero-id record is fully read and then dropped.
    game.change72=false;
    if (Crypto.getInt(replyData,"C72=")==1) game.change72=true;
    game.win1312=false;
    if (Crypto.getInt(replyData,"W1312=")==1) game.win1312=true;
    game.useChat=false;
    if (Crypto.getInt(replyData,"UCHA=")==1) game.useChat=true;
    game.timeLimit=Crypto.getInt(replyData,"TIME=");
    game.version=Crypto.getInt(replyData,"CLIVER=");
    game.hiddenName=Crypto.getString(replyData,"NUS=");
    game.avatar=Crypto.getString(replyData,"AVA=");
    game.description=Crypto.getString(replyData,"RAT=");
    if (game.gameId==0) break;
    games.add(game);
   } // for k
  } // if data is valid
  return response;
 } // getGames

 /*
 Insert a new game for these players
 */
 public static int createGame(int sessionId,GameInfo gameInfo,String data)
 {
  int response=0;

  // Validate the values
  if (sessionId==0)
  {
   response=11;
   return response;
  } // if no login

  // Start stockpiling all the data for the submission
  gameInfo.gameId=0;
  String fullData=""+sessionId+"/";
  // A positive oldGameId sends only OLDGID plus the data, e.g. "7/OLDGID=42;DATA=..."; otherwise
  // the full settings are sent and oldGameId is not included.
  if (gameInfo.oldGameId>0)
  {
   fullData+="OLDGID="+gameInfo.oldGameId;
  } else
  {
   fullData+="F="+gameInfo.friendsName;
   fullData+=";C72="+(gameInfo.change72==true?"1":"0");
   fullData+=";COU="+gameInfo.country;
   fullData+=";W1312="+(gameInfo.win1312==true?"1":"0");
   fullData+=";UCHA="+(gameInfo.useChat==true?"1":"0");
   fullData+=";T="+gameInfo.timeLimit;
  } // if old or new game
  fullData+=";DATA="+data;

  // Send the request
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("g02",fullData,reply);
  if (response==0) // if game created
  {
   gameInfo.gameId=Crypto.getInt(reply.toString(),"GAMEID=");
   response=0;
  } // if created
  return response;
 } // createGame

 /*
 Leave a game
 */
 public static int leaveGame(int sessionId,int gameId)
 {
  int response=0;
  if (sessionId==0)
   {
    response=11; // error, login invalid
    return response;
   } // if bad request
  // The game id itself is not checked, so a zero id still goes to the server.
  String fullData=""+sessionId+"/G="+gameId;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("g05",fullData,reply);
  if (response==0) response=0; // request was sent
  return response;
 } // leaveGame

 /*
 Join a game: the joiner takes it, and its creator accepts the opponent
 */
 public static int joinGame(int sessionId,int gameId)
 {
  int response=0;
  if (sessionId==0)
  {
   response=11; // error, login invalid
   return response;
  } // if bad login
  String fullData=""+sessionId+"/G="+gameId;
  StringBuffer reply=new StringBuffer("");
  // As in leaveGame, only the session is checked locally; the server decides whether the game can
  // be joined.
  response=sendRequestWithRetry("g03",fullData,reply);
  if (response==0) response=0; // request was sent
  return response;
 } // joinGame

 public static int reportUser(int sessionId,int gameId)
 {
  int response=0;
  if (sessionId==0)
  {
   response=11; // error, login invalid
   return response;
  } // if bad login
  String fullData=""+sessionId+"/G="+gameId;
  // Sent quietly; any reply text after "OK." is discarded.
  response=sendRequestQuiet("g15",fullData);
  if (response==0) response=0; // request was sent
  return response;
 } // reportUser

 /*
 Read the game state and check if it's ready
 */
 public static int getGameState(int sessionId,int gameId,GameState g)
 {
  int response=0;
  // Reset happens before the login check, so g is cleared even when 11 is returned.
  g.reset();
  if (sessionId==0)
  {
   response=11; // error, login invalid
   return response;
  } // if no login
  String fullData=""+sessionId+"/G="+gameId;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("g04",fullData,reply);
  if (response!=0) return response;
  g.gameId=gameId;
  g.state=Crypto.getInt(reply.toString(),"READY=");
  // Only state 2 carries the opponent and game fields; any other state leaves them as reset, with
  // just gameId and state set.
  if (g.state==2)
  {
   String replyData=reply.toString();
   g.player=Crypto.getInt(replyData,"PLAYER=");
   g.nameOpp=Crypto.getString(replyData,"NAMEOPP=");
   g.avatarOpp=Crypto.getString(replyData,"AVATAROPP=");
   g.timeLimit=Crypto.getInt(replyData,"TIME=");
   g.useChat=false;
   if (Crypto.getInt(replyData,"UCHA=")==1) g.useChat=true;
   g.clientVersion=Crypto.getInt(replyData,"CLIVER=");
   // DATA is read through Crypto.getData rather than getString.
   g.gameData=Crypto.getData(replyData,"DATA=");
  } // if ready
  return response;
 } // getGameState

 public static int sendGameMessage(int sessionId,int gameId,String message)
 {
  int response=0;
  if (sessionId==0)
  {
   response=11; // error, login invalid
   return response;
  } // if bad login
  // The message is placed raw after M= and is percent-encoded only in sendRequest.
  String fullData=""+sessionId+"/G="+gameId+";M="+message;
  response=sendRequestQuiet("g10",fullData);
  if (response==0) response=0; // request was sent
  return response;
 } // sendGameMessage

 public static int getGameInfo(int sessionId,int gameId,StringBuffer reply)
 {
  int response=0;
  if (sessionId==0)
  {
   response=11; // error, login invalid
   return response;
  } // if bad login
  String fullData=""+sessionId+"/G="+gameId;
  // The caller's buffer goes straight to sendRequest, so the reply text is appended to whatever
  // the buffer already holds.
  response=sendRequestWithRetry("g11",fullData,reply);
  if (response==0) response=0; // request was sent
  return response;
 } // getGameInfo

 public static int getGameHistory(int sessionId,int gameId,String message,StringBuffer reply)
 {
  int response=0;
  if (sessionId==0)
  {
   response=11; // error, login invalid
   return response;
  } // if bad login
  String fullData=""+sessionId+"/G="+gameId;
  if (!TextUtils.isEmpty(message)) fullData+=";M="+message;
  // g12 is the only command whose ERR replies also pass trailing data into reply, starting with
  // the dot, so the caller may receive text alongside a nonzero code.
  response=sendRequestWithRetry("g12",fullData,reply);
  if (response==0) response=0; // request was sent
  return response;
 } // getGameHistory

 public static int setGameScores(int sessionId,int gameId,int score1,int score2)
 {
  int response=0;
  if (sessionId==0)
  {
   response=11; // error, login invalid
   return response;
  } // if bad login
  String fullData=""+sessionId+"/G="+gameId+";P1="+score1+";P2="+score2;
  // Sent quietly; only the status tells the caller whether the scores were stored.
  response=sendRequestQuiet("g20",fullData);
  if (response==0) response=0; // request was sent
  return response;
 } // setGameScores

 public static int getStats(int sessionId,StatsQuery query,OnlineStats stats)
 {
  int response=0;
  // In devMode a zero session id may still query statistics.
  if (sessionId==0&&!devMode)
  {
   response=11; // error, login invalid
   return response;
  } // if bad login
  stats.reset();
  // The query is copied into stats before the request, so it is kept even when the call fails.
  stats.query.copyFrom(query);
  String fullData=""+sessionId+"/W="+query.what+";P="+query.mode+";C="+query.country+";D="+query.date+";POS="+query.pageStart;
  StringBuffer reply=new StringBuffer("");
  response=sendRequestWithRetry("s01",fullData,reply);
  if (response==0)
  {
   String replyData=reply.toString();
   if (!TextUtils.isEmpty(replyData))
   {
    // The first record is a header holding the totals and paging values; entries start at index 1
    // and stop at the first entry whose id is zero, e.g.
    // "TOT=90;NUM=20;...|P=1;I=5;...|P=2;I=8;...".
    String[] list=replyData.split("\\|");
    if (list!=null&&list.length>0)
    {
     replyData=list[0];
     stats.total=Crypto.getInt(replyData,"TOT=");
     stats.pageSize=Crypto.getInt(replyData,"NUM=");
     stats.position=Crypto.getInt(replyData,"POS=");
     stats.maxLimit=Crypto.getInt(replyData,"MAX=");
     stats.limit=Crypto.getInt(replyData,"LIM=");
     for (int k=1;k<list.length;k++)
     {
      replyData=list[k];
      StatsEntry entry=new StatsEntry();
      entry.rank=Crypto.getInt(replyData,"P=");
      entry.id=Crypto.getInt(replyData,"I=");
      entry.name=Crypto.getString(replyData,"N=");
      entry.country=Crypto.getString(replyData,"C=");
      entry.played=Crypto.getInt(replyData,"SG=");
      entry.points=Crypto.getInt(replyData,"SP=");
      entry.won=Crypto.getInt(replyData,"SV=");
      entry.ratio=Crypto.getInt(replyData,"SVP=");
      entry.tied=Crypto.getInt(replyData,"ST=");
      entry.lost=Crypto.getInt(replyData,"SL=");
      entry.myRank=Crypto.getInt(replyData,"RK0=");
      entry.rankTotal=Crypto.getInt(replyData,"RK1=");
      entry.rank2=Crypto.getInt(replyData,"RK2=");
      entry.rank3=Crypto.getInt(replyData,"RK3=");
      if (entry.id==0) break;
      stats.entries.add(entry);
     } // for k
    } // if data was sent
   } // if data is valid
   response=0; // done
  } // if successful
  return response;
 } // getStats

} // class InternetClient
