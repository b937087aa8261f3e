/*
 * Receives next-page results for NewsDetailFragment4 and clears its loadingNextPage flag. Loaded
 * news goes to the fragment's handler as message 10 and errors as message 11, so the list changes
 * happen in handleMessage.
 */
package com.baidu.news.ui;

import com.baidu.news.feed.NewsPageCallback;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectList;

import java.util.ArrayList;

class NewsLoadCallback4 implements NewsPageCallback {
	final NewsDetailFragment4 fragment;
	
	NewsLoadCallback4(NewsDetailFragment4 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onListLoaded(String sid, String jid, ArrayList<News> newsList,
			boolean hasMore) {
		
		// A null or empty page ends the request without a message and leaves hasNextPage
		// unchanged, so a later page change can ask again.
		if (newsList == null || newsList.size() == 0) {
			fragment.loadingNextPage = false;
			return;
		}
		
		fragment.loadingNextPage = false;
		
		if (newsList != null && newsList.size() > 0) {
			fragment.dataManager.refreshNewsFlags(null, sid, jid);
		}

		// hasMore from the server decides whether setCurrentPage may request another page.
		fragment.hasNextPage = hasMore;
		
		fragment.handler.sendMessage(fragment.handler.obtainMessage(
				10, newsList));
		
		fragment.logNewsList(newsList, 11, fragment.getTopicName());
	}

	@Override
	public void onFailure(String sid, String jid, Throwable t) {
		// No Use here
	}

	@Override
	public void onError(String sid, String jid, Throwable t) {
		fragment.loadingNextPage = false;
		// An error also turns paging off, so no further page is requested.
		fragment.hasNextPage = false;
		fragment.handler.sendMessage(fragment.handler.obtainMessage(
				11, t));
	}

	@Override
	public void onInfoLoaded(String nid, String sid, SubjectList subjectInfo,
			boolean hasMore) {
		// No Use here
	}

}
