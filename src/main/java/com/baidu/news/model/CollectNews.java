/*
 * A News extended with where it was collected from and a collected flag. It is built from an
 * existing News or from JSON, and the JSON path also marks it topped. The two fields are appended
 * after the News parcel fields.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectNews extends News
{

	public static final Parcelable.Creator<CollectNews> CREATOR = new CollectNewsCreator();

	public String collectFrom;
	public boolean collected;

	public CollectNews(News news, String collectFrom, boolean collected)
	{
		super(news);
		this.collectFrom = collectFrom;
		this.collected = collected;
	}

	public CollectNews(JSONObject json, String collectFrom, boolean collected) throws JSONException
	{
		super(json);
		this.collectFrom = collectFrom;
		this.collected = collected;
		// Only the JSON constructor sets isTopped; the News-based constructor leaves it to
		// super(news).
		this.isTopped = true;
	}

	CollectNews(Parcel parcel)
	{
		super(parcel);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(this.collectFrom);
		dest.writeBooleanArray(new boolean[] { this.collected });
	}

	@Override
	public void readFromParcel(Parcel parcel)
	{
		super.readFromParcel(parcel);
		this.collectFrom = parcel.readString();
		// An array of length 1 matches the single boolean written by writeToParcel; its false
		// value is overwritten.
		boolean[] array = { false };

		parcel.readBooleanArray(array);
		this.collected = array[0];
	}

}
