package com.baidu.news.infotopic;

import com.baidu.news.ad.api.LatestNewsParser;
import com.baidu.news.ad.api.LatestNewsResult;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * The listener to listen result.
 */
class TopicRefreshListener extends StringResponseListener {

    final ChosenNewsServiceImpl owner;
    
    /** The data listener. */
    private final InfoTopicCallback listener;
    
    /** The topic . */
    private final InfoTopic topic;
    
    /**
     * Creates a new instance with owner, infotopic and callback.
     */
    TopicRefreshListener(ChosenNewsServiceImpl owner, InfoTopic topic, InfoTopicCallback listener) {
        this.owner = owner;
        this.topic = topic;
        this.listener = listener;
    }
    
    /**
     * Handles a refresh response. A parse failure or a non-zero error code is sent to
     * onTopicLoadError. On success, titled news is appended to the topic's cached list.
     */
    @Override
    public void onResponse(String response) {
        AppLog.logTagged("info", topic.id, "refresh_ok");
        LatestNewsResult result = null;
        // Catching Throwable ends handling on any parser failure. The callback gets
        // ParseException2, and the original cause goes to reportThrowable.
        try {
            result = (LatestNewsResult) new LatestNewsParser().parse(response);
        } catch (Throwable t) {
            listener.onTopicLoadError(topic, new ParseException2());
            reportThrowable(t);
            return;
        }
        AppLog.logTagged("info", topic.id, "parse_ok");
        if (result.type == 0) {
            ArrayList<News> newsList = result.news;
            // merge local items
            ArrayList<News> next = owner.mergeNewsFromLocal(topic, newsList);
            // full list of the topic
            ArrayList<News> fullList = owner.topicNewsCache.get(topic);
            // prepare filtered list
            ArrayList<News> filteredList = new ArrayList<News>();
            // Only items with a title reach the cache, the count and the callback. For example, if
            // 10 items arrive and 8 have titles, loadedCount grows by 8.
            int size = newsList.size();
            for (int i = 0; i < size; ++i) {
                News n = newsList.get(i);
                if (n.hasTitle()) {
                    filteredList.add(n);
                }
            }
            // update full list and count
            fullList.addAll(filteredList);
            topic.loadedCount += filteredList.size();
            topic.visible = result.hasMore;
            listener.onNewsLoaded(topic, filteredList, topic.visible);
            if (newsList != null) {
                AppLog.logDetail("chosen", "size:next:" + newsList.size());
            }
            AppLog.logDetail("chosen", "has more:" + topic.visible + " small:" + result.shortRefresh);

            // persistent news list
            owner.localNewsCache.saveNews(topic.id, next);

            // The store gets only the filtered items, while the local cache above saves the merged
            // list next.
            owner.dataSource.saveFavorites(filteredList);
        } else {
            // refresh error, we always call with topic error
            listener.onTopicLoadError(topic, new ErrorCodeException(result.type));
            // Any non-zero code reaches the callback wrapped in ErrorCodeException and is also
            // reported by code.
            reportCode(result.type);
        }
    }
    
}
