package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserModelBeans.LikeModel; its Parcel constructor reads the fields.
 */
class LikeModelCreator implements Parcelable.Creator {

	@Override
	public UserModelBeans.LikeModel createFromParcel(Parcel paramParcel) {
		return createLikeModel(paramParcel);
	}
	
	@Override
	public Object[] newArray(int paramInt) {
		return newLikeModelArray(paramInt);
	}
	
	public UserModelBeans.LikeModel[] newLikeModelArray(int paramInt)  {
		 return new UserModelBeans.LikeModel[paramInt];
	}

	public UserModelBeans.LikeModel createLikeModel(Parcel paramParcel){
		return new UserModelBeans.LikeModel(paramParcel);
	}

}
