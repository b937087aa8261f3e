/*
 * Receives the result of fetching one news item's content for AuthorNewsPagerFragment. On success
 * it marks the item read, applies its states and posts code 8 so the handler binds the parts; on
 * failure it posts code 9, which shows a toast and closes the page.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class NewsLoadCallback implements RelatedCallback {

    final AuthorNewsPagerFragment fragment;
    

    NewsLoadCallback(AuthorNewsPagerFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSuccess(News news) {
        fragment.readHistory.setNewsRead(news, true);

        // 设置新闻状态
        Utils.applyNewsStates(news);
        Utils.postNewsRead(news);
        
        fragment.handler.sendMessage(fragment.handler.obtainMessage(8, news));
        fragment.loadNewsStats(news.newsId, fragment.getNewsFrom());
    }
    
    @Override
    public void onFailure(Throwable error) {
        fragment.handler.sendMessage(
                fragment.handler.obtainMessage(9, error));
    } 
}
