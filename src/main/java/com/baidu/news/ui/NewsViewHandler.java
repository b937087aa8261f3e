/*
 * Dispatches page work for the owner fragment by message code. The negative codes act on pages:
 * view mode, theme, reload, local images, content, notices and image download results. Code 12
 * handles a newly loaded news item. Pages are found through the owner's pageViews array and
 * pageViewMap, with each page's ItemViewHolder2 kept as its view tag, and the owner's methods do
 * the actual work.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.comment.ThreadIdRequest;
import com.baidu.news.model.News;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

/**
 * Runs page work for the owner fragment on this handler's thread; msg.obj holds an ItemViewHolder2,
 * a page key string, a Pair or a News, depending on the code.
 */
class NewsViewHandler extends Handler {
    final NewsDetailFragment2 owner;

    NewsViewHandler(NewsDetailFragment2 owner_) {
        owner = owner_;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case -9: { // 切换viewmode
                ItemViewHolder2 holder = (ItemViewHolder2) msg.obj;
                Theme viewMode = owner.settings.getViewMode();
                // Nothing is sent to the page until its content is ready.
                if (holder == null || !holder.contentReady) {
                    return;
                }
                // Theme.LIGHT maps to setViewMode(1); any other theme maps to setViewMode(0).
                if (viewMode == Theme.LIGHT) {
                    owner.loadUrlSafely(holder.webView, "javascript:setViewMode(1);");
                } else {
                    owner.loadUrlSafely(holder.webView, "javascript:setViewMode(0);");
                }
                break;
            }
            case -8: { // re-theme the other pages
                ItemViewHolder2 holder = (ItemViewHolder2) msg.obj;
                // A null holder re-themes every tagged page; otherwise that one holder is skipped
                // and all others are re-themed.
                if (owner.pageViews != null) {
                    for (int i = 0; i < owner.pageViews.length; i++) {
                        View v = owner.pageViews[i];
                        if (v != null && v.getTag() != null) {
                            ItemViewHolder2 h = (ItemViewHolder2) v.getTag();
                            if (holder == null) {
                                owner.applyTheme(h);
                            } else {
                                // 过滤当前的pageview
                                if (h == holder) {
                                    continue;
                                }
                                owner.applyTheme(h);
                            }
                        }
                    }
                }
                break;
            }
            case -7: // 重新初始化已添加的页面
                // Only pages still attached to a parent are reloaded, each behind its loading view.
                for (int i = 0; i < owner.pageViews.length; i++) {
                    View v = owner.pageViews[i];
                    if (v != null && v.getParent() != null && v.getTag() != null) {
                        ItemViewHolder2 h = (ItemViewHolder2) v.getTag();
                        owner.setLoadingVisible(h, true);
                        owner.loadPage(h);
                    }
                }
                break;
            case -6: {
                // For -6, -5, -4 and -3, msg.obj must be a non-null holder, because its fields and
                // methods are used directly.
                ItemViewHolder2 holder = (ItemViewHolder2) msg.obj;
                owner.loadPage(holder);
                break;
            }
            case -5: {
                ItemViewHolder2 holder = (ItemViewHolder2) msg.obj;
                owner.sendLocalImages(holder);
                break;
            }
            case -4: {
                ItemViewHolder2 holder = (ItemViewHolder2) msg.obj;
                // Content loading is started before the loading view is shown for the same holder.
                owner.loadContent(holder.webView, holder.news);
                owner.setLoadingVisible(holder, true);
                break;
            }
            case -3: {
                ItemViewHolder2 holder = (ItemViewHolder2) msg.obj;
                owner.hideNotice(holder, true);
                break;
            }
            case -2:
                // 图片下载成功之后更新webview/imageview，重新显示
                if (msg.obj != null) {
                    // msg.obj is the imageKey posted by ImageLoadListener2, used here as the
                    // pageViewMap key. Empty keys and keys with no page are ignored.
                    String newsId = msg.obj.toString();
                    if (!Utils.isEmpty(newsId)
                            && owner.pageViewMap.containsKey(newsId)) {
                        ViewGroup holder = owner.pageViewMap.get(newsId);
                        ItemViewHolder2 h = (ItemViewHolder2) holder.getTag();
                        // Resends the page's local images so that the newly cached file can be
                        // shown.
                        owner.sendLocalImages(h);
                    }
                }
                break;

            case -1: // 图片下载失败
                // The pair holds the page key and the failed view's tag as a string, as posted by
                // ImageLoadListener2.
                Pair<String, String> result = (Pair<String, String>) msg.obj;
                if (owner.pageViewMap != null
                        && !Utils.isEmpty(result.first)
                        && owner.pageViewMap.containsKey(result.first)) {
                    ViewGroup pageView = owner.pageViewMap.get(result.first);
                    ItemViewHolder2 pageHolder = (ItemViewHolder2) pageView.getTag();
                    // The tag string goes to sendImageUrl for that page, then a short toast
                    // reports the failed image.
                    owner.sendImageUrl(pageHolder, result.second);
                    Toast.makeText(NewsApplication.getAppContext(),
                            R.string.load_news_image_fail_prompt,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 12: {
                // 获取当前加载的新闻对象

                News news = (News) msg.obj;
                // The comment-thread request, with the news id and comment count, goes to the
                // owner for first loads and later loads alike.
                ThreadIdRequest request = new ThreadIdRequest(news.newsId, news.counts.comment);
                owner.onEventMainThread(request);
                // arg1为0时绑定到对应的卡片
                if (msg.arg1 == 0) {
                    ItemViewHolder2 holder = owner.findPageHolder(news);
                    if (holder != null && holder.webView != null) {
                        // Delayed content loading needs a web view, so it runs only when the
                        // holder has one.
                        owner.loadContentWithDelay(holder.webView, news);
                    }
                    // A holder without a web view still gets its comment count.
                    if (holder != null) {
                        owner.updateCommentCount(holder, news);
                    }
                }
                break;

            }
            default:
                break;
        }
    }
}
