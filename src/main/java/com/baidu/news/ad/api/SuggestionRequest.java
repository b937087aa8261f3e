/*
 * Builds a GET to a fixed external suggestion service with the encoded keyword, product "news" and
 * utf-8 input encoding.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class SuggestionRequest extends StringRequest{
	public SuggestionRequest(String keyword, Response.Listener<String> listener,Response.ErrorListener errorListener) {
		super(0 /* GET */, listener, errorListener);
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    	NameValuePair nameValuePair = new BasicNameValuePair("wd", Utils.urlEncode(keyword));
		parameters.add(nameValuePair);
		nameValuePair = new BasicNameValuePair("prod", "news");
		parameters.add(nameValuePair);
		nameValuePair = new BasicNameValuePair("ie", "utf-8");
		parameters.add(nameValuePair);
		
		// Unlike the other requests, this URL is not built from EnvironmentConfig.appApiUrl, so
		// changing that setting leaves it unchanged.
		url = "http://nssug.baidu.com/su?" + ParamUtils.toQueryString(parameters);
	}
}
