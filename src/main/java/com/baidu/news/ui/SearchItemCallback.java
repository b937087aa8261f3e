/*
 * Handles a single news item fetched for SearchResultFragment2, using only the first news in the
 * returned list. If that item has parts, it is marked read through ReadStateStoreProvider, its
 * states are applied and posted, it is sent as what 8 for display, and its stats are loaded. An
 * empty list, a first item without parts, or an error is sent as what 9, which makes the
 * fragment's handler show a network-error toast and finish the page.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.search.NewsItemCallback;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class SearchItemCallback implements NewsItemCallback {
    final SearchResultFragment2 fragment;

    SearchItemCallback(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewsLoaded(News refNews, ArrayList<News> list) {
        if (list.size() > 0) {
            News n = list.get(0);
            if (n.hasParts()) {
                ReadStateStoreProvider.getInstance().setNewsRead(n, true);
                Utils.applyNewsStates(n);
                Utils.postNewsRead(n);
                fragment.handler.sendMessage(fragment.handler.obtainMessage(
                        8, n)
                );
                fragment.loadNewsStats(n.newsId, fragment.getNewsFrom());
            } else {
                fragment.handler.sendMessage(fragment.handler.obtainMessage(
                        9, new Exception("null"))
                );
            }
        } else {
            fragment.handler.sendMessage(fragment.handler.obtainMessage(
                    9, new Exception("null"))
            );
        }
    }

    @Override
    public void onNewsError(News news, Throwable t) {
        fragment.handler.sendMessage(fragment.handler.obtainMessage(
                9, t)
        );
        
    }


}
