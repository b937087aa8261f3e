/*
 * Hands out a gesture listener that closes the given activity on a rightward fling, without
 * exposing the package-private SwipeBackGestureListener.
 */
package com.baidu.news.util;

import android.app.Activity;
import android.view.GestureDetector;

public class GestureListenerFactory {

    public static GestureDetector.SimpleOnGestureListener createSwipeListener(Activity activity) {
        return new SwipeBackGestureListener(activity);
    }

}
