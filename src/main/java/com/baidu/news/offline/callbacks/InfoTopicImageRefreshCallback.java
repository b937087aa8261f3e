/*
 * Computes crop sizes from the screen width once, then, when a topic refresh arrives, turns each
 * news item's images into cropped image URLs sized to how many images the item has. Stage 1 is
 * reported before the walk and stage 2 after. The URLs, plus those from
 * OfflineUtils.getNewsImageUrls, go to the listener unless OfflineManager reports a stop request,
 * in which case the listener is told the cache is complete. Errors end the task through finish;
 * load-more results are ignored.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.NewsApplication;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.Image;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.baidu.news.topic3.TopicNewsCallback;

import java.util.ArrayList;

/**
 *
 * InfoTopic image type callback that include only images
 *
 */
public class InfoTopicImageRefreshCallback extends BaseRefreshCallback
        implements TopicNewsCallback {

    /**
     * Screen width minus the common_list_margin_10 dimension on both sides, in pixels.
     */
    private int contentWidth;
    private int halfWidth;
    private int largeImageHeight;
    private int smallImageHeight;

    public InfoTopicImageRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
        contentWidth = Utils.getScreenWidth(NewsApplication.getInstance())
                - NewsApplication
                        .getInstance()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.common_list_margin_10)
                * 2;
        halfWidth = contentWidth / 2;
        // Heights keep a 10:16 ratio to their widths: with contentWidth 1000, halfWidth is 500,
        // largeImageHeight 625 and smallImageHeight 312, the 312.5 being truncated by the int
        // cast.
        largeImageHeight = (int) (contentWidth * 10 / 16.0f);
        smallImageHeight = (int) (contentWidth / 2.0f * 10.0f / 16.0f);
    }

    @Override
    public void onNewsLoaded(InfoTopic topic, ArrayList<BannerItem> courses,
            ArrayList<News> news, boolean hasMore) {
        // do nothing here
    }

    @Override
    public void onNewsRefreshed(InfoTopic topic,
            ArrayList<BannerItem> courses, ArrayList<News> news,
            boolean hasMore, boolean hasPrevious) {
        notifyProgress(1);
        // Built fresh per call, so this callback leaves the inherited imageUrls list untouched.
        ArrayList<String> localImages = new ArrayList<String>();
        News newsItem = null;
        final int size = news.size();
        for (int i = 0; i < size; i++) {
            newsItem = news.get(i);
            addNewsImageUrls(localImages, newsItem);
        }
        AppLog.logVerbose("RefreshCallback",
                "News List image Count:" + localImages.size());
        // Added after the per-item crops, so any URLs it returns come last in the list.
        localImages.addAll(OfflineUtils.getNewsImageUrls(news));
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, localImages);
        }
    }

    /**
     * Picks crop sizes by image count. Four or more images give four half-width small crops. Three
     * give one full-width large crop and two small ones. One or two give a single large crop from
     * the first image, and none adds nothing. Images past the fourth are never used.
     */
    private void addNewsImageUrls(ArrayList<String> list, News newsItem) {
        int imgCnt = newsItem.images.size();
        if (imgCnt >= 4) {
            Image image = newsItem.images.get(0);
            list.add(ImageUrlBuilder.buildCutUrl(image.width, image.height, halfWidth,
                    smallImageHeight, image.url));
            Image image2 = newsItem.images.get(1);
            list.add(ImageUrlBuilder.buildCutUrl(image2.width, image2.height, halfWidth,
                    smallImageHeight, image2.url));
            Image image3 = newsItem.images.get(2);
            list.add(ImageUrlBuilder.buildCutUrl(image3.width, image3.height, halfWidth,
                    smallImageHeight, image3.url));
            Image image4 = newsItem.images.get(3);
            list.add(ImageUrlBuilder.buildCutUrl(image4.width, image4.height, halfWidth,
                    smallImageHeight, image4.url));
        } else if (imgCnt >= 3) {
            Image image = newsItem.images.get(0);
            list.add(ImageUrlBuilder.buildCutUrl(image.width, image.height,
                    contentWidth, largeImageHeight, image.url));

            Image image2 = newsItem.images.get(1);
            list.add(ImageUrlBuilder.buildCutUrl(image2.width, image2.height, halfWidth,
                    smallImageHeight, image2.url));
            Image image3 = newsItem.images.get(2);
            list.add(ImageUrlBuilder.buildCutUrl(image3.width, image3.height, halfWidth,
                    smallImageHeight, image3.url));
        } else if (imgCnt >= 1) {
            Image image = newsItem.images.get(0);
            list.add(ImageUrlBuilder.buildCutUrl(image.width, image.height,
                    contentWidth, largeImageHeight, image.url));
        }
    }

    @Override
    public void onError(InfoTopic topic, Throwable error) {
        finish();
    }

    @Override
    public void onMoreNews(InfoTopic topic, ArrayList<News> news,
            boolean hasMore) {
        // do nothing
    }

    @Override
    public void onLoadMoreError(InfoTopic topic, Throwable error) {
        // do nothing
    }
}
