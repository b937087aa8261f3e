package com.baidu.news.ad.api;

import com.a.a.s;
import com.a.a.t;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.AppLog;

public class DelCollectRequest extends StringRequest {

	public DelCollectRequest(String nid, String openId,
			t<String> listener, s errorListener) {
		super(1, listener, errorListener);
		addParam("nid", nid);
		addParam("bduss", openId);
		mUrl = EnvironmentConfig.appApiUrl + "delcollect";
		AppLog.logDetail("DelCollectRequest", "mUrl=" + mUrl);
	}
}
