package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserModelBeans.HateModel; its Parcel constructor does the reading.
 */
class HateModelCreator implements Parcelable.Creator {
	
	
    @Override
	public UserModelBeans.HateModel createFromParcel(Parcel paramParcel) {
    	return createHateModel(paramParcel);
    }
	
    @Override
    public Object[] newArray(int paramInt) {
    	return newHateModelArray(paramInt);
    }
    
    public UserModelBeans.HateModel[] newHateModelArray(int paramInt){
    	return new UserModelBeans.HateModel[paramInt];
    }
    
    public UserModelBeans.HateModel createHateModel(Parcel paramParcel){
    	return new UserModelBeans.HateModel(paramParcel);
    }

}
