/*
 * Handles the result of loading a radio topic. It passes the loaded list to the presenter's
 * handler as message 3, then logs a list event. That event holds each item's nid, its index and a
 * zero flag per item. The error and load-more callbacks do nothing.
 */
package com.baidu.news.ui;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.media.RadioListCallback;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.RadioList.RadioModel;

import java.util.ArrayList;

class RadioListLoadListener implements RadioListCallback {
    final RadioPlayerPresenter owner;

    RadioListLoadListener(RadioPlayerPresenter _owner) {
        owner = _owner;
    }

    @Override
    public void onTopicLoaded(InfoTopic topic, ArrayList<RadioModel> list, boolean freshness) {
        // The list goes out as the message object before logging, so the presenter can show it
        // even if the logging step is slow.
        owner.handler.sendMessage(owner.handler.obtainMessage(3,
                list));
        ArrayList<String> nids = new ArrayList<>();
        ArrayList<Integer> clickIndexMap = new ArrayList<>();
        ArrayList<Integer> clickRecomMap = new ArrayList<>();
        // Builds three lists of equal length. For example, three items give nids [n0,n1,n2],
        // indices [0,1,2] and flags [0,0,0].
        for (int k = 0; k < list.size(); k++) {
            nids.add(list.get(k).getNid());
            clickIndexMap.add(k);
            clickRecomMap.add(0);
        }
        // The event code 14, the topic id and the freshness flag pass through unchanged with the
        // three lists.
        LogServiceHolder.getInstance().recordListEventFlag(
                14, topic.id, nids, clickIndexMap,
                clickRecomMap, freshness);
    }

    @Override
    public void onTopicError(InfoTopic topic, Throwable throwable) {
    }

    @Override
    public void onMoreLoaded(InfoTopic topic, ArrayList<RadioModel> list, boolean flag) {

    }

    @Override
    public void onMoreError(InfoTopic topic, Throwable throwable) {

    }
}
