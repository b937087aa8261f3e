/*
 * Receives subscription load results for BaijiaDataLoader and forwards them as handler messages:
 * failures as what 0 with the Throwable, successes as what 1 with the result. After a success it
 * builds parallel lists of news id, position within its source and type. It passes these to the
 * log service together with reportEnabled, which the loader sets before each subscribe.
 */
package com.baidu.news.ui;

import android.util.Pair;

import com.baidu.news.ad.api.ChannelNewsResult;
import com.baidu.news.ad.api.SourceTag;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.News;
import com.baidu.news.subscribe.SubscribeListener;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class BaijiaLoadListener implements SubscribeListener {
    public boolean reportEnabled;

    final BaijiaDataLoader owner;

    BaijiaLoadListener(BaijiaDataLoader loader) {
        owner = loader;
        reportEnabled = false;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        owner.handler.sendMessage(owner.handler.obtainMessage(0, e));
    }

    @Override
    public void onSuccess(ChannelNewsResult dataResult) {
        AppLog.logDetail("", "=== onLoadSuccess  =");
        owner.handler.sendMessage(owner.handler.obtainMessage(1, dataResult));
        reportStatistics(dataResult);
    }

    // reports the ids, positions and types of the loaded news
    private void reportStatistics(ChannelNewsResult dataResult) {
        if (dataResult == null || dataResult.channelNews == null
                || dataResult.channelNews.size() <= 0) {
            return;
        }
        ArrayList<String> idList = new ArrayList<String>();
        ArrayList<Integer> positionList = new ArrayList<Integer>();
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        // Positions restart at 0 for each source, so two sources of two news each give 0, 1, 0, 1.
        // Only a null news list is skipped; unlike the handler's applyData, a null tag is not
        // checked here.
        for (Pair<SourceTag, ArrayList<News>> pair : dataResult.channelNews) {
            if (pair.second != null) {
                ArrayList<News> newsList = pair.second;
                int count = newsList.size();
                for (int i = 0; i < count; i++) {
                    News news = newsList.get(i);
                    idList.add(news.newsId);
                    positionList.add(i);
                    typeList.add(news.type);
                }
            }
        }
        LogServiceHolder.getInstance().recordListEventFlag(1, "百家", idList, positionList,
                typeList, reportEnabled);
    }
}
