/*
 * Turns the progress codes posted by AddSubscribeCallback (3, 4) and RemoveSubscribeCallback (5,
 * 6) into toasts, and for codes 3 and 5 also swaps the row's add and remove buttons. msg.obj is
 * the button area that was clicked, and the opposite area and its label come from tags that
 * getView set on it. Any other code is ignored.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class SubscribeHandler2 extends Handler {
    final SourceSubscribeAdapter adapter;
    SubscribeHandler2(SourceSubscribeAdapter adap) {
        adapter = adap;
    }
   @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // subscribe succeeded
            case 3: {
                Utils.showToast(adapter.context.getString(R.string.add_sub_source_succ));

                View attacheView = (View)msg.obj;
                if (attacheView != null) {
                    // A view without both tags gets only the toast.
                    View backViewed= (View)attacheView.getTag(R.id.sub_source_view);
                    TextView labelView = (TextView)attacheView.getTag(R.id.second_common_view_tag_id);
                    if (backViewed != null && labelView != null) {
                        // Hides the clicked add area and shows the remove area, relabelled as
                        // cancel-subscribe.
                        attacheView.setVisibility(View.INVISIBLE);
                        backViewed.setVisibility(View.VISIBLE);
                        labelView.setText(R.string.cancelFromSubscribe);
                    }
                }
            }
            break;
            // subscribe failed
            case 4: {
                Utils.showToast(adapter.context.getString(R.string.add_sub_source_fail));
            }
            break;
            // unsubscribe succeeded
            case 5: {
                Utils.showToast(adapter.context.getString(R.string.delete_sub_source_succ));

                View attacheView = (View)msg.obj;
                if (attacheView != null) {
                    View backViewed= (View)attacheView.getTag(R.id.sub_source_view);
                    TextView labelView = (TextView)attacheView.getTag(R.id.second_common_view_tag_id);
                    if (backViewed != null && labelView != null) {
                        // The same swap for a removal: the add area reappears with the add label.
                        attacheView.setVisibility(View.INVISIBLE);
                        backViewed.setVisibility(View.VISIBLE);
                        labelView.setText(R.string.addSubscribe);
                    }
                }
            }
            break;
            // unsubscribe failed
            case 6: {
                Utils.showToast(adapter.context.getString(R.string.delete_sub_source_fail));
            }
            break;
        }
    }
}
