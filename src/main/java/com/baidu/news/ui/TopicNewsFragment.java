/*
 * Shows the news of one topic as a pager of article pages, built from the list, topic keys and
 * start index passed in the fragment arguments. When image loading is enabled, it keeps the items
 * from the start index onward and loads more pages through TopicManager as the user nears the end.
 * Otherwise it shows just the one item and never pages. TopicListener appends loaded items and
 * posts to TopicNewsHandler, which recomputes itemCount and updates the pager. itemCount counts
 * one extra slot while more items may follow.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.topic.TopicManager;
import com.baidu.news.topic.TopicManagerHolder;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TopicNewsFragment extends NewsDetailFragment2 {
    @SuppressWarnings("unused")
    private static final String TAG = TopicNewsFragment.class
            .getSimpleName();

    private TopicManager topicService = null;
    private Topic topic = null;

    ArrayList<News> newsList = new ArrayList<News>();
	  /**
	   * Set while a next-page request is pending and cleared by TopicListener; setCurrentPage
	   * checks it so that only one request runs at a time.
	   */
	  boolean loadingMore = false;
	  boolean hasMore = true;
	  /**
	   * The page count reported to the pager through getNewsCount; updateTotalCount recomputes it.
	   */
	  int itemCount = 0;
    Handler uiHandler3 = new TopicNewsHandler(this);
    private com.baidu.news.topic.TopicListener topicCallback = new TopicListener(this);
	
	/**
	 * Adds a trailing placeholder page when images load and more items may come: 12 items with
	 * hasMore gives 13, and 12 items without it gives 12.
	 */
	final void updateTotalCount() {
        if (isImageLoadEnabled() && hasMore) {
            itemCount = newsList.size() + 1;
        } else {
            itemCount = newsList.size();
        }
	}	
	
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topicService = TopicManagerHolder
                .getInstance();
        Bundle args = getArguments();
        // All four keys have to be present; otherwise the page closes.
        if (args != null && args.containsKey("news_list")
                && args.containsKey("internet_data_set")
                && args.containsKey("internet_id")
                && args.containsKey("index_in_list")) {
            int position = args.getInt("index_in_list");
            ArrayList<Parcelable> cachedList = args
                    .getParcelableArrayList("news_list");
            List<Parcelable> accelList = null;
            if (isImageLoadEnabled()) {
                // A sublist view from the start index, so that pager position 0 is the tapped
                // item; for example, index 4 of 10 keeps items 4 to 9.
                accelList = cachedList.subList(position, cachedList.size());
            } else {
                accelList = new ArrayList<Parcelable>();
                accelList.add(cachedList.get(position));
            }
            // The view is copied into a new list, so later appends do not reach the argument list.
            newsList = new ArrayList<News>(accelList.size());
            for (Parcelable raw : accelList) {
                newsList.add((News) raw);
            }
            String dataSet = args.getString("internet_data_set");
            String topicId = args.getString("internet_id");
            topic = topicService.findTopic(dataSet, topicId);
            // An unknown topic closes the page before hasMore and itemCount are set.
            if (topic == null) {
                finishPage();
                return;
            }
            hasMore = topic.isVisible();
      	  updateTotalCount();
        } else {
            finishPage();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected String getTopicName() {
        return topic != null ? topic.getTitle() : "";
    }

    @Override
    protected int getColumnId() {
        return 12;
    }

    @Override
    protected void finishPage() {
        super.finishPage();
    }

	@Override
	protected int getNewsCount() {
		return itemCount;
	}


	@Override
	protected void setCurrentPage(int position) {
        // Paging needs a position from 0 to itemCount, image loading enabled, more items to come
        // and no pending request.
        if (position >= 0 && position <= itemCount
                && isImageLoadEnabled() && hasMore && !loadingMore) {
            if (shouldPrefetch(position)) {
            	// loadingMore takes the result of loadMore, so a refused request leaves it false
            	// and a later page change can retry.
            	loadingMore = requestNextPage();
            }
        }
	}

    private boolean requestNextPage() {
        if (topicService.loadMore(topic, topicCallback)) {
            return true;
        }
        return false;
    }
	
    private boolean shouldPrefetch(int currentItem) {
        // Prefetches once the position reaches the third-last item; with 10 items, that is
        // position 7 or beyond. A list of one item never prefetches.
        return (newsList.size() > 1 && currentItem >= (newsList.size() - 3));
    }	

	
	@Override
	protected News getNewsAt(int position) {
		// Returns null outside the list, including the placeholder position equal to
		// newsList.size().
		return (position > -1 && position < newsList.size() )? newsList.get(position) : null;
	}

	@Override
	protected News findNews(String newsId) {
        // An id for which Utils.isEmpty is true returns null without searching; otherwise the
        // first item with an equal newsId is returned.
        if (!Utils.isEmpty(newsId)) {
            for (News news : newsList) {
                if (newsId.equals(news.newsId)) {
                    return news;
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
