package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;

import com.baidu.news.model.NavigateItem;

/**
 * Flies item from the fourth tab (type 3) to location, starting from where view sits in the
 * window.
 */
class ChannelIconFlyFourthTabRunnable
    implements Runnable
{
    final ContentCustomActivity activity;
    private final NavigateItem item;
    private final int index;
    private final int location[];
    private final View view;
    private final ImageView imageView;

    ChannelIconFlyFourthTabRunnable(ContentCustomActivity contentcustomactivity, int target[], View view1, NavigateItem navigateitem, ImageView imageview, int i)
    {
        activity = contentcustomactivity;
        location = target;
        view = view1;
        item = navigateitem;
        imageView = imageview;
        index = i;
    }

    @Override
    public void run()
    {
        activity.computeTopBound(location);
        int start[] = new int[2];
        // Read when this runs rather than at construction, so the start matches the view's
        // position at run time.
        view.getLocationInWindow(start);
        activity.animateItem(item, imageView, start, location, 3, index);
    }
}
