/*
 * Handles a loadCollects reply by appending the server's items to the manager's list instead of
 * replacing it. A parse failure or a nonzero type reaches the callback through onFailure and is
 * reported. On success, items with parts go to the detail cache, the list grows, the index takes
 * in the new ids and is written to preferences, collect states are applied, and the callback
 * receives the whole result. Nothing is written to the database here.
 */
package com.baidu.news.collect;

import com.baidu.news.ad.api.CollectListParser;
import com.baidu.news.ad.api.CollectListResult;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class FetchSuccessListener extends StringResponseListener {
    
    /** The data listener. */
    private final CollectCallback callback;

    final CollectManagerImpl owner;
    
    FetchSuccessListener(CollectManagerImpl owner,
            CollectCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        CollectListResult result = null;
        try {
            result = (CollectListResult) new CollectListParser().parse(response);
        } catch (Throwable t) {
            callback.onFailure(new ParseException2());
            reportThrowable(t);
            return;
        }
        if (result.type != 0) {
            callback.onFailure(new ErrorCodeException(result.type));
            reportCode(result.type);
        } else {
            ArrayList<CollectNews> newsList = result.collectNews;

            ArrayList<News> one = owner.resolveNews(newsList);
            owner.detailCache.saveNews("collect_news_detailindex_key", one);

            owner.collectNews.addAll(newsList);
            // loadIndex only adds keys, so ids that were already indexed stay, and the new ones
            // join them before persistIndex writes the full set.
            owner.loadIndex();
            owner.persistIndex();
            Utils.applyCollectStatesList(newsList);
            callback.onSuccess(result);
        }
    }
}
