/*
 * Builds a POST to "setuserdata" that uploads the user's tag text together with the login session,
 * cuid and device id.
 */
package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;
import com.android.volley.Response;

/**
 * This class is used to upload the user's tag data.
 */
public class SetUserDataRequest extends StringRequest {
    private static final String TAG = SetUserDataRequest.class.getSimpleName();
    
    public SetUserDataRequest(String sid, String cuid, String text, boolean setInfo, 
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1 /* POST */, listener, errorListener);

        addParam("bduss", sid);
        addParam("cuid", cuid);
        addParam("text", text);
        // setInfo is sent as "ischeck" with "1" or "0"; "type" is fixed to "tag" and "ver" to "6".
        addParam("ischeck", setInfo ? "1" : "0");
        addParam("ver", "6");
        addParam("type", "tag");
        addParam("did", Utils.getDeviceId2(NewsApplication.getAppContext()));

        url = EnvironmentConfig.appApiUrl + "setuserdata";
    }
}
