/*
 * Relays the repository's asynchronous subject result to the owning CachedNewsLoader's handler. On
 * success it refreshes the subject's status and posts message 2 carrying the subject; on failure
 * it posts the empty message 1.
 */
package com.baidu.news.ui;

import com.baidu.news.model.SubjectInfo;
import com.baidu.news.repository.NewsLoadCallback;

/**
 * The callback of CachedNewsLoader loading.
 */
class CacheLoadCallback implements NewsLoadCallback {
    final CachedNewsLoader owner;
    
    CacheLoadCallback(CachedNewsLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSuccess(String subjectName, SubjectInfo subject) {
        if (subject != null) {
            owner.newsManager.refreshNewsStatus(null, subject.title);
        }
        // Message 2 is posted even when subject is null, so the receiver can get a null obj.
        owner.handler.sendMessage(owner.handler.obtainMessage(2, subject));
    }
    
    @Override
    public void onError(String subjectName, Throwable e) {
        owner.handler.sendEmptyMessage(1);
    }
}
