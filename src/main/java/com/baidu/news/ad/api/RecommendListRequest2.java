package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * This class is used to request the recommend list.
 */
public class RecommendListRequest2 extends HighPriorityRequest {

    public RecommendListRequest2(String time, int lineNum, int articleNum, String channelID, String direction,
    		ArrayList<NewsToken> tokens, com.a.a.t<String> listener,
            com.a.a.s errorListener, boolean networkWifiOnly) 
    {
        super(1 /* POST */, listener, errorListener);

        addParameter("ts", time);
        addParameter("ln", Integer.toString(lineNum));
        addParameter("an", Integer.toString(articleNum));
        addParameter("topic", channelID);
        addParameter("from", "news_smart");
        addParameter("mid", Utils.getCuid(NewsApplication.getAppContext()));
        addParameter("mb", Utils.getProduct());
        addParameter("withtoppic", "1");
        addParameter("ver", "4");
        addParameter("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParameter("manu", Utils.getManufacturer());
        addParameter("type", direction);
        
        if (networkWifiOnly) {
            addParameter("wf", "1");
        } else {
        	addParameter("wf", Utils.getNetworkType());
        }
        
        String token = ""; 
        try {
        	token = Utils.gzipToBase64(Utils.joinIdNamePairs(tokens));
        	if (!Utils.isEmpty(token)) {
        		addParameter("token", token);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}

        mUrl = EnvironmentConfig.appApiUrl + "recommendlist";
    }
}
