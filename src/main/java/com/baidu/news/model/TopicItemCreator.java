/*
 * Parcelable.Creator that rebuilds TopicItem through its Parcel constructor and allocates
 * TopicItem arrays, with both interface methods forwarding to public helpers.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class TopicItemCreator implements Parcelable.Creator {

	@Override
	public TopicItem createFromParcel(Parcel parcel) {
		return createTopicItem(parcel);
	}
	
	@Override
	public TopicItem[] newArray(int size) {
		return newTopicItemArray(size);
	}

	public TopicItem[] newTopicItemArray(int size) {
		return new TopicItem[size];
	}

	public TopicItem createTopicItem(Parcel parcel) {
		return new TopicItem(parcel);
	}
}
