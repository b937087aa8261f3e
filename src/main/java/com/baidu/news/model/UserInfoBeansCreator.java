/*
 * Parcelable.Creator for UserInfoBeans that forwards parcel reading to the UserInfoBeans(Parcel)
 * constructor and array allocation to a helper returning an empty typed array.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class UserInfoBeansCreator implements Parcelable.Creator {
	

	@Override
	public UserInfoBeans createFromParcel(Parcel parcel) {
		return createUserInfoBeans(parcel);
	}

	@Override
	public UserInfoBeans[]  newArray(int size){
		return newUserInfoBeansArray(size);
	}

	public UserInfoBeans createUserInfoBeans(Parcel parcel) {
		return new UserInfoBeans(parcel);
	}

	public UserInfoBeans[] newUserInfoBeansArray(int size){
		return new UserInfoBeans[size];
	}

}
