/*
 * Runs later and starts an item animation from a start point built from stored offsets, not from a
 * measured view position. It passes that start, the stored target array, 0 and the index to
 * activity.animateItem.
 */
package com.baidu.news.ui;

import android.widget.ImageView;

import com.baidu.news.model.NavigateItem;

class ChannelIconFlyFirstTabOffsetRunnable
    implements Runnable
{
    final ContentCustomActivity activity;
    private final NavigateItem item;
    private final int index;
    private final int location[];
    private final ImageView imageView;
    private final int offsetY;
    private final int offsetX;
    private final int targetX;

    ChannelIconFlyFirstTabOffsetRunnable(ContentCustomActivity activity, int offsetX, int targetX, int offsetY, NavigateItem item, ImageView imageView, 
            int target[], int index)
    {
        this.activity = activity;
        this.offsetX = offsetX;
        this.targetX = targetX;
        this.offsetY = offsetY;
        this.item = item;
        this.imageView = imageView;
        location = target;
        this.index = index;
    }

    @Override
    public void run()
    {
        int start[] = new int[2];
        // The start is x = offsetX - targetX and y = offsetY - 50: with offsetX 300, targetX 120
        // and offsetY 400 it is (180, 350).
        start[0] = -targetX + offsetX;
        start[1] = offsetY - 50;
        activity.animateItem(item, imageView, start, location, 0, index);
    }
}
