/*
 * Turns topic load callbacks into handler messages: 6 for loaded, 2 for loaded with flag, 1 for
 * refresh failure, 4 for more loaded and 3 for load-more failure. Each callback clears the
 * controller's loading flag first. The success paths mark read and favorite states on the items
 * before sending. controller.handler is used without a null check, so it must be set before any
 * callback arrives.
 */
package com.baidu.news.ui;

import com.baidu.news.mediarank.TopicLoadListener;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class MediaRankInfoListener implements TopicLoadListener {
	final MediaRankInfoController controller;
	MediaRankInfoListener (MediaRankInfoController controller) {
		this.controller = controller;
	}

	/**
	 * arg1 is the list size and arg2 is the byRefreshedClicked flag as 1 or 0; refreshNews passes
	 * topic.isVisible() for that flag.
	 */
	@Override
	public void onLoaded(MediaRankForwardTopic topic, 
			ArrayList<BannerItem> banner,
			ArrayList<News> newsList, boolean byRefreshedClicked) {
		controller.loading = false;

        // Apply
		Utils.applyNewsStatesList(newsList);
		Utils.applyFavoriteStates(banner);

		// arg1 is the item count; arg2 is 1 when more pages may follow (the listener's hasMore).
		controller.handler.sendMessage(
				controller.handler.obtainMessage(
						6,
						newsList.size(),
                        (byRefreshedClicked) ? 1 : 0, 
						newsList));
	}

    @Override
    public void onLoadedWithFlag(
            MediaRankForwardTopic topic, 
            ArrayList<BannerItem> banner,
            ArrayList<News> newsList, 
            boolean hasNewDataReached,
            boolean hasExtraStatus) {
        controller.loading = false;
    
        // Apply
        Utils.applyNewsStatesList(newsList);
        Utils.applyFavoriteStates(banner);

        // arg2 is 1 while the topic has loaded fewer items than its total, e.g. 20 of 35 gives 1
        // and 35 of 35 gives 0.
        controller.handler.sendMessage(
                controller.handler.obtainMessage(
                        2,
                        newsList.size(),
                        topic.loadedCount < topic.totalCount ? 1 : 0,
                        newsList));
        
        
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> styles = new ArrayList<Integer>();
        // Positions are indexes within this batch starting at 0, not within the whole list.
        for (int i = 0; i < newsList.size(); ++i) {
            News news = newsList.get(i);
            ids.add(news.newsId);
            positions.add(i);
            styles.add(news.type);
        }
        // Logs under the controller's topic extraValue rather than the topic passed in, along with
        // hasExtraStatus.
        controller.statistics.recordListEventFlag(
                1, controller.topic.extraValue,
                ids, positions, styles, hasExtraStatus);
    }
	
	@Override
	public void onRefreshFailed(
			MediaRankForwardTopic topic, Throwable ex) {
		controller.loading = false;
		controller.handler.sendMessage(
				controller.handler.obtainMessage(
						1, ex));
	}

	@Override
	public void onMoreLoaded(MediaRankForwardTopic topic, 
			ArrayList<News> newsList,
			boolean hasExtraStatus) {

		controller.loading = false;
		
		// Apply
		Utils.applyNewsStatesList(newsList);
		
		// Only news states are applied on this path, since more-loaded pages come without a banner
		// list.
		controller.handler.sendMessage(
				controller.handler.obtainMessage(
						4,
						newsList.size(),
						topic.loadedCount < topic.totalCount ? 1 : 0,// map loadcount and totalCount
						newsList));
		
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> styles = new ArrayList<Integer>();
        for (int i = 0; i < newsList.size(); ++i) {
            News news = newsList.get(i);
            ids.add(news.newsId);
            positions.add(i);
            styles.add(news.type);
        }
        controller.statistics.recordListEvent(
                1, controller.topic.extraValue, ids, positions, styles);
	}
	
	@Override
	public void onLoadMoreFailed(
			MediaRankForwardTopic topic, Throwable ex) {
		controller.loading = false;
		
		controller.handler.sendMessage(
				controller.handler.obtainMessage(
						3, ex));
	}

}
