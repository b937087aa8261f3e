/*
 * Parcelable navigation entry identified by id and name. It writes id, name and the enabled flag
 * to a parcel, and CREATOR reads them back in the same order.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigateItem implements Parcelable {

	public int id = 0;
	public String name = "";
	public boolean enabled = true;

	public String description = "";

	public NavigateItem() {

	}

	public NavigateItem(int id, String name, boolean enabled) {
		this.id = id;
		this.name = name;
		this.enabled = enabled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		// The flag is written as a one-element boolean array, so readFromParcel must read back an
		// array of length one.
		dest.writeBooleanArray(new boolean[] { this.enabled });
	}

	/**
	 * Protected so that subclasses can call it to read the base fields first and then read their
	 * own.
	 */
	protected void readFromParcel(Parcel source) {
		this.id = (source.readInt());
		this.name = (source.readString());
		boolean[] values = new boolean[1];
		source.readBooleanArray(values);
		this.enabled = values[0];
	}

	public static final Parcelable.Creator<NavigateItem> CREATOR = new NavigateItemCreator();

	NavigateItem(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public boolean equals(Object object) {
		// Two items are equal when both id and name match. The enabled flag and description play
		// no part.
		if (object == null || !(object instanceof NavigateItem))
			return false;

		else
			return ((this.id == ((NavigateItem) object).id) && (this.name
					.equals(((NavigateItem) object).name)));
	}

	public String getName() {
		return this.name;
	}

	public int getId() {
		return this.id;
	}

}
