/*
 * Builds a GET to "instantfulltext" that asks for the full text of a news item. The query string
 * carries its url, its optional title, site and time, and the device cuid, and the final URL is
 * logged.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.NewsApplication;
import com.baidu.news.model.News;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class InstantFulltextRequest extends StringRequest {
	private static final String TAG = InstantFulltextRequest.class.getSimpleName();
	
	public InstantFulltextRequest(News news, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(0 /* GET */, listener, errorListener);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The url parameter is added unconditionally, while title, site and time below are added
		// only when non-empty.
		NameValuePair param = new BasicNameValuePair("url", Utils.urlEncode(news.url));
		params.add(param);

		if (!Utils.isEmpty(news.title)) {
			param = new BasicNameValuePair("title", Utils.urlEncode(news.title));
			params.add(param);
		}

		if (!Utils.isEmpty(news.site)) {
			param = new BasicNameValuePair("site", Utils.urlEncode(news.site));
			params.add(param);
		}
		
		if (!Utils.isEmpty(news.timestamp)) {
			// The timestamp is passed as is, unlike the URL-encoded text fields.
			param = new BasicNameValuePair("time", news.timestamp);
			params.add(param);
		}
		
		param = new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getAppContext()));
		params.add(param);

		url = EnvironmentConfig.appApiUrl + "instantfulltext?" + ParamUtils.toQueryString(params);
		AppLog.logDetail(TAG, url);
	}

}
