package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import a.a.a.c;
import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.event.RadioState;
import com.baidu.news.event.RadioStateEvent;
import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * Applies radio-history results: 3 and 4 end a refresh, 5 and 6 end a next-page load.
 */
class HistoryHandler extends Handler {
    final AudioHistoryFragment fragment;

    HistoryHandler(AudioHistoryFragment audioHistory) {
        super();
        this.fragment = audioHistory;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                ArrayList<News> data = (ArrayList<News>) msg.obj;
                // An empty refresh keeps the current list, yet the refresh still completes and the
                // HISTORY_LIST_OK event is still handed over.
                if (data.size() > 0) {
                    fragment.historyList.clear();
                    fragment.historyList.addAll(data);
                    fragment.adapter6.notifyDataSetChanged();
                    // arg1 equal to 1 means more pages exist. Any other value ends paging.
                    fragment.setHasMore(msg.arg1 == 1);
                }
                fragment.onRefreshComplete();
                RadioStateEvent event = new RadioStateEvent();
                event.state = RadioState.HISTORY_LIST_OK;
                c.a().b(event);
                break;
            case 4:
                fragment.showError(msg);
                // Only ErrorCodeException carries a code to log. Other errors are only shown.
                if (msg != null && msg.obj != null
                        && msg.obj instanceof ErrorCodeException) {
                    int code = ((ErrorCodeException) msg.obj).getErrorCode();
                    StatService.onEvent(fragment.context,
                            "radio_refresh_fail", code
                                    + "");
                }
                fragment.onRefreshComplete();
                break;
            case 5:
                ArrayList<News> loadmore_data = (ArrayList<News>) msg.obj;
                // Pages are appended without an emptiness check.
                fragment.historyList.addAll(loadmore_data);
                fragment.adapter6.notifyDataSetChanged();
                fragment.setLoadingMore(false);
                fragment.setHasMore(msg.arg1 == 1);
                RadioStateEvent eventOk = new RadioStateEvent();
                eventOk.state = RadioState.HISTORY_NEXT_PAGE_OK;
                c.a().b(eventOk);
                break;
            case 6:
                fragment.showError(msg);
                if (msg != null && msg.obj != null
                        && msg.obj instanceof ErrorCodeException) {
                    int code = ((ErrorCodeException) msg.obj).getErrorCode();
                    StatService.onEvent(fragment.context,
                            "radio_loadnext_fail", code
                                    + "");
                }
                // A failed next page clears only the loading flag and does not end the refresh.
                fragment.setLoadingMore(false);
                break;
            default:
                break;
        }

    }

}
