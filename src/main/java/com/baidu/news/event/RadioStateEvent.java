package com.baidu.news.event;

import com.baidu.news.model.RadioList;
import com.baidu.news.model.RadioTopic;

/**
 * A radio player state, with the item and topic it concerns where there is one.
 */
public class RadioStateEvent {
    public RadioState state;
    public RadioList.RadioModel radioModel;
    public RadioTopic radioTopic;
}
