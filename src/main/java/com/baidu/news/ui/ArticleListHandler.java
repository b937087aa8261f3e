/*
 * Applies the results of article and list loads to a BaseNewsFragment2 owner, on the thread this
 * Handler runs on. Message 8 merges a loaded article's parts into the owner's newsList and redraws
 * the page showing it, and 9 reports a failed article load and closes the page;
 * NewsActionListener2 posts both. Message 10 binds the first item of a newly loaded batch to an
 * empty pager page, and 11 handles a failed list load-more; InfoTopicListener posts both. Every
 * case reads and writes the owner's fields and views directly.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.news.NewsApplication;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class ArticleListHandler extends Handler {
	final BaseNewsFragment2 owner;

	ArticleListHandler(BaseNewsFragment2 self) {
		owner = self;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 8:
			News nextData = (News) msg.obj;
			// Only the first entry with a matching newsId takes the new parts. An id that is not
			// in newsList changes no entry, but it still drives the page refresh below.
			for (News newsTemp : owner.newsList) {
				if (newsTemp.newsId.equals(nextData.newsId)) {
					newsTemp.parts = nextData.parts;
					break;
				}
			}
			// holder is null when no page shows this news, so only the adjacent pages are refreshed.
			ItemViewHolder2 holder = owner.findPageHolder(nextData);
			if (holder != null) {
				owner.loadContent(holder.webView, nextData);
				owner.updateCommentCount(holder, nextData);
			}
			owner.refreshAdjacentNews();
			break;
		case 9:
			// A null obj skips the toast and the stat event, but the page still closes.
			if (msg.obj != null) {
				if (msg.obj instanceof ErrorCodeException) {
					Utils.showToast(Integer.valueOf(R.string.server_exception));
					int errorCode = ((ErrorCodeException) msg.obj)
							.getErrorCode();
					// The event label is the error code as a string; for example, code 500 is sent
					// as "500".
					StatService.onEvent(owner.context,
							"info_load_fail",
							String.valueOf(errorCode));
				} else {
					Utils.showToast(Integer.valueOf(R.string.network_exception));
				}
			}
			// finishPage runs for every failure, whatever obj holds.
			owner.finishPage();
			break;
		case 10:
			News recommendNews = (News) msg.obj;
			// InfoTopicListener sends a null item for an empty batch, which leaves the count and
			// the pager untouched.
			if (recommendNews != null) {
				owner.updateTotalCount();
				if (owner.pageViews != null && owner.pagerAdapter != null) {
					// Scans the page views for the first attached page whose holder has no news
					// yet and binds the item there; the break fills at most one page per message.
					for (int ii = 0; ii < owner.pageViews.length; ii++) {
						View currentHolder = owner.pageViews[ii];
						if (currentHolder != null
								&& currentHolder.getParent() != null) {
							ItemViewHolder2 mHolderRecommend = (ItemViewHolder2) currentHolder
									.getTag();
							if (mHolderRecommend != null
									&& mHolderRecommend.news == null) {
								owner.bindPage((ViewGroup) currentHolder, recommendNews);
								break;
							}
						}
					}
					owner.pagerAdapter.notifyDataSetChanged();
					// This is set whenever the pager and adapter exist, even when no empty page
					// was found.
					owner.needReloadData = true;
				}
			}
			break;
		case 11:
			owner.updateTotalCount();
			if (owner.pagerAdapter != null)
				owner.pagerAdapter.notifyDataSetChanged();
			// The toast and the jump back happen only when the pager is at or past totalCount.
			// For example, totalCount 10 with item 10 showing moves to item 9; a totalCount of 0
			// or less moves to item 0.
			if (owner.viewPager != null
					&& owner.viewPager.getCurrentItem() >= owner.totalCount) {

				if (msg.obj instanceof ErrorCodeException) {
					Toast.makeText(NewsApplication.getAppContext(),
							owner.getString(R.string.server_exception),
							Toast.LENGTH_SHORT).show();
				} else if (msg.obj instanceof ParseException2) {
					Toast.makeText(NewsApplication.getAppContext(),
							owner.getString(R.string.json_data_error),
							Toast.LENGTH_SHORT).show();
				} else {
					Utils.ignoreMessage(msg);
					Toast.makeText(NewsApplication.getAppContext(),
							owner.getString(R.string.network_exception),
							Toast.LENGTH_SHORT).show();
				}

				owner.viewPager.setCurrentItem((owner.totalCount > 0) ? owner.totalCount - 1
						: 0, true);
			}
			break;
		default:
			break;
		}

	}
}
