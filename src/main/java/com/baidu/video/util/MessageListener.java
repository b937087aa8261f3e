/*
 * Receives messages from WeakHandler, which calls onMessage only while isEnabled returns true.
 */
package com.baidu.video.util;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message message);

    boolean isEnabled();
}
