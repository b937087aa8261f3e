/*
 * Runs dispatch messages on the given Looper's thread, routing each message whose what is 0 to the
 * task queue registered for its task's type; other message codes are ignored.
 */
package com.baidu.video.download.task.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatchHandler extends Handler {

    DispatchHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                DispatchMessage msgInfo = (DispatchMessage) msg.obj;
                // Looks up the queue by task type in the static map on Dispatcher.
                TaskQueue queue = Dispatcher.queues.get(msgInfo.task.getType());
                try {
                    // mode 0 dispatches the action without an extra mode argument
                    if (msgInfo.mode == 0) {
                        queue.handle(msgInfo.action, msgInfo.task);
                    } else {
                        queue.handleWithMode(msgInfo.action, msgInfo.task, msgInfo.mode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }
}
