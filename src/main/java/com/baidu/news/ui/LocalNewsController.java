/*
 * Loads local news for a district type through a DistrictManager and reports results through
 * LocalNewsListener to the loader's handler. Callers pass a list to fill, and the first cached
 * page is copied into it synchronously. When that page is empty, the controller falls back to an
 * asynchronous cache read or a network fetch, and loadingLocal stays set until the listener clears
 * it. It also exposes the view-mode theme and forwards list statistics to LogService.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.district.DistrictCallback;
import com.baidu.news.district.DistrictManager;
import com.baidu.news.district.DistrictManagerHolder;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;

import java.util.ArrayList;

public class LocalNewsController extends BaseNewsLoader {
    private DistrictManager localNewsStore = null;
    private AppPreferences themeManager = null;
    LogService statsReporter = null;

    /**
     * Set when an asynchronous load starts, and cleared by LocalNewsListener on every success or
     * error callback; isLoading reads it.
     */
    boolean loadingLocal = false;
    private DistrictCallback localListener = new LocalNewsListener(this);

    public LocalNewsController(Context context, Handler newHandler) {
        super(context, newHandler);
        localNewsStore = DistrictManagerHolder
                .getInstance();
        statsReporter = LogServiceHolder.getInstance();
        themeManager = AppPreferencesHolder.getInstance();
    }

    /**
     * Returns true when cached items were found and already passed to the listener, and false when
     * the caller has to wait for an asynchronous result.
     */
    public boolean loadLocalNews(ArrayList<News> dataList, String type) {
        boolean result = true;
        // The caller's list is cleared first, so a false return leaves it empty.
        dataList.clear();
        localNewsStore.loadFirstPageFromCache(type, dataList);
        boolean sampleIsEmpty = dataList.size() == 0;
        if (sampleIsEmpty) {
            if (localNewsStore.hasCachedList(type)) {
                localNewsStore.loadFromCacheAsync(type, localListener);
            } else {
                localNewsStore.fetchFirstPage(type, localListener, true);
            }
            loadingLocal = true;
            result = false;
        } else {
            // The cached page goes through the listener at once, so the handler receives message 1
            // with hasMore true even on this synchronous path.
            localListener.onLoadSuccess(type, dataList, true);
        }
        return result;
    }
    
    /**
     * Unlike loadLocalNews, this never fetches from the network and never posts a result for a
     * non-empty cache. When the first page is empty and no cached list exists, it returns false
     * and leaves loadingLocal unchanged.
     */
    public boolean loadLocalNewsCached(ArrayList<News> dataList, String type) {
        boolean result = true;
        dataList.clear();
        localNewsStore.loadFirstPageFromCache(type, dataList);
        boolean sampleIsEmpty = dataList.size() == 0;
        if (sampleIsEmpty) {
            if (localNewsStore.hasCachedList(type)) {
                localNewsStore.loadFromCacheAsync(type, localListener);
                loadingLocal = true;
            }
            result = false;
        }
        return result;
    }
    
    
    public Theme getTheme() {
        return themeManager.getViewMode();
    }

    public void reportLocalStat(int action, String source, String type,
            int position) {
        statsReporter.recordTextCodes(1, type, source,
                action, position);
    }
    
    public void saveLocalNews(ArrayList<News> dataList, String type) {
        localNewsStore.loadCachedNews(type, dataList);
    }

    public boolean isLoading()
    {
      return loadingLocal;
    }

    /**
     * A null type is ignored. This path does not set loadingLocal, although the listener clears it
     * when the fetch completes.
     */
    public void requestLocalNews(String type, boolean fromBottom)
    {
      if (type != null)
        this.localNewsStore.fetchFirstPage(type, this.localListener, fromBottom);
    }

    /**
     * loadingLocal is set before the request and cleared by the listener callbacks; the store's
     * boolean result is returned unchanged.
     */
    public boolean requestNextLocalNews(String type)
    {
      this.loadingLocal = true;
      return this.localNewsStore.loadNextPage(type, this.localListener);
    }
}
