/*
 * Turns subscribe and unsubscribe results into user feedback on the thread whose looper it was
 * created on. Codes 3 and 5 report success, swap a row's add and delete areas and post a
 * HistoryEvent, while codes 4 and 6 only show a failure toast. It relies on the tags that
 * SubscribeCenterAdapter2 sets on each area.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.event.HistoryEvent;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

/**
 * Handler for subscribe
 * 
 */
class SubscribeHandler extends Handler {
    final SubscribeCenterAdapter2 adapter;

    SubscribeHandler(SubscribeCenterAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3: {
                Utils.showToast((Object) adapter.context.getString(R.string.add_sub_source_succ));
                // msg.obj must be the add area that was clicked: its sub_source_view tag is the
                // delete area and its second tag is the delete label, which gets the cancel text.
                // A missing link skips the swap, but the toast and the event still happen.
                View addArea = (View) msg.obj;
                if (addArea != null) {
                    View delArea = (View) addArea.getTag(R.id.sub_source_view);
                    TextView txt = (TextView) addArea.getTag(R.id.second_common_view_tag_id);
                    if (delArea != null && txt != null) {
                        addArea.setVisibility(View.INVISIBLE);
                        delArea.setVisibility(View.VISIBLE);
                        txt.setText(R.string.cancelFromSubscribe);
                    }
                }
                EventBus.getDefault().post(new HistoryEvent());
                break;
            }
            case 4: {
                Utils.showToast((Object) adapter.context.getString(R.string.add_sub_source_fail));
                break;
            }
            case 5: {
                Utils.showToast((Object) adapter.context.getString(R.string.delete_sub_source_succ));
                // Mirrors case 3: the clicked delete area links to the add area and to the add
                // label.
                View delArea = (View) msg.obj;
                if (delArea != null) {
                    View addArea = (View) delArea.getTag(R.id.sub_source_view);
                    TextView txt = (TextView) delArea.getTag(R.id.second_common_view_tag_id);
                    if (addArea != null && txt != null) {
                        delArea.setVisibility(View.INVISIBLE);
                        addArea.setVisibility(View.VISIBLE);
                        txt.setText(R.string.addSubscribe);
                    }
                }
                EventBus.getDefault().post(new HistoryEvent());
                break;
            }
            case 6: {
                Utils.showToast((Object) adapter.context.getString(R.string.delete_sub_source_fail));
                break;
            }
            default:
                break;
        }
    }
}
