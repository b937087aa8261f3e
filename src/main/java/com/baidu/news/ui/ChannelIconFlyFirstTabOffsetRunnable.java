package com.baidu.news.ui;

import android.widget.ImageView;

import com.baidu.news.model.NavigateItem;

/**
 * Like the first-tab fly (type 0), but the start point comes from the given offsets instead of a
 * view.
 */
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

    ChannelIconFlyFirstTabOffsetRunnable(ContentCustomActivity contentcustomactivity, int i, int j, int k, NavigateItem navigateitem, ImageView imageview, 
            int target[], int l)
    {
        activity = contentcustomactivity;
        offsetX = i;
        targetX = j;
        offsetY = k;
        item = navigateitem;
        imageView = imageview;
        location = target;
        index = l;
    }

    @Override
    public void run()
    {
        int start[] = new int[2];
        // Start is (offsetX - targetX, offsetY - 50). For example, offsetX 300, targetX 100 and
        // offsetY 400 give (200, 350).
        start[0] = -targetX + offsetX;
        start[1] = offsetY - 50;
        activity.animateItem(item, imageView, start, location, 0, index);
    }
}
