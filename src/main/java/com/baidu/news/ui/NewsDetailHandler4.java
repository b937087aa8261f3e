/*
 * Applies loading results to NewsDetailFragment4 on the handler's thread, chosen by msg.what:
 * content for one news loaded or failed (8, 9), next page loaded or failed (10, 11), and content
 * loaded by id or failed (19, 20). NewsLoadCallback4 sends 10 and 11, and NewsUpdateCallback sends
 * 19 and 20. Cases 10 and 19 find pages through the ItemViewHolder2 stored as each page view's tag
 * and only touch views still attached to a parent.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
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

import java.util.ArrayList;

/**
 * Handler for list updating
 */
class NewsDetailHandler4 extends Handler {
    final NewsDetailFragment4 fragment;

    NewsDetailHandler4(NewsDetailFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8: { // news content loaded
                News news = (News) msg.obj;
                // Copies the loaded parts into the list entry with the same newsId; the first
                // match wins.
                for (News item : fragment.newsList) {
                    if (item.newsId.equals(news.newsId)) {
                        item.parts = news.parts;
                        break;
                    }
                }
                // The content is loaded into a web view only if a page for this news exists right
                // now.
                ItemViewHolder2 holder = fragment.findPageHolder(news);
                if(holder != null){
                    fragment.loadContent(holder.webView, news);
                }
                fragment.refreshAdjacentNews();
            }
                break;
            case 9: // loading news content failed
                /**
                 * Handle the error returned by the service while loading news content
                 */
                if (msg.obj != null) {
                    // A server error code shows the server toast and is also sent as an
                    // info_load_fail event, with the code as its label.
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(R.string.server_exception);

                        int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                        StatService.onEvent(this.fragment.context, "info_load_fail",
                                "" + errorCode);
                    } else {
                        Utils.showToast(R.string.network_exception);
                    }
                }

                // Any failure in case 9 closes the detail page.
                fragment.finishPage();

                break;
            case 10: { // next page of news loaded
                ArrayList<News> pageNewsList = (ArrayList<News>) msg.obj;
                if (pageNewsList != null) {
                    // Items of type 26 are skipped; every other item is copied into a new News
                    // object and appended.
                    for (News news : pageNewsList) {
                        // filtering invalid news on the load more
                        if (news.type == 26) {
                            continue;
                        }
                        News newNews = new News(news);

                        fragment.newsList.add(newNews);
                    }

                    Pair<String, String> pair = new Pair<String, String>(fragment.sid, fragment.jid);
                    // The whole page as received, including skipped items, is saved under the
                    // (sid, jid) pair.
                    fragment.dataManager.saveNewsByPair(pair, (ArrayList<News>) msg.obj);

                    // Lists from NewsLoadCallback4 are never empty, so index 0 exists for them.
                    News refreshNews = pageNewsList.get(0);
                    if (refreshNews != null && fragment.pageViews != null && fragment.pagerAdapter != null) {
                        // Binds the first item of the page to the first attached page view whose
                        // holder has no news yet, then stops. Any other empty views are left as
                        // they are.
                        for (int i = 0; i < fragment.pageViews.length; i++) {
                            View child = fragment.pageViews[i];
                            if (child != null && child.getParent() != null) {
                                ItemViewHolder2 holder = (ItemViewHolder2) child.getTag();
                                if (holder != null && holder.news == null) {
                                    fragment.bindPage((ViewGroup) child, refreshNews);
                                    break;
                                }
                            }
                        }
                        // Makes the pager pick up the appended items.
                        fragment.pagerAdapter.notifyDataSetChanged();
                        fragment.needReloadData = true;
                    }
                }
            }
                break;
            case 11: // loading next page of news failed
                /**
                 * Handle the error returned while loading more news for the list
                 * Distinguishing Error codes, no errors for the network, data error, etc.
                 */
                if (msg.obj instanceof ErrorCodeException) { // Service error.
                    Toast.makeText(NewsApplication.getAppContext(),
                            fragment.getString(R.string.server_exception), Toast.LENGTH_SHORT)
                            .show();
                } else if (msg.obj instanceof ParseException2) { // Data error.
                    Toast.makeText(NewsApplication.getAppContext(),
                            fragment.getString(R.string.json_data_error), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Other.
                    Utils.ignoreMessage(msg);
                    Toast.makeText(NewsApplication.getAppContext(),
                            fragment.getString(R.string.network_exception),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case 19: // news contents loaded by id
                ArrayList<News> loadedNewsList = (ArrayList<News>)msg.obj;
                // Each loaded news that has parts is bound to the attached page showing the same
                // newsId that has no parts yet. Pages that already have content are not bound
                // again.
                for (int i=0; i < loadedNewsList.size(); i++) {
                    News loadedNews = loadedNewsList.get(i);
                    if (loadedNews != null && loadedNews.hasParts() &&
                        fragment.pageViews != null && fragment.pagerAdapter != null) {
                        for (int j=0; j<fragment.pageViews.length; j++) {
                            View child = fragment.pageViews[j];
                            if (child != null && child.getParent() != null) {
                                ItemViewHolder2 holder = (ItemViewHolder2) child.getTag();
                                if (holder != null && holder.news != null
                                        && !holder.news.hasParts()
                                        && holder.news.newsId.equals(loadedNews.newsId)) {
                                    /**
                                     * Fill the page showing this news with the loaded content
                                     */
                                    fragment.bindPage((ViewGroup) child, loadedNews);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The pager is refreshed even when nothing was bound, and the adjacent pages are
                // refreshed after it.
                if (fragment.pagerAdapter != null) {
                    fragment.pagerAdapter.notifyDataSetChanged();
                }
                fragment.refreshAdjacentNews();
                break;
            case 20:
                //Turn down the current displayed news error messages return
                if (msg.obj != null) {
                    // arg2 is 1 only when the shown news was among the failed ids; failures for
                    // other nearby news stay silent.
                    if (msg.arg2 == 1) {
                        if (msg.obj instanceof ErrorCodeException) { // Service error.
                            Toast.makeText(
                                    NewsApplication.getAppContext(),
                                    NewsApplication
                                            .getAppContext()
                                            .getString(
                                                    R.string.server_exception),
                                    Toast.LENGTH_SHORT).show();
                        } else if (msg.obj instanceof ParseException2) { // Data error.
                            Toast.makeText(
                                    NewsApplication.getAppContext(),
                                    NewsApplication
                                            .getAppContext()
                                            .getString(
                                                    R.string.json_data_error),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Other errors.
                            Toast.makeText(
                                    NewsApplication.getAppContext(),
                                    NewsApplication
                                            .getAppContext()
                                            .getString(
                                                    R.string.network_exception),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (msg.arg2 == 1) {
                    // The page closes only when the shown news itself failed, even if obj is null.
                    fragment.finishPage();
                }
                break;
        }
    }

}
