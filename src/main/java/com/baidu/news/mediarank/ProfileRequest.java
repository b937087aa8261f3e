/*
 * Builds POST requests to the newsmanprofile path of the configured API base URL. Each constructor
 * picks an act value and the form fields sent with it, and all of them send the same pd and token
 * fields.
 */
package com.baidu.news.mediarank;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringRequest;
import com.baidu.news.request.StringResponseListener;

/**
 * 个人信息类
 */

public class ProfileRequest extends StringRequest {

    /**
     * act code sends the mobile number and bduss only.
     */
    public ProfileRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String user, String bduss) {
        super(Method.POST, listener, errorListener);
        addParam("mobile", user);
        addParam("pd", "newsgov");
        addParam("token", "YOUR_API_TOKEN");
        addParam("act", "code");
        addParam("bduss", bduss);
        String url = EnvironmentConfig.appApiUrl + "newsmanprofile";
        this.url = url;
    }

    /**
     * act set sends name, site, verify_code and mobile from the given arguments, along with bduss.
     */
    public ProfileRequest(StringResponseListener listener, RequestErrorListener errorListener, String user, String bduss,String forward_code,String artic_code,String validCode) {
        super(Method.POST, listener, errorListener);
        addParam("pd", "newsgov");
        addParam("token", "YOUR_API_TOKEN");
        addParam("act", "set");
        addParam("bduss", bduss);
        addParam("name", forward_code);
        addParam("site", artic_code);
        addParam("verify_code", validCode);
        addParam("mobile", user);
        String url = EnvironmentConfig.appApiUrl + "newsmanprofile";
        this.url = url;
    }
    /**
     * act get sends bduss alone, with no mobile number.
     */
    public ProfileRequest(StringResponseListener listener, RequestErrorListener errorListener, String bduss) {
        super(Method.POST, listener, errorListener);
        addParam("pd", "newsgov");
        addParam("token", "YOUR_API_TOKEN");
        addParam("act", "get");
        addParam("bduss", bduss);
        String url = EnvironmentConfig.appApiUrl + "newsmanprofile";
        this.url = url;
    }
}
