/*
 * Runs later, measures a view's window position at that moment, and animates the item from there
 * toward the stored target, passing 0 and the index to activity.animateItem.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;

import com.baidu.news.model.NavigateItem;

class ChannelIconFlyFirstTabRunnable
    implements Runnable
{
    final ContentCustomActivity activity;
    private final NavigateItem item;
    private final int index;
    private final int location[];
    private final View view;
    private final ImageView imageView;

    ChannelIconFlyFirstTabRunnable(ContentCustomActivity activity, int target[], View view, NavigateItem item, ImageView imageView, int index)
    {
        this.activity = activity;
        location = target;
        this.view = view;
        this.item = item;
        this.imageView = imageView;
        this.index = index;
    }

    @Override
    public void run()
    {
        // The target array goes to computeTopBound before the start is measured and the animation
        // begins.
        activity.computeTopBound(location);
        int start[] = new int[2];
        // Measuring inside run, not in the constructor, uses the view's position at the time the
        // task executes.
        view.getLocationInWindow(start);
        activity.animateItem(item, imageView, start, location, 0, index);
    }
}
