/*
 * Wraps one log entry in a JSON envelope and posts it as the single form param v to the stat
 * server's instantlog endpoint.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.LowPriorityRequest;
import com.baidu.news.account2.LogServiceHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.Response;

public class InstantLogRequest extends LowPriorityRequest {
    
    public InstantLogRequest(String logData, String act,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, listener, errorListener);

        JSONObject jobj = new JSONObject();
        try {
            // The envelope is {head, log:[{tm, act, data:{data}}]}, with head taken from the
            // shared LogServiceHolder and tm the current epoch milliseconds as a string.
            jobj.put("head", LogServiceHolder.getInstance().getJson());
            JSONArray jarr = new JSONArray();
            JSONObject jtmp = new JSONObject();
            jtmp.put("tm", "" + System.currentTimeMillis());
            jtmp.put("act", act);
            JSONObject jdata = new JSONObject();
            jdata.put("data", logData);
            jtmp.put("data", jdata);
            jarr.put(jtmp);
            jobj.put("log", jarr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParam("v", "" + jobj.toString());
        url = EnvironmentConfig.statUrl + "instantlog?from=news_smart";
    }
}
