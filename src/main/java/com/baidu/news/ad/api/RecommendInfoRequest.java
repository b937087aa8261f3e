/*
 * Builds a high-priority POST to "recommendinfo" for a list of news ids. Device details, network
 * type and an optional compressed token block go along as form parameters. The two constructors
 * add the same parameters, and the second also sends a "from" value.
 */
package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import com.android.volley.Response;

public class RecommendInfoRequest extends HighPriorityRequest {
	
	@SuppressWarnings("unused")
	private static final String TAG = RecommendInfoRequest.class.getSimpleName();
	
	/**
	 * nids must not be null, since its size is read first; tokens feed the optional "token"
	 * parameter.
	 */
	public RecommendInfoRequest(ArrayList<String> nids, ArrayList<NewsToken> tokens, Response.Listener<String> listener,
			Response.ErrorListener errorListener, boolean networkWifiOnly) 
	{
		super(1 /* POST */, listener, errorListener);
		
		int newNidSize = nids.size();
		String sourceNids = "";
		String token = ""; 
		
        // Joins non-empty ids with commas: for ["a", "", "c"] the loop appends "a," at j=0, skips
        // j=1 and appends "c" at the last index, giving "a,c".
        for(int j=0; j< newNidSize; j++){
        	if(!Utils.isEmpty(nids.get(j))){
				if(j < newNidSize -1){
					sourceNids =  sourceNids + nids.get(j) + ",";
				}else{
					sourceNids =  sourceNids + nids.get(j);
				}
			}
		}
        
        addParam("nids", sourceNids);
        addParam("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        addParam("ver", "2");
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("mb",  Utils.getProduct());
        addParam("manu", Utils.getManufacturer());
        
        // With networkWifiOnly set, "wf" is sent as "1"; otherwise the current network type from
        // Utils is sent.
        if (networkWifiOnly) {
            addParam("wf", "1");
        } else {
        	addParam("wf", Utils.getNetworkType());
        }
        
        try {
        	// The tokens are joined into id/name pairs, gzipped and Base64-encoded; if that throws
        	// or yields an empty string, no "token" parameter is added and the request is still
        	// built.
        	token = Utils.gzipToBase64(Utils.joinIdNamePairs(tokens));
        	if (!Utils.isEmpty(token)) {
        		addParam("token", token);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}

        url = EnvironmentConfig.appApiUrl + "recommendinfo?";
	}
	
	/**
	 * Same as the first constructor, plus a "from" parameter.
	 */
	public RecommendInfoRequest(ArrayList<String> nids, ArrayList<NewsToken> tokens, Response.Listener<String> listener,
			Response.ErrorListener errorListener, boolean networkWifiOnly,String from) 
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
        
        addParam("nids", sourceNids);
        addParam("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        addParam("ver", "2");
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("mb",  Utils.getProduct());
        addParam("manu", Utils.getManufacturer());
        addParam("from", from);
        
        if (networkWifiOnly) {
            addParam("wf", "1");
        } else {
        	addParam("wf", Utils.getNetworkType());
        }
        
        try {
        	token = Utils.gzipToBase64(Utils.joinIdNamePairs(tokens));
        	if (!Utils.isEmpty(token)) {
        		addParam("token", token);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}

        url = EnvironmentConfig.appApiUrl + "recommendinfo?";
	}
}
