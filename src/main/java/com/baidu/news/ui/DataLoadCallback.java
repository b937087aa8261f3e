/*
 * Passed to clearCache by MessageHandler for message 4; its cache-cleared callback takes no
 * action.
 */
package com.baidu.news.ui;

import com.baidu.news.theme.CacheClearListener;

class DataLoadCallback implements CacheClearListener {
    
    /**
     * 消息处理器
     */
    final MessageHandler handler;
    
    DataLoadCallback(MessageHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onCacheCleared() {

    }
}
