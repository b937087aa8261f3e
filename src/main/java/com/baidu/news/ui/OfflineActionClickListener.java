/*
 * Click handler that forwards a view click to a ConfirmListener, so the same callback used by a
 * confirm dialog can also run directly from a click.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.offline.ConfirmListener;

/**
 * News offline click listener
 * 
 */
class OfflineActionClickListener implements View.OnClickListener {

    private final ConfirmListener callback;
    
    OfflineActionClickListener(ConfirmListener callback){
    	this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A null callback turns the click into a no-op.
        if(this.callback!=null){
        	this.callback.onConfirm();
        }
    }

}
