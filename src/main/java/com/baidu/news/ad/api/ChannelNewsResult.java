package com.baidu.news.ad.api;

import android.util.Pair;

import com.baidu.news.model.News;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * The subscribed sources, each with its latest news, in reply order; the errno is in type.
 */
public class ChannelNewsResult extends RequestType {
    public ArrayList<Pair<SourceTag, ArrayList<News>>> channelNews = new ArrayList<Pair<SourceTag, ArrayList<News>>>();

    public ChannelNewsResult(int errNo, ArrayList<Pair<SourceTag, ArrayList<News>>> channelNews) {
        super(errNo);
        this.channelNews = channelNews;
    }
}
