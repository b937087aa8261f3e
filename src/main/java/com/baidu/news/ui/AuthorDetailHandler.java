/*
 * Turns presenter result messages into list updates on the fragment, running them on this
 * handler's thread. AuthorNewsCallback sends 1 and 3 for refresh and next-page failures, 2 and 4
 * for refreshed and next-page lists, 6 for locally loaded news and 7 for a failed local load. An
 * arg2 of 1 means more pages can be loaded, and obj holds the list or the error. Messages 6 and 7
 * both end in a forced refresh, so cached news is shown first and then updated.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * 数据处理及其它事件处理
 * 
 */
class AuthorDetailHandler extends Handler
{
    final AuthorDetailFragment owner;

    AuthorDetailHandler(AuthorDetailFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // A detached fragment has no activity, and every message is dropped in that case.
        if (owner.getActivity() == null)
        {
            return;
        }

        switch (msg.what)
        {
            case 1:
            {
                owner.showErrorToast(msg);
                if (null != owner.getPullRefreshList())
                {
                    owner.getPullRefreshList().onRefreshComplete();
                }
                owner.updateEmptyView();
                owner.setRefreshing2(false);
            }
                break;
            case 2:
            {
                AppLog.logDetail(AuthorDetailFragment.TAG, "MSG_REFRESH_FOCUS_COMPLETE");
                // arg2 comes from author.isVisible() in the callback; arg1, the list size, is not
                // read.
                boolean canLoadNext = (msg.arg2 == 1);
                @SuppressWarnings("unchecked")
                ArrayList<News> list = (ArrayList<News>)msg.obj;
                // An empty refresh leaves the current items and footer state unchanged.
                if (list.size() > 0)
                {
                    owner.newsList.clear();
                    owner.newsList.addAll(list);
                    owner.notifyDataChanged();
                    owner.setFooterHasMore(canLoadNext);
                    // Posted rather than run at once, so the scroll happens after the list has
                    // taken the new data.
                    owner.detailHandler.post(new ScrollToTopTask(this));
                }
                owner.updateEmptyView();
                owner.getPullRefreshList().setLastUpdatedLabel(owner.getLastUpdatedLabel());
                AppLog.logMessage("refresh focus complete");
                owner.getPullRefreshList().onRefreshComplete();
                owner.setRefreshing2(false);

                break;
            }
            case 3:
            {
                AppLog.logDetail(AuthorDetailFragment.TAG, "MSG_LOAD_NEXT_FAIL");
                owner.showErrorToast(msg);
                owner.setFooterLoading(false);
            }
                break;
            case 4:
            {
                AppLog.logDetail(AuthorDetailFragment.TAG, "MSG_LOAD_NEXT_COMPLETE");
                boolean canLoadNext = (msg.arg2 == 1);
                AppLog.logMessage("canLoadNext = " + canLoadNext);
                @SuppressWarnings("unchecked")
                ArrayList<News> list = (ArrayList<News>)msg.obj;
                if (list.size() > 0)
                {
                    // Appended to the existing items instead of replacing them.
                    owner.newsList.addAll(list);
                    owner.notifyDataChanged();
                }
                owner.setFooterLoading(false);
                owner.setFooterHasMore(canLoadNext);
            }
                break;
            case 6:
            {
                boolean canLoadNext = (msg.arg2 == 1);
                @SuppressWarnings("unchecked")
                ArrayList<News> list = (ArrayList<News>)msg.obj;
                if (list.size() > 0)
                {
                    owner.newsList.clear();
                    owner.newsList.addAll(list);
                    owner.notifyDataChanged();
                    owner.setFooterHasMore(canLoadNext);
                }
                owner.updateEmptyView();
                owner.getPullRefreshList().setLastUpdatedLabel(owner.getLastUpdatedLabel());
                owner.getPullRefreshList().onRefreshComplete();
                owner.setRefreshing2(false);
                // Local results are followed by a network refresh; refresh itself starts nothing
                // if a load is still running.
                owner.refresh(true);
            }
                break;
            case 7:
                owner.refresh(true);
                break;
        }

    }
}
