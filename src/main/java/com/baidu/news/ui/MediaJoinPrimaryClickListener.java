/*
 * Click listener that finishes the page of the MediaJoinActivity it was built with.
 */
package com.baidu.news.ui;

import android.view.View;

class MediaJoinPrimaryClickListener implements View.OnClickListener{
	final MediaJoinActivity activity;
	MediaJoinPrimaryClickListener(MediaJoinActivity m) {
		activity = m;
	}

    @Override
    public void onClick(View view) {
        activity.finishPage();
    }

}
