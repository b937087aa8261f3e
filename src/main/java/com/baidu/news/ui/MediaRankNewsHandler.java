/*
 * Applies results posted by the fragment's listeners. Message 8 fills a loaded item's content and
 * message 9 reports a detail failure and closes the page. Message 10 binds newly appended items to
 * an empty page, and message 11 reports a paging failure. Any other message is ignored.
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

class MediaRankNewsHandler extends Handler {

    final MediaRankNewsFragment fragment;

    MediaRankNewsHandler(MediaRankNewsFragment fragment) {
        super();
        this.fragment = fragment;
    }



    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                // news content loaded: copy it into the list item
                News news = (News) msg.obj;

                // Copies parts into the first list item with the same newsId; equals is called on
                // each list item's newsId, so those ids must be non-null.
                for (News item : fragment.newsList) {
                    if (item.newsId.equals(news.newsId)) {
                        item.parts = news.parts;
                        break;
                    }
                }

                // Reloads the web view only if a page holder for this item exists, then refreshes
                // the neighbouring pages.
                ItemViewHolder2 holder = fragment.findPageHolder(news);
                if (holder != null) {
                    fragment.loadContent(holder.webView, news);
                }

                fragment.refreshAdjacentNews();
                break;

            case 9:
                // close activity
                if (msg.obj != null) {
                    // A server error shows its toast and logs its error code as an analytics
                    // event, while any other exception shows the network message. A null object
                    // skips both, but the page is still finished.
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(R.string.server_exception);
                        int errNo = ((ErrorCodeException) msg.obj).getErrorCode();
                        StatService.onEvent(fragment.context, "info_load_fail", errNo + "");
                    } else {
                        Utils.showToast(R.string.network_exception);
                    }
                }

                fragment.finishPage();
                break;

            case 10:
                // append Items
                if (msg.obj == null) {
                    // An empty batch is posted with a null object, so nothing changes here, not
                    // even totalCount.
                    return;
                }

                News newsTmp = (News) msg.obj;
                if (newsTmp != null) {
                    // totalCount is recomputed first. Returning when views or adapter are missing
                    // skips notifyDataSetChanged and needReloadData.
                    fragment.updateTotalCount();
                    if (fragment.pageViews == null) {
                        return;
                    }
                    if (fragment.pagerAdapter == null) {
                        return;
                    }
                    // Binds only the first attached page whose holder has no news yet, then stops
                    // looking.
                    for (int i = 0; i < fragment.pageViews.length; i++) {
                        View v = fragment.pageViews[i];
                        if (v != null && v.getParent() != null) {
                            ItemViewHolder2 nh = (ItemViewHolder2) v.getTag();
                            if (nh != null) {
                                if (nh.news == null) {
                                    fragment.bindPage((ViewGroup) v, newsTmp);
                                    break;
                                }
                            }
                        }
                    }
                    fragment.pagerAdapter.notifyDataSetChanged();

                    // Marks that the fragment's page data should be reloaded.
                    fragment.needReloadData = true;
                }
                break;
            
            case 11:
                // append errors
                fragment.updateTotalCount();
                // The failing listener already cleared hasMore, so the recount drops the loading
                // page. Six items go from 7 pages to 6, and a pager at index 6 is moved back to 5.
                if (fragment.pagerAdapter != null) {
                    fragment.pagerAdapter.notifyDataSetChanged();
                }

                // Only a pager sitting at or past totalCount gets a toast and is moved back to
                // index totalCount - 1.
                if (fragment.viewPager != null
                        && fragment.viewPager.getCurrentItem() >= fragment.totalCount) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Toast.makeText(NewsApplication.getAppContext(),
                                fragment.getString(R.string.server_exception),
                                Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ParseException2) {
                        Toast.makeText(NewsApplication.getAppContext(),
                                fragment.getString(R.string.json_data_error),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.ignoreMessage(msg);
                        Toast.makeText(NewsApplication.getAppContext(),
                                fragment.getString(R.string.network_exception),
                                Toast.LENGTH_SHORT).show();
                    }

                    fragment.viewPager.setCurrentItem(
                            fragment.totalCount > 0 ? (fragment.totalCount - 1) : 0, true);
                }

                break;

            default:
                break;
        }
    }
}
