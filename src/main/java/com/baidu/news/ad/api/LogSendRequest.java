/*
 * Builds a POST request that sends one log record. The constructor wraps the given JSON and action
 * name in an envelope with the shared head object and a timestamp. It serializes the envelope and
 * adds it as the parameter v, then points the request at the instantlog path of the stat URL.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.LowPriorityRequest;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.Response;

public class LogSendRequest extends LowPriorityRequest {
    public LogSendRequest(JSONObject logJson, String act, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, listener, errorListener);
        String params = null;

        JSONObject jData = new JSONObject();

        try {
            JSONObject jHead = LogServiceHolder.getInstance().getJson();
            jData.put("head", jHead);

            JSONArray jLog = new JSONArray();

            JSONObject iJO = new JSONObject();
            // The time is sent as a string of milliseconds since the epoch, not as a JSON number.
            iJO.put("tm", System.currentTimeMillis() + "");
            iJO.put("act", act);
            iJO.put("data", logJson);

            jLog.put(iJO);

            jData.put("log", jLog);
        } catch (Exception e) {
            // A failure while building the envelope is only printed, and whatever was built so far
            // is still serialized and sent below.
            e.printStackTrace();
        }

        params = jData.toString();

        AppLog.logDetail("LogSend", params);

        addParam("v", params);
        // The query string is fixed; the log itself travels in the POST parameter, not in the URL.
        url = EnvironmentConfig.statUrl + "instantlog?from=news_smart";
    }

}
