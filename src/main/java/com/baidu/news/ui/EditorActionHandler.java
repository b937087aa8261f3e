/*
 * Submits the input cell's text when the keyboard's Done action fires, the same way
 * DoneClickListener does: the text goes to inputListener and "input_box_tag" is then cleared.
 */
package com.baidu.news.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final ChannelGridAdapter2 adapter;
    EditorActionHandler(ChannelGridAdapter2 adapter){this.adapter  = adapter;}
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:

                if (null != v) {
                    if (adapter.inputListener != null) {
                        adapter.inputListener.onSubmit(v.getText().toString());
                        adapter.statisticsRecorder.clearString("input_box_tag");
                    }
                }
                break;
        }

        // Returns true for every action id, so the event is reported as consumed even when it
        // wasn't Done.
        return true;
    }
}
