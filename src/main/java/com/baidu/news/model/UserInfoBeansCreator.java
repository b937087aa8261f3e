package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserInfoBeans; unpacking happens in the UserInfoBeans(Parcel)
 * constructor.
 */
class UserInfoBeansCreator implements Parcelable.Creator {
	

	@Override
	public UserInfoBeans createFromParcel(Parcel paramParcel) {
		return createUserInfoBeans(paramParcel);
	}

	@Override
	public UserInfoBeans[]  newArray(int paramInt){
		return newUserInfoBeansArray(paramInt);
	}

	public UserInfoBeans createUserInfoBeans(Parcel paramParcel) {
		return new UserInfoBeans(paramParcel);
	}

	public UserInfoBeans[] newUserInfoBeansArray(int paramInt){
		// The returned array holds only nulls.
		return new UserInfoBeans[paramInt];
	}

}
