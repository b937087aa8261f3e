/*
 * Applies fetch results on the handler's thread. Message 8 copies the fetched parts into the
 * matching list item, reloads that page's web view if its holder exists, and refreshes the
 * neighbouring pages. Message 9 shows a server or network toast and finishes the page.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class ReadingDetailHandler extends Handler {
    final ReadingDetailFragment owner;

    ReadingDetailHandler(ReadingDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                News news = (News) msg.obj;
                for (News item : owner.newsList) {
                    // Only the first item with the same id is updated.
                    if (item.newsId.equals(news.newsId)) {
                        item.parts = news.parts;
                        break;
                    }
                }
                ItemViewHolder2 holder = owner.findPageHolder(news);
                if (null != holder) {
                    owner.loadContent(holder.webView, news);
                }
                owner.refreshAdjacentNews();
                break;

            case 9:
                // A null error skips the toast but still finishes the page.
                if (msg.obj != null) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(R.string.server_exception);
                    } else {
                        Utils.showToast(R.string.network_exception);
                    }
                }
                owner.finishPage();
                break;
            default:
                break;
        }
    }
}
