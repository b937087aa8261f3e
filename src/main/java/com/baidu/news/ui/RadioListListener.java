/*
 * Handles radio list results for an audio history fragment. Every callback clears the fragment's
 * loading flag and posts to its UI handler: 3 and 4 for the first page, 5 and 6 for more pages.
 * Successful loads also send list statistics under event type 14 and the topic id. Each returned
 * item is logged with its position as order and 0 as action, and only first-page logs carry the
 * hasMore flag.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.media.RadioListCallback;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.RadioList.RadioModel;

import java.util.ArrayList;

class RadioListListener implements RadioListCallback {
    final AudioHistoryFragment owner;

    RadioListListener(AudioHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTopicError(InfoTopic topic, Throwable t) {
        owner.isLoading = false;
        owner.uiHandler.sendEmptyMessage(4);
    }

    @Override
    public void onTopicLoaded(InfoTopic topic, ArrayList<RadioModel> models, boolean hasMore) {
        owner.isLoading = false;
        Message message = owner.uiHandler
                .obtainMessage(3, models);
        // Here arg1 reflects whether the topic is visible, whereas onMoreLoaded puts hasMore in
        // arg1.
        message.arg1 = topic.isVisible() ? 1 : 0;
        owner.uiHandler.sendMessage(message);

        ArrayList<String> imIds = new ArrayList<String>();
        ArrayList<Integer> orders = new ArrayList<Integer>();
        ArrayList<Integer> actions = new ArrayList<Integer>();
        // The three lists stay index-aligned, so two items give ids [a, b], orders [0, 1] and
        // actions [0, 0]. models must not be null.
        for (int i = 0; i < models.size(); i++) {
            RadioModel model = models.get(i);
            imIds.add(model.getNid());
            orders.add(i);
            actions.add(0);
        }

        LogService logService = LogServiceHolder.getInstance();
        logService.recordListEventFlag(14,
                topic.id, imIds, orders, actions, hasMore);
    }

    @Override
    public void onMoreError(InfoTopic topic, Throwable t) {
        owner.isLoading = false;
        owner.uiHandler.sendEmptyMessage(6);
    }

    @Override
    public void onMoreLoaded(InfoTopic topic, ArrayList<RadioModel> models, boolean hasMore) {
        owner.isLoading = false;
        Message message = owner.uiHandler
                .obtainMessage(5, models);
        message.arg1 = hasMore ? 1 : 0;
        owner.uiHandler.sendMessage(message);

        ArrayList<String> imIds = new ArrayList<String>();
        ArrayList<Integer> orders = new ArrayList<Integer>();
        ArrayList<Integer> actions = new ArrayList<Integer>();
        for (int i = 0; i < models.size(); i++) {
            RadioModel model = models.get(i);
            imIds.add(model.getNid());
            orders.add(i);
            actions.add(0);
        }

        LogService logService = LogServiceHolder.getInstance();
        logService.recordListEvent(14,
                topic.id, imIds, orders, actions);
    }

}
