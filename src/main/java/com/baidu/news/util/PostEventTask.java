/*
 * Runnable that, when run, posts a TitleEvent on the default EventBus with the banner item's link
 * as its text; the item is captured at construction.
 */
package com.baidu.news.util;

import de.greenrobot.event.EventBus;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.BannerItem;

class PostEventTask implements Runnable {

    private final BannerItem newsItem;

    PostEventTask(BannerItem item) {
        newsItem = item;
    }

    @Override
    public void run() {
        TitleEvent event = new TitleEvent();
        event.text = newsItem.getLink();
        EventBus.getDefault().post(event);
    }
}
