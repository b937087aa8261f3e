/*
 * Plain holder for one loaded page: its news list plus sentiment, push and subject data. The
 * constructor stores the references it is given, and every field stays public and writable.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.model.SubjectItemList;

import java.util.ArrayList;

public class NewsPageData {

    public ArrayList<News> newsList;
    public Sentiment sentiment;
    public PushBeans pushBeans;
    public SubjectItemList topicInfo;

    public NewsPageData(ArrayList<News> list, Sentiment sentiment, PushBeans push,
                        SubjectItemList subjectItemList) {
        this.newsList = list;
        this.sentiment = sentiment;
        this.pushBeans = push;
        this.topicInfo = subjectItemList;
    }
}
