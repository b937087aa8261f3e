package com.baidu.news.nav;

import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

/**
 * Receives the channels for one item. The item is handed back as it was given and may be null when
 * the request named no item.
 */
public interface UserChannelCallback {

    /**
     * Called with the channels received for the requested item.
     *
     * @param channelItem   the requested item.
     * @param userChannels  the user channels.
     * @param moreChannels  the more (class) channels.
     */
    void onSuccess(NavigateItem channelItem, ArrayList<NavigateItem> userChannels,
                   ArrayList<NavigateItem> moreChannels);

    /**
     * Called when the request fails.
     *
     * @param error the error.
     */
    void onError(Throwable error);
}
