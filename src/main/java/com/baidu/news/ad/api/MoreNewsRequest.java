/*
 * Builds high-priority GET requests to the medianewsmore endpoint for more news under a media
 * type, subtype and news id. Both constructors fill a parameter list through buildMoreParams. The
 * first also goes through buildMoreUrl, which appends ln and rebuilds url, so only its query
 * carries ln.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;
import com.baidu.http.ParamUtils;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreNewsRequest extends HighPriorityRequest {
    public MoreNewsRequest(String type, String subtye, String nid, int ln, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // On this path the offset is always 0, and the count ln is sent as well.
        buildMoreUrl(params, 0, type, subtye, nid, ln);
    }

    public MoreNewsRequest(int offset, String type, String subtye, String nid, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The caller's offset is sent as the offset parameter, and no ln is added.
        buildMoreParams(params, offset, type, subtye, nid);
    }

    private void buildMoreUrl(List<NameValuePair> params, int an, String type, String subtye, String nid, int ln) {
        buildMoreParams(params, an, type, subtye, nid);
        // This is added after buildMoreParams has already set url, so url is assigned again below
        // to include ln.
        params.add(new BasicNameValuePair("ln", new StringBuilder().append(ln).toString()));
        url = EnvironmentConfig.APP_API_URL + "medianewsmore" + "?" + ParamUtils.buildQuery(params);
    }

    private void buildMoreParams(List<NameValuePair> params, int an, String type, String subtye, String nid) {
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("subtype", Utils.urlEncode(subtye)));
        params.add(new BasicNameValuePair("nid", nid));
        // The an argument goes out under the name offset.
        params.add(new BasicNameValuePair("offset", new StringBuilder().append(an).toString()));
        params.add(new BasicNameValuePair("pd", "newsgov"));
        params.add(new BasicNameValuePair("platform", "andriod"));
        params.add(new BasicNameValuePair("ver", "1"));
        url = EnvironmentConfig.APP_API_URL + "medianewsmore" + "?" + ParamUtils.buildQuery(params);
    }
}
