/*
 * Shows a swipeable sequence of news detail pages for one media-ranking topic, starting from the
 * item the caller picked. onCreate builds newsList from the arguments and the topic cache.
 * setCurrentPage loads each page's content through MediaRankNewsListener and, near the end of the
 * list, asks for the next page through MediaRankLoadListener. Both listeners post to handler, and
 * MediaRankNewsHandler then updates pages and counts on this fragment. totalCount reserves one
 * extra loading page while more items may follow.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.mediarank.MediaRankForwardManager;
import com.baidu.news.mediarank.MediaRankForwardManagerFactory;
import com.baidu.news.mediarank.TopicLoadListener;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:News Fragment component
 */
public class MediaRankNewsFragment extends NewsDetailFragment2 {

    private static final String TAG = com.baidu.news.ui.BaseNewsFragment2.class
            .getSimpleName();

    private MediaRankForwardManager topicManager = null;
    private MediaRankForwardTopic topic = null;
    ArrayList<News> newsList = new ArrayList<News>();

    /**
     * True while a next-page request is pending, so setCurrentPage does not send another.
     */
    boolean loadingMore = false;

    boolean hasMore = true;

    /**
     * Page count reported to the pager; only updateTotalCount sets it.
     */
    int totalCount = 0;

    Handler handler = new MediaRankNewsHandler(this);

    private TopicLoadListener loadListener = new MediaRankLoadListener(this);

    private RelatedCallback newsListener = new MediaRankNewsListener(this);
    
    @Override
    protected String getTopicName() {
        return topic.extraValue;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topicManager = MediaRankForwardManagerFactory.getInstance();

        Bundle bundle = getArguments();
        // If any of the three arguments or the topic is missing, the page is closed before
        // newsList is built.
        if (bundle == null ||
                !bundle.containsKey("news_list") ||
                !bundle.containsKey("topic_name") ||
                !bundle.containsKey("index_in_list")) {
            finishPage();
            return ;
        }
        String topicName = bundle.getString("topic_name");
        topic = topicManager.findTopic(topicName);

        if (topic == null) {
            finishPage();
            return ;
        }

        int index = bundle.getInt("index_in_list");
        List<Parcelable> tmpList =
                bundle.getParcelableArrayList("news_list");

        // append new item
        List<Parcelable> originList = null;

        // With image loading on, paging starts at the seed item within the cached list. A cache of
        // 10 with the seed at index 4 gives restCount 6, which yields items 4 to 9. If the cache
        // lacks the seed, the list holds only that item.
        if (isImageLoadEnabled()) {
            News seedNews = (News) tmpList.get(index);
            ArrayList<News> cachedList = new ArrayList<News>();
            topicManager.loadCachedNews(
                    topic,
                    new ArrayList<BannerItem>(),
                    cachedList);

            originList = new ArrayList<Parcelable>();
            if (cachedList.size() > 0 && cachedList.contains(seedNews)) {
                int seedIndex = cachedList.indexOf(seedNews);
                int restCount = cachedList.size() - seedIndex;
                originList.addAll(cachedList.subList(seedIndex, seedIndex + restCount));
            } else {
                originList.add(seedNews);
            }
        } else {
            // With image loading off only the picked item is shown, and updateTotalCount adds no
            // loading page.
            originList = new ArrayList<Parcelable>();
            originList.add(tmpList.get(index));
        }

        // make list
        newsList = new ArrayList<News>(originList.size());

        for (Parcelable s : originList) {
            newsList.add((News) s);
        }

        // append loading item
        hasMore = topic.isVisible();
        updateTotalCount();
    }

    final void updateTotalCount() {
        // Six items with more to come give 7 pages; a single item, or no more to come, gives
        // exactly the item count.
        if (isImageLoadEnabled() && hasMore && newsList.size() > 1) {
            totalCount = newsList.size() + 1;
        } else {
            totalCount = newsList.size();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getNewsCount() {
        return totalCount;
    }

    @Override
    protected void setCurrentPage(int position) {
        AppLog.logDetail(TAG, "onNewsShow index = " + position + ",totalCount = " + totalCount);
        // A position equal to totalCount passes this check, but getNewsAt returns null beyond
        // newsList, so only preloading can happen there.
        if (position < 0 || position > totalCount) {
            return ;
        }

        News item = getNewsAt(position);

        // Content is loaded only for items without parts and only while loading is not yet
        // finished.
        if (item != null && !item.hasParts()) {
            if (!isLoadingFinished()) {
                loadNewsDetail(item);
            }
        }

        if (isImageLoadEnabled() && hasMore &&
                !loadingMore && shouldPreload(position)) {
            // loadingMore takes loadMoreNews's return value, so a false return leaves it false and
            // a later page change may ask again.
            loadingMore = requestNextPage();
        }
    }
    /**
     * load content of news
     */
    private void loadNewsDetail(News item) {
        topicManager.attachNewsItem(topic, newsListener, item);
    }
    
    private boolean requestNextPage() {
        return topicManager.loadMoreNews(topic, loadListener);
    }
    
    private boolean shouldPreload(int position) {
        // With 6 items, positions 3 and above trigger preloading; a single-item list never
        // preloads.
        return (newsList.size() > 1) &&
                (position >= newsList.size() - 3);
    }

    @Override
    protected News getNewsAt(int position) {
        if (position <= -1 || position >= this.newsList.size()) {
            return null;
        }

        return newsList.get(position);
    }

    @Override
    protected News findNews(String newsId) {
        if (Utils.isEmpty(newsId)) {
            return null;
        }

        // Linear search that returns the first match by newsId; an empty id returns null before
        // searching.
        for (News n : newsList) {
            if (newsId.equals(n.newsId)) {
                return n;
            }
        }

        return null;
    }

    @Override
    protected Topic getTopic() {
        return topic;
    }
}
