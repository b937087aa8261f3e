/*
 * Turns a subscribe request's progress into messages on the manager's handler: onStart posts code
 * 3 and onError posts code 4, each carrying the clicked view that SubscribeHandler2's cases 3 and
 * 4 read from msg.obj.
 */
package com.baidu.news.ui;

import com.baidu.news.feed.FeedStateListener;

class AddSubscribeCallback implements FeedStateListener {
    final SubscribeManager manager;
    private Object view;

    public AddSubscribeCallback(SubscribeManager subMgr, Object view) {
        manager = subMgr;
        this.view = view;
    }

    @Override
    public void onStart() {
        manager.handler.sendMessage(manager.handler.obtainMessage(3, view));
    }

    @Override
    public void onError(Exception error) {
        manager.handler.sendMessage(manager.handler.obtainMessage(4, view));
    }
}
