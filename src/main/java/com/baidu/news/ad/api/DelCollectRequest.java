/*
 * Builds a POST to the delcollect endpoint that carries the news id as nid and the openId argument
 * under the bduss key, then logs the final URL.
 */
package com.baidu.news.ad.api;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.AppLog;

public class DelCollectRequest extends StringRequest {

	public DelCollectRequest(String nid, String openId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, listener, errorListener);
		addParam("nid", nid);
		addParam("bduss", openId);
		url = EnvironmentConfig.appApiUrl + "delcollect";
		AppLog.logDetail("DelCollectRequest", "mUrl=" + url);
	}
}
