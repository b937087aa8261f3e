/*
 * Receives content loaded for a set of news ids and writes it into NewsDetailFragment4's list,
 * then posts message 19. When the load fails it posts message 20 instead.
 */
package com.baidu.news.ui;

import com.baidu.news.feed.NewsResultListener;
import com.baidu.news.model.News;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class NewsUpdateCallback implements NewsResultListener {
	final NewsDetailFragment4 fragment;
	
	NewsUpdateCallback(NewsDetailFragment4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String sid, String jid, ArrayList<String> nids,
			ArrayList<News> newsList) {
		for (int i=0; i<newsList.size(); i++) {
			News news = newsList.get(i);
			// indexOf uses News.equals to find the entry to replace; loaded news that are not in
			// the list are skipped.
			int index = fragment.newsList.indexOf(news);
			if (index > -1) {
				fragment.newsList.set(index, news);
			}
		}
		
		Utils.applyNewsStatesList(newsList);
		
		if (newsList.size() > 0) {
			// Only the first loaded news is marked read, and only its read state is posted.
			News learnNews = newsList.get(0);
			
			ReadStateStoreProvider.getInstance().setNewsRead(learnNews, true);
			Utils.applyNewsStates(learnNews);
			Utils.postNewsRead(learnNews);
		}

		fragment.handler.sendMessage(
				fragment.handler.obtainMessage(19, newsList));
	}

	@Override
	public void onError(String sid, String jid, ArrayList<String> nids,
			Throwable t) {
		String currentId = null;
		// currentId stays null when currentIndex is outside the list.
		if (fragment.currentIndex > -1 && fragment.currentIndex < fragment.newsList.size()) {
			currentId = fragment.newsList.get(fragment.currentIndex).newsId;
		}
		// arg2 tells whether the currently shown news was among the failed ones
		fragment.handler.sendMessage(
				fragment.handler.obtainMessage(
						20, 0, nids.contains(currentId) ? 1 : 0, t));
	}

}
