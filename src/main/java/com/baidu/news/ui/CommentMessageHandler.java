/*
 * Applies state changes to the RightMenuFragment it holds whenever a message arrives, with
 * msg.what choosing between resetting offline progress, passing the message on as a progress
 * update, and showing or hiding counts.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

class CommentMessageHandler extends Handler {

    final RightMenuFragment fragment;

    CommentMessageHandler(RightMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Exceptions from the fragment calls are caught and printed, so one bad message cannot
        // break dispatch on the handler's thread.
        try {
            switch (msg.what) {
                case 0:
                case 1:
                case 9:
                case 10:
                    fragment.resetOfflineProgress();
                    fragment.setCountsVisible(true);
                    break;

                case 2:
                    fragment.resetOfflineProgress();
                    fragment.setCountsVisible(false);
                    break;

                case 4:
                    fragment.updateOfflineProgress(msg);
                    break;

                case 5:
                    fragment.setCountsVisible(false);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
