/*
 * Returns the author list to its first row after a refresh has replaced the news, and does nothing
 * if either list view is gone. AuthorDetailHandler posts it so it runs after the data change.
 */
package com.baidu.news.ui;

class ScrollToTopTask implements Runnable
{
    final AuthorDetailHandler handler;

    ScrollToTopTask(AuthorDetailHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        if (null != handler.owner.getPullRefreshList() && null != handler.owner.getListView())
        {
            handler.owner.getPullRefreshList().scrollBy(0, 0);
            handler.owner.getListView().scrollTo(0, 0);
            handler.owner.getListView().scrollBy(0, 0);
            handler.owner.getListView().setSelection(0);
        }
    }
}
