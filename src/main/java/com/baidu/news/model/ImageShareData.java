/*
 * Share payload for an image with a title and a summary. It passes 3 and 1 to ShareData and
 * appends its three strings after the ShareData parcel fields.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageShareData extends ShareData {

	public static final Parcelable.Creator<ImageShareData> CREATOR = new ImageShareDataCreator();

	public String title;
	public String summary;
	public String imageUrl;

	public ImageShareData(String title, String summary, String imageUrl) {
		super(3, 1);
		this.title = title;
		this.summary = summary;
		this.imageUrl = imageUrl;
	}

	ImageShareData(Parcel parcel) {
		super(3, 1);
		readFromParcel(parcel);
	}

	/**
	 * Reads title, summary and imageUrl in the order writeToParcel writes them.
	 */
	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		title = parcel.readString();
		summary = parcel.readString();
		imageUrl = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(imageUrl);
	}

}
