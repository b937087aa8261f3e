/*
 * Handles the list updates around the animation that moves a recommended item into the user's
 * channels. tabType picks the source: 0 tag, 1 channel, 2 media and 3 author, matching tagAdapter,
 * channelAdapter, mediaAdapter and authorAdapter. On start, the item's index is marked as
 * animating in that adapter. On end, the view is hidden, the item is moved with the matching
 * moveFrom method and the mark is cleared. Both the user list and the source list then go to
 * userChannelManager, a stats record is written and topicAdapter is refreshed.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.util.AppLog;

class NewsTabAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    NewsTabAnimationListener(ContentCustomActivity activity, int tabType, int index, View view, NavigateItem item)
    {
        this.activity = activity;
        this.tabType = tabType;
        this.index = index;
        animatedView = view;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The animated view is hidden when the animation ends.
        animatedView.setVisibility(View.GONE);
        // This runs for every tabType, before the move for each source.
        activity.removePlaceholder(4);
        switch (tabType)
        {
        case 0:
            // The move comes before setDefaultItems, so the manager receives userChannels after
            // moveFromTag has run.
            activity.moveFromTag(item);
            activity.tagAdapter.setAnimatingPosition(-1, false);
            activity.userChannelManager.setDefaultItems(activity.userChannels);
            activity.userChannelManager.setRecommendTags(activity.tagItems);
            break;
        case 1:
            activity.moveFromChannel(item);
            activity.channelAdapter.setAnimatingPosition(-1, false);
            activity.userChannelManager.setDefaultItems(activity.userChannels);
            activity.userChannelManager.setMoreChannels(activity.channelItems);
            break;
        case 2:
            // This branch casts item to NavigateSearchTopicItem for the log, so media items must
            // be of that type.
            AppLog.logDetail(ContentCustomActivity.TAG, (new StringBuilder("===onAnimationEnd TOPIC_TYPE_MEDIA item id=")).append(((NavigateSearchTopicItem)item).keyword).toString());
            activity.moveFromMedia(item);
            activity.mediaAdapter.setAnimatingPosition(-1, false);
            activity.userChannelManager.setDefaultItems(activity.userChannels);
            activity.userChannelManager.setRecommendMedia(activity.mediaItems);
            break;
        case 3:
            activity.moveFromAuthor(item);
            activity.authorAdapter.setAnimatingPosition(-1, false);
            activity.userChannelManager.setDefaultItems(activity.userChannels);
            activity.userChannelManager.setRecommendAuthors(activity.authorItems);
            break;
        default:
            break;
        }
        // This runs for any tabType, including values outside 0 to 3; for those only the hiding,
        // the placeholder removal, the stats record and the topicAdapter steps take place.
        activity.statsReporter.recordQuint(item.name, ChannelUtils.toChannelType(item.name, item.id), "", "", "sub_center");
        if (activity.topicAdapter != null)
        {
            // Clears the topic grid's animation mark and redraws it with the updated list.
            activity.topicAdapter.setAnimatingPosition(-1, false);
            activity.topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // An unknown tabType marks nothing.
        switch (tabType)
        {
        case 0:
            activity.tagAdapter.setAnimatingPosition(index, true);
            break;
        case 1:
            activity.channelAdapter.setAnimatingPosition(index, true);
            break;
        case 2:
            activity.mediaAdapter.setAnimatingPosition(index, true);
            break;
        case 3:
            activity.authorAdapter.setAnimatingPosition(index, true);
            break;
        default:
            break;
        }
    }

    final ContentCustomActivity activity;
    private final NavigateItem item;
    private final int index;
    private final int tabType;
    private final View animatedView;
}
