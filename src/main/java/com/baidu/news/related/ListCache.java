package com.baidu.news.related;

import com.baidu.news.model.AudioItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.Topic;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;

import java.util.ArrayList;

/**
 * The news kept with their details under a key (a channel, topic, author or search), which the
 * list managers merge into fresh lists, and the requests that fetch one item's details.
 */
public interface ListCache {

    /**
     * The item of that id kept under the key, or null.
     */
    News getNews(String key, String newsId);

    /**
     * Keeps the items under the key, replacing those with the same id, newest first.
     */
    void saveNews(String key, ArrayList<News> newsList);

    /**
     * Id, token and timestamp of each item kept under the key, so a request can tell the server
     * which details the app has already.
     */
    ArrayList<NewsToken> getTokens(String key);

    /**
     * Fetches the body of the item; on success it is kept under the key (or the topic's title)
     * and the topic's cached feed is updated. Returns false when no request was sent.
     */
    boolean loadNewsDetail(News news, String key, Topic topic, RelatedCallback callback,
            String from);

    /**
     * loadNewsDetail for an item opened from a list, without a topic.
     */
    boolean loadNews(String key, RelatedCallback callback, News news);

    /**
     * loadNewsDetail for an item opened from the given source, without a topic.
     */
    boolean loadNews(String from, String key, RelatedCallback callback, News news);

    /**
     * Fetches the news of a page url.
     */
    boolean loadNews(String url, NewsDetailLoadCallback callback);

    /**
     * A listener for a news list reply: keeps the items under the key and hands on the first.
     */
    StringResponseListener createSuccessListener(String key, RelatedCallback callback);

    RequestErrorListener createErrorListener(RelatedCallback callback);

    /**
     * Sends the user's vote ("up" or "down") on the item.
     */
    void vote(String newsId, String from, String type, RelatedCallback callback);

    /**
     * {up, down}: 1 where the user voted that way on the item, else 0.
     */
    int[] getVoteStatus(String newsId);

    /**
     * Keeps the audio items under the key, replacing those with the same id.
     */
    void saveLinks(String key, ArrayList<AudioItem> items);

    void removeLink(String key, String nid);
}
