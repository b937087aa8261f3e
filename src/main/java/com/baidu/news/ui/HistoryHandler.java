/*
 * Applies the results of loading an audio history list to the given AudioHistoryFragment, running
 * on the thread that created the handler. A first-page result (what 3) replaces historyList, and a
 * next-page result (what 5) appends to it. Both set the has-more flag from arg1, refresh the
 * adapter and post a RadioStateEvent on the default EventBus. Failures (what 4 and 6) show a
 * toast, and when the payload is an ErrorCodeException they log its code as a StatService event.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import de.greenrobot.event.EventBus;
import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.event.RadioState;
import com.baidu.news.event.RadioStateEvent;
import com.baidu.news.model.RadioList.RadioModel;

import java.util.ArrayList;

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
                ArrayList<RadioModel> data = (ArrayList<RadioModel>) msg.obj;
                // An empty first page keeps the current entries on screen, but the refresh still
                // finishes and the success event is still posted below.
                if (data.size() > 0) {
                    fragment.historyList.clear();
                    fragment.historyList.addAll(data);
                    fragment.historyAdapter.notifyDataSetChanged();
                    // An arg1 of 1 means more pages exist; any other value, such as 0, ends
                    // paging.
                    fragment.setHasMore(msg.arg1 == 1);
                }
                fragment.finishRefresh();
                RadioStateEvent event = new RadioStateEvent();
                event.state = RadioState.HISTORY_LIST_OK;
                EventBus.getDefault().post(event);
                break;
            case 4:
                fragment.showErrorToast(msg);
                if (msg != null && msg.obj != null
                        && msg.obj instanceof ErrorCodeException) {
                    int code = ((ErrorCodeException) msg.obj).getErrorCode();
                    // The error code becomes the event label as a decimal string, so code 500 is
                    // logged as "500".
                    StatService.onEvent(fragment.context,
                            "radio_refresh_fail", code
                                    + "");
                }
                fragment.finishRefresh();
                break;
            case 5:
                ArrayList<RadioModel> loadmore_data = (ArrayList<RadioModel>) msg.obj;
                // Appending keeps the earlier pages, unlike the first-page case, which clears the
                // list first.
                fragment.historyList.addAll(loadmore_data);
                fragment.historyAdapter.notifyDataSetChanged();
                fragment.setFooterRefreshing(false);
                fragment.setHasMore(msg.arg1 == 1);
                RadioStateEvent eventOk = new RadioStateEvent();
                eventOk.state = RadioState.HISTORY_NEXT_PAGE_OK;
                EventBus.getDefault().post(eventOk);
                break;
            case 6:
                fragment.showErrorToast(msg);
                if (msg != null && msg.obj != null
                        && msg.obj instanceof ErrorCodeException) {
                    int code = ((ErrorCodeException) msg.obj).getErrorCode();
                    StatService.onEvent(fragment.context,
                            "radio_loadnext_fail", code
                                    + "");
                }
                // A failed next page only resets the footer and does not end the refresh.
                fragment.setFooterRefreshing(false);
                break;
            default:
                break;
        }

    }

}
