/*
 * Applies news content results to NewsDetailFragment: code 8 installs the loaded news and shows
 * it, and code 9 reports the failure and closes the page.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class NewsDetailHandler2 extends Handler {
    final NewsDetailFragment ctl;

    NewsDetailHandler2(NewsDetailFragment fragment) {
        ctl = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 8:
                ctl.news = (News) message.obj;
                // The content is loaded into a web view only if a page holder for this news is
                // found; adjacent pages refresh either way.
                ItemViewHolder2 viewHolder = ctl.findPageHolder(ctl.news);
                if (viewHolder != null) {
                    ctl.loadContent(viewHolder.webView, ctl.news);
                }
                ctl.refreshAdjacentNews();
                break;

            case 9:
                if (message.obj != null) {
                    // A server error code is shown as a server toast and logged as an
                    // info_load_fail event with its code. Any other error gets the network toast,
                    // and a null error gets no toast; the page closes in every case.
                    if (message.obj instanceof ErrorCodeException) {
                        Utils.showToast(R.string.server_exception);
                        String errorCode = ((ErrorCodeException) message.obj).getErrorCode()
                                + "";
                        StatService.onEvent(ctl.context, "info_load_fail", errorCode);
                    } else {
                        Utils.showToast(R.string.network_exception);
                    }
                }
                ctl.finishPage();
                return;
        }
    }

}
