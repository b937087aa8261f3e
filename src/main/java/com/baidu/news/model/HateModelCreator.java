/*
 * Parcelable.Creator for UserModelBeans.HateModel that delegates reading to the model's Parcel
 * constructor.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class HateModelCreator implements Parcelable.Creator {
	
	
    @Override
	public UserModelBeans.HateModel createFromParcel(Parcel parcel) {
    	return createHateModel(parcel);
    }
	
    @Override
    public Object[] newArray(int size) {
    	return newHateModelArray(size);
    }
    
    public UserModelBeans.HateModel[] newHateModelArray(int size){
    	return new UserModelBeans.HateModel[size];
    }
    
    public UserModelBeans.HateModel createHateModel(Parcel parcel){
    	return new UserModelBeans.HateModel(parcel);
    }

}
