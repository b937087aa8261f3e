/*
 * Stores the four recommendation groups from the loader in the activity and in userChannelManager,
 * then moves to the UI thread to hide loading and refresh tab visibility. An error queues the
 * failure runnable instead. Each non-null group goes through activity.filterNewItems before it is
 * kept.
 */
package com.baidu.news.ui;

import com.baidu.news.model.NavigateGroup;
import com.baidu.news.nav.RecommendCallback;

class NavigateGroupLoadCallback
    implements RecommendCallback
{

    NavigateGroupLoadCallback(ContentCustomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NavigateGroup tagGroup, NavigateGroup channelGroup, NavigateGroup mediaGroup, NavigateGroup authorGroup)
    {
        if (tagGroup != null)
        {
            activity.tagTabId = tagGroup.getName();
            activity.tagItems = activity.filterNewItems(tagGroup.getItems());
            activity.userChannelManager.setRecommendTags(activity.tagItems);
        }
        // The channel group is skipped when its item list is null or empty, and unlike the other
        // three groups it records no tab id.
        if (channelGroup != null && channelGroup.getItems() != null && channelGroup.getItems().size() > 0)
        {
            activity.channelItems = activity.filterNewItems(channelGroup.getItems());
            activity.userChannelManager.setMoreChannels(activity.channelItems);
        }
        if (mediaGroup != null)
        {
            activity.mediaTabId = mediaGroup.getName();
            activity.mediaItems = activity.filterNewItems(mediaGroup.getItems());
            activity.userChannelManager.setRecommendMedia(activity.mediaItems);
        }
        if (authorGroup != null)
        {
            activity.authorTabId = authorGroup.getName();
            activity.authorItems = activity.filterNewItems(authorGroup.getItems());
            activity.userChannelManager.setRecommendAuthors(activity.authorItems);
        }
        // The fields are written on the calling thread before the UI runnable is queued, so the
        // runnable reads the new values.
        activity.runOnUiThread(new NavigateGroupLoadSuccessRunnable(this));
    }

    @Override
    public void onError(Throwable throwable)
    {
        activity.runOnUiThread(new NavigateGroupLoadFailureRunnable(this));
    }

    final ContentCustomActivity activity;
}
