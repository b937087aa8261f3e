/*
 * Turns an unsubscribe request's progress into messages on the manager's handler: onStart posts
 * code 5 and onError posts code 6, each carrying the clicked view that SubscribeHandler2's cases 5
 * and 6 read from msg.obj.
 */
package com.baidu.news.ui;

import com.baidu.news.feed.FeedStateListener;

class RemoveSubscribeCallback implements FeedStateListener {
    final SubscribeManager manager;
    private Object view;

    public RemoveSubscribeCallback(SubscribeManager subMgr, Object view) {
        manager = subMgr;
        this.view = view;
    }
    
    @Override
    public void onStart() {
        manager.handler.sendMessage(manager.handler.obtainMessage(5, view));
    }

    @Override
    public void onError(Exception error) {
        manager.handler.sendMessage(manager.handler.obtainMessage(6, view));        
    }
}
