/*
 * Builds a low-priority GET request for the getbeautyconf endpoint, with the query put together at
 * construction from the app channel and the device cuid; the response string goes to the supplied
 * listener.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.LowPriorityRequest;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class BeautyConfRequest extends LowPriorityRequest {
    public BeautyConfRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        ChannelManager chmgr = ChannelManager.getInstance(NewsApplication.getAppContext());
        String ch = chmgr.getChannel();
        nameValuePairs.add(new BasicNameValuePair("ch", ch));
        nameValuePairs.add(new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getAppContext())));
        // The URL is fixed once here, so a channel or cuid change after construction does not
        // reach this request; build a new one instead.
        url = EnvironmentConfig.appApiUrl + "getbeautyconf?" + ParamUtils.buildQuery(nameValuePairs);

    }

}
