/*
 * Click listener that calls submit on the MediaJoinActivity it was built with.
 */
package com.baidu.news.ui;

import android.view.View;

class MediaJoinSecondaryClickListener implements View.OnClickListener{
	final MediaJoinActivity activity;
	MediaJoinSecondaryClickListener(MediaJoinActivity m) {
		activity = m;
	}

    @Override
    public void onClick(View view) {
        activity.submit();
    }

}
