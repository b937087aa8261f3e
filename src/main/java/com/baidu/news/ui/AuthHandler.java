/*
 * Handles the fragment's messages on its handler: 100 toasts the result for the stored state, 101
 * steps the code countdown, and 111 fills the form with delivered info and keeps it.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.newsgov.R;

class AuthHandler extends Handler {
	final NewsmanAuthFragment fragment;

	AuthHandler(NewsmanAuthFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Drops every message once the fragment has no activity, since each case touches its
		// resources or views.
		if (fragment.getActivity() == null)
			return;
		switch (msg.what) {
		case 100:
			fragment.showResult(fragment.authInfo.state);
			break;
		case 101:
			// Counts down by one and reposts itself each second; when the count reaches 1 it
			// resets to 60 and re-enables the button.
			if (fragment.countdown > 1) {
				fragment.countdown--;
				fragment.getCodeButton.setText(fragment.countdown + "秒后再次获取");
				fragment.handler.sendMessageDelayed(
						fragment.handler.obtainMessage(101), 1000);
			} else {
				fragment.countdown = 60;
				fragment.getCodeButton.setTextSize(14);
				fragment.getCodeButton.setEnabled(true);
				fragment.getCodeButton.setText(fragment.getResources().getString(
						R.string.newsman_auth_get_code));
			}
			break;
		case 111:
			// The message object must be an AuthInfo, or the cast throws.
			AuthInfo info = (AuthInfo) msg.obj;
			fragment.fillForm(info);
			fragment.authInfo = info;
			break;
		}
	}
}
