/*
 * Receives the results of NewsDataManager page, detail and tag requests: a news list, a subject
 * info, a failure or an error, each keyed by channel and tag.
 */
package com.baidu.news.feed;

import com.baidu.news.model.News;
import com.baidu.news.model.SubjectList;

import java.util.ArrayList;

public interface NewsPageCallback {

    void onListLoaded(String channel, String tag, ArrayList<News> dataList, boolean holded);

    void onInfoLoaded(String channel, String tag, SubjectList dataInfo, boolean holded);

    void onFailure(String channel, String tag, Throwable ex);

    void onError(String channel, String tag, Throwable ex);

}
