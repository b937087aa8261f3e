/*
 * Runnable that posts a ValueEvent with value 2 on the default EventBus when it runs.
 */
package com.baidu.news.ui;

import de.greenrobot.event.EventBus;

import com.baidu.news.event.ValueEvent;

class PostEventTask implements Runnable {

    final SearchChannel channel;

    PostEventTask(SearchChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ValueEvent(2));
    }
}
