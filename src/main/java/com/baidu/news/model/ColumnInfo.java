/*
 * Column record parsed from a JSON object: the constructor copies known keys into public fields,
 * fills defaults for missing ones, keeps the source JSON text in rawJson, and always leaves
 * installments non-null, holding either the parsed entries or one placeholder.
 */
package com.baidu.news.model;

import java.util.ArrayList;

import com.baidu.video.util.TextUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnInfo {

	/**
	 * 栏目id
	 */
	public String columnId;

	/**
	 * 栏目名称
	 */
	public String columnName;

	/**
	 * 栏目标签
	 */
	public String label;

	/**
	 * 栏目评分
	 */
	public float stars;

	/**
	 * 栏目的引流method
	 */
	public String listType;

	/**
	 * 触发列表请求方式
	 */
	public String listStyle;

	/**
	 * 栏目的logo
	 */
	public String logoUrl;

	/**
	 * 订阅数
	 */
	public int userCount;

	/**
	 * 栏目的Dataset
	 */
	public String dataSet;

	/**
	 * 是否分页
	 */
	public String isPage;

	/**
	 * 栏目期次
	 */
	public ArrayList<Installment> installments;

	/**
	 * Serialized form of the object the column was parsed from; null for instances made with the
	 * no-argument constructor.
	 */
	public String rawJson;

	public String title;

	public ColumnInfo() {

	}

	public ColumnInfo(JSONObject cloumn) throws JSONException {
		parseFields(cloumn);
		rawJson = cloumn.toString();
	}

	private void parseFields(JSONObject cloumn) throws JSONException {
		columnId = cloumn.optString("id");
		columnName = cloumn.optString("name");
		label = cloumn.optString("label");
		if (cloumn.has("stars")) {
			// A present but non-numeric value such as "abc" throws NumberFormatException, which is
			// not a JSONException and so is outside the throws clause.
			stars = Float.valueOf(cloumn.optString("stars"));
		} else {
			stars = 0;
		}
		listType = cloumn.optString("listtype");
		listStyle = cloumn.optString("liststyle");
		if (TextUtils2.isEmpty(listStyle)) {
			listStyle = "1";
		}
		logoUrl = cloumn.optString("logourl");
		if (cloumn.has("users")) {
			// Same rule as stars: "120" becomes 120, and an absent key gives 0.
			userCount = Integer.valueOf(cloumn.optString("users"));
		} else {
			userCount = 0;
		}
		dataSet = cloumn.optString("dataset");
		isPage = cloumn.optString("is_pag");
		installments = new ArrayList<Installment>();
		if (cloumn.has("installments")) {
			JSONArray installments = cloumn.optJSONArray("installments");
			// A present key whose value is not an array leaves installments as the empty list
			// created above, with no placeholder added.
			if (installments != null) {
				ArrayList<Installment> installmentList = new ArrayList<Installment>();
				for (int i = 0; i < installments.length(); i++) {
					// Throws JSONException when an element is not an object, which aborts
					// construction.
					JSONObject installment = installments.getJSONObject(i);
					installmentList.add(new Installment(installment));
				}
				this.installments = installmentList;
			}
		} else {
			// no installments given: add a single placeholder installment
			Installment info = new Installment();
			info.installmentId = "-1111111";
			info.displayName = columnName;
			info.installmentTime = title;
			installments.add(info);
		}
	}

}
