/*
 * Restyles a TabIndicatorView's tabs for any message it receives, ignoring the message contents.
 * TabIndicatorView posts an empty message here whenever its layout or selection changes.
 */
package com.baidu.news.usercomment;

import android.os.Handler;
import android.os.Message;

class TabIndicatorHandler extends Handler {

    private TabIndicatorView indicator;

    public TabIndicatorHandler(TabIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (indicator != null) {
            indicator.updateTabs();
        }
    }

}
