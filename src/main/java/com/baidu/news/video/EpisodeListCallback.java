/*
 * Reports the outcome of the episode-list and site-list requests to the loader's handler: after
 * clearing loading it posts code 5 with true on success, which onEpisodesLoaded can tell from the
 * cache path's false, or code 6 with the ErrorType.
 */
package com.baidu.news.video;

import android.os.Message;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTaskCallback;

class EpisodeListCallback implements HttpTaskCallback {
    final VideoDetailLoader owner;

    EpisodeListCallback(VideoDetailLoader loader) {
        owner = loader;
    }

    @Override
    public void onSuccess(CallbackHttpTask task) {
        owner.loading = false;
        Message msg = Message.obtain(owner.handler, 5, true);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(CallbackHttpTask task, ErrorType error) {
        owner.loading = false;
        Message msg = Message.obtain(owner.handler, 6, error);
        owner.handler.sendMessage(msg);
    }
}
