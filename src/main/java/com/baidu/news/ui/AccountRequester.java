/*
 * Builds ProfileRequest objects in three forms, queues them on the shared request queue and
 * reports outcomes through the Handler given at construction. Each send method pairs a fresh
 * success listener that wraps the shared AuthListener with a fresh AccountErrorHandler, reads the
 * current account's bduss token, and after queuing links both listeners to the request. Results
 * reach the handler as messages: what 111 carries an AuthInfo, what 222 marks a failure.
 * parseAccountInfo turns a JSON reply body into an AuthResponse.
 */
package com.baidu.news.ui;

import android.os.Handler;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.mediarank.ProfileRequest;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequester {

	/**
	 * Receives every result message; AccountMessageCallback and AccountErrorHandler read it from
	 * here, so it must be set before any request can complete.
	 */
	Handler handler;

	public AccountRequester(Handler handler) {
		this.handler = handler;
	}

	/**
	 * One instance serves all three send methods, so every request reports to the same handler.
	 */
	private AuthListener callback = new AccountMessageCallback(
			this);

	/**
	 * 请求服务;
	 * 
	 * @param userId
	 */
	public void sendRequest(String userId) {
		StringResponseListener onStringResult = createCallbackHandler(callback);
		RequestErrorListener onResult = createResultHandler();

		// 请求账号数据
		String accountToken = UserAccountManager.getInstance().getAccount().bduss;
		// The token is read at each send, so a login change between calls is picked up;
		// getAccount() must return an account here because its bduss field is read directly.
		ProfileRequest request = new ProfileRequest(onStringResult, onResult,
				userId, accountToken);

		// 通过requestQueue发送请求
		RequestQueueHolder.getRequestQueue().add(request);
		// Both listeners are tied to the request only after it is queued, through setRequest from
		// their base classes.
		onStringResult.setRequest(request);
		onResult.setRequest(request);
	}

	/**
	 * 失败处理
	 * 
	 * @return
	 */
	private RequestErrorListener createResultHandler() {
		return new AccountErrorHandler(
				this);
	}

	/**
	 * 解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public AuthResponse parseAccountInfo(String json) throws JSONException {
		// Stays null only until one of the two branches below assigns it, so the method never
		// returns null.
		AuthResponse response = null;
		JSONObject jsonObject = new JSONObject(json);

		// optInt gives 0 when "errno" is missing or not a number, so a reply without it reads as
		// status 0.
		int status = jsonObject.optInt("errno");
		// Only a "data" member yields an AuthInfo; getJSONObject throws JSONException if that
		// member is not an object. Example: {"errno":0,"data":{"name":"a","site":"b"}} gives
		// status 0, name "a", address "b", and empty strings for phone and state, since optString
		// defaults to "".
		if (jsonObject.has("data")) {
			jsonObject = jsonObject.getJSONObject("data");
			AuthInfo account = new AuthInfo(this);
			account.name = jsonObject
					.optString("name");
			account.address = jsonObject.optString("site");
			account.phone = jsonObject
					.optString("mobile");
			account.state = jsonObject
					.optString("verified");
			response = new AuthResponse(this, status, account);
		} else {
			// Without "data" the caller gets the status alone and a null account.
			response = new AuthResponse(this, status, null);
		}

		return response;
	}

	/**
	 * 成功操作
	 * 
	 * @param listener
	 * @return
	 */
	private StringResponseListener createCallbackHandler(
			AuthListener listener) {
		return new AuthRequestCallback(this, listener);
	}

	/**
	 * 请求服务;
	 */
	public void sendFormRequest(String url, String netInfo, String userId,
			String token) {

		// Same flow as sendRequest, but the request also carries the url, netInfo, userId and
		// token passed in, in that argument order after the token.
		StringResponseListener onStringResult = createCallbackHandler(callback);
		RequestErrorListener onResult = createResultHandler();

		String accountToken = UserAccountManager.getInstance().getAccount().bduss;

		ProfileRequest request = new ProfileRequest(onStringResult, onResult,
				netInfo, accountToken, url, userId, token);

		// 通过requestQueue发送请求
		RequestQueueHolder.getRequestQueue().add(request);
		onStringResult.setRequest(request);
		onResult.setRequest(request);
	}

	/**
	 * 请求服务;
	 */
	public void sendDefaultRequest() {
		// Token-only variant with no user id.
		StringResponseListener onStringResult = createCallbackHandler(callback);
		RequestErrorListener onResult = createResultHandler();

		String accountToken = UserAccountManager.getInstance().getAccount().bduss;
		ProfileRequest request = new ProfileRequest(onStringResult, onResult,
				accountToken);
		// 通过requestQueue发送请求
		RequestQueueHolder.getRequestQueue().add(request);
		onStringResult.setRequest(request);
		onResult.setRequest(request);
	}
}
