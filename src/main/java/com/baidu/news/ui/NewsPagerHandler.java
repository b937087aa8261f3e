/*
 * Applies load results to AuthorNewsPagerFragment, picking a branch by message code. Code 8 copies
 * fetched parts into the matching list item and loads the page showing it, and code 9 reports a
 * failed load and closes the page. Code 10 binds an appended item into an empty page after a
 * load-more, and code 11 drops the placeholder after a failed load-more and moves the reader back.
 * Codes 8 and 9 come from both callbacks, while 10 and 11 come only from load-more results.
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

class NewsPagerHandler extends Handler {

    final AuthorNewsPagerFragment fragment;

    NewsPagerHandler(AuthorNewsPagerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                News meta = (News) msg.obj;
                ItemViewHolder2 holder = null;
                for (News item2 : fragment.newsList) {
                    // Matched by newsId because the message object may be a separate instance;
                    // NewsPagerLoadCallback stores copies but posts the original. Only the first
                    // match is updated.
                    if (item2.newsId.equals(meta.newsId)) {
                        item2.parts = meta.parts;
                        break;
                    }
                }

                // Only a page currently holding this news has its web view reloaded.
                holder = fragment.findPageHolder(meta);

                if (holder != null) {
                    fragment.loadContent(holder.webView, meta);
                }
                
                // Neighbouring pages are refreshed whether or not a holder was found.
                fragment.refreshAdjacentNews();
                break;
            case 9:
                // A null obj skips the toast but the page still closes; an empty refresh arrives
                // here as a new ErrorCodeException and shows the server error.
                if (msg.obj != null) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(Integer.valueOf(R.string.server_exception));
                        int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                        StatService.onEvent(fragment.context, "info_load_fail", "" + errorCode);
                    } else {
                        Utils.showToast(Integer.valueOf(R.string.network_exception));
                    }
                }
                fragment.finishPage();
                break;
            case 10:
                meta = (News) msg.obj;
                // An empty load-more arrives with a null obj and changes nothing here.
                if (meta != null) {
                    // Recomputed first because newsList already holds the appended items.
                    fragment.updateTotalCount();
                    
                    if ((fragment.pageViews == null) || (fragment.pagerAdapter == null)) {
                        // This return also skips needReloadData.
                        return;
                    }
                    
                    for (int i = 0; i < fragment.pageViews.length; i++) {
                        View rootView = fragment.pageViews[i];
                        if ((rootView != null) && (rootView.getParent() != null)) {
                            ItemViewHolder2 pageHolder = (ItemViewHolder2) rootView.getTag();
                            // The new item goes into the first attached page whose holder has no
                            // news yet, and the search stops there.
                            if ((pageHolder != null) && (pageHolder.news == null)) {
                                fragment.bindPage((ViewGroup) rootView, meta);
                                break;
                            }
                        }
                    }
                    fragment.pagerAdapter.notifyDataSetChanged();

                    fragment.needReloadData = true;
                }
                break;
            case 11:
                // hasMore was set false by the failure callback, so the count loses its
                // placeholder: 6 becomes 5.
                fragment.updateTotalCount();
                
                if (fragment.pagerAdapter != null) {
                    fragment.pagerAdapter.notifyDataSetChanged();
                }
                // An error toast and a scroll back happen only when the current page lies at or
                // beyond totalCount.
                if ((fragment.viewPager != null) && (fragment.viewPager.getCurrentItem() >= fragment.totalCount)) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Toast.makeText(NewsApplication.getAppContext(), fragment.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ParseException2) {
                        Toast.makeText(NewsApplication.getAppContext(), fragment.getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.ignoreMessage(msg);
                        Toast.makeText(NewsApplication.getAppContext(), fragment.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }

                    // Moves back to the last real item: with totalCount 5 the pager goes from
                    // index 5 to 4, and an empty list goes to 0.
                    int fidx = fragment.totalCount > 0 ? fragment.totalCount - 1: 0;
                    fragment.viewPager.setCurrentItem(fidx, true);
                }
                break;
            default:
                break;
        }
    }
}
