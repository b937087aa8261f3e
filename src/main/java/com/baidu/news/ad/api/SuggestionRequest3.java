package com.baidu.news.ad.api;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks which models and stop words a search for the keyword can exclude (parsed by
 * ChannelParser2.parseHateModels). nids lists the news already shown.
 */
public class SuggestionRequest3 extends StringRequest {

    public SuggestionRequest3(String keyword, String nids, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("wd", Utils.urlEncode(keyword)));
        params.add(new BasicNameValuePair("nids", Utils.urlEncode(nids == null ? "" : nids)));
        url = EnvironmentConfig.appApiUrl + "gethatemodel?" + ParamUtils.buildQuery(params);
    }
}
