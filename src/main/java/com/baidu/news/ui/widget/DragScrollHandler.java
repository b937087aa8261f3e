/*
 * Turns the delayed messages queued by DragLayer into screen scrolls: what 1 scrolls to the
 * previous screen and what 2 to the next, and any other code is ignored. It uses Handler's
 * no-argument constructor, so it runs on the looper of the thread that created it.
 */
package com.baidu.news.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 滚动处理.
 *
 */
class DragScrollHandler extends Handler {

    final DragLayer dragLayout;

    DragScrollHandler(DragLayer dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                dragLayout.scrollToPrevScreen();
                break;
            case 2:
                dragLayout.scrollToNextScreen();
                break;
            default:
                // do nothing
                break;
        }
    }
}
