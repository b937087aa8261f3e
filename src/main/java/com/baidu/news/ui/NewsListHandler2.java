/*
 * Runs the UI side of news loading for NewsListFragment2, driven by message codes that its
 * listeners post. Code 8 stores a fetched news body and renders it, and code 9 reports a fetch
 * failure and closes the page. Code 10 binds the first new load-more item into an empty page, and
 * code 11 handles a load-more failure by pulling the pager back. These branches read and write the
 * fragment's newsList, totalCount, pageViews and pager.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.news.NewsApplication;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class NewsListHandler2 extends Handler {
    final NewsListFragment2 fragment;

    NewsListHandler2(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        int currentPage;
        switch (msg.what) {
            // Copies the fetched parts onto the newsList entry with the same newsId, so the object
            // the pager holds gets the body. It is then rendered only if findPageHolder finds a
            // page for it.
            case 8:
                News loadedNews = (News) msg.obj;
                int i = 0;
                while (true) {
                    if (i >= this.fragment.newsList.size()) {
                        break;
                    }
                    News selected = this.fragment.newsList.get(i);
                    if (!selected.newsId.equals(loadedNews.newsId)) {
                        i++;
                    } else {
                        selected.parts = loadedNews.parts;
                        break;
                    }
                }
                ItemViewHolder2 holder = this.fragment.findPageHolder(loadedNews);
                if (holder != null) {
                    this.fragment.loadContent(holder.webView, loadedNews);
                }
                // refreshAdjacentNews runs whether or not a page holder was found.
                this.fragment.refreshAdjacentNews();
                return;
            case 9:
                // A server error code shows the server toast and logs an info_load_fail event with
                // the code as text; for example, code 500 becomes "500". Any other error shows the
                // network toast. A null obj shows no toast, but the page still closes.
                if (msg.obj != null) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(Integer.valueOf(R.string.server_exception));
                        int errorCodeInt = ((ErrorCodeException) msg.obj).getErrorCode();
                        StatService.onEvent(this.fragment.context, "info_load_fail", new StringBuilder().append(errorCodeInt).toString());
                    } else {
                        Utils.showToast(Integer.valueOf(R.string.network_exception));
                    }
                }
                this.fragment.finishPage();
                return;
            case 10:
                // Null means the load-more returned nothing, and then neither the count nor the
                // pager changes.
                News firstNews = (News) msg.obj;
                if (firstNews != null) {
                    // Recounts first, so the pager sees the items that NewsListLoadListener has
                    // just appended.
                    this.fragment.updateTotalCount();
                    if (this.fragment.pageViews != null && this.fragment.pagerAdapter != null) {
                        int pageIndex = 0;
                        while (true) {
                            if (pageIndex >= this.fragment.pageViews.length) {
                                break;
                            } else if (this.fragment.pageViews[pageIndex] != null && this.fragment.pageViews[pageIndex].getParent() != null) {
                                ItemViewHolder2 pageHolder = (ItemViewHolder2) this.fragment.pageViews[pageIndex].getTag();
                                if (pageHolder != null && pageHolder.news == null) {
                                    ViewGroup pageView = (ViewGroup) this.fragment.pageViews[pageIndex];
                                    this.fragment.bindPage(pageView, firstNews);
                                    break;
                                }
                                pageIndex++;
                            } else {
                                pageIndex++;
                            }
                        }
                        // The adapter refresh and the reload flag run even when no empty page was
                        // found, but only when both pageViews and pagerAdapter exist.
                        this.fragment.pagerAdapter.notifyDataSetChanged();
                        this.fragment.needReloadData = true;
                        return;
                    }
                    return;
                }
                return;
            case 11:
                // onLoadMoreFailed has already set hasMoreNews false, so this recount drops the
                // extra trailing page.
                this.fragment.updateTotalCount();
                if (this.fragment.pagerAdapter != null) {
                    this.fragment.pagerAdapter.notifyDataSetChanged();
                }
                // Load failed. The toast and the move back happen only when the pager sits at or
                // past totalCount, e.g. item 5 with totalCount 5 moves to 4.
                if (this.fragment.viewPager != null && this.fragment.viewPager.getCurrentItem() >= this.fragment.totalCount) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Toast.makeText(NewsApplication.getAppContext(), this.fragment.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ParseException2) {
                        Toast.makeText(NewsApplication.getAppContext(), this.fragment.getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached only for errors that are neither ErrorCodeException nor
                        // ParseException2, a null obj included.
                        Utils.ignoreMessage(msg);
                        Toast.makeText(NewsApplication.getAppContext(), this.fragment.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }
                    // A totalCount of 0 moves the pager to page 0, never to -1.
                    if (this.fragment.totalCount > 0) {
                        currentPage = this.fragment.totalCount - 1;
                    } else {
                        currentPage = 0;
                    }
                    this.fragment.viewPager.setCurrentItem(currentPage, true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
