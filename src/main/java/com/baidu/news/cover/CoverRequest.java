/*
 * Builds the low-priority GET request for cover data. It appends the screen width and height in
 * pixels and the device cuid as query parameters to the app API's cover path.
 */
package com.baidu.news.cover;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.LowPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 创建网络请求
 *
 */
public class CoverRequest extends LowPriorityRequest {
    
    public CoverRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        List qparams = new ArrayList<BasicNameValuePair>(); 
        qparams.add(new BasicNameValuePair("width",
                "" + Utils.getScreenWidth(NewsApplication.getAppContext())));
        qparams.add(new BasicNameValuePair("height",
                "" + Utils.getScreenHeight(NewsApplication.getAppContext())));
        qparams.add(new BasicNameValuePair("cuid", Utils
                .getCuid(NewsApplication.getAppContext())));
        // The address is written to the inherited url field after super returns, because the
        // parent constructor here takes no URL; the query part is built from the three pairs
        // above.
        url = EnvironmentConfig.appApiUrl + "cover?"
                + ParamUtils.toQueryString(qparams);
    }

}
