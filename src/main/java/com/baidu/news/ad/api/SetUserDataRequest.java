package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

/**
 * This class is used to upload the user's tag data.
 */
public class SetUserDataRequest extends StringRequest {
    private static final String TAG = SetUserDataRequest.class.getSimpleName();
    
    public SetUserDataRequest(String sid, String cuid, String text, boolean setInfo, 
            com.a.a.t<String> listener, com.a.a.s errorListener) {
        super(1 /* POST */, listener, errorListener);

        addParameter("bduss", sid);
        addParameter("cuid", cuid);
        addParameter("text", text);
        addParameter("ischeck", setInfo ? "1" : "0");
        addParameter("ver", "6");
        addParameter("type", "tag");
        addParameter("did", Utils.getDeviceId2(NewsApplication.getAppContext()));

        mUrl = EnvironmentConfig.appApiUrl + "setuserdata";
    }
}
