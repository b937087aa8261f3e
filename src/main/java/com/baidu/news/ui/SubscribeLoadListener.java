/*
 * Relays news-loading callbacks to SubsSimplyInfoListController by posting a message to its
 * handler. Code 2 carries a SubjectList, 8 a news list with hasNext in arg1, 1 a failure with
 * pendingRefresh in arg1, and 9 an error. Successful loads also refresh news flags through
 * dataManager and save the result. The message is sent before saving, so a save exception, which
 * is caught and printed, does not hold back the UI update.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.feed.NewsPageCallback;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectList;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

public class SubscribeLoadListener implements NewsPageCallback {
    /**
     * Starts false. It is copied into failure messages and passed to saveSubsJournal.
     */
    public boolean pendingRefresh;

    final SubsSimplyInfoListController controller;

    protected SubscribeLoadListener(SubsSimplyInfoListController controller) {
        this.controller = controller;
        pendingRefresh = false;
    }
    @Override
    public void onInfoLoaded(String sid, String jid, SubjectList newsList,
            boolean hasNext) {
        AppLog.logDetail(SubsSimplyInfoListController.TAG, "onLoadComplete sid = "
                + sid + ", journal = " + newsList);
        // Flags are refreshed only for a non-null list, but the message is sent either way, so
        // code 2 can arrive with a null obj.
        if (null != newsList) {
            controller.dataManager.refreshNewsFlags(null, sid, jid);
        }

        controller.handler.sendMessage(controller.handler.obtainMessage(
                2, newsList));

        try {
            SubsSimplyInfoListController.saveSubsJournal(controller, sid, newsList, pendingRefresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog
                .logDetail("SubsSimplyInfoListController", "onLoadComplete"
                        + "_sid:" + sid);
    }

    @Override
    public void onFailure(String sid, String jid, Throwable exception) {
        AppLog.logDetail(SubsSimplyInfoListController.TAG, "onLoadFail sid = " + sid
                + ", jid = " + jid);
        Message msg = controller.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = pendingRefresh ? 1 : 0;
        controller.handler.sendMessage(msg);
    }

    @Override
    public void onListLoaded(String sid, String jid,
            ArrayList<News> newsList, boolean hasNext) {
        // Here an empty list also skips the flag refresh.
        if (newsList != null && newsList.size() > 0) {
            controller.dataManager.refreshNewsFlags(null, sid, jid);
        }

        Message msg = controller.handler.obtainMessage();
        msg.what = 8;
        msg.obj = newsList;
        // arg1 is 1 when more pages are available, otherwise 0.
        msg.arg1 = hasNext ? 1 : 0;
        controller.handler.sendMessage(msg);

        try {
            SubsSimplyInfoListController.saveSubsNewsList(controller, sid, newsList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLog
                .logDetail("SubsSimplyInfoListController",
                        "onLoadNextDataComplete:" + sid
                                + " newsList:"
                                + ((newsList != null) ? newsList.size() : 0)
                                + " hasNext:" + hasNext);
    }


    @Override
    public void onError(String sid,
            String jid, Throwable e) {
        controller.handler.sendEmptyMessage(9);
    }

}
