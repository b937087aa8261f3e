package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class BeautyGirlPageCreator implements Parcelable.Creator {

	@Override
	public BeautyGirlPage createFromParcel(Parcel parcel) {
		return createBeautyGirlPage(parcel);
	}

	@Override
	public BeautyGirlPage[] newArray(int size) {
		return newBeautyGirlPageArray(size);
	}
	
	/**
	 * Reads page and then lastRefreshTime. This order must match the order BeautyGirlPage writes them
	 * to the parcel.
	 */
	public BeautyGirlPage createBeautyGirlPage(Parcel parcel){
		BeautyGirlPage beautyGirlPage = new BeautyGirlPage();
		beautyGirlPage.page = parcel.readInt();
		beautyGirlPage.lastRefreshTime = parcel.readString();
		return beautyGirlPage;
	}

	
	public BeautyGirlPage[] newBeautyGirlPageArray(int size){
		return new BeautyGirlPage[size];
	}
}
