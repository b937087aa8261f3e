/*
 * Builds a GET to "searchnews" for one page of a keyword search, putting the encoded word, page
 * number, row count, cuid and an optional wifi flag into the query string.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class SearchRequest extends StringRequest {
    private static final String TAG = SearchRequest.class.getSimpleName();

    public SearchRequest(String word, int pageNumber, int rowNubmer,
                         boolean networkWifiOnly, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(0 /* GET */, listener, errorListener);

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Only the search word is URL-encoded; the other values are numbers or the cuid.
        NameValuePair param = new BasicNameValuePair("word",
                Utils.urlEncode(word));
        params.add(param);

        param = new BasicNameValuePair("pn", Integer.toString(pageNumber));
        params.add(param);

        param = new BasicNameValuePair("rn", Integer.toString(rowNubmer));
        params.add(param);

        param = new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication
                .getAppContext()));
        params.add(param);

        // "wf=1" is added only in wifi-only mode; otherwise no wf parameter is sent at all, unlike
        // the recommendation requests.
        if (networkWifiOnly) {
            param = new BasicNameValuePair("wf", "1");
            params.add(param);
        }

        url = EnvironmentConfig.appApiUrl + "searchnews?"
                + ParamUtils.toQueryString(params);
    }
}
