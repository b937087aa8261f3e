/*
 * Related tag with a title and count that survive parcelling. The extras string map is neither
 * written nor read, so a copy made from a parcel has an empty map.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NewsRelatedTag implements Parcelable {
	public String title;
	public int count;
	public HashMap<String, String> extras = new HashMap<String, String>();

	public NewsRelatedTag() {
	}

	/**
	 * Reads title and then count, the same order writeToParcel uses.
	 */
	protected void readFromParcel(Parcel source) {
		title = source.readString();
		count = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<NewsRelatedTag> CREATOR = new NewsRelatedTagCreator();

	NewsRelatedTag(Parcel source) {
		readFromParcel(source);
	}
}
