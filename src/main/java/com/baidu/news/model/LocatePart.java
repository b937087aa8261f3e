/*
 * Location content part with type 5, set through the Part constructor. It carries a name,
 * province, city and address, and it can copy itself and pass through a Parcel.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocatePart extends Part {

	public static final Parcelable.Creator<LocatePart> CREATOR = new LocatePartCreator();

	public String name;
	public String province;
	public String city;
	public String address;

	public LocatePart(String name, String province, String city, String address) {
		super(5);
		this.name = name;
		this.province = province;
		this.city = city;
		this.address = address;
	}

	LocatePart(Parcel parcel) {
		super(5);
		readFromParcel(parcel);
	}

	@Override
	public Part copy() {
		// The copy is built from the same four strings.
		return new LocatePart(name, province, city, address);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four strings follow the Part fields and must be read back in this order.
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(address);
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		name = parcel.readString();
		province = parcel.readString();
		city = parcel.readString();
		address = parcel.readString();
	}
}
