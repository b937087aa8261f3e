/*
 * Handles pull gestures on the subject list: pulling down first sets the last-updated label from
 * the manager's refresh time, then asks the manager to load the current subject id; pulling up
 * does nothing.
 */
package com.baidu.news.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubjectRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final SubjectActivity activity;

    SubjectRefreshListener(SubjectActivity subjectActivity) {
        activity = subjectActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.pullRefreshList.setLastUpdatedLabel(activity.subjectManager.getRefreshTimeText());
        activity.subjectManager.loadNews(activity.subjectId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Do nothing

    }
}
