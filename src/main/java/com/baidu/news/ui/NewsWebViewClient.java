/*
 * Routes link loads from a news web view to the owner fragment, whose handleUrl decides whether
 * each load is overridden.
 */
package com.baidu.news.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.news.util.AppLog;

class NewsWebViewClient extends WebViewClient {
    final NewsDetailFragment2 owner;

    NewsWebViewClient(NewsDetailFragment2 owner_) {
        owner = owner_;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.logDetail(NewsDetailFragment2.TAG, "===== shouldOverrideUrlLoading url:" + url);
        ItemViewHolder2 holder = (ItemViewHolder2) view.getTag();
       
        /**
         * 新闻页可能会有特殊新闻页的加载地址，这个新闻时指定的
         */
        if(holder != null && holder.news != null) {
            // For a special-display item, a URL that contains its displayUrl is loaded in the same
            // view and reported as handled. Every other URL goes to handleUrl, even when the
            // holder is null.
            if( holder.news.isSpecialDisplay()) {
                if(url.contains(holder.news.displayUrl)) {
                    view.loadUrl(url);
                    return true;
                }
            }
            return owner.handleUrl(holder, url);
        }
        return owner.handleUrl(holder, url);
    }

}
