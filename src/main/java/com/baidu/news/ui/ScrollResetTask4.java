package com.baidu.news.ui;

/**
 * Returns the list to its first position after a refresh. Does nothing if either view is gone.
 */
class ScrollResetTask4 implements Runnable{
    final NewsListMessageHandler handler;
    ScrollResetTask4(NewsListMessageHandler handler) {this.handler = handler;}
    @Override
    public void run() {
        if (handler.fragment.getPullToRefreshView() != null && handler.fragment.getNewsListView() != null) {
            handler.fragment.getPullToRefreshView().scrollBy(0, 0);
            handler.fragment.getNewsListView().scrollTo(0, 0);
            handler.fragment.getNewsListView().scrollBy(0, 0);
            handler.fragment.getNewsListView().setSelection(0);
        }

    }
}
