/*
 * Handles a refreshCollects reply by making the server list the local record. Parse failures and
 * error codes reach the callback through onError. On success it caches details, applies collect
 * states and notifies the callback with the refresh flag. It then replaces the database contents
 * with the server list, clears the id index and rebuilds it from the reloaded list, and writes the
 * index to preferences.
 */
package com.baidu.news.collect;

import com.baidu.news.ad.api.CollectListParser;
import com.baidu.news.ad.api.CollectListResult;
import com.baidu.news.error.DataException;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class RefreshSuccessListener extends StringResponseListener {

    
    final CollectManagerImpl owner;
    
    /** The data listener. */
    private final CollectCallback callback;
    
    private final boolean refresh;
    
    RefreshSuccessListener(CollectManagerImpl owner,
            CollectCallback callback,
                    boolean refresh) {
        this.owner = owner;
        this.callback = callback;
        this.refresh = refresh;
    }

    
    @Override
    public void onResponse(String response) {
        AppLog.logDetail(CollectManagerImpl.LOG_TAG, "===createRefreshSuccess response=" + response);
        CollectListResult result = null;
        try {
            result = (CollectListResult) new CollectListParser().parse(response);
        } catch (Throwable t) {
            callback.onError(new ParseException2());
            reportThrowable(t);
            return;
        }
        // Error code 6 becomes DataException. Codes 0 and 112 (no collects) take the success path;
        // any other code becomes ErrorCodeException.
        if (result != null && result.type == 6) {
            callback.onError(new DataException());
        } else if (result.type != 0 && result.type != 112) {
            callback.onError(new ErrorCodeException(result.type));
            reportCode(result.type);
        } else {
            ArrayList<CollectNews> newsList = result.collectNews;
            
            ArrayList<News> one = owner.resolveNews(newsList);
            owner.detailCache.saveNews("collect_news_detailindex_key", one);
            
            Utils.applyCollectStatesList(newsList);
            // The callback runs before the local store and index are replaced, so any isCollected
            // call made from it still sees the old index.
            callback.onSuccessWithFlag(result, refresh);
            
            // delete native collect news
            owner.storage.clearCollectNews();
            // store server collect news
            owner.storage.saveCollectNewsList(newsList);
            // reload index
            if (owner.collectedKeys != null) {
                // Cleared first because loadIndex only adds keys; without this, ids removed on the
                // server would stay marked as collected.
                owner.collectedKeys.clear();
            }
            // Reloads from the database instead of using newsList directly, so the list and the
            // database hold the same records; the list reference changes at this point.
            owner.loadFromStorage();
            owner.loadIndex();
            owner.persistIndex();
        }
    }

}
