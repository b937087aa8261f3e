/*
 * Runs the UI side of news loading for LocalNewsFragment, driven by message codes that its
 * listeners post. Code 8 stores a fetched body in validNews and renders it, and code 9 reports a
 * fetch failure and closes the page. Code 10 binds the first newly loaded item into an empty page,
 * and code 11 handles a failed load by moving the pager back. The branches read and write the
 * fragment's validNews, totalCount, pageViews and pager.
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

class PageNewsHandler extends Handler {
    final LocalNewsFragment pageFragment;

    PageNewsHandler(LocalNewsFragment fragment) {
        this.pageFragment = fragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Copies the fetched parts onto the validNews entry with the same newsId, so the
            // object the pager holds gets the body. It is then rendered only if findPageHolder
            // finds a page for it.
            case 8:
                News loadedNews = (News) msg.obj;
                int i = 0;
                while (true) {
                    if (i >= this.pageFragment.validNews.size()) {
                        break;
                    }
                    News selected = this.pageFragment.validNews.get(i);
                    if (!selected.newsId.equals(loadedNews.newsId)) {
                        i++;
                    } else {
                        selected.parts = loadedNews.parts;
                        break;
                    }
                }
                ItemViewHolder2 holder = this.pageFragment.findPageHolder(loadedNews);
                if (holder != null) {
                    this.pageFragment.loadContent(holder.webView, loadedNews);
                }
                // refreshAdjacentNews runs whether or not a page holder was found.
                this.pageFragment.refreshAdjacentNews();
                return;
            case 9:
                // A server error code shows the server toast and logs an info_load_fail event with
                // the code as text; any other error shows the network toast. A null obj shows no
                // toast, but the page still closes.
                if (msg.obj != null) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(Integer.valueOf(R.string.server_exception));
                        int errorCodeInt = ((ErrorCodeException) msg.obj).getErrorCode();
                        StatService.onEvent(this.pageFragment.context, "info_load_fail", new StringBuilder().append(errorCodeInt).toString());
                    } else {
                        Utils.showToast(Integer.valueOf(R.string.network_exception));
                    }
                }
                this.pageFragment.finishPage();
                return;
            case 10:
                // Null means the load returned nothing, and then neither the count nor the pager
                // changes.
                News firstNews = (News) msg.obj;
                if (firstNews != null) {
                    // Recounts first, so the pager sees the items that PageNewsLoadListener has
                    // just appended to validNews.
                    this.pageFragment.updateTotalCount();
                    if (this.pageFragment.pageViews != null && this.pageFragment.pagerAdapter != null) {
                        int pageIndex = 0;
                        while (true) {
                            if (pageIndex >= this.pageFragment.pageViews.length) {
                                break;
                            } else if (this.pageFragment.pageViews[pageIndex] != null && this.pageFragment.pageViews[pageIndex].getParent() != null) {
                                ItemViewHolder2 pageHolder = (ItemViewHolder2) this.pageFragment.pageViews[pageIndex].getTag();
                                if (pageHolder != null && pageHolder.news == null) {
                                    ViewGroup pageView = (ViewGroup) this.pageFragment.pageViews[pageIndex];
                                    this.pageFragment.bindPage(pageView, firstNews);
                                    break;
                                }
                                pageIndex++;
                            } else {
                                pageIndex++;
                            }
                        }
                        // The adapter refresh and the reload flag run even when no empty page was
                        // found, but only when both pageViews and pagerAdapter exist.
                        this.pageFragment.pagerAdapter.notifyDataSetChanged();
                        this.pageFragment.needReloadData = true;
                        return;
                    }
                    return;
                }
                return;
            case 11:
                // PageNewsLoadListener has already cleared loadingNext and canLoadNext before
                // posting this message, so the recount reflects a fragment that will load no more.
                this.pageFragment.updateTotalCount();
                if (this.pageFragment.pagerAdapter != null) {
                    this.pageFragment.pagerAdapter.notifyDataSetChanged();
                }
                // Load failed. The toast and the jump back happen only when the pager sits at or
                // past totalCount, e.g. item 6 with totalCount 6 moves to 5.
                if (this.pageFragment.viewPager != null && this.pageFragment.viewPager.getCurrentItem() >= this.pageFragment.totalCount) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Toast.makeText(NewsApplication.getAppContext(), this.pageFragment.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ParseException2) {
                        Toast.makeText(NewsApplication.getAppContext(), this.pageFragment.getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached only for errors that are neither ErrorCodeException nor
                        // ParseException2, a null obj included.
                        Utils.ignoreMessage(msg);
                        Toast.makeText(NewsApplication.getAppContext(), this.pageFragment.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }
                    // Starts at 0 so that a totalCount of 0 never produces page -1.
                    int currentPage = 0;
                    if (this.pageFragment.totalCount > 0) {
                        currentPage = this.pageFragment.totalCount - 1;
                    }
                    this.pageFragment.viewPager.setCurrentItem(currentPage, true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
