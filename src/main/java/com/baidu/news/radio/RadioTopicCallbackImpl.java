/*
 * Forwards manager results to a RadioTopicPresenter. Each callback first clears the presenter's
 * loading flag, then posts a message to the presenter's handler so the result is handled on that
 * handler's thread. Success messages carry the list size in arg1, a 1 or 0 "more" flag in arg2 and
 * the list in obj. Each outcome uses its own what code. Refresh-and-cache and load-more also send
 * the item ids, batch positions and view types to statsManager.
 */
package com.baidu.news.radio;

import com.baidu.news.model.AudioItem;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class RadioTopicCallbackImpl implements RadioTopicCallback{
	
	final RadioTopicPresenter presenter;
	
	RadioTopicCallbackImpl(RadioTopicPresenter presenter){
		this.presenter = presenter;
	}

	@Override
	public void onRefreshed(RadioTopic topic, ArrayList<AudioItem> newsList,
			boolean isVisible) {
		presenter.loading = false;
		Utils.applyNidStatesList(newsList);
		// Here arg2 comes from the visibility flag the caller passes. The other success callbacks
		// compute it from loadedCount and totalCount instead.
		presenter.handler.sendMessage(presenter.handler.obtainMessage(
				6, newsList.size(),
				isVisible ? 1 : 0, newsList));
	}

	@Override
	public void onRefreshedAndCached(RadioTopic topic,
			ArrayList<AudioItem> newsList, boolean isVisible, boolean appendCache) {
		presenter.loading = false;
		Utils.applyNidStatesList(newsList);
		presenter.handler.sendMessage(presenter.handler.obtainMessage(
				2, newsList.size(), (topic.loadedCount < topic.totalCount) ? 1 : 0, newsList));
		
		ArrayList<String> newsIdList = new ArrayList<String>();
		ArrayList<Integer> valueList = new ArrayList<Integer>();
		ArrayList<Integer> viewTypeList = new ArrayList<Integer>();
		for (int i = 0; i < newsList.size(); i++) {
			AudioItem news = newsList.get(i);
			newsIdList.add(news.getNid());
			// Positions are indexes within this batch and restart at 0 on every call.
			valueList.add(i);
			viewTypeList.add(news.viewType);
		}
		// Only this path passes appendCache on to statistics, through recordListEventFlag.
		// onLoaded uses recordListEvent, which has no such argument.
		presenter.statsManager.recordListEventFlag(14, presenter.currentTopic.id, newsIdList, valueList, viewTypeList, appendCache);
	}

	@Override
	public void onRefreshError(RadioTopic topic, Throwable error) {
		presenter.loading = false;
		presenter.handler.sendMessage(presenter.handler.obtainMessage(
				1, error));
	}

	@Override
	public void onLoaded(RadioTopic topic, ArrayList<AudioItem> newsList,
			boolean isVisible) {
		presenter.loading = false;
		Utils.applyNidStatesList(newsList);
		presenter.handler.sendMessage(presenter.handler.obtainMessage(
				4, newsList.size(), (topic.loadedCount < topic.totalCount) ? 1 : 0, newsList));
		
		ArrayList<String> newsIdList = new ArrayList<String>();
		ArrayList<Integer> valueList = new ArrayList<Integer>();
		ArrayList<Integer> viewTypeList = new ArrayList<Integer>();
		for (int i = 0; i < newsList.size(); i++) {
			AudioItem news = newsList.get(i);
			newsIdList.add(news.getNid());
			valueList.add(i);
			viewTypeList.add(news.viewType);
		}
		presenter.statsManager.recordListEvent(14,
				presenter.currentTopic.id,
				newsIdList, valueList, viewTypeList);
	}

	@Override
	public void onLoadError(RadioTopic topic, Throwable error) {
		presenter.loading = false;
		presenter.handler.sendMessage(presenter.handler
				.obtainMessage(3, error));
	}
}
