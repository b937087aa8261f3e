/*
 * Builds a low-priority GET for a picture page. The constructor turns its arguments into query
 * pairs, joins them with ParamUtils.buildQuery and appends them to the gettagpics url; the
 * listeners receive the reply.
 */
package com.baidu.news.ad.api;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.model.KeyValue;
import com.baidu.news.request.LowPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Requests a page of a picture set's images (parsed by BaijiaListParser): limit images after the
 * first skip, as of date (yyyyMMddHHmmss).
 */
public class TagNewsRequest extends LowPriorityRequest {

    public TagNewsRequest(KeyValue picSet, int skip, String date, int limit, String network,
            String osVersion, String deviceId, int eroticLevel, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The tag comes from picSet.value. tag, os and mid pass through Utils.urlEncode, while
        // date and net are added as given.
        params.add(new BasicNameValuePair("tag", Utils.urlEncode(picSet.value)));
        // pn and rn page by offset; for example, skip 20 with limit 10 asks for images 21 to 30.
        params.add(new BasicNameValuePair("pn", String.valueOf(skip)));
        params.add(new BasicNameValuePair("rn", String.valueOf(limit)));
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("net", network));
        params.add(new BasicNameValuePair("os", Utils.urlEncode(osVersion)));
        params.add(new BasicNameValuePair("mid", Utils.urlEncode(deviceId)));
        params.add(new BasicNameValuePair("erotic", String.valueOf(eroticLevel)));
        url = EnvironmentConfig.appApiUrl + "gettagpics?" + ParamUtils.buildQuery(params);
    }
}
