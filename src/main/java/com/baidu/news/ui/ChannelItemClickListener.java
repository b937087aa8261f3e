package com.baidu.news.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.news.util.AppLog;

class ChannelItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ChannelItemClickListener(ContentCustomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder("====onItemclick position=")).append(position).append("=view=").append(view).toString());
        // Outside edit mode a click selects channel position and leaves the page. In edit mode it does
        // nothing here.
        if (!activity.editMode)
        {
            activity.userChannelManager.setSelectedIndex(position);
            activity.channelChanged = true;
            activity.itemClicked = true;
            activity.exitPage();
        }
    }

    final ContentCustomActivity activity;
}
