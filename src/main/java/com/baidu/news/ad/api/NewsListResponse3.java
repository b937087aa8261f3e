/*
 * Holds one parsed news-list reply: the type code passed to RequestType, the raw reply text, the
 * timestamp string, the has-more flag and the list of news items.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

public class NewsListResponse3 extends RequestType {

	public ArrayList<News> newsList = new ArrayList<News>();
	public String body = "";
	public boolean hasMore = false;
	public String timestamp = "";

	public NewsListResponse3(int type, String body, String timestamp,
			boolean hasMore, ArrayList<News> newsList) {
		super(type);
		this.body = body;
		this.hasMore = hasMore;
		this.newsList = newsList;
		this.timestamp = timestamp;
	}

}
