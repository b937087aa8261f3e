package com.baidu.news.ui;

import com.baidu.news.request.RequestErrorListener;
import com.android.volley.VolleyError;

class AccountErrorHandler extends RequestErrorListener {
	final AccountRequester owner;

	AccountErrorHandler(AccountRequester owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The owner's handler gets what 222, as for a failed reply; the error is then cast to
		// Exception and passed to the base class's reportException.
		owner.handler.sendMessage(owner.handler.obtainMessage(222));
		reportException((Exception) error);
	}
}
