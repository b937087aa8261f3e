/*
 * Adds the NavigateItem carried by a message with what 0 or 1 to the activity's user channels,
 * unless it is already there, in which case it shows the input_addtopic_exist toast. Any other
 * what, a null message or a null obj is ignored. channelChanged is set before the duplicate check.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.newsgov.R;

class TopicEditHandler extends Handler
{

    TopicEditHandler(ContentCustomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message != null)
        {
            switch (message.what)
            {
            default:
                return;

            case 0:
            case 1:
                if (message.obj != null)
                {
                    NavigateItem item = (NavigateItem)message.obj;
                    activity.channelChanged = true;
                    // The duplicate check uses contains, so it relies on NavigateItem equality.
                    if (!activity.userChannels.contains(item))
                    {
                        // The item goes in before the last entry, which stays last: with 5
                        // channels it goes to index 4. The list must not be empty.
                        activity.userChannels.add(-1 + activity.userChannels.size(), item);
                        activity.topicAdapter.notifyDataSetChanged();
                        // After the adapter redraw, the list goes to userChannelManager, the new
                        // item becomes current and a stats record is written.
                        activity.userChannelManager.setDefaultItems(activity.userChannels);
                        activity.userChannelManager.setCurrentItem(item);
                        activity.statsReporter.recordQuint(item.name, ChannelUtils.toChannelType(item.name, item.id), "", "", "input");
                        return;
                    } else
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.input_addtopic_exist), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
            }
        }
    }

    final ContentCustomActivity activity;
}
