/*
 * Scrolls the pull-refresh view and the list back to the top, calls onRefreshComplete and selects
 * row 0. It does nothing if either view is missing.
 */
package com.baidu.news.ui;

class ResetScrollRunnable implements Runnable {

  final ChosenFragment owner;

  ResetScrollRunnable(ChosenFragment presenter) {
    this.owner = presenter;
  }

  @Override
  public void run() {
    if ((owner.getPullRefreshView() == null) || owner.getListView() == null) {
      return;
    }

    owner.getPullRefreshView().scrollTo(0, 0);
    owner.getPullRefreshView().onRefreshComplete();
    owner.getListView().scrollTo(0, 0);
    owner.getListView().scrollBy(0, 0);
    owner.getListView().setSelection(0);
  }
}
