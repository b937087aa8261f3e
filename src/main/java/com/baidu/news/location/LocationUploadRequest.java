package com.baidu.news.location;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

/**
 * Sends the located province, city and county; the reply carries the id the server gives that
 * place ({"errno": 0, "data": {"localid": ...}}).
 */
public class LocationUploadRequest extends StringRequest {

    public LocationUploadRequest(String province, String city, String county,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, listener, errorListener);
        addParam("province", province);
        addParam("city", city);
        addParam("county", county);
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        url = EnvironmentConfig.appApiUrl + "uploadlocation";
    }
}
