/*
 * Adapts the author manager's result callbacks into handler messages for AuthorDetailHandler. Each
 * callback first clears the presenter's loading flag, so a new refresh or next page can start, and
 * then posts a message. Messages 1 and 3 carry the error, and 2, 4 and 6 carry the list, with its
 * size in arg1 and 1 in arg2 when the author is visible. Message 7 carries nothing.
 */
package com.baidu.news.ui;

import com.baidu.news.author.AuthorNewsListener;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class AuthorNewsCallback implements AuthorNewsListener
{
    final AuthorNewsPresenter presenter;

    AuthorNewsCallback(AuthorNewsPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onRefreshFailed(Author author, Throwable t)
    {
        presenter.loading = false;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(1, t));
    }

    @Override
    public void onRefreshed(Author author, ArrayList<News> list, boolean isNetwork)
    {
        presenter.loading = false;
        // Utils.applyNewsStatesList updates the items before they are posted, so the fragment
        // receives them ready to show.
        Utils.applyNewsStatesList(list);
        presenter.handler.sendMessage(presenter.handler.obtainMessage(2,
                list.size(), author.isVisible() ? 1 : 0, list));
    }

    @Override
    public void onLoadMoreFailed(Author author, Throwable t)
    {
        presenter.loading = false;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(3, t));
    }

    @Override
    public void onLoadMoreSucceeded(Author author, ArrayList<News> list)
    {
        presenter.loading = false;
        Utils.applyNewsStatesList(list);
        presenter.handler.sendMessage(presenter.handler.obtainMessage(4,
                list.size(), author.isVisible() ? 1 : 0, list));
    }

    @Override
    public void onLocalLoadFailed(Author author, Throwable t)
    {
        presenter.loading = false;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(7));
    }

    @Override
    public void onLocalLoaded(Author author, ArrayList<News> list)
    {
        presenter.loading = false;
        Utils.applyNewsStatesList(list);
        presenter.handler.sendMessage(presenter.handler.obtainMessage(6,
                list.size(), author.isVisible() ? 1 : 0, list));
    }
}
