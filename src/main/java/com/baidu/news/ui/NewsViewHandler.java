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
 * Runs page work for the owner fragment on this handler's thread; msg.obj holds a NewsViewHolder,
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
                NewsViewHolder holder = (NewsViewHolder) msg.obj;
                Theme viewMode = owner.settings.getViewMode();
                // Nothing is sent to the page unless the holder is still marked pendingUpdate.
                if (holder == null || !holder.pendingUpdate) {
                    return;
                }
                // Light mode passes 1 to the page script; every other mode passes 0.
                if (viewMode == Theme.LIGHT) {
                    NewsDetailFragment2.runJavascript(owner, holder.webView, "javascript:setViewMode(1);");
                } else {
                    NewsDetailFragment2.runJavascript(owner, holder.webView, "javascript:setViewMode(0);");
                }
                break;
            }
            case -8: { // 回收页面
                NewsViewHolder holder = (NewsViewHolder) msg.obj;
                // A null holder releases every tagged page; otherwise that one holder is kept and
                // all others are released.
                if (owner.pageViews != null) {
                    for (int i = 0; i < owner.pageViews.length; i++) {
                        View v = owner.pageViews[i];
                        if (v != null && v.getTag() != null) {
                            NewsViewHolder h = (NewsViewHolder) v.getTag();
                            if (holder == null) {
                                NewsDetailFragment2.releaseHolder(owner, h);
                            } else {
                                // 过滤当前的pageview
                                if (h == holder) {
                                    continue;
                                }
                                NewsDetailFragment2.releaseHolder(owner, h);
                            }
                        }
                    }
                }
                break;
            }
            case -7: // 重新初始化已添加的页面
                // Only pages still attached to a parent are reset, and each is hidden before it is
                // updated.
                for (int i = 0; i < owner.pageViews.length; i++) {
                    View v = owner.pageViews[i];
                    if (v != null && v.getParent() != null && v.getTag() != null) {
                        NewsViewHolder h = (NewsViewHolder) v.getTag();
                        NewsDetailFragment2.hideHolder(owner, h);
                        NewsDetailFragment2.updateHolder(owner, h);
                    }
                }
                break;
            case -6: {
                NewsViewHolder holder = (NewsViewHolder) msg.obj;
                NewsDetailFragment2.updateHolder(owner, holder);
                break;
            }
            case -5: {
                NewsViewHolder holder = (NewsViewHolder) msg.obj;
                NewsDetailFragment2.loadHolderImage(owner, holder);
                break;
            }
            case -4: {
                NewsViewHolder holder = (NewsViewHolder) msg.obj;
                NewsDetailFragment2.loadHolderContent(owner, holder.webView, holder.news);
                NewsDetailFragment2.bindHolderState(owner, holder, true);
                break;
            }
            case -3: {
                NewsViewHolder holder = (NewsViewHolder) msg.obj;
                NewsDetailFragment2.refreshHolderPage(owner, holder, true);
                break;
            }
            case -2:
                // 图片下载成功之后更新webview/imageview，重新显示
                if (msg.obj != null) {
                    // obj is the imageKey sent by ImageLoadListener2, used here as the pageViewMap
                    // key; an empty key or an unmapped page is skipped.
                    String newsId = msg.obj.toString();
                    if (!Utils.isEmpty(newsId)
                            && owner.pageViewMap.containsKey(newsId)) {
                        ViewGroup holder = owner.pageViewMap.get(newsId);
                        NewsViewHolder h = (NewsViewHolder) holder.getTag();
                        NewsDetailFragment2.loadHolderImage(owner, h);
                    }
                }
                break;

            case -1: // 图片下载失败
                // first is the page key and second is the tag text of the image view that failed;
                // the toast shows only when that page is still mapped.
                Pair<String, String> result = (Pair<String, String>) msg.obj;
                if (owner.pageViewMap != null
                        && !Utils.isEmpty(result.first)
                        && owner.pageViewMap.containsKey(result.first)) {
                    ViewGroup holders = owner.pageViewMap.get(result.first);
                    NewsViewHolder holder2 = (NewsViewHolder) holders.getTag();
                    NewsDetailFragment2.showImageFailure(owner, holder2, result.second);
                    Toast.makeText(NewsApplication.getAppContext(),
                            R.string.load_news_image_fail_prompt,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Sent by NewsResultCallback; arg1 is 1 on the first load, so only later loads rebind
            // the card.
            case 12: {
                // 获取当前加载的新闻对象

                News news = (News) msg.obj;
                // The thread id request is raised for every result, whatever arg1 is.
                ThreadIdRequest request = new ThreadIdRequest(news.newsId, news.counts.threadId);
                owner.onEventMainThread(request);
                // arg1为0时绑定到对应的卡片
                if (msg.arg1 == 0) {
                    NewsViewHolder holder = owner.findHolder(news);
                    if (holder != null && holder.webView != null) {
                        owner.bindWebView(holder.webView, news);
                    }
                    // A holder without a web view still gets bindHolder.
                    if (holder != null) {
                        owner.bindHolder(holder, news);
                    }
                }
                break;

            }
            default:
                break;
        }
    }
}
