/*
 * A Handler that holds its MessageListener through a weak reference and forwards each message to
 * it. Messages are dropped without notice once the listener has been collected or while its
 * isEnabled returns false.
 */
package com.baidu.video.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;

    /**
     * Without a looper argument, Handler binds to the calling thread's looper.
     */
    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<MessageListener>(listener);
    }

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<MessageListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef != null ? listenerRef.get() : null;
        // The listener is read into a local once, so it cannot be collected between the null check
        // and the call.
        if (listener != null && listener.isEnabled()) {
            listener.onMessage(msg);
        }
    }
}
