package com.baidu.news.ui;

import com.baidu.news.model.NavigateGroup;
import com.baidu.news.nav.RecommendCallback;

class NavigateGroupLoadCallback
    implements RecommendCallback
{

    NavigateGroupLoadCallback(ContentCustomActivity contentcustomactivity)
    {
        activity = contentcustomactivity;
    }

    @Override
    public void onSuccess(NavigateGroup navigategroup, NavigateGroup navigategroup1, NavigateGroup navigategroup2, NavigateGroup navigategroup3)
    {
        if (navigategroup != null)
        {
            activity.tagTabId = navigategroup.getName();
            activity.tagItems = activity.filterNewItems(navigategroup.getItems());
            activity.userChannelManager.setRecommendTags(activity.tagItems);
        }
        // Only the channel group also skips a null or empty item list, and it has no tab id to
        // set.
        if (navigategroup1 != null && navigategroup1.getItems() != null && navigategroup1.getItems().size() > 0)
        {
            activity.channelItems = activity.filterNewItems(navigategroup1.getItems());
            activity.userChannelManager.setMoreChannels(activity.channelItems);
        }
        if (navigategroup2 != null)
        {
            activity.mediaTabId = navigategroup2.getName();
            activity.mediaItems = activity.filterNewItems(navigategroup2.getItems());
            activity.userChannelManager.setRecommendMedia(activity.mediaItems);
        }
        if (navigategroup3 != null)
        {
            activity.authorTabId = navigategroup3.getName();
            activity.authorItems = activity.filterNewItems(navigategroup3.getItems());
            activity.userChannelManager.setRecommendAuthors(activity.authorItems);
        }
        // The UI update is posted only after every list above is assigned and saved.
        activity.runOnUiThread(new NavigateGroupLoadSuccessRunnable(this));
    }

    @Override
    public void onError(Throwable throwable)
    {
        activity.runOnUiThread(new NavigateGroupLoadFailureRunnable(this));
    }

    final ContentCustomActivity activity;
}
