package com.baidu.news.ui;

/**
 * Returns the list to its top by scrolling the pull-refresh wrapper and the list view and
 * selecting row 0, and skips this if either view is gone.
 */
class ScrollResetTask4 implements Runnable{
    final NewsListMessageHandler handler;
    ScrollResetTask4(NewsListMessageHandler handler) {this.handler = handler;}
    @Override
    public void run() {
        if (handler.fragment.getPullRefreshList() != null && handler.fragment.getListView() != null) {
            handler.fragment.getPullRefreshList().scrollBy(0, 0);
            handler.fragment.getListView().scrollTo(0, 0);
            handler.fragment.getListView().scrollBy(0, 0);
            handler.fragment.getListView().setSelection(0);
        }

    }
}
