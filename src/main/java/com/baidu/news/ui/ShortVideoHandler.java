/*
 * Routes the controller's result messages to the fragment: codes 1 and 2 call handleLoadResult
 * with success or failure, 3 and 4 call handleLoadMoreResult likewise, each passing msg.obj as the
 * detail; any other code is ignored.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.util.AppLog;

class ShortVideoHandler extends Handler {

	final ShortVideoFragment fragment;

	ShortVideoHandler(ShortVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(final Message msg) {

		switch (msg.what) {

		// 数据加载成功
		case 1:
			AppLog.logDetail("", "=======ShortVideoController.MSG_LOAD_SUCCESS ");
			fragment.handleLoadResult(true, msg.obj);
			break;

		// 数据加载不成功
		case 2:
			fragment.handleLoadResult(false, msg.obj);
			break;

		// 数据加载更多成功
		case 3:
			fragment.handleLoadMoreResult(true, msg.obj);
			break;

		// 数据加载更多不成功
		case 4:
			fragment.handleLoadMoreResult(false, msg.obj);
			break;

		default:
			break;
		}
	}
}
