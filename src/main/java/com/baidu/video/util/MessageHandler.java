/*
 * Base class for objects that receive Android messages: it owns a WeakHandler whose listener is
 * the object itself, so subclasses override onMessage, and optionally isEnabled, to handle what
 * the final helper methods send. The handler holds the object only weakly, so queued messages,
 * which reference the handler, do not keep it reachable; once it is collected, pending messages
 * are dropped.
 */
package com.baidu.video.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler implements MessageListener {
    private final WeakHandler handler;
    /**
     * Field initialisers run before the constructor bodies, so listener already refers to this
     * when it is passed to WeakHandler.
     */
    private final MessageListener listener = this;

    /**
     * Handler's no-looper constructor binds to the calling thread's looper, so this form must be
     * created on a thread that has one.
     */
    public MessageHandler() {
        handler = new WeakHandler(listener);
    }

    public MessageHandler(Looper looper) {
        handler = new WeakHandler(looper, listener);
    }
    
    @Override
    public boolean isEnabled() {
        // Returning false from an override makes WeakHandler drop incoming messages without
        // delivering them.
        return true;
    }

    @Override
    public void onMessage(Message message) {
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void cancelMessages(final int id) {
        getHandler().removeMessages(id);
    }

    public final boolean sendEmptyDelayed(final int id, final long delayMillis) {
        return getHandler().sendEmptyMessageDelayed(id, delayMillis);
    }

    /**
     * Obtained messages already target this handler, so they can be passed straight to
     * sendMessage2 or sendMessageDelayed2.
     */
    public final Message createMessageWithArgs(final int id, final int arg1, final int arg2) {
        return getHandler().obtainMessage(id, arg1, arg2);
    }

    public final boolean sendMessage2(final Message message) {
        return getHandler().sendMessage(message);
    }

    public final boolean sendEmpty(final int id) {
        return getHandler().sendEmptyMessage(id);
    }

    /**
     * A null token removes every pending callback and message on this handler.
     */
    public final void removeCallbacks(Object token) {
        getHandler().removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages2(int id) {
        return getHandler().hasMessages(id);
    }

    public final Message createMessage(final int id, final Object object) {
        return getHandler().obtainMessage(id, object);
    }

    public final Looper getLooper2() {
        return getHandler().getLooper();
    }

    public final boolean sendMessageDelayed2(final Message message, final long delayMillis) {
        return getHandler().sendMessageDelayed(message, delayMillis);
    }
 
}
