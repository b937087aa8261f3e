/*
 * Parcelable.Creator that rebuilds ListSubjectInfo from a Parcel through its Parcel constructor
 * and produces empty ListSubjectInfo arrays; the interface methods only forward to public helpers.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class ListSubjectInfoCreator implements Parcelable.Creator{

	@Override
	public ListSubjectInfo createFromParcel(Parcel parcel) {
		return createListSubjectInfo(parcel);
	}

	@Override
	public ListSubjectInfo[] newArray(int size) {
		return newListSubjectInfoArray(size);
	}
	
	public ListSubjectInfo[] newListSubjectInfoArray(int size){
		return new ListSubjectInfo[size];
	}
	
	public ListSubjectInfo createListSubjectInfo(Parcel parcel){
		return new ListSubjectInfo(parcel);
	}
}
