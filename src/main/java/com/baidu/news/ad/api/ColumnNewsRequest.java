/*
 * Builds a high-priority POST to getcolumnnews asking for one column's news. It sends the page
 * size, timestamp, column id, a network flag and an optional token built from id/name pairs.
 */
package com.baidu.news.ad.api;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class ColumnNewsRequest extends HighPriorityRequest {

	public ColumnNewsRequest(String columnId, String timestamp, int loadSize,
			boolean wifiPrority, ArrayList<NewsToken> idNameList,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, listener, errorListener);
		addParam("ln", loadSize + "");
		addParam("time", timestamp);
		addParam("id", columnId);

		// The flag stays "1" when wifiPrority is true; otherwise the current network type is sent.
		String wifiType = "1";
		if (!wifiPrority) {
			wifiType = Utils.getNetworkType();
		}
		addParam("wf", wifiType);
		// A failure while building the token is only printed, so the request still goes out, just
		// without a token.
		try {
			String token = Utils
					.gzipToBase64(Utils.joinIdNamePairs(idNameList));
			if (!Utils.isEmpty(token)) {
				addParam("token", token);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		url = EnvironmentConfig.appApiUrl + "getcolumnnews";
	}

}
