/*
 * Callbacks for a tag topic. First-page results, with banners, news and page data, come in two
 * forms, and more-page results come with a has-more flag. Errors on the first page and errors on
 * more pages have separate calls.
 */
package com.baidu.news.tag;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.ui.NewsPageData;

import java.util.ArrayList;

public interface TagTopicListener {
    void onError(TagTopic tagTopic, Throwable error);

    void onLoaded(TagTopic tagTopic, ArrayList<BannerItem> bannerItems, ArrayList<News> newsList, NewsPageData newsPageData, boolean hasMore);

    void onLoadedWithFlags(TagTopic tagTopic, ArrayList<BannerItem> bannerItems, ArrayList<News> newsList, NewsPageData newsPageData, boolean visible, boolean showResult);

    void onMoreError(TagTopic tagTopic, Throwable error);

    void onMoreLoaded(TagTopic tagTopic, ArrayList<News> newsList, boolean hasMore);
}
