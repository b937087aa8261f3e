/*
 * Builds a high-priority POST to "recommendlist" for a page of a channel's recommended news. It
 * sends the timestamp, line and article counts, channel id, direction, device info, network type
 * and an optional token.
 */
package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import com.android.volley.Response;

/**
 * This class is used to request the recommend list.
 */
public class RecommendListRequest2 extends HighPriorityRequest {

    public RecommendListRequest2(String time, int lineNum, int articleNum, String channelID, String direction,
    		ArrayList<NewsToken> tokens, Response.Listener<String> listener,
            Response.ErrorListener errorListener, boolean networkWifiOnly) 
    {
        super(1 /* POST */, listener, errorListener);

        addParam("ts", time);
        addParam("ln", Integer.toString(lineNum));
        addParam("an", Integer.toString(articleNum));
        addParam("topic", channelID);
        addParam("from", "news_smart");
        // Both "mid" and "cuid" carry the cuid value.
        addParam("mid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("mb", Utils.getProduct());
        addParam("withtoppic", "1");
        addParam("ver", "4");
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("manu", Utils.getManufacturer());
        addParam("type", direction);
        
        // "wf" is "1" in wifi-only mode, else the current network type.
        if (networkWifiOnly) {
            addParam("wf", "1");
        } else {
        	addParam("wf", Utils.getNetworkType());
        }
        
        String token = ""; 
        // If building the gzipped Base64 token throws or gives an empty string, "token" is left
        // out and the request is still built.
        try {
        	token = Utils.gzipToBase64(Utils.joinIdNamePairs(tokens));
        	if (!Utils.isEmpty(token)) {
        		addParam("token", token);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}

        url = EnvironmentConfig.appApiUrl + "recommendlist";
    }
}
