/*
 * Holds the error code plus the three lists produced by ChannelParser; callers read the public
 * fields directly.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.PushBeans;
import com.baidu.news.model.TripleKey;
import com.baidu.news.model.UserChannel;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * This class is used to wrap user channels, subscribed topics and push settings.
 * 
 *
 */

public class ChannelResponse extends RequestType {
	
	/**
	 * These initial empty lists are replaced by the constructor's arguments, so a null argument
	 * leaves its field null.
	 */
	public ArrayList<UserChannel> userChannels = new ArrayList<UserChannel>();
	public ArrayList<TripleKey> subscribedTopics = new ArrayList<TripleKey>();
	public ArrayList<PushBeans> pushBeans = new ArrayList<PushBeans>();
	
	public ChannelResponse(int errno, ArrayList<UserChannel> lists, 
			ArrayList<TripleKey> subscribes, ArrayList<PushBeans> pushList) {
		
		super(errno);
		
		this.userChannels = lists;
		this.subscribedTopics = subscribes;
		this.pushBeans = pushList;
	}

}
