/*
 * Receives the user's channel lists and stores the results of filterNewItems on the channel center
 * activity and its navigate manager. The subscribed list fills recommendItems and triggers an
 * adapter refresh through ChannelUpdateRunnable on the UI thread; the recommended list fills
 * moreChannelItems with no refresh here.
 */
package com.baidu.news.ui;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.UserChannelCallback;

import java.util.ArrayList;

class ChannelListCallback implements UserChannelCallback {
    final ChannelCenterActivity activity;

    ChannelListCallback(ChannelCenterActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Errors leave every list on the activity unchanged.
     */
    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onSuccess(NavigateItem item,
            ArrayList<NavigateItem> sucribedItems,
            ArrayList<NavigateItem> recommendedItems) {
        // Null or empty lists are skipped, keeping the activity's earlier values and adapter
        // contents.
        if (sucribedItems != null && sucribedItems.size() > 0) {
            activity.recommendItems = activity.filterNewItems(sucribedItems);
            activity.navigateManager.setRecommendTags(activity.recommendItems);
            activity.runOnUiThread(new ChannelUpdateRunnable(this));
        }
        if (recommendedItems != null && recommendedItems.size() > 0) {
            activity.moreChannelItems = activity.filterNewItems(recommendedItems);
            activity.navigateManager.setMoreChannels(activity.moreChannelItems);
        }
    }
}
