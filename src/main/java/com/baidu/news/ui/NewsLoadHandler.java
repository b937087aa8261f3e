/*
 * Applies load results to TagNewsFragment3 on the handler's thread. Messages 8 and 9 come from
 * NewsActionCallback with a loaded News or its failure. Messages 10 and 11 come from
 * TopicLoadListener2 after a load-more batch or a load-more error. Each case works directly on the
 * fragment's list, pages, pager and counters, the same fields the posting listeners change.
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

class NewsLoadHandler extends Handler {
    final TagNewsFragment3 owner;

    NewsLoadHandler(TagNewsFragment3 fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8: {
                News news = (News) msg.obj;
                // Only the first list item with the same newsId receives the loaded parts; a news
                // with no match in the list changes nothing here.
                for (News item : owner.newsList) {
                    if (item.newsId.equals(news.newsId)) {
                        item.parts = news.parts;
                        break;
                    }
                }
                // If the news has a page holder, its web view is reloaded with the new content.
                // refreshAdjacentNews runs either way.
                ItemViewHolder2 holder = owner.findPageHolder(news);
                if (holder != null) {
                    owner.loadContent(holder.webView, news);
                }
                owner.refreshAdjacentNews();
                break;
            }
            // Message 9 carries the failure. An ErrorCodeException gets the server toast and a
            // stat event labelled with its code. Any other non-null object gets the network toast.
            // A null obj shows nothing, but the page is finished in every case.
            case 9:
                if (msg.obj != null) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Utils.showToast(Integer.valueOf(R.string.server_exception));
                        ErrorCodeException ecp = (ErrorCodeException) msg.obj;
                        int errorCode = ecp.getErrorCode();
                        StatService.onEvent(owner.context, "info_load_fail", new StringBuilder(String.valueOf(errorCode)).toString());
                    } else {
                        Utils.showToast(Integer.valueOf(R.string.network_exception));
                    }
                }
                owner.finishPage();
                break;
            case 10: {
                News firstNews = (News) msg.obj;
                if (firstNews != null) {
                    owner.updateTotalCount();
                    if (owner.pageViews != null && owner.pagerAdapter != null) {
                        // The first news of the batch goes into the first page that is attached to
                        // a parent and whose holder has no news yet; any later empty pages stay
                        // empty.
                        for (int i = 0; i < owner.pageViews.length; i++) {
                            View view = owner.pageViews[i];
                            if (view != null && view.getParent() != null) {
                                ItemViewHolder2 holder = (ItemViewHolder2) view.getTag();
                                if (holder != null && holder.news == null) {
                                    owner.bindPage((ViewGroup) view, firstNews);
                                    break;
                                }
                            }
                        }

                        owner.pagerAdapter.notifyDataSetChanged();
                        // needReloadData is set only when both pageViews and pagerAdapter exist.
                        owner.needReloadData = true;
                    }
                }
                break;
            }
            case 11:
                owner.updateTotalCount();
                if (owner.pagerAdapter != null) {
                    owner.pagerAdapter.notifyDataSetChanged();
                }
                if (owner.viewPager != null) {
                    // Toasts and the scroll-back happen only when the pager sits at or past
                    // totalCount. The target page is clamped to at least 0.
                    if (owner.viewPager.getCurrentItem() >= owner.totalCount) {
                        if (msg.obj instanceof ErrorCodeException) {
                            Toast.makeText(NewsApplication.getAppContext(), owner.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
                        } else if (msg.obj instanceof ParseException2) {
                            Toast.makeText(NewsApplication.getAppContext(), owner.getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
                        } else {
                            Utils.showToast(msg);
                            Toast.makeText(NewsApplication.getAppContext(), owner.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                        }

                        // With totalCount 20 and the pager on 20, it scrolls back to 19; with
                        // totalCount 0 it goes to 0.
                        owner.viewPager.setCurrentItem((owner.totalCount > 0 ? owner.totalCount - 1 : 0), true);
                    }

                }
                break;
            default:
                break;
        }
    }
}
