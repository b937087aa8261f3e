/*
 * Runs CoverView's queued work on the looper of the thread that created the view. AUTO_SHOW slides
 * the cover out, RESET_BACKGROUND frees the background bitmap, and SHOW_NEWS_DATA applies a
 * non-null CoverItem.
 */
package com.baidu.news.cover;

import android.os.Handler;
import android.os.Message;

class CoverHandler extends Handler {
    final CoverView coverView;
    
    CoverHandler(CoverView view) {
        coverView = view;
    }
    
    @Override  
    public void handleMessage(Message msg) {  
        switch (msg.what) {  
        case CoverView.AUTO_SHOW:
            coverView.slideOut();
            break;

        case CoverView.RESET_BACKGROUND:
            coverView.recycleBackground();
            break;
        case CoverView.SHOW_NEWS_DATA:
            if (msg.obj!=null) {
                coverView.setNews((CoverItem)msg.obj);
            }
            break;
        default:
            break;  
        }  
    }
}
