package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.news.event.RadioActionEvent;
import com.baidu.news.vspush.PushManagerFactory;
import de.greenrobot.event.EventBus;

/**
 * 
 * 文件名称: NotificationIntentReceiver
 * 摘要: 通知Intent接收器
 *
 */
class NotificationIntentReceiver extends BroadcastReceiver {
    
    final SmartNewsActivity activity;
    
    NotificationIntentReceiver(SmartNewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the extra are ignored. The new-push flag is set before the event is posted, and
        // -1 stands in if the extra is not an int.
        if (intent != null && intent.hasExtra(RadioActionEvent.MSG_RECEIVED_ACTION)) {
            PushManagerFactory.getInstance().setHasNewPush(true);
            
            EventBus.getDefault().post(new RadioActionEvent(intent.getIntExtra(
                    RadioActionEvent.MSG_RECEIVED_ACTION, -1)));
        }
    }
}
