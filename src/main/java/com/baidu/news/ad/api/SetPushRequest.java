/*
 * Registers the device for push by POSTing to "setpush". Device id, push token, distribution
 * channel, app version, stored location id, OS and machine are gathered into a JSON object. That
 * object is encrypted with DesCrypto and sent as "data" next to the cuid.
 */
package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.DesCrypto;
import com.baidu.news.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class SetPushRequest extends StringRequest{
	
	public SetPushRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1 /* POST */, listener, errorListener);
        
        JSONObject jsonData = new JSONObject();
        AppPreferences pref = AppPreferencesHolder.getInstance();
        
        // A JSONException stops filling the object at the failing key, and the object built so far
        // is still encrypted and sent.
        try {
			jsonData.put("device_id", Utils.getDeviceMacId(NewsApplication.getAppContext()));
			jsonData.put("token", pref.getPushRegisteredToken());
			jsonData.put("channel", ChannelManager.getInstance(NewsApplication.getAppContext()).getChannel());
			jsonData.put("version", Utils.getAppVersionName(NewsApplication.getAppContext()));
			jsonData.put("locate", Utils.getPreference(NewsApplication.getAppContext(), "location_id"));
			jsonData.put("os", "android");
			jsonData.put("osversion", Utils.getSdkVersion());
			jsonData.put("machine", Utils.getProduct());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Only the encrypted JSON text travels as "data"; the cuid is sent in plain form beside
        // it.
        String data = DesCrypto.encrypt("DES_KEY_PLACEHOLDER", jsonData.toString());
        addParam("data", data);
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        
        url = EnvironmentConfig.appApiUrl + "setpush?";
    }
}
