/*
 * Handles the response to a details request made by MediaManagerImpl.loadNewsLimited. It parses
 * the body with NewsListParser2 and merges the returned items into the manager's newsCache in
 * place. It then delivers the next page of titled items and advances the topic's loadedCount.
 * Parse failures and non-zero response types go to onLoadMoreError and are reported through the
 * base listener.
 */
package com.baidu.news.media;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.util.TopicNewsUtil;

import java.util.ArrayList;

class NewsListCallback extends StringResponseListener {
    final MediaManagerImpl manager;
    private final InfoTopic topic;
    private final TopicNewsCallback callback;
    
    NewsListCallback(MediaManagerImpl manager, TopicNewsCallback callback, InfoTopic topic){
        this.manager = manager;
        this.callback = callback;
        this.topic = topic;
    }
    
    @Override
    public void onResponse(String json) {
        TopNewsResponse topRes;
        try {
            NewsListParser2 parser = new NewsListParser2();
            topRes = (TopNewsResponse) parser.parse(json);
        } catch (Throwable e) {
            callback.onLoadMoreError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }
        if (topRes.type == 0) {
            ArrayList<News> fillCachedList = topRes.newsList;
            ArrayList<News> saveList = TopicNewsUtil.fillNewsFromCache(topic, fillCachedList);
            
            ArrayList<News> cache = manager.newsCache.get(topic);
            // Matching uses indexOf, so each fetched item replaces the first cached entry equal to
            // it; fetched items with no match are left out of the cache update.
            for(int i = 0; i < fillCachedList.size(); i++){
                News n = fillCachedList.get(i);
                if(cache.indexOf(n) != -1){
                    cache.set(cache.indexOf(n), n);
                }
            }
            
            News n;
            ArrayList<News> loadList = new ArrayList<News>();
            // The window is always 10 from loadedCount, whatever count the request used. Example:
            // loadedCount 10 and 14 cached give newSize 14, scanning indices 10 to 13 and skipping
            // untitled ones.
            int newSize = Math.min(topic.loadedCount + 10, cache.size());
            for(int i = topic.loadedCount; i < newSize; i++){
                n = cache.get(i);
                if(n != null && n.hasTitle()){
                    loadList.add(cache.get(i));
                }
            }
            
            topic.loadedCount = newSize;
            callback.onMoreNews(topic, loadList, topic.isVisible());
            manager.listCache.saveNews(topic.id, saveList);
        } else {
            callback.onLoadMoreError(topic, new ErrorCodeException(
                    topRes.type));
            reportCode(topRes.type);
        }
    }
}
