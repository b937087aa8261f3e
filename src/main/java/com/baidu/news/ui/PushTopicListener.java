/*
 * Receives PushManager callbacks for the push topic and forwards each one to the PushNewsManager's
 * handler as a Message: onFailure 1, onMoreNewsLoaded 2, onRefreshed 3, onError 4, onNewsLoaded 5.
 * Has-more goes in arg2 as 1 or 0, and the list or Throwable goes in obj. Every callback first
 * clears the manager's loading flag, so isLoading reads false before the message is handled.
 */
package com.baidu.news.ui;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.News;
import com.baidu.news.vspush.NewsCallback;
import com.baidu.newsgov.R;

import java.util.ArrayList;

class PushTopicListener implements NewsCallback {

    PushTopicListener(PushNewsManager manager) {
        owner = manager;
    }

    final PushNewsManager owner;

    @Override
    public void onError(Throwable error) {
        owner.loading = false;
        // With no handler the message is dropped, but loading has still been reset.
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(4,
                    error));
        }
    }

    @Override
    public void onNewsLoaded(ArrayList<News> newsList,
            boolean hasMore) {
        owner.loading = false;
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(5, -1,
                    hasMore ? 1 : 0, newsList));
        }

        // Parallel lists for the statistics record: entry i holds the i-th item's id, position i
        // and type.
        ArrayList<String> newsIds = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> newsTypes = new ArrayList<Integer>();
        for (int i = 0; i < newsList.size(); i++) {
            News item = newsList.get(i);
            newsIds.add(item.newsId);
            positions.add(i);
            newsTypes.add(item.type);
        }
        // Recorded under column 4 and the push topic label, even when no handler received the
        // list.
        LogServiceHolder.getInstance().recordListEvent(
                4,
                owner.context.getString(R.string.news_class_push_topic),
                newsIds, positions, newsTypes);
    }

    @Override
    public void onFailure(Throwable error) {
        owner.loading = false;
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(1,
                    error));
        }
    }

    @Override
    public void onMoreNewsLoaded(ArrayList<News> newsList,
            boolean hasMore) {
        owner.loading = false;
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(2, -1,
                    hasMore ? 1 : 0, newsList));
        }

        ArrayList<String> newsIds = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> newsTypes = new ArrayList<Integer>();
        for (int i = 0; i < newsList.size(); i++) {
            News item = newsList.get(i);
            newsIds.add(item.newsId);
            positions.add(i);
            newsTypes.add(item.type);
        }
        // Same record as onNewsLoaded, but through recordListEventFlag with false as the final
        // flag.
        LogServiceHolder.getInstance().recordListEventFlag(
                4,
                owner.context.getString(R.string.news_class_push_topic),
                newsIds, positions, newsTypes, false);
    }

    @Override
    public void onRefreshed(ArrayList<News> newsList, boolean more) {
        owner.loading = false;

        // Refreshed lists are forwarded, but no statistics are recorded for them.
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(3, -1,
                    more ? 1 : 0, newsList));
        }
    }
}
