/*
 * Turns a long press on a grid item into a call to activity.toggleEditMode for that position.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.news.util.AppLog;

class ChannelItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    ChannelItemLongClickListener(ContentCustomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder(String.valueOf(ContentCustomActivity.TAG))).append("mUserTopicGridView.onItemLongClick()==position=").append(position).toString());
        activity.toggleEditMode(position);
        // Returning true consumes the long press, so the grid does not also deliver an ordinary
        // item click for it.
        return true;
    }

    final ContentCustomActivity activity;
}
