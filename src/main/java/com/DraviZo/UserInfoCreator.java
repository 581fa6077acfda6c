/*
 * Parcelable creator that rebuilds InternetClient.UserInfo objects through the UserInfo
 * constructor that takes a Parcel, and makes UserInfo arrays of the requested size.
 */
package com.DraviZo;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel in)
	{
		 return createUserInfo(in);
	}
	
	 @Override
	 public Object[] newArray(int size)
	 {
		 return newUserInfoArray(size);
	 }

	 public InternetClient.UserInfo createUserInfo(Parcel in)
	 {
		 return new InternetClient.UserInfo(in);
	 }
	
	 public InternetClient.UserInfo[] newUserInfoArray(int size)
	{
		return new InternetClient.UserInfo[size];
	}
}
