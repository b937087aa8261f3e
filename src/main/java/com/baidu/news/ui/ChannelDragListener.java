/*
 * Keeps the activity's userChannels in step with drags in its grid. The one-argument callback only
 * logs the start position. The two-argument callback moves the dragged entry from its old index to
 * its new one, sets channelChanged, and passes the whole reordered list to
 * userChannelManager.setDefaultItems.
 */
package com.baidu.news.ui;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.util.AppLog;

class ChannelDragListener
    implements org.askerov.dynamicgrid.s
{

    ChannelDragListener(ContentCustomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(int position)
    {
        AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder(String.valueOf(ContentCustomActivity.TAG))).append("mUserTopicGridView.onDragStarted()=position=").append(position).toString());
    }

    @Override
    public void a(int oldPosition, int newPosition)
    {
        activity.channelChanged = true;
        AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder(String.valueOf(ContentCustomActivity.TAG))).append("mUserTopicGridView.onDragPositionsChanged()=oldPosition=").append(oldPosition).append("=newPosition=").append(newPosition).toString());
        // Removing and then inserting shifts the neighbours: for [A,B,C,D] with old 0 and new 2,
        // the removal gives [B,C,D] and the insertion gives [B,C,A,D].
        NavigateItem item = activity.userChannels.remove(oldPosition);
        activity.userChannels.add(newPosition, item);
        activity.userChannelManager.setDefaultItems(activity.userChannels);
    }

    final ContentCustomActivity activity;
}
