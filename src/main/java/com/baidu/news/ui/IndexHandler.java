/*
 * Dispatches the index screen's messages to IndexActivity on the handler's thread: 1 moves on, 2
 * acts on the current coverState, 3 creates a shortcut and 10 shows the covers carried in msg.obj.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class IndexHandler extends Handler {
    
    final IndexActivity activity;

    /**
     * The default Handler constructor is used, so the handler binds to the Looper of the thread
     * that creates it.
     */
    IndexHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            activity.navigateNext();
        }
            break;
        case 2: {
            // coverState 1 moves on, 2 opens the cover target and 3 shares the cover; any other
            // state does nothing.
            switch (activity.coverState) {
                case 1: {
                    activity.navigateNext();
                }
                break;
                case 2: {
                    activity.openCoverTarget();
                }
                break;
                case 3: {
                    activity.shareCover();
                }
                break;
                default:
                break;
            }
        }
            break;
        case 3: {
            activity.createShortcut();
        }
            break;
        case 10: {
            // msg.obj must hold an ArrayList of covers; showCover is always called with true here.
            ArrayList covers = (ArrayList) msg.obj;
            activity.showCover(covers, true);
        }
            break;
        default:
            break;
        }
    }

}
