/*
 * Parses a subject page from JSON: list type, logo, timestamp, installment id, an optional top
 * picture, columns of parsed news and the list of installments. The constructor parses first and
 * then keeps the source text in rawJson, which getRawJson returns.
 */
package com.baidu.news.model;

import com.baidu.news.ad.api.NewsJsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectList {
	public String rawJson;
	public String listTypeKey;
	public String listType;
	public String logoUrl;
	public String timestamp;
	public String installmentId;
	public TopPic topPic;
	public ArrayList<SubjectColumn> columns;
	public ArrayList<Installment> installments;

	public SubjectList() {
	}

	public SubjectList(JSONObject jObject) throws JSONException {
		parseJson(jObject);
		rawJson = jObject.toString();
	}

	private void parseJson(JSONObject jObject) throws JSONException {
		listType = jObject.optString("listtype");
		logoUrl = jObject.optString("logourl");
		timestamp = jObject.optString("ts");
		installmentId = jObject.optString("installmentid");
		listTypeKey = jObject.optString("listtype");
		// An empty installment id is replaced with the fixed string "-1111111", so installmentId
		// is never empty after parsing.
		if (installmentId == null || installmentId.length() == 0) {
			installmentId = "-1111111";
		}

		JSONArray array = jObject.optJSONArray("toppic");
		if (array != null && array.length() > 0) {
			// Only the first toppic entry is used, and topPic stays null unless that News reports
			// an id.
			JSONObject topPicObject = array.getJSONObject(0);
			News topPicNews = new News(topPicObject);
			if (topPicNews.hasId()) {
				topPic = new TopPic();
				topPic.news = topPicNews;
			}
		}

		// columns and installments are always non-null after parsing, even when their arrays are
		// missing.
		columns = new ArrayList<SubjectColumn>();
		JSONArray columnsArray = jObject.optJSONArray("column");
		if (columnsArray != null) {
			for (int i = 0; i < columnsArray.length(); ++i) {
				JSONObject columnObject = columnsArray.getJSONObject(i);
				SubjectColumn column = new SubjectColumn();
				column.smallClass = columnObject.optString("smallclass");
				column.type = columnObject.optString("type");
				// Each column's items are copied into a new ArrayList<Object> from what
				// NewsJsonParser.parseNews returns for that column object.
				column.items = new ArrayList<Object>(
						NewsJsonParser.parseNews(columnObject));
				columns.add(column);
			}
		}

		installments = new ArrayList<Installment>();
		JSONArray installentArray = jObject.optJSONArray("installments");
		if (installentArray != null) {
			for (int i = 0; i < installentArray.length(); ++i) {
				JSONObject object = installentArray.getJSONObject(i);
				Installment install = new Installment(object);
				installments.add(install);
			}
		}
	}

	public String getRawJson() {
		return rawJson;
	}
}
