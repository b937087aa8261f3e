/*
 * Contract for models that can render their state as a JSONObject.
 */
package com.baidu.news.model;

import org.json.JSONObject;

public interface JsonSerializable {
	public JSONObject toJson();
}
