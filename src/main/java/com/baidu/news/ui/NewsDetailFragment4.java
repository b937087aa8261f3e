/*
 * Shows the detail pages of a subscribe news list, starting from the tapped item, and keeps that
 * list filled as the user pages. onCreate builds newsList from the fragment arguments. Each page
 * change through setCurrentPage refreshes flags, asks for content for nearby items that lack it
 * and, near the end, asks for the next page of 20. NewsUpdateCallback and NewsLoadCallback4 post
 * the results to NewsDetailHandler4, which changes the list and pager.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.news.feed.NewsDataManager;
import com.baidu.news.feed.NewsDataManagerProvider;
import com.baidu.news.feed.NewsPageCallback;
import com.baidu.news.feed.NewsResultListener;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * load news by ID
 */
public class NewsDetailFragment4 extends NewsDetailFragment2 {
	NewsDataManager dataManager = null;

	ArrayList<News> newsList = new ArrayList<News>();

	String sid = null;
	String jid = null;
	/**
	 * Set while a next-page request is outstanding and cleared by NewsLoadCallback4, so
	 * setCurrentPage starts at most one page request at a time.
	 */
	boolean loadingNextPage = false;
	boolean hasNextPage = true;
	Handler handler = new NewsDetailHandler4(this);

	private NewsResultListener listCallback = new NewsUpdateCallback(this);

	private NewsPageCallback pageCallback = new NewsLoadCallback4(this);
	private int currentNewsCount;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = NewsDataManagerProvider.getInstance();

        Bundle arguments = getArguments();
		// All four keys are required; if any is missing, the page is finished at once.
		if (arguments != null
				&& arguments.containsKey("news_list")
                && arguments.containsKey("sid")
                && arguments.containsKey("jid")
                && arguments.containsKey("index_in_list")

         ) {
            sid = arguments.getString("sid");
            jid = arguments.getString("jid");
            hasNextPage = arguments.getBoolean("has_nextpage", true);
            currentNewsCount = arguments.getInt("current_news_count");
            int currentIndex = arguments.getInt("index_in_list");
			ArrayList<News> srcList = arguments.getParcelableArrayList("news_list");
			List<News> target = new ArrayList<News>();
			// With image loading on, the list is the news found for nids_list, with the tapped
			// item put first when it is absent. Otherwise the list holds only the tapped item, and
			// setCurrentPage never pages.
			if(isImageLoadEnabled()){
				News news = srcList.get(currentIndex);
				ArrayList<String> nids = arguments.getStringArrayList("nids_list");
				List<News> hisList = dataManager.getNewsByIds(nids);
				target.addAll(hisList);
				if (target.size() <= 0 || !target.contains(news)) {
					target.add(0, news);
				}
			}else{
				target.add(srcList.get(currentIndex));
			}
			newsList = new ArrayList<News>(target.size());
			newsList.addAll(target);

			// An empty sid or jid also finishes the page, after the list has been built.
			if (Utils.isEmpty(sid) == true || Utils.isEmpty(jid) == true) {
				finishPage();
			}
		} else {
			finishPage();
		}
	}

	@Override
	protected String getTopicName() {
		return "";
	}

	@Override
	protected int getColumnId() {
		return 11;
	}

	@Override
	protected int getNewsCount() {
		return newsList.size();
	}

	@Override
	protected void setCurrentPage(int index) {
		if (index < 0 || index >= newsList.size()) {
			return;
		}

		News news = getNewsAt(index);
		dataManager.refreshNewsFlags(news.newsId, sid, jid);

		markNearbyRead(index);

		// Paging needs image loading, more pages, no request in flight and a position near the
		// end.
		if (isImageLoadEnabled() && hasNextPage && !loadingNextPage && isNearEnd(index)) {
			loadingNextPage = requestNextPage();
		}
	}

	private boolean requestNextPage() {
		// A started request moves the offset past the 20 positions of the page it asks for.
		boolean requested = dataManager.requestNewsPage(sid, jid, currentNewsCount, pageCallback);
		if (requested) {
			// Example: offset 40 asks for positions 40 to 59 and then becomes 60. A refused
			// request keeps 40, so a later page change retries it.
			currentNewsCount += 20;
		}
		return requested;
	}

	private boolean isNearEnd(int index) {
		// True for the last three positions: with 10 items, indices 7 to 9. A one-item list never
		// pages.
		return newsList.size() > 1 && index >= newsList.size() - 3;
	}

	private void markNearbyRead(int index) {
		ArrayList<String> nids = new ArrayList<String>();
		// The window runs from currentIndex-1 to currentIndex+2, clamped to the list: currentIndex
		// 0 with 5 items gives 0 to 2. On 2G only the news at index is taken. Only items without
		// parts are requested, and nothing is sent once loading is finished.
		int start = Math.max(0, currentIndex-1);
		int end = Math.min(currentIndex+2, newsList.size()-1);
		if (start <= end) {
			if (Utils.isTwoG()) {
				News news = getNewsAt(index);
				if (news.hasParts() == false) {
					nids.add(news.newsId);
				}
			} else {
				for (int i=start; i<=end; i++) {
					News news = newsList.get(i);
					if (news.hasParts() == false) {
						nids.add(news.newsId);
					}
				}
			}
			if (nids.size() > 0 && !isLoadingFinished()) {
				dataManager.requestNewsByIds(sid, jid, nids, listCallback);
			}
		}
	}

	@Override
	protected News getNewsAt(int index) {
		return index > -1 && index < newsList.size() ? newsList.get(index) : null;
	}

	@Override
	protected News findNews(String id) {
		// Linear search by newsId. Returns null for an empty id or when nothing matches.
		if(Utils.isEmpty(id) == false){
			for(News news:newsList){
				if(id.equals(news.newsId))
					return news;
			}
		}
		return null;
	}
}
