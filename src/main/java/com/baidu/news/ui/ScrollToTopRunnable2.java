/*
 * Posted by PushNewsHandler after new push news replace the list; when both the pull view and the
 * list exist, it moves the list back to its top and selects the first row.
 */
package com.baidu.news.ui;

class ScrollToTopRunnable2 implements Runnable {
    final PushNewsHandler handler;

    ScrollToTopRunnable2(PushNewsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler.fragment.getPullRefreshView() != null
                && this.handler.fragment.getListView() != null) {
            this.handler.fragment.getPullRefreshView().scrollBy(0, 0);
            this.handler.fragment.getListView().scrollTo(0, 0);
            this.handler.fragment.getListView().scrollBy(0, 0);
            this.handler.fragment.getListView().setSelection(0);
        }
    }
}
