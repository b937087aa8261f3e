/*
 * Turns subscribe and unsubscribe results into user feedback on the handler's thread. The adapter
 * passes this handler to its SubscribeManager. Codes 3 and 5 report success and switch the button
 * image carried in obj between its two modes. Codes 4 and 6 only show a failure toast. The icon
 * follows the current day or night mode, and the tag string records which mode the button is now
 * in.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class SubscribeAdapterHandler extends Handler {
    final SubscribeCenterAdapter adapter;

    SubscribeAdapterHandler(SubscribeCenterAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Subscribe succeeded: the plus button becomes a delete button tagged "deletemode". A
            // null obj still gets the toast.
            case 3:
            {
                Utils.showToast(adapter.context.getString(
                        R.string.add_sub_source_succ));
                ImageView itemPlusShow = (ImageView) msg.obj;
                if (itemPlusShow != null) {
                    if (adapter.themeManager.getViewMode() == Theme.LIGHT) {
                        itemPlusShow.setImageResource(R.drawable.subscribe_recommend_delete);
                    } else {
                        itemPlusShow.setImageResource(R.drawable.night_mode_subscribe_recommend_delete);
                    }
                    itemPlusShow.setTag("deletemode");
                }

            }
                break;
            case 4:
            Utils.showToast(adapter.context.getString(
                    R.string.add_sub_source_fail));
            break;
             // Unsubscribe succeeded: the reverse swap, back to the plus icon tagged "plusmode".
             case 5:
            {
                Utils.showToast(adapter.context.getString(
                        R.string.delete_sub_source_succ));
                ImageView itemMulSure = (ImageView) msg.obj;
                if (itemMulSure != null) {
                    if (adapter.themeManager.getViewMode() == Theme.LIGHT) {
                        itemMulSure.setImageResource(R.drawable.subscribe_recommend_plus);
                    } else {
                        itemMulSure.setImageResource(R.drawable.night_mode_subscribe_recommend_plus);
                    }
                    itemMulSure.setTag("plusmode");
                }

            }
                break;
              case 6:
                  Utils.showToast(adapter.context.getString(
                          R.string.delete_sub_source_fail));
                  break;
            // Any other code is ignored.
            default:
        }
    }
}
