/*
 * Thread whose run calls PushConstants.startPushService with the given context, letting
 * InAppService start the push library off its own thread.
 */
package com.baidu.news.vspush;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;

class PushServiceStarter extends Thread {
    final InAppService service;
    private final Context context;

    PushServiceStarter(InAppService service, Context context) {
        super();
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        PushConstants.startPushService(context);
    }

}
