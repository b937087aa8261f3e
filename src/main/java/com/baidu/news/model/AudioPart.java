/*
 * Audio content part, tagged with type 4 through the Part constructor. It holds a URL, a name and
 * a cover image, and it can copy itself and travel through a Parcel.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioPart extends Part {

	public static final Parcelable.Creator<AudioPart> CREATOR = new AudioPartCreator();

	public String url;
	public String name;
	public Image cover;

	public AudioPart(String url, String name, Image cover) {
		super(4);
		this.url = url;
		this.name = name;
		this.cover = cover;
	}

	AudioPart(Parcel parcel) {
		super(4);
		readFromParcel(parcel);
	}

	@Override
	public Part copy() {
		// The copy is shallow: the new part shares the same cover Image object.
		return new AudioPart(url, name, cover);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The audio fields follow the Part fields in the parcel, and readFromParcel must read them
		// back in the same order: url, name, cover.
		super.writeToParcel(dest, flags);
		dest.writeString(url);
		dest.writeString(name);
		dest.writeParcelable(cover, flags);
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		url = parcel.readString();
		name = parcel.readString();
		cover = parcel.readParcelable(Image.class.getClassLoader());
	}
}
