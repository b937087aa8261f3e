package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * Results of the picture list's loader (see PicSetLoadCallback): 5 cached list loaded and 2
 * refreshed replace the list, 4 appends the next page; arg2 == 1 means more pages exist. 1 and 3
 * are the refresh and load-more errors. Messages are dropped once the fragment is detached.
 */
class RefreshHandler2 extends Handler {

    final PictureListFragment fragment;

    RefreshHandler2(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 2:
            case 5: {
                ArrayList<News> list = (ArrayList<News>) msg.obj;
                if (list != null && list.size() > 0) {
                    ArrayList<News> copy = new ArrayList<News>(list);
                    fragment.newsList.clear();
                    fragment.newsList.addAll(copy);
                    fragment.setHasMore(msg.arg2 == 1);
                    fragment.notifyDataChanged();
                }
                fragment.pendingLoad = false;
                fragment.finishRefresh();
                fragment.updateEmptyView();
                break;
            }
            case 4: {
                ArrayList<News> list = (ArrayList<News>) msg.obj;
                if (list != null && list.size() > 0) {
                    fragment.newsList.addAll(list);
                    fragment.notifyDataChanged();
                }
                fragment.setFooterRefreshing(false);
                fragment.setHasMore(msg.arg2 == 1);
                break;
            }
            case 1:
                fragment.showErrorToast(msg);
                fragment.finishRefresh();
                fragment.updateEmptyView();
                break;
            case 3:
                fragment.showErrorToast(msg);
                fragment.setFooterRefreshing(false);
                break;
            default:
                break;
        }
    }
}
