/*
 * Holds one parsed feed page: timestamp, raw reply, news items, banners, sentiment, push data,
 * recommendation and the hasMore flag.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.model.SubjectItemList;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * This class is used to wrap a parsed feed page.
 *
 */
public class FeedResponse extends RequestType {
	/**
	 * Every field starts with a non-null default, so a partly filled response can still be read.
	 */
	public String timestamp = "";
	public String rawResponse = "";///记录原始串
	public ArrayList<News> newsList = new ArrayList<News>();
	public ArrayList<BannerItem> tagList = new ArrayList<BannerItem>();
	public Sentiment sentiment = new Sentiment();
	public PushBeans pushBeans = new PushBeans();
	public SubjectItemList recommendation = new SubjectItemList();
	/**
	 * Defaults to true; only the nine-argument constructor changes it.
	 */
	public boolean hasMore = true;
	
	/**
	 * Represents error code 0 with all fields at their defaults.
	 */
	public FeedResponse() {
		super(0);
	}
	
	/**
	 * Sets only the timestamp, lists and raw text; sentiment, pushBeans and recommendation keep
	 * their default instances and hasMore stays true.
	 */
	public FeedResponse(int errNo, String timestamp, ArrayList<News> contentList, ArrayList<BannerItem> toppicList, String rawResponse) {
		super(errNo);
		this.timestamp = timestamp;
		this.newsList = contentList;
		this.tagList = toppicList;
		this.rawResponse = rawResponse;
	}
	
	public FeedResponse(boolean hasMore, int errNo, String timestamp
			, ArrayList<News> contentList, ArrayList<BannerItem> toppicList, String rawResponse,Sentiment sentiment, PushBeans pushBeans, SubjectItemList recommendation) {
		super(errNo);
		this.timestamp = timestamp;
		this.newsList = contentList;
		this.tagList = toppicList;
		this.rawResponse = rawResponse;
		this.hasMore = hasMore;
		this.sentiment = sentiment;
		this.pushBeans = pushBeans;
		this.recommendation = recommendation;
	}
}
