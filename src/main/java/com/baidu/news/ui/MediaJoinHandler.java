/*
 * Handler bound to a MediaJoinActivity whose handleMessage ignores every message.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

class MediaJoinHandler extends Handler {
	final MediaJoinActivity activity;
	MediaJoinHandler(MediaJoinActivity m) {
		activity = m;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
