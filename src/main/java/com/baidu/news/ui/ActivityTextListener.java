/*
 * Writes each string it receives into the activity's title view, so a fragment can set that title.
 */
package com.baidu.news.ui;

class ActivityTextListener implements TextListener {
	final NewsmanAuthenticateActivity activity;

	ActivityTextListener(NewsmanAuthenticateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void display(String content) {
		activity.titleView.setText(content);
	}
}
