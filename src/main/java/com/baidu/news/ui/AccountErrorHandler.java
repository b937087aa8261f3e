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
		// The error is cast to Exception and passed to the base class's reportException; it does
		// not notify the handler.
		reportException((Exception) error);
	}
}
