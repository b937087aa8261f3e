/*
 * Applies topic load results to the owning YuqingFragment. Message 1 shows the empty prompt on the
 * loading view. Message 2 hides the loading view, stores arg2 as the total count in both the
 * fragment and the YuqingManager singleton, and appends the list in obj to that singleton's shared
 * comment list.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.model.CommentStats;
import com.baidu.news.util.AppLog;
import com.baidu.news.yuqing.YuqingManager;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * Delivers load results to the fragment. Every message is dropped while fragment.getActivity() returns null.
 */
class TopicHandler extends Handler {
	final YuqingFragment fragment;

	TopicHandler(YuqingFragment newsPictureFragment) {
		super();
		fragment = newsPictureFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() == null) {
			return;
		}
		switch (msg.what) {
		// 加载失败
		case 1: {

			fragment.loadingView.showPrompt(fragment.context.getString(R.string.empty_prompt_text_view));
			fragment.loadingView.setVisibility(View.VISIBLE);
		}
			break;
		// 加载完成
		case 2: {
			fragment.loadingView.hide();
			int newcount = msg.arg1;
			fragment.totalCount = msg.arg2;
			YuqingManager.getInstance().setTotalCount(fragment.totalCount);
			// arg1 decides whether obj is read at all. Items are appended, not replaced, so after
			// the refresh the pager is moved back to the fragment's saved position.
			if(newcount>0){
				@SuppressWarnings("unchecked")
				ArrayList<CommentStats> newsModels = (ArrayList<CommentStats>) msg.obj;
				if (newsModels.size() > 0) {
					AppLog.logMessage("msg refresh complete size = "
							+ newsModels.size());
					YuqingManager.getInstance().getCommentList().addAll(newsModels);
					fragment.adapter.notifyDataSetChanged();
					fragment.pager.setCurrentItem(fragment.currentPosition);
				}
			}
		}
			break;

		}
	}
}
