/*
 * Pairs a request type code with the parsed AuthInfo; the callback treats type 0 as success.
 */
package com.baidu.news.ui;

import com.baidu.news.request.RequestType;

class AuthResponse extends RequestType {
	public AuthInfo info;
	final AccountRequester manager;

	public AuthResponse(AccountRequester manager, int type, AuthInfo info) {
		super(type);
		this.manager = manager;
		this.info = info;
	}

}
