/*
 * Collects image URLs for an offline download task from a news page region's subject list. When
 * the info loads it reports stage 1, walks every column for news items, reports stage 2, and then
 * either signals onCachedComplete, when OfflineManager reports a stop request, or hands the
 * request and the inherited imageUrls list to the listener. A failure ends the task through
 * finish, and list loads and plain errors are ignored. addImageUrls lets a caller put extra URLs
 * into the same list.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.feed.NewsPageCallback;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectList;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * News Page Region Refresh callback for offline
 *
 */
public class SourceRefreshCallback extends BaseRefreshCallback implements
        NewsPageCallback {

    public SourceRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    /**
     * Null or empty input is ignored; otherwise the URLs join those the loaded info will add.
     */
    public void addImageUrls(ArrayList<String> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        imageUrls.addAll(list);
    }

    @Override
    public void onInfoLoaded(String district, String subDistrict,
            SubjectList list, boolean hasLeading) {
        notifyProgress(1);
        addListImageUrls(list);
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, imageUrls);
        }
    }

    @Override
    public void onFailure(String district, String subDistrict, Throwable error) {
        finish();
    }

    @Override
    public void onListLoaded(String district, String subDistrict,
            ArrayList<News> list, boolean hasMore) {
        // do nothing
    }

    @Override
    public void onError(String district, String subDistrict, Throwable error) {
        // do nothing
    }

    /**
     * Skips a null list, null columns or a column with null items, and ignores any column item
     * that is not a News. Each News adds up to three image URLs, then whatever
     * OfflineUtils.collectNewsImageUrls adds for it.
     */
    private void addListImageUrls(SubjectList mallList) {
        // Start time for the verbose log of how long the walk took, in milliseconds.
        long startTime = System.currentTimeMillis();

        if (mallList != null && mallList.columns != null) {
            for (SubjectColumn column : mallList.columns) {
                ArrayList<Object> list = column.items;
                if (list != null) {
                    News news = null;
                    for (Object obj : list) {
                        if (obj instanceof News) {
                            news = (News) obj;
                            int imgCnt = news.images.size();
                            if (imgCnt >= 3) {
                                imageUrls.add(news.images.get(0).url);
                                imageUrls.add(news.images.get(1).url);
                                imageUrls.add(news.images.get(2).url);
                            } else {
                                if (imgCnt > 0) {
                                    imageUrls.add(news.images.get(0).url);
                                }
                            }
                            OfflineUtils.collectNewsImageUrls(imageUrls, news);
                        }
                    }
                }
            }
        }

        AppLog.logDetail("offline", "SourceRefreshCallback getListImgUrls_current image count:" + imageUrls.size());
        AppLog.logVerbose("offline", "SourceRefreshCallback_getListImgUrls_time:" + (System.currentTimeMillis() - startTime));
    }
}
