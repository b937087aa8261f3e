/*
 * Subject block with a title, a head News and child news. toJson emits each non-empty part through
 * News.toJson2, and the parcel carries all three parts.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSubjectInfo implements Parcelable {

	public static final Parcelable.Creator<ListSubjectInfo> CREATOR = new ListSubjectInfoCreator();

	public String title;
	public News head;
	public ArrayList<News> newsList = new ArrayList<News>();

	public ListSubjectInfo() {

	}

	ListSubjectInfo(Parcel parcel) {
		readFromParcel(parcel);
	}

	public JSONObject toJson() {
		JSONObject jSubject = null;
		try {
			jSubject = new JSONObject();
			// An empty title, a null head and an empty list are each left out of the JSON instead
			// of being written as empty values.
			if (!TextUtils.isEmpty(title))
				jSubject.put("title", title);

			if (head != null)
				jSubject.put("head", head.toJson2());

			if (newsList != null && newsList.size() > 0) {
				final JSONArray childs = new JSONArray();
				for (News child : newsList) {
					childs.put(child.toJson2());
				}
				jSubject.put("news", childs);
			}

		} catch (Exception e) {
			// Any failure is printed, and the partly built object is returned.
			e.printStackTrace();
		}

		return jSubject;
	}

	protected void readFromParcel(Parcel parcel) {
		title = parcel.readString();
		head = parcel.readParcelable(NewsBanner.class.getClassLoader());
		// readTypedList fills the existing newsList, which the field initializer creates before
		// the constructor body runs; each entry is rebuilt with News.CREATOR.
		parcel.readTypedList(newsList, News.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeParcelable(head, flags);
		dest.writeTypedList(newsList);
	}
}
