/*
 * Pairs a RequestType code with a list of news items; the constructor replaces the default empty
 * list with the list the caller passes.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

public class SimpleNewsListResponse extends RequestType {

	public ArrayList<News> newsList = new ArrayList<News>();	

	public SimpleNewsListResponse(int type, ArrayList<News> newsList) {
		super(type);		
		this.newsList = newsList;
	}
}
