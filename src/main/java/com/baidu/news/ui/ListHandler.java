/*
 * Applies messages sent to the fragment's handler, reading and writing BeautyGirlFragment's
 * package-visible fields. Messages are dropped while the fragment is not added. Codes 1 to 4 clear
 * isRefreshing, post the end-of-refresh event and end the pull animation, and codes 1 and 2 also
 * mark the fragment read. Code 5 is posted by loadData with pictures the controller already holds;
 * it adds them and then calls loadDataIfActive, which refreshes only if the fragment is still
 * unread.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.model.ImageInfo2;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

import java.util.ArrayList;

class ListHandler extends Handler {
    final BeautyGirlFragment fragment;

    ListHandler(BeautyGirlFragment f) {
        this.fragment = f;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (!fragment.isAdded()) {
            return;
        }
        switch (msg.what) {
            // When no pictures are shown, the empty view becomes a tap-to-retry prompt with the
            // spinner hidden. When pictures exist, the empty view is simply hidden.
            case 1:
                fragment.isRefreshing = false;
                fragment.showMessageError(msg);
                fragment.postRefreshEvent(false);
                fragment.pullRefreshView.onRefreshComplete();
                if (fragment.emptyView.getVisibility() == View.VISIBLE) {
                    if (fragment.adapter == null || fragment.adapter.getCount() <= 0) {
                        AppLog.logDetail(BeautyGirlFragment.TAG,
                                "MSG_REFRESH_FAIL set gone");
                        fragment.emptyView.setOnClickListener(fragment);
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.promptText.setText(R.string.empty_prompt_text_view);
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                }
                fragment.markAsRead();
                break;
            // Replaces all pictures with the list. An empty list keeps the old pictures and only
            // redraws.
            case 2: {
                fragment.isRefreshing = false;
                fragment.postRefreshEvent(false);
                fragment.pullRefreshView.onRefreshComplete();
                ArrayList<ImageInfo2> plist = (ArrayList<ImageInfo2>) msg.obj;
                if (plist.size() > 0 && fragment.adapter != null) {
                    fragment.adapter.clearPictures();
                    fragment.adapter.addPictures(plist);
                    fragment.adapter.notifyDataSetChanged();
                    if (fragment.emptyView.getVisibility() == View.VISIBLE) {
                        AppLog.logDetail(BeautyGirlFragment.TAG, "set gone");
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                } else if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.markAsRead();
            }
                break;
            // Only the footer spinner is reset; the pictures already shown stay.
            case 3:
                fragment.isRefreshing = false;
                fragment.showMessageError(msg);
                fragment.postRefreshEvent(false);
                fragment.pullRefreshView.onRefreshComplete();
                fragment.adapter.setFooterLoading(false);
                break;
            // Appends the list after the existing pictures. The footer spinner is reset even when
            // the list is empty.
            case 4: {
                fragment.isRefreshing = false;
                fragment.postRefreshEvent(false);
                fragment.pullRefreshView.onRefreshComplete();
                ArrayList<ImageInfo2> plist = (ArrayList<ImageInfo2>) msg.obj;
                if (fragment.adapter != null && plist.size() > 0) {
                    fragment.adapter.addPictures(plist);
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.adapter.setFooterLoading(false);
            }
                break;
            // isRefreshing is left unchanged. loadDataIfActive may then start a refresh whose code
            // 2 result replaces these pictures.
            case 5: {
                ArrayList<ImageInfo2> plist = (ArrayList<ImageInfo2>) msg.obj;
                if (fragment.adapter != null) {
                    fragment.adapter.addPictures(plist);
                    fragment.adapter.notifyDataSetChanged();
                }
                if (fragment.emptyView.getVisibility() == View.VISIBLE) {
                    AppLog.logDetail(BeautyGirlFragment.TAG, "set gone");
                    fragment.emptyView.setVisibility(View.GONE);
                }
                fragment.loadDataIfActive();
            }
                break;
        }
    }
}
