/*
 * Applies single-news load results to NewsDetailPagerFragment on the handler's thread. Message 8
 * carries the loaded News: its parts are copied onto the list entry with the same id, the page
 * showing it is reloaded, and the adjacent news are refreshed. Message 9 carries the failure. A
 * server error shows its toast and records its code as a statistics event; anything else shows a
 * network error. The page is finished even when no error object is present.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class NewsDetailHandler extends Handler {
    final NewsDetailPagerFragment owner;

    NewsDetailHandler(NewsDetailPagerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                News loadedNews = (News) msg.obj;
                for (News news : owner.newsList) {
                    // Only the first entry with a matching id is updated.
                    if (news.newsId.equals(loadedNews.newsId)) {
                        news.parts = loadedNews.parts;
                        break;
                    }
                }

                ItemViewHolder2 currentHolder = owner.findPageHolder(loadedNews);
                if (currentHolder != null) {
                    owner.loadContent(currentHolder.webView, loadedNews);
                }
                owner.refreshAdjacentNews();
                break;
            case 9:
                if (msg.obj != null) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(R.string.server_exception);
                        ErrorCodeException ex = (ErrorCodeException) msg.obj;
                        int code = ex.getErrorCode();
                        StatService.onEvent(owner.context, "info_load_fail", code + "");
                    } else {
                        Utils.showToast(R.string.network_exception);
                    }
                }
                owner.finishPage();
                break;
        }
    }
}
