/*
 * Builds a POST to the "comment" endpoint that posts a comment on a news item or replies to one,
 * sending every field as a form parameter.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.android.volley.Response;

public class CommentRequest extends StringRequest {
	@SuppressWarnings("unused")
	private static final String TAG = CommentRequest.class.getSimpleName();
	
	public CommentRequest(String id, String from, String text, String sid, 
			boolean isReply, String replyId, String replyCid, 
			Response.Listener<String> listener, Response.ErrorListener errorListener) 
    {
    	super(1 /* POST */, listener, errorListener);
    	
    	addParam("nid", id);
    	addParam("from", from);
    	addParam("text", text);
    	addParam("bduss", sid);
    	addParam("ver", "2");
    	// The boolean is sent as "1" for a reply and "0" otherwise; replyId and replyCid are added
    	// in both cases.
    	addParam("is_reply", isReply ? "1" : "0");
    	addParam("reply_id", replyId);
    	addParam("reply_cid", replyCid);
    	
    	url = EnvironmentConfig.appApiUrl + "comment";
    }
}
