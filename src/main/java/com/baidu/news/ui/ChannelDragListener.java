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
    public void a(int i)
    {
        AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder(String.valueOf(ContentCustomActivity.TAG))).append("mUserTopicGridView.onDragStarted()=position=").append(i).toString());
    }

    @Override
    public void a(int i, int j)
    {
        activity.channelChanged = true;
        AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder(String.valueOf(ContentCustomActivity.TAG))).append("mUserTopicGridView.onDragPositionsChanged()=oldPosition=").append(i).append("=newPosition=").append(j).toString());
        // Mirrors the grid move in userChannels, then persists it. For example, old 1 and new 3 on
        // [A,B,C,D] give [A,C,D,B].
        Object obj = activity.userChannels.remove(i);
        activity.userChannels.add(j, (NavigateItem)obj);
        activity.userChannelManager.setDefaultItems(activity.userChannels);
    }

    final ContentCustomActivity activity;
}
