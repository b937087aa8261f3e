/*
 * Applies list-load results to a ChosenFragment, switching on msg.what. Refresh results (2, 6)
 * replace newsList, and next-page results (4, 10) append to it. Errors (1, 3) show a toast and
 * report an event carrying the error code, and 9 hides a header. All messages are dropped while
 * getActivity() returns null. msg.arg2 == 1 means more pages can be loaded, and msg.arg1 == 1
 * turns loadLocalChosen off.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class ChosenHandler extends Handler {

  final ChosenFragment owner;

  ChosenHandler(ChosenFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (owner.getActivity() == null) {
      return;
    }

    int what = msg.what;
    switch (what) {

    // 刷新新闻列表出错
      case 1:
        owner.modifyNotice = null;
        boolean fromLocal = owner.isRead();
        // This reduces to "loaded before, or network available". An error on a topic loaded before
        // always shows, and one on a first load shows only while a network is up.
        if (!fromLocal
                && Utils.checkNetworkAvailable(owner.context.getApplicationContext())
                || fromLocal) {
          owner.showErrorToast(msg);
        }

        if (msg != null && msg.obj instanceof ErrorCodeException) {
          int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
          StatService.onEvent(owner.context, "info_refresh_fail",
                  errorCode + "");
        }

        // Stops the refresh, resets the topic by name and marks it read, whether or not a toast
        // was shown.
        owner.finishRefresh();
        owner.resetTopic(owner.topicName);
        owner.markAsRead();
        break;

    // 获取下一页数据成功
      case 4:
        boolean hasMore = (msg.arg2 == 1) ? true : false;

        owner.loadLocalChosen = msg.arg1 == 1 ? false : true;
        ArrayList<News> nextNews = (ArrayList<News>) msg.obj;

        if (nextNews.size() > 0) {
          owner.newsList.addAll(nextNews);
          owner.notifyDataChanged();
        }

        owner.setFooterRefreshing(false);
        owner.setHasMore(hasMore);
        break;

      case 9:
        owner.hideWeiboHeader();
        break;

    // 获取下一页数据错误
      case 3:
        owner.showErrorToast(msg);
        if (msg != null && msg.obj instanceof ErrorCodeException) {
          int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
          StatService.onEvent(owner.context, "info_loadnext_fail",
                  errorCode + "");
        }
        owner.setFooterRefreshing(false);
        break;

      case 6:
        owner.setupBanner();
        owner.setHasMore(msg.arg2 == 1 ? true : false);
        ArrayList<News> additionalNews = (ArrayList<News>) msg.obj;
        if (additionalNews.size() > 0) {
          AppLog.logMessage("msg refresh complete size = "
                  + additionalNews.size());
          // The results are copied before newsList is cleared. This keeps them intact even if the
          // sender passed newsList itself.
          ArrayList<News> moreNews = new ArrayList<News>();
          moreNews.addAll(additionalNews);

          owner.newsList.clear();
          owner.newsList.addAll(moreNews);

          owner.notifyDataChanged();

          // Counts the cached items now shown. Case 10 adds each later cached page to this count,
          // so 20 followed by 10 gives 30.
          owner.localChosenCount = moreNews.size();
          owner.updateLastNews();

          AppLog.logMessage("msg refresh complete count = "
                  + owner.listAdapter.getCount());
        }

        owner.finishRefresh();
        // isShown is set before refreshIfVisible, which runs even when no items arrived.
        owner.isShown = true;
        owner.refreshIfVisible();
        break;
      case 10:
        boolean hasmore = msg.arg2 == 1 ? true : false;

        ArrayList<News> nextCachedNews = (ArrayList<News>) msg.obj;

        if (nextCachedNews.size() > 0) {
          owner.newsList.addAll(nextCachedNews);
          owner.notifyDataChanged();

          owner.localChosenCount += nextCachedNews.size();
          owner.updateLastNews();
        }

        owner.setFooterRefreshing(false);
        owner.setHasMore(hasmore);
        break;
      case 2:
        owner.setupBanner();
        // Case 2 needs a RefreshResult whose oldNews and newNews are both non-null.
        RefreshResult result = (RefreshResult) msg.obj;
        ArrayList<News> news = result.newNews;

        ArrayList<News> old = result.oldNews;
        int size = news.size();
        boolean more = (msg.arg2 == 1);
        owner.loadLocalChosen = (msg.arg1 == 1 ? false : true);
        AppLog.logMessage("ChosenFragment msg refresh complete size = "
                + size);

        // With new items, the list becomes oldNews followed by newNews and local-cache tracking is
        // reset, so 3 old and 5 new give 8 rows. With none, mergeNews combines oldNews into the
        // current list instead.
        if (size > 0) {
          owner.onMenuItemSelected(result.pageNo);
          owner.newsList.clear();
          owner.newsList.addAll(old);
          owner.newsList.addAll(news);
          owner.localChosenCount = 0;
          owner.localChosenNews = null;
          AppLog.logTagged("info", owner.topicName, "show");

          owner.notifyDataChanged();

          owner.setHasMore(more);
        } else {
          owner.dataManager.mergeNews(owner.newsList, old);
          owner.notifyDataChanged();
        }

        owner.finishRefresh();
        owner.markAsRead();
        owner.modifyNotice = null;
        break;
      default:
        break;
    }
  }
}
