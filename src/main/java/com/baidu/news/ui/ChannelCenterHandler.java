/*
 * Applies suggestion-list updates to the channel center activity on the thread whose Looper was
 * current when the handler was built. Code 1 swaps in a new list and redraws the suggestion
 * adapter, code -1 empties the list, and null messages or other codes do nothing.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ChannelCenterHandler extends Handler {
    final ChannelCenterActivity activity;

    ChannelCenterHandler(ChannelCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case 1: //得到订阅频道
	                ArrayList subscribedItems = (ArrayList) message.obj;
	                if (subscribedItems != null && subscribedItems.size() > 0) {
	                    // A null or empty list is ignored, so the old suggestions stay; otherwise
	                    // the activity now shares the sender's list object, and a later -1 message
	                    // empties that same list.
	                    activity.suggestItems = subscribedItems;
	                    activity.suggestAdapter.setItems(activity.suggestItems);
	                    activity.suggestAdapter.notifyDataSetChanged();
	                }
	                break;
				case -1://置空订阅列表
					// Clears activity.suggestItems in place, without replacing the list.
					activity.suggestItems.clear();
					activity.suggestAdapter.notifyDataSetChanged();
					break;
            }
        }
    }

}
