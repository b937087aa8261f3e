/*
 * Turns each onPlayModel call into a RADIO_PLAYBACK_SHOW message with the model in obj, sent on
 * the manager's current handler.
 */
package com.baidu.news.media;

import android.os.Message;

import com.baidu.news.model.RadioList.RadioModel;

// 收音机播放消息传送器
class RadioPlayMessageSender implements RadioPlayListener {
    final RadioManager manager;
    RadioPlayMessageSender(final RadioManager parent) {
        manager = parent;
    }

    @Override
    public void onPlayModel(final RadioModel model) {
        // Dropped when no page handler is set.
        if (manager.handler != null) {
            final Message msg = manager.handler.obtainMessage();
            msg.obj = model;
            msg.what = RadioService.RADIO_PLAYBACK_SHOW;
            manager.handler.sendMessage(msg);
        }
    }
}
