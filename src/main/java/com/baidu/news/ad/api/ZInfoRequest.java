/*
 * Builds a GET to "getzinfo" for one subject id, with the id and the device cuid as query
 * parameters.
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

public class ZInfoRequest extends StringRequest {
    private static final String TAG = ZInfoRequest.class.getName();
    
    public ZInfoRequest(String zId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(0 /* GET */, listener, errorListener);
        
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        NameValuePair nameValuePair = new BasicNameValuePair("z_id", zId);
        parameters.add(nameValuePair);
        // The context for the cuid comes from NewsApplication.getInstance() rather than
        // getAppContext() as in the other requests.
        nameValuePair = new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getInstance().getApplicationContext()));
        parameters.add(nameValuePair);
        url = EnvironmentConfig.appApiUrl + "getzinfo?" + ParamUtils.toQueryString(parameters);
    }
    
}
