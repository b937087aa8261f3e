/*
 * Relays the replies to requests made by SearchNewsController.searchWithTag to the controller's
 * handler. A reply is passed on only while its key still equals controller.currentKeyword, so
 * replies to a replaced or cancelled search are dropped.
 */
package com.baidu.news.ui;

import com.baidu.news.model.HateGroup;
import com.baidu.news.model.UserModelBeans.HateModel;
import com.baidu.news.search.HateCallback;

import java.util.ArrayList;

class HateModelCallback implements HateCallback {

    final SearchNewsController controller;

    HateModelCallback(SearchNewsController controller) {
        this.controller = controller;
    }

    @Override
    public void onHates(String key, ArrayList<HateModel> list) {
        // After cancelSearch, currentKeyword is null and equals(null) is false, so late replies
        // are dropped here.
        if (!key.equals(controller.currentKeyword)) {
            return;
        }

        HateGroup group = new HateGroup(key, list);
        controller.handler.sendMessage(controller.handler.obtainMessage(1, group));
    }

    @Override
    public void onError(String key, Throwable throwable) {
        if (!key.equals(controller.currentKeyword)) {
            return;
        }

        controller.handler.sendMessage(controller.handler.obtainMessage(2, throwable));
    }

}
