/*
 * Handler bound to the Looper of the thread that creates it; handleMessage is empty, so any
 * message sent here is dropped.
 */
package com.baidu.news.qqcenter;

import android.os.Handler;
import android.os.Message;

/**
 * share Handler
 *
 */
class ShareQQCenterHandler extends Handler {

	final ShareQQCenterActivity activity;//内部类，引用了外部类的一个引用

	/**
	 * Constructor
	 */
	ShareQQCenterHandler(final ShareQQCenterActivity _activity) {
		super();
		this.activity = _activity;
	}

	@Override
	public void handleMessage(final Message msg) {
	}
}
