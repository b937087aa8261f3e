/*
 * Holds one parsed timeline page: status, hasMore flag, news items, push data and sentiment, plus
 * the error code.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

public class TimelineResponse extends RequestType {
	
	public String status = "";
	public boolean hasMore = false;
	public ArrayList<News> newsList = new ArrayList<News>();
	public PushBeans pushBeans = new PushBeans();
	public Sentiment sentiment = new Sentiment();
	
	public TimelineResponse(int errno, String status, 
			boolean hasMore, ArrayList<News> contentList, Sentiment sentiment, PushBeans push) {
		// Every field takes its argument as given, replacing the defaults above.
		super(errno);
		this.status = status;
		this.hasMore = hasMore;
		this.newsList = contentList;
		this.pushBeans = push;
		this.sentiment = sentiment;
	}
}
