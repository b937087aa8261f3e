/*
 * Forwards the result of the second-stage news detail load to the picture detail's handler as
 * message 7 with the News as payload. A failure only prints its stack trace and sends no message.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;

class NewsFetchListener implements RelatedCallback{
    /**
     * 
     * @param loader loader
     */
    NewsFetchListener(NewsPictureDetail loader) {
        this.loader = loader;

    }

    final NewsPictureDetail loader;

    @Override
    public void onSuccess(News aNews) {
        Message msg = loader.handler.obtainMessage(7, aNews);
        loader.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();

    }
}
