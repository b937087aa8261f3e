/*
 * Reads an installment's id, display name and time from JSON and keeps the source object's text in
 * rawJson; the no-argument constructor leaves all four null.
 */
package com.baidu.news.model;

import org.json.JSONObject;

public class Installment {
	public Installment() {
	}

	public Installment(JSONObject jObject) {
		parseJson(jObject);
		rawJson = jObject.toString();
	}

	private void parseJson(JSONObject jObject) {
		installmentId = jObject.optString("installmentid");
		displayName = jObject.optString("dispalyname");
		installmentTime = jObject.optString("installmenttime");
	}

	public String installmentId;
	public String displayName;
	public String installmentTime;
	public String rawJson;
}
