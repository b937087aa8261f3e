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
    public void a(int i)
    {
        AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder("====onChannelItemClick position=")).append(i).toString());
        // Clicks remove items only in edit mode, and only where dynamicGridView.b(i) is false.
        if (activity.editMode && !activity.dynamicGridView.b(i))
        {
            activity.channelChanged = true;
            NavigateItem navigateitem = (NavigateItem)activity.topicAdapter.getItem(i);
            // Removed from userChannels, from the activity and from the adapter. Each removal goes
            // by equality.
            activity.userChannels.remove(navigateitem);
            activity.removeItem(navigateitem);
            if (activity.topicAdapter != null)
                activity.topicAdapter.removeChannel(navigateitem);
        }
    }

    final ContentCustomActivity activity;
}
