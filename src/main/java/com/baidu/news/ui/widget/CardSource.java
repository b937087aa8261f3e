/*
 * Declares accessors for an active flag, a Rect, a current item index and an item count.
 */
package com.baidu.news.ui.widget;

import android.graphics.Rect;

public interface CardSource {
    boolean isCardActive();

    Rect getRect();

    int getCurrentItem();

    int getCount();
}
