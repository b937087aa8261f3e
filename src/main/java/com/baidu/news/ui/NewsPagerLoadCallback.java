/*
 * Feeds AuthorManager results into AuthorNewsPagerFragment. Refresh and load-more results are
 * appended to newsList as copies made with the News copy constructor and then announced to
 * NewsPagerHandler. A refresh also marks its first item read and sends it for content binding.
 * Local-cache results are ignored.
 */
package com.baidu.news.ui;

import com.baidu.news.author.AuthorNewsListener;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class NewsPagerLoadCallback implements AuthorNewsListener {
    
    final AuthorNewsPagerFragment fragment;

    NewsPagerLoadCallback(AuthorNewsPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocalLoaded(Author column,
            ArrayList<News> list) {
    }
    
    @Override
    public void onLocalLoadFailed(Author column,
            Throwable throwable) {
    }
    
    @Override
    public void onRefreshed(Author column,
            ArrayList<News> list, boolean isRefresh) {
        // Copies are stored while the original first item travels in the message, so the handler
        // finds the stored copy by newsId.
        for (News item : list) {
            // 拷贝原数据
            News newCopy = new News(item);
            fragment.newsList.add(newCopy);
        }

        if (list.size() > 0) {
            News news = list.get(0);

            fragment.readHistory.setNewsRead(news, true);
            Utils.applyNewsStates(news);
            Utils.postNewsRead(news);
            fragment.handler.sendMessage(fragment.handler
                    .obtainMessage(8, news));
        } else {
            // An empty refresh is reported as a server error, so the handler shows a toast and
            // closes the page.
            fragment.handler.sendMessage(fragment.handler
                    .obtainMessage(9, new ErrorCodeException()));
        }
    }
    
    @Override
    public void onRefreshFailed(Author column, Throwable throwable) {
        fragment.handler.sendMessage(fragment.handler.obtainMessage(9, throwable));
    }
    
    @Override
    public void onLoadMoreSucceeded(Author author,
            ArrayList<News> list) {
        // Cleared first so setCurrentPage can start the next preload.
        fragment.isLoadingMore = false;
        
        for (News item : list) {
            // 拷贝原数据
            News newCopy = new News(item);
            fragment.newsList.add(newCopy);
        }
        
        // The author's visibility decides whether further pages are offered.
        fragment.hasMore = author.isVisible();
        fragment.handler.sendMessage(fragment.handler
                .obtainMessage(10, list.isEmpty() ? null : list.get(0)));
        fragment.logNewsList(list, 10, fragment.author.name);
    }
    
    @Override
    public void onLoadMoreFailed(Author author,
            Throwable throwable) {        
        fragment.isLoadingMore = false;
        // Once false, setCurrentPage issues no more load-more requests.
        fragment.hasMore = false;
        fragment.handler.sendMessage(fragment.handler
                .obtainMessage(11, throwable));
    }
}
