/*
 * Parcelable.Creator for UserModelBeans.LikeModel, building each instance through the model's
 * Parcel constructor.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class LikeModelCreator implements Parcelable.Creator {

	@Override
	public UserModelBeans.LikeModel createFromParcel(Parcel parcel) {
		return createLikeModel(parcel);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newLikeModelArray(size);
	}
	
	public UserModelBeans.LikeModel[] newLikeModelArray(int size)  {
		 return new UserModelBeans.LikeModel[size];
	}

	public UserModelBeans.LikeModel createLikeModel(Parcel parcel){
		return new UserModelBeans.LikeModel(parcel);
	}

}
