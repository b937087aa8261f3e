/*
 * Used by VideoListLoader for the filter request: success posts LOAD_FROM_CACHE_SUCCESS to the
 * loader's handler, and failure is ignored, leaving the loading flag alone.
 */
package com.baidu.news.video;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTaskCallback;

class VideoRefreshCallback implements HttpTaskCallback {
    final VideoListLoader owner;
    
    VideoRefreshCallback(VideoListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(CallbackHttpTask task) {
        owner.handler.sendEmptyMessage(VideoListFragment.LOAD_FROM_CACHE_SUCCESS);
    }

    @Override
    public void onFailure(CallbackHttpTask task, ErrorType type) {
    }
}
