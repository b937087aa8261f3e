/*
 * Relays TopicManager results for a CommonTopicController to its handler as messages: 1 for a
 * refresh error, 2 for a refresh, 3 for a load-more error, 4 for more news and 6 for locally
 * loaded news. Every callback first clears the controller's loading flag. Success messages carry
 * the list in obj, its size in arg1, and 1 or 0 in arg2 for whether the topic is visible. Their
 * items get stored states applied before posting, and refreshed and load-more batches are also
 * logged to LogService.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.topic.TopicListener;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class TopicControllerListener implements TopicListener
{

    final CommonTopicController owner;

    TopicControllerListener(CommonTopicController controller)
    {
        owner = controller;
    }

    @Override
    public void onMoreError(Topic topic, Throwable throwable)
    {
        owner.loading = false;
        Message msg = owner.handler.obtainMessage(3, throwable);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onMoreLoaded(Topic topic, Object extraData, ArrayList<News> list)
    {
        owner.loading = false;
        owner.cacheNewsList(list);
        Message msg = owner.handler.obtainMessage(4, list.size(),
                topic.isVisible() ? 1 : 0, list);
        owner.handler.sendMessage(msg);

        // Three parallel lists describe the batch for the log. For 3 news they hold the three ids,
        // the positions 0, 1 and 2, and the three types.
        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<Integer> positionList = new ArrayList<Integer>();
        ArrayList<Integer> styleList = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++)
        {

            News news = list.get(i);
            dataList.add(news.newsId);
            positionList.add(i);
            styleList.add(news.type);

        }
        owner.newsManager.recordListEvent(12, owner.topic.displayName,
                dataList, positionList, styleList);
    }

    @Override
    public void onNewsLoaded(Topic topic, Object extraData, ArrayList<News> list)
    {
        AppLog.logDetail("InternetController", "onLoadLocalComplete");
        owner.loading = false;
        owner.cacheNewsList(list);
        boolean visible = topic.isVisible();
        int wParam = visible ? 1 : 0;
        Message msg = owner.handler.obtainMessage(6, list.size(), wParam, list);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onNewsRefreshed(Topic topic, Object extraData,
                                ArrayList<News> list, boolean loadFromLocalDatas)
    {
        AppLog.logDetail("InternetController", "onRefreshComplete");
        owner.loading = false;
        owner.cacheNewsList(list);
        boolean visible = topic.isVisible();
        int wParam = visible ? 1 : 0;
        Message msg = owner.handler.obtainMessage(2, list.size(), wParam, list);
        owner.handler.sendMessage(msg);
        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<Integer> positionList = new ArrayList<Integer>();
        ArrayList<Integer> styleList = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++)
        {
            News news = list.get(i);
            dataList.add(news.newsId);
            positionList.add(i);
            styleList.add(news.type);
        }

        // Unlike the load-more log, this one also records whether the refresh came from local
        // data.
        owner.newsManager.recordListEventFlag(12, owner.topic.displayName,
                dataList, positionList, styleList, loadFromLocalDatas);

    }

    @Override
    public void onRefreshError(Topic topic, Throwable exception)
    {
        owner.loading = false;
        Message msg = owner.handler.obtainMessage(1, exception);
        owner.handler.sendMessage(msg);
    }

}
