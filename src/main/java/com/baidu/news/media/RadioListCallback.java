/*
 * Receives radio list results for a topic. loadMoreRadio and RadioListParseCallback use the onMore
 * pair and pass the topic's isVisible value with each page.
 */
package com.baidu.news.media;

import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.RadioList.RadioModel;

import java.util.ArrayList;

public interface RadioListCallback {
    
    public void onTopicError(InfoTopic topic, Throwable e);
    
    public void onTopicLoaded(InfoTopic topic, ArrayList<RadioModel> list, boolean visible);
    
    public void onMoreError(InfoTopic topic, Throwable e);
    
    public void onMoreLoaded(InfoTopic topic, ArrayList<RadioModel> list, boolean visible);

}
