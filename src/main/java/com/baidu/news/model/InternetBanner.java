/*
 * Banner that links to an internet-subscribe entry: parseJson keeps the title, the first image and
 * the ext.internet-subscribe dataset, id and name, and toJson writes them back in the same layout
 * so the output can be parsed again. getLink exposes the subscribe id, and the read flag lives
 * only in memory.
 */
package com.baidu.news.model;

import com.baidu.news.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternetBanner implements BannerItem {


	/**
	 * image 图片
	 */
	public Image image = null;
	/**
	 * banner标题
	 */
	public String title = "";

	public String dataset = "";

	public String internetId = "";

	public String internetName = "";

	/**
	 * Propagates JSONException when the first imageurls element is not an object.
	 */
	public InternetBanner(JSONObject bannerNewsObsj) throws JSONException {
		parseJson(bannerNewsObsj);
	}

	@Override
	public String getLink() {
		return internetId;
	}

	@Override
	public boolean isRead() {
		return read;
	}

	private boolean read = false;

	/**
	 * Only records the read flag; no JSON is built here.
	 */
	@Override
	public void buildJson(boolean isRead) {
		this.read = isRead;
	}

	public void parseJson(JSONObject internetBanner) throws JSONException {
		title = internetBanner.optString("title");
		if (internetBanner.has("imageurls")) {
			JSONArray Images = internetBanner
					.optJSONArray("imageurls");
			if (Images != null) {
				if (Images.length() > 0) {
					// only the first image is used
					for (int i = 0; i < Images.length(); i++) {
						JSONObject imageInfo = Images.getJSONObject(i);
						Image image = new Image();
						image.url = imageInfo
								.optString("url");
						image.width = imageInfo
								.optInt("width");
						image.height = imageInfo
								.optInt("height");
						this.image = image;
						break;
					}
				}
			}
		}
		JSONObject extInfo = internetBanner.optJSONObject("ext");
		// Without ext or ext.internet-subscribe the subscribe fields keep their earlier values,
		// which are empty strings on a new object.
		if (extInfo != null) {
			JSONObject internetObj = extInfo
					.optJSONObject("internet-subscribe");

			if (internetObj != null) {
				dataset = internetObj.optString("dataset");
				internetId = internetObj.optString("id");
				internetName = internetObj
						.optString("name");
			}

		}

	}

	/**
	 * 将一个互联网课堂对象转成json对象
	 */
	@Override
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			JSONArray imageurls = new JSONArray();
			JSONObject imageurlitem = new JSONObject();
			if (image != null) {
				imageurlitem.put("url", image.url);
				imageurlitem.put("width", image.width);
				imageurlitem.put("height", image.height);
			}
			// The array always has one entry; with no image it is an empty object, which parses
			// back as an image with an empty url and zero sizes rather than null.
			imageurls.put(imageurlitem);

			JSONObject extObj = new JSONObject();
			JSONObject internetObj = new JSONObject();
			internetObj.put("dataset",dataset);
			internetObj.put("id",internetId);
			internetObj.put("name",internetName);
			extObj.put("internet-subscribe", internetObj);
			
			obj.put("ext", extObj);
			obj.put("imageurls", imageurls);
			obj.put("title", title);
		} catch (Exception e) {
			AppLog.logMessage("toJson exception = " + e.toString());
		}
		return obj;
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares dataset, id, name and title only; image and read flag are ignored, and a null
		// argument returns false.
		if (o instanceof InternetBanner) {
			InternetBanner other = (InternetBanner) o;
			return dataset.equals(other.dataset)
					&& internetId.equals(other.internetId)
					&& internetName.equals(other.internetName)
					&& title.equals(other.title);
		} else {
			return false;
		}
	}
	
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public Image getImage() {
		return image;
	}

	@Override
	public String getType() {
		return "internetbanner";
	}
}
