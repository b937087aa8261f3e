/*
 * Closes the given AboutActivity on click, then plays the stay and slide-to-bottom exit
 * animations.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.newsgov.R;

/**
 * 返回按钮点击事件监听类.
 */

class AboutBackListener implements View.OnClickListener {
	final AboutActivity activity; 
    AboutBackListener(AboutActivity act){
    	activity = act;
    }
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }
}
