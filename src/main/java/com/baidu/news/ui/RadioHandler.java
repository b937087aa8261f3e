/*
 * Receives messages for HomeFragment on its looper thread: code 2014092201 carries a radio model
 * to show and play, and code 1 hides the cover panel and requests a layout.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.media.RadioManager;

class RadioHandler extends Handler {
    final HomeFragment owner;

    RadioHandler(final HomeFragment frag) {
        owner = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2014092201:
            owner.radioModel = (com.baidu.news.model.RadioList.RadioModel) msg.obj;
            // The model is stored even when null, but its title is shown and playback starts only
            // when both the model and the title view exist.
            if (owner.radioModel != null && owner.radioTitleView != null) {
                owner.radioTitleView.setText(owner.radioModel.getTitle());
                RadioManager.getInstance().play(owner.radioModel);
            }
            break;
        case 1:
            owner.hideCoverPanel();
            owner.setNeedLayout(true);
            break;
        }
    }
}
