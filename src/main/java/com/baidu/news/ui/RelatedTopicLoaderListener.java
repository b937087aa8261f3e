/*
 * Bridges TopicManager search callbacks to RelatedTopicFragment, posting a found item as message
 * 14 and an error as message 15 for RelatedTopicHandler to apply.
 */
package com.baidu.news.ui;

import com.baidu.news.topic3.SearchListener;
import com.baidu.news.model.News;

class RelatedTopicLoaderListener implements SearchListener {

    final RelatedTopicFragment fragment;

    RelatedTopicLoaderListener(RelatedTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewsFound(String token, News news) {
        fragment.news = news;
        fragment.handler.sendMessage(fragment.handler.obtainMessage(
                14, news));
        // Stats are requested here directly, not from the handler, using the id of the item that
        // was found.
        fragment.loadNewsStats(news.newsId, fragment.getNewsFrom());
    }

    @Override
    public void onSearchError(String token, Throwable throwable) {
        fragment.handler.sendMessage(fragment.handler.obtainMessage(
                15, throwable));
    }
}
