/*
 * Removes a clicked channel from the user's list while the activity is in edit mode; outside edit
 * mode a click is only logged.
 */
package com.baidu.news.ui;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.util.AppLog;

class ChannelGridItemClickListener
    implements org.askerov.dynamicgrid.d
{

    ChannelGridItemClickListener(ContentCustomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(int position)
    {
        AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder("====onChannelItemClick position=")).append(position).toString());
        // Clicks remove items only in edit mode, and only where dynamicGridView.b(position) is false.
        if (activity.editMode && !activity.dynamicGridView.b(position))
        {
            activity.channelChanged = true;
            // The item is read from the adapter before anything is removed, so position still
            // points at the clicked entry.
            NavigateItem item = (NavigateItem)activity.topicAdapter.getItem(position);
            // Removal is by object, matched through equals, not by position, so userChannels,
            // activity.removeItem and the adapter all work on the same instance.
            activity.userChannels.remove(item);
            activity.removeItem(item);
            if (activity.topicAdapter != null)
                activity.topicAdapter.removeChannel(item);
        }
    }

    final ContentCustomActivity activity;
}
