/*
 * Parcelable creator that rebuilds AudioPart objects from a Parcel and allocates AudioPart arrays.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class AudioPartCreator implements Parcelable.Creator<AudioPart>{

	@Override
	public AudioPart[] newArray(int size) {
		return new AudioPart[size];
	}

	@Override
	public AudioPart createFromParcel(Parcel source) {
		return new AudioPart(source);
	}
	
}
