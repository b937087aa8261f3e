/*
 * Applies load results to NewsListFragment's pages. Message 8 carries a loaded detail, 9 a detail
 * error that finishes the page, 10 and 13 the first item of a next-page load, and 11 a next-page
 * error. The load cases recompute itemCount with updateTotalCount before notifying the pager
 * adapter, so the pager sees a count that includes the items TopicLoadListener appended.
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

class NewsListHandler extends Handler {

  final NewsListFragment owner;

  NewsListHandler(NewsListFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 8:
        News news = (News) msg.obj;
        // Copies parts onto the first entry with the same newsId, because the loaded object may
        // not be the instance held in newsList.
        for (News tmp : owner.newsList) {
          if (tmp.newsId.equals(news.newsId)) {
            tmp.parts = news.parts;
            break;
          }
        }
        // Reloads the web view only when findPageHolder returns a holder for this news.
        ItemViewHolder2 holder = owner.findPageHolder(news);
        if (holder != null) {
          owner.loadContent(holder.webView, news);
        }
        owner.refreshAdjacentNews();
        break;
      case 9:
        // A null error finishes the page without a toast.
        if (msg.obj != null) {
          if (msg.obj instanceof ErrorCodeException) {
            Utils.showToast(R.string.server_exception);
            int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
            StatService.onEvent(owner.context, "info_load_fail",
                    errorCode + "");
          } else {
            Utils.showToast(R.string.network_exception);
          }
        }
        owner.finishPage();
        break;
      case 13:
        News loadedNews = (News) msg.obj;
        // An empty load has no item to bind, so only the count and the adapter are refreshed.
        if (loadedNews == null) {
          owner.updateTotalCount();
          if (owner.pagerAdapter != null) {
            owner.pagerAdapter.notifyDataSetChanged();
          }
          break;
        }
        // 有新闻时按 10 处理
      case 10:
        News firstNews = (News) msg.obj;
        if (firstNews == null) {
          return;
        }
        owner.updateTotalCount();
        if (owner.pageViews == null || owner.pagerAdapter == null) {
          return;
        }
        // Binds the item to the first attached page whose holder has no news yet, then stops.
        // Detached views and pages already bound are skipped.
        for (int i = 0; i < owner.pageViews.length; i++) {
          View view = owner.pageViews[i];
          if (view == null || view.getParent() == null) {
            continue;
          }
          ItemViewHolder2 pageHolder = (ItemViewHolder2) view
                  .getTag();
          if (pageHolder == null || pageHolder.news != null) {
            continue;
          }
          owner.bindPage((ViewGroup) view, firstNews);
          break;
        }
        owner.pagerAdapter.notifyDataSetChanged();
        owner.needReloadData = true;
        break;
      case 11:
        owner.updateTotalCount();
        if (owner.pagerAdapter != null) {
          owner.pagerAdapter.notifyDataSetChanged();
        }
        // Errors are reported only when the pager sits at or beyond itemCount. It is then moved
        // back to itemCount - 1, or to 0 when itemCount is not positive.
        if (owner.viewPager != null
                && owner.viewPager.getCurrentItem() >= owner.itemCount) {
          if (msg.obj instanceof ErrorCodeException) {
            Toast.makeText(NewsApplication.getAppContext(),
                    owner.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
          } else if (msg.obj instanceof ParseException2) {
            Toast.makeText(NewsApplication.getAppContext(),
                    owner.getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
          } else {
            // Any other error, including a null obj, shows the network message.
            Utils.ignoreMessage(msg);
            Toast.makeText(NewsApplication.getAppContext(),
                    owner.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
          }
          owner.viewPager.setCurrentItem(owner.itemCount > 0 ? owner.itemCount - 1 : 0, true);
        }
        break;
      default:
        break;
    }
  }
}
