/*
 * Sets up a string request whose url is the app API base, then the mediaranksug path, then a
 * single q parameter holding the url-encoded query.
 */
package com.baidu.news.search;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MediaSugRequest extends StringRequest {

	public MediaSugRequest(String query,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(0, listener, errorListener);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The query is encoded here, before ParamUtils.buildQuery turns the pair list into the
		// query string appended below.
		params.add(new BasicNameValuePair("q", Utils.urlEncode(query)));

		// String.valueOf turns a null base into the text "null" rather than throwing.
		StringBuilder url = new StringBuilder(String.valueOf(EnvironmentConfig.appApiUrl));
		url.append("mediaranksug?");
		url.append(ParamUtils.buildQuery(params));
		this.url = url.toString();

	}

}
