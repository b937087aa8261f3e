/*
 * Turns authentication callbacks into messages on the owning requester's handler: success sends
 * what 111 with the AuthInfo as obj, failure sends what 222 with no payload.
 */
package com.baidu.news.ui;

class AccountMessageCallback implements AuthListener {
	final AccountRequester owner;

	AccountMessageCallback(AccountRequester owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(AuthInfo account) {
		owner.handler.sendMessage(owner.handler.obtainMessage(111,account));
	}

	@Override
	public void onFailure() {
		owner.handler.sendMessage(owner.handler.obtainMessage(222));
	}
};
