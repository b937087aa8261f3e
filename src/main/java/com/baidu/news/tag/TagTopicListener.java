package com.baidu.news.tag;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.ui.NewsPageData;

import java.util.ArrayList;

/**
 * Results of tag topic loads. First-page results and load-more results arrive through separate
 * methods, each with its own error callback.
 */
public interface TagTopicListener {
    void onError(TagTopic tagTopic, Throwable th);

    void onLoaded(TagTopic tagTopic, ArrayList<BannerItem> arrayList, ArrayList<News> arrayList2, NewsPageData newsPageData, boolean z);

    void onLoadedWithFlags(TagTopic tagTopic, ArrayList<BannerItem> arrayList, ArrayList<News> arrayList2, NewsPageData newsPageData, boolean z, boolean z2);

    void onMoreError(TagTopic tagTopic, Throwable th);

    void onMoreLoaded(TagTopic tagTopic, ArrayList<News> arrayList, boolean z);
}
