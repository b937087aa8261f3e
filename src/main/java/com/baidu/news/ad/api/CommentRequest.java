package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;

public class CommentRequest extends StringRequest {
	@SuppressWarnings("unused")
	private static final String TAG = CommentRequest.class.getSimpleName();
	
	public CommentRequest(String id, String from, String text, String sid, 
			boolean isReply, String replyId, String replyCid, 
			com.a.a.t<String> listener, com.a.a.s errorListener) 
    {
    	super(1 /* POST */, listener, errorListener);
    	
    	addParameter("nid", id);
    	addParameter("from", from);
    	addParameter("text", text);
    	addParameter("bduss", sid);
    	addParameter("ver", "2");
    	addParameter("is_reply", isReply ? "1" : "0");
    	addParameter("reply_id", replyId);
    	addParameter("reply_cid", replyCid);
    	
    	mUrl = EnvironmentConfig.appApiUrl + "comment";
    }
}
