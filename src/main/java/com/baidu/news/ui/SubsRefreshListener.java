/*
 * A pull-down sets the list's last-updated label from journalManager, then calls refreshJournal
 * with false.
 */
package com.baidu.news.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Listener of Refresh.
 */
class SubsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final SubsInfoListActivity owner;

    SubsRefreshListener(SubsInfoListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        owner.refreshList.setLastUpdatedLabel(owner.journalManager.getRefreshTimeLabel());
        owner.refreshJournal(false);
    }

    /**
     * Pulling up does nothing.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
