/*
 * Lazily creates one ActivityStack under the class lock; the context argument is unused, so every
 * caller gets the same stack.
 */
package com.baidu.news.activitystack;

import android.content.Context;

/**
 * Hands out the one ActivityStack.
 */
public class ActivityStackFactory {
    private static ActivityStack instance = null;

    public static synchronized ActivityStack getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }
}
