/*
 * Applies the outcome of opening one search news item to SearchResultFragment2 on the handler's
 * thread. A loaded News (what 8) copies its parts onto the matching entry in newsList and saves
 * that entry. It loads the content into the page's web view when that page exists and refreshes
 * the neighbouring pages. A failure (what 9) shows a server-error toast for an ErrorCodeException,
 * logging its code, or a network-error toast for any other non-null payload, and then finishes the
 * page.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.news.NewsApplication;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.newsgov.R;

class SearchResultHandler extends Handler {
    final SearchResultFragment2 fragment;

    SearchResultHandler(SearchResultFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                News loadedNews = (News) msg.obj;

                for(News item: fragment.newsList) {
                    // Only the first entry with the same id is updated; if none matches, nothing
                    // is saved, but the visible page is still filled in.
                    if (item.newsId.equals(loadedNews.newsId)) {
                        item.parts = loadedNews.parts;
                        fragment.searchManager.saveNews(item);
                        break;
                    }
                }

                // A null holder means the page for this news is not built, so only its stored
                // parts change.
                ItemViewHolder2 viewHolder = fragment.findPageHolder(loadedNews);

                if (viewHolder != null) {
                    fragment.loadContent(viewHolder.webView, loadedNews);
                }
                
                fragment.refreshAdjacentNews();

                break;
            case 9:
                if (null != msg.obj) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Toast.makeText(
                                NewsApplication.getAppContext(),
                                NewsApplication.getAppContext().getString(
                                        R.string.server_exception),
                                Toast.LENGTH_SHORT).show();
                        int code = ((ErrorCodeException) msg.obj)
                                .getErrorCode();
                        StatService.onEvent(fragment.context,
                                "search_load_fail",
                                code + "");
                    } else {
                        Toast.makeText(
                                NewsApplication.getAppContext(),
                                NewsApplication.getAppContext().getString(
                                        R.string.network_exception),
                                Toast.LENGTH_SHORT).show();
                    }

                }
                // Runs even when msg.obj is null, so every failure closes the page.
                fragment.finishPage();
                break;
            
            default:
                break;
        }

    }

}
