package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class RecommendInfoRequest extends HighPriorityRequest {
	
	@SuppressWarnings("unused")
	private static final String TAG = RecommendInfoRequest.class.getSimpleName();
	
	public RecommendInfoRequest(ArrayList<String> nids, ArrayList<NewsToken> tokens, com.a.a.t<String> listener,
			com.a.a.s errorListener, boolean networkWifiOnly) 
	{
		super(1 /* POST */, listener, errorListener);
		
		int newNidSize = nids.size();
		String sourceNids = "";
		String token = ""; 
		
        for(int j=0; j< newNidSize; j++){
        	if(!Utils.isEmpty(nids.get(j))){
				if(j < newNidSize -1){
					sourceNids =  sourceNids + nids.get(j) + ",";
				}else{
					sourceNids =  sourceNids + nids.get(j);
				}
			}
		}
        
        addParameter("nids", sourceNids);
        addParameter("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        addParameter("ver", "2");
        addParameter("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParameter("mb",  Utils.getProduct());
        addParameter("manu", Utils.getManufacturer());
        
        if (networkWifiOnly) {
            addParameter("wf", "1");
        } else {
        	addParameter("wf", Utils.getNetworkType());
        }
        
        try {
        	token = Utils.gzipToBase64(Utils.joinIdNamePairs(tokens));
        	if (!Utils.isEmpty(token)) {
        		addParameter("token", token);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}

        mUrl = EnvironmentConfig.appApiUrl + "recommendinfo?";
	}
	
	public RecommendInfoRequest(ArrayList<String> nids, ArrayList<NewsToken> tokens, com.a.a.t<String> listener,
			com.a.a.s errorListener, boolean networkWifiOnly,String from) 
	{
		super(1 /* POST */, listener, errorListener);
		
		int newNidSize = nids.size();
		String sourceNids = "";
		String token = ""; 
		
        for(int j=0; j< newNidSize; j++){
        	if(!Utils.isEmpty(nids.get(j))){
				if(j < newNidSize -1){
					sourceNids =  sourceNids + nids.get(j) + ",";
				}else{
					sourceNids =  sourceNids + nids.get(j);
				}
			}
		}
        
        addParameter("nids", sourceNids);
        addParameter("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        addParameter("ver", "2");
        addParameter("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParameter("mb",  Utils.getProduct());
        addParameter("manu", Utils.getManufacturer());
        addParameter("from", from);
        
        if (networkWifiOnly) {
            addParameter("wf", "1");
        } else {
        	addParameter("wf", Utils.getNetworkType());
        }
        
        try {
        	token = Utils.gzipToBase64(Utils.joinIdNamePairs(tokens));
        	if (!Utils.isEmpty(token)) {
        		addParameter("token", token);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}

        mUrl = EnvironmentConfig.appApiUrl + "recommendinfo?";
	}
}
