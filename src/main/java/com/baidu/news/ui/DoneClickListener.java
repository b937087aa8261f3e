/*
 * On a done-button tap, sends the text of the EditText held in the button's tag to the adapter's
 * inputListener, then clears "input_box_tag" in the log service; if there is no listener, nothing
 * happens.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.EditText;

class DoneClickListener implements View.OnClickListener {
    final ChannelGridAdapter2 adapter;
    DoneClickListener(ChannelGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.inputListener != null) {
            adapter.inputListener.onSubmit((((EditText) v.getTag()).getText().toString()));
            adapter.statisticsRecorder.clearString("input_box_tag");
        }
    }
}
