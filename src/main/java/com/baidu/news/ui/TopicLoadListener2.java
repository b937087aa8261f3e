/*
 * Load-more listener for TagNewsFragment3, with the three full-load callbacks left empty. A
 * load-more error clears loadingMore and hasMore and posts message 11 with the throwable. A loaded
 * batch is appended to newsList, hasMore is recomputed, and message 10 is posted for
 * NewsLoadHandler.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.tag.TagTopicListener;

import java.util.ArrayList;

class TopicLoadListener2 implements TagTopicListener {
    final TagNewsFragment3 owner;

    TopicLoadListener2(TagNewsFragment3 fragment) {
        owner = fragment;
    }

    @Override
    public void onError(TagTopic t, Throwable throwable) {
    }

    @Override
    public void onLoaded(TagTopic tagtopic, ArrayList<BannerItem> arraylist,
                         ArrayList<News> arraylist1, NewsPageData newspagedata, boolean flag) {
    }

    @Override
    public void onLoadedWithFlags(TagTopic tagtopic, ArrayList<BannerItem> arraylist,
                                  ArrayList<News> arraylist1, NewsPageData newspagedata, boolean flag, boolean flag1) {
    }

    @Override
    public void onMoreError(TagTopic t, Throwable throwable) {
        owner.loadingMore = false;
        owner.hasMore = false;
        Message msg = owner.handler.obtainMessage(11, throwable);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onMoreLoaded(TagTopic t, ArrayList<News> arraylist, boolean flag) {
        owner.loadingMore = false;
        // Items of type 26 are left out of newsList. Every other item is added as a new News built
        // from it.
        for (News news : arraylist) {
            if (news.type != 26) {
                News copy = new News(news);
                owner.newsList.add(copy);
            }
        }

        // hasMore compares the topic's counters: 40 loaded of 50 gives true, and 50 of 50 gives
        // false.
        owner.hasMore = t.loadedCount < t.totalCount;
        // An empty batch sends null. The first item is sent even if its type is 26, and
        // logNewsList receives the whole batch.
        Message message = owner.handler.obtainMessage(10, arraylist.isEmpty() ? null : arraylist.get(0));
        owner.handler.sendMessage(message);
        owner.logNewsList(arraylist, 1, t.getTitle());
    }
}
