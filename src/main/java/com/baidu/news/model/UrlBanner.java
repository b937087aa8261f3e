/*
 * Banner pointing at a URL: parseJson reads the title, the first image and an optional ext.onclick
 * action and url, toJson writes the same structure back, and getLink turns the url into an MD5
 * key. The read flag is held only in memory and is not part of the JSON or equals.
 */
package com.baidu.news.model;

import android.text.TextUtils;

import com.baidu.news.util.AppLog;
import com.baidu.video.util.Md5Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlBanner implements BannerItem {

	/**
	 * banner标题
	 */
	public String title = "";
	/**
	 * 动作类型
	 */
	public String action = "";
	/**
	 * url地址
	 */
	public String url = "";
	/**
	 * image 图片
	 */
	public Image image;

	/**
	 * Propagates JSONException when the first imageurls element is not an object.
	 */
	public UrlBanner(JSONObject bannerNewsObsj) throws JSONException {
		parseJson(bannerNewsObsj);
	}

	@Override
	public String getLink() {
		// An empty or null url gives null instead of a hash.
		return TextUtils.isEmpty(url) ? null : Md5Util.md5(url);
	}

	@Override
	public boolean isRead() {
		return read;
	}

	private boolean read = false;

	@Override
	public void buildJson(boolean isRead) {
		read = isRead;
	}

	public void parseJson(JSONObject banner) throws JSONException {
		title = banner.optString("title");
		// When ext.onclick is present this url is overwritten by ext.onclick.url, even if that
		// value is empty.
		url = banner.optString("url");
		if (banner.has("imageurls")) {
			JSONArray Images = banner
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
		JSONObject extInfo = banner.optJSONObject("ext");
		if (extInfo != null) {
			JSONObject onClickInfo = extInfo.optJSONObject("onclick");
			if (onClickInfo != null) {
				// Without ext.onclick, action keeps its previous value, an empty string on a new
				// object.
				action = onClickInfo.optString("action");
				url = onClickInfo.optString("url");
			}
		}
	}

	@Override
	public JSONObject toJson() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("title", title);
			// The final url is written both here and under ext.onclick, so parsing the output
			// gives back the same url.
			obj.put("url", url);

			JSONArray imageurls = new JSONArray();
			JSONObject imageurl = new JSONObject();
			// With no image the imageurls array stays empty, which parses back to a null image.
			if (image != null) {
				imageurl.put("url", image.url);
				imageurl.put("width", image.width);
				imageurl.put("height", image.height);
				imageurls.put(imageurl);
			}

			JSONObject ext = new JSONObject();
			JSONObject onclick = new JSONObject();
			onclick.put("action", action);
			onclick.put("url", url);
			ext.put("onclick", onclick);

			obj.put("ext", ext);

			obj.put("imageurls", imageurls);
		} catch (Exception e) {
			AppLog.logMessage("toJson exception = " + e.toString());
		}
		return obj;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof UrlBanner) {
			UrlBanner other = (UrlBanner) o;
			// A null image equals only another null image; otherwise Image.equals decides.
			return title.equals(other.title)
					&& action.equals(other.action)
					&& (image == null ? other.image == null : image.equals(other.image))
					&& url.equals(other.url);
		} else {
			return false;
		}
	}

	@Override
	public String getType() {
		return "urlbanner";
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public Image getImage() {
	
		return image;
	}
}
