package com.baidu.news.statistics;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Counts user events with the statistics service, on the application context.
 */
public class StatisticsManager {
    private final Context context;

    StatisticsManager(Context context) {
        this.context = context;
    }

    /**
     * Counts one occurrence of the event.
     */
    public void logEvent(String eventId) {
        StatService.onEvent(context, eventId, "");
    }

    /**
     * Counts a view of the named channel.
     */
    public void logChannel(String channelName) {
        StatService.onEvent(context, "channel", channelName);
    }
}
