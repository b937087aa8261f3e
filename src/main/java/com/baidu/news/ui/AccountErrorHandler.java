package com.baidu.news.ui;

import com.baidu.news.request.RequestErrorListener;

class AccountErrorHandler extends RequestErrorListener {
	final AccountRequester owner;

	AccountErrorHandler(AccountRequester owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(com.a.a.y error) {
		// The error is cast to Exception and passed to the base class's reportException; it does
		// not notify the handler.
		reportException((Exception) error);
	}
}
