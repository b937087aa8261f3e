/*
 * List of SubjectItem built from a JSON array and written back as one, element by element through
 * SubjectItem's own JSON methods.
 */
package com.baidu.news.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectItemList {
	public ArrayList<SubjectItem> items = new ArrayList<SubjectItem>();

	public SubjectItemList() {
	}

	public SubjectItemList(JSONArray array) {
		int length = array.length();
		for (int i = 0; i < length; i++) {
			try {
				// Non-object elements are skipped: [obj, 5, obj] yields two items.
				JSONObject jsonObj = array.getJSONObject(i);
				SubjectItem item = new SubjectItem(jsonObj);
				items.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void copyFrom(SubjectItemList other) {
		items.clear();
		// Shares the item objects with the other list rather than copying them.
		items.addAll(other.items);
	}

	public JSONArray toJsonArray() {
		JSONArray array = new JSONArray();

		for (SubjectItem item : items) {
			array.put(item.toJson());
		}

		return array;
	}
}
