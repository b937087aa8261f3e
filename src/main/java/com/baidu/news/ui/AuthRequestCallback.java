/*
 * Parses a string response through the requester and tells the AuthListener the outcome: failure
 * when parsing throws or the type is nonzero, otherwise success with the parsed info.
 */
package com.baidu.news.ui;

import com.baidu.news.request.StringResponseListener;

class AuthRequestCallback extends StringResponseListener {
	final AccountRequester manager;
	private final AuthListener listener;

	AuthRequestCallback(AccountRequester manager, AuthListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		AuthResponse object;
		try {
			object = manager.parseAccountInfo(response);
		} catch (Throwable tr) {
			listener.onFailure();
			reportThrowable(tr);
			return;
		}

		// A nonzero type is reported as an error code, and only type 0 delivers info.
		if (object.type != 0) {
			listener.onFailure();
			reportCode(object.type);
		} else {
			// 网络请求成功
			listener.onSuccess(object.info);
		}
	}
}
