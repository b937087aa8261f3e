/*
 * Builds the list of news items a detail pager can page through from its launch arguments, and
 * pages further items in from the topic manager. onCreate checks the arguments, resolves the
 * topic, fills newsList and then fixes totalCount; getNewsCount, getNewsAt and setCurrentPage all
 * read that shared state. Each page shown through setCurrentPage may record its item as read
 * through the manager. Near the end of the list it asks the manager for the next page, passing
 * topicListener. newsList, hasMore, isLoadingMore and totalCount are package-visible, and handler
 * and topicListener are built with a reference to this fragment.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseNewsFragment2 extends NewsDetailFragment2 {
	private static final String TAG = BaseNewsFragment2.class.getSimpleName();
	private TopicManager topicManager = null;
	private InfoTopic topic = null;
	ArrayList<News> newsList = new ArrayList<News>();
	boolean isLoadingMore = false;
	boolean hasMore = true;
	int totalCount = 0;
	Handler handler = new ArticleListHandler(this);
    private TopicNewsCallback topicListener = new InfoTopicListener(this);
	private boolean fromUserComment = false;
	private RelatedCallback newsListener = new NewsActionListener2(this);

    /**
     * Counts one position past the list while images are enabled, more items can be loaded and
     * there are at least two items; getNewsAt returns null for that slot. Example: 5 items with
     * hasMore true give 6, while 1 item gives 1. Call again whenever newsList or hasMore changes.
     */
    final void updateTotalCount() {
    	if (isImageLoadEnabled() && hasMore && newsList.size() > 1) {
    		totalCount = newsList.size() + 1;
    	} else {
    		totalCount = newsList.size();
    	}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        topicManager = TopicManagerFactory.getInstance();
		Bundle data = getArguments();
		// All three keys are required; if any is missing the page is closed and nothing else is
		// set up.
		if (data == null || !data.containsKey("news_list")
				|| !data.containsKey("topic_name")
				|| !data.containsKey("index_in_list")) {
			finishPage();
			return;
		}
		
		// A page opened from a user comment may name a topic the manager does not know; then a
		// fresh InfoTopic is built from the name instead of closing the page.
		if (data.containsKey("from_user_comment")) {
		    fromUserComment = data.getBoolean("from_user_comment");
		}

		String topicName = data.getString("topic_name");
		topic = topicManager.findTopic(topicName);
		if (topic == null) {
		    if (fromUserComment) {
		        topic = new InfoTopic(topicName);
		    } else {
		        finishPage();
		        return;
		    }
		}
		
		List<Parcelable> newsListIn;
		// index must be a valid position in news_list, since the selected item is read with
		// get(index).
		int index = data.getInt("index_in_list");
        ArrayList<Parcelable> inList = data.getParcelableArrayList("news_list");
        if (isImageLoadEnabled()) {
            News selItem = (News) inList.get(index);
            ArrayList<BannerItem> topBannerList = new ArrayList<BannerItem>();
            ArrayList<News> leafNewsList = new ArrayList<News>();
            topicManager.fillCachedNews(topic, topBannerList, leafNewsList);
            newsListIn = new ArrayList<Parcelable>();
            // When the cache holds the selected item (by equals), paging starts at it and runs to
            // the end of the cache: 10 cached items with the selection at position 4 give 6 items.
            // Otherwise only the selected item is shown.
            if (leafNewsList.size() > 0 && leafNewsList.contains(selItem)) {
                newsListIn.addAll(leafNewsList.subList(
                        leafNewsList.indexOf(selItem), leafNewsList.size()));
            } else {
                newsListIn.add(selItem);
            }
        } else {
            newsListIn = new ArrayList<Parcelable>();
            newsListIn.add(inList.get(index));
        }
        
		newsList = new ArrayList<News>(newsListIn.size());
		for (Parcelable item : newsListIn) {
			newsList.add((News) item);
		}

		// Further paging follows the topic's visibility flag; totalCount must be computed after
		// this is set.
		hasMore = topic.isVisible();

		updateTotalCount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected String getTopicName() {
	    return topic.id;
	}
	
	@Override
	protected int getColumnId() {
	    return 1;
	}
	
	@Override
	protected void finishPage() {
		super.finishPage();
	}

	@Override
	protected int getNewsCount() {
	    return totalCount;
	}
	
	@Override
	protected void setCurrentPage(int index) {
		AppLog.logDetail(TAG, "onNewsShow index = " + index
				+ ",totalCount = " + totalCount);
		// index may equal totalCount, one past the last item; getNewsAt returns null there, so
		// only the preload check can act.
		if (index >= 0 && index <= totalCount) {
			News news = getNewsAt(index);
			// Items with parts are not recorded, and no item is recorded once isLoadingFinished
			// reports true.
			if (news != null && !news.hasParts() && !isLoadingFinished()) {
			    markNewsRead(news);
			}
			if (isImageLoadEnabled() && hasMore && !isLoadingMore) {
				if (shouldPreload(index)) {
                    // isLoadingMore keeps whether the manager accepted the request, and no new
                    // page is asked for while it is true.
                    isLoadingMore = requestNextPage();
				}
			}
		}
	}
	
	private void markNewsRead(final News news) {
	    topicManager.addNewsRecord(topic, newsListener, news);
	}

    private boolean requestNextPage() {
        return topicManager.loadMoreNews(topic, topicListener);
    }

	/**
	 * True within the last three items of a list longer than one item: with 10 items, indexes 7
	 * and above trigger a preload.
	 */
	private boolean shouldPreload(int index) {
		return newsList.size() > 1
		    && index >= newsList.size() - 3;
	}

	@Override
	protected News getNewsAt(int index) {
	    // The bounds check makes the extra slot counted by updateTotalCount return null instead of
	    // throwing.
	    if (index > -1 && index < newsList.size()) {
    		return newsList.get(index);
	    }
	    return null;
	}

    @Override
    protected News findNews(String newsId) {
        // A null or empty id returns null without scanning; otherwise the first item with an equal
        // newsId wins.
        if (!Utils.isEmpty(newsId)) {
            for (News info : newsList) {
                if (newsId.equals(info.newsId)) {
                    return info;
                }
            }
        }
        return null;
    }
    
    @Override
    protected Topic getTopic() {
        return topic;
    }
}
