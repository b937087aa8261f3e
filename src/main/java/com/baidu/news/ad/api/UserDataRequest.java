/*
 * Builds a POST for getuserdata carrying the login token, cuid, a fixed type of tag, version 6 and
 * a device id as form params.
 */
package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;
import com.android.volley.Response;

public class UserDataRequest extends StringRequest {

    private final static String TAG = UserDataResponse.class.getSimpleName();

    public UserDataRequest(String bduss, String cuid,
                           final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, listener, errorListener);
        addParam("bduss", bduss);
        addParam("cuid", cuid);
        addParam("type", "tag");
        addParam("ver", "6");
        // did comes from Utils.getDeviceId2, separate from the cuid passed in by the caller.
        addParam("did", Utils.getDeviceId2(NewsApplication.getAppContext()));
        url = EnvironmentConfig.appApiUrl + "getuserdata";
    }
}
