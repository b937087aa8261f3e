/*
 * Builds a high-priority GET request to the pagingnews endpoint for a page of a feed after a given
 * news id and timestamp. The parameters are gathered in order into a list and encoded onto the API
 * base URL, along with the device cuid and manufacturer.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;
import com.baidu.http.ParamUtils;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PagingNewsRequest extends HighPriorityRequest {
    private static final String TAG = PagingNewsRequest.class.getSimpleName();

    public PagingNewsRequest(int rn, String timestamp, String feedKey, String lastnid, boolean isGBKCode, ArrayList<NewsToken> tokens,
            Response.Listener<String> rspListener, Response.ErrorListener errListener) {
        super(Method.GET, rspListener, errListener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Numeric values are turned into decimal strings before they are added.
        params.add(new BasicNameValuePair("rn", new StringBuilder().append(rn).toString()));
        params.add(new BasicNameValuePair("os", "android"));

        params.add(new BasicNameValuePair("ver", "2"));
        params.add(new BasicNameValuePair("ts", timestamp));
        // The feed key and last id pass through Utils.urlEncode before the list is encoded.
        params.add(new BasicNameValuePair("dataset", Utils.urlEncode(feedKey)));
        params.add(new BasicNameValuePair("id", Utils.urlEncode(lastnid)));
        params.add(new BasicNameValuePair("wf", new StringBuilder().append(isGBKCode ? 1 : 0).toString()));
        // cuid is read through the application instance, so that instance must exist before this
        // request is built.
        params.add(new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getInstance().getApplicationContext())));
        params.add(new BasicNameValuePair("manu", Utils.getManufacturer()));
        url = EnvironmentConfig.APP_API_URL + "pagingnews" + "?" + ParamUtils.buildQuery(params);
    }

}
