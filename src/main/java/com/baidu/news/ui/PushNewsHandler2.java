/*
 * Runs on the looper of the thread that builds the fragment and acts on the two messages
 * PushNewsCallback posts: 4 installs a fresh pager adapter for the received item and refreshes
 * adjacent news, 5 counts the error, shows a failure toast and closes the page.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.news.NewsApplication;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.newsgov.R;

class PushNewsHandler2 extends Handler {
	final PushNewsFragment2 owner;

	PushNewsHandler2(PushNewsFragment2 fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 4:
			// A new adapter replaces the old one after pushNews has changed; when the view pager
			// does not exist yet, only refreshAdjacentNews runs.
			owner.pagerAdapter = new NewsPagerAdapter(owner, NewsApplication.getAppContext());
			if (owner.viewPager != null) {
				owner.viewPager.setAdapter(owner.pagerAdapter);
				owner.viewPager.setCurrentItem(owner.currentIndex);
			}

			owner.refreshAdjacentNews();
			break;

		case 5:
			// Only ErrorCodeException errors are counted, with their code as the event label;
			// every error still gets the toast and finishPage.
			if (message != null && message.obj instanceof ErrorCodeException) {
				int errorCode = ((ErrorCodeException) message.obj).getErrorCode();
				StatService.onEvent(owner.context, "push_load_fail", errorCode + "");
			}
			Toast.makeText(NewsApplication.getAppContext(), R.string.load_push_news_fail_prompt, Toast.LENGTH_SHORT)
					.show();
			owner.finishPage();
			break;

		default:
			break;
		}
	}

}
