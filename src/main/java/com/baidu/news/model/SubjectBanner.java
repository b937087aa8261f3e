/*
 * Banner entry for a subject: JSON is parsed into a title, a z_id link and one image, and toJson
 * writes them back. The selected flag is set through buildJson and read by isRead. It is not part
 * of the JSON or of equality.
 */
package com.baidu.news.model;

import com.baidu.news.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectBanner implements BannerItem {
	public String title = "";
	public Image image;
	public String zId = "";

	private boolean selected = false;
	public SubjectBanner(JSONObject jsonObject) throws JSONException {
		this.parseJson(jsonObject);
	}

	@Override
	public String getLink() {
		return this.zId;
	}
	
	

	@Override
	public boolean isRead() {
		return this.selected;
	}
	
	@Override
    public void buildJson(boolean selected){
    	this.selected = selected;
    }
    
	public void parseJson(JSONObject jsonObject) throws JSONException {
		title = jsonObject.optString("title");
		zId = jsonObject.optString("z_id");
		if (jsonObject.has("imageurls")) {
			JSONArray jsonArray = jsonObject.optJSONArray("imageurls");
			// Only the first element of imageurls is read and later ones are ignored; a non-object
			// first element makes getJSONObject throw out of the constructor.
			if (jsonArray != null && jsonArray.length() > 0) {
				// only the first image is used
				for (int i = 0; i < 1; i++) {
					JSONObject temp = jsonArray.getJSONObject(i);
					Image image = new Image();
					image.url = temp.optString("url");
					image.localPath = temp.optString("local_path");
					image.width = temp.optInt("width");
					image.height = temp.optInt("height");
					this.image = image;
				}
			}
		}
	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("title", title);
			obj.put("z_id", zId);
			JSONArray objs = new JSONArray();
			JSONObject object = new JSONObject();
			object.put("url", image.url);
			object.put("width", image.width);
			object.put("height", image.height);
			objs.put(object);

			obj.put("imageurls", objs);
		} catch (Exception ex) {
			AppLog.logMessage("toJson exception = " + ex.toString());
		}

		return obj;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;

		// Equal when title and zId match and the images are both null or equal by Image.equals.
		if (obj instanceof SubjectBanner) {
			SubjectBanner banner = (SubjectBanner) obj;
			if (title.equals(banner.title)
					&& (image == null ? banner.image == null : image.equals(banner.image))
					&& zId.equals(banner.zId)) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public String getType() {
		return "subjectbanner";
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public Image getImage() {
		return this.image;
	}
}
