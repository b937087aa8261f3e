/*
 * Passes a seek-bar position to the presenter. onProgressChanged stores only changes the user
 * made, and releasing the thumb sends that stored value to the presenter's handler as message 0
 * with the progress in arg1.
 */
package com.baidu.news.ui;

import android.os.Message;
import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RadioPlayerPresenter owner;

    // 用户拖动到的进度
    private int progress;

    ProgressSeekListener(RadioPlayerPresenter _owner) {
        owner = _owner;
        progress = 0;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Message msg = owner.handler.obtainMessage();
        // The last user-set value is sent; if the user never moved the thumb, the starting 0 goes
        // out.
        msg.arg1 = progress;

        msg.what = 0;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (fromUser) {
            // Changes made by code, such as playback updates, are ignored so they cannot replace
            // the position the user dragged to.
            this.progress = progress;
        }
    }

}
