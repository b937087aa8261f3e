/*
 * An InfoTopic built from an id that reports its type as "mediarank" and carries a public
 * extraValue string.
 */
package com.baidu.news.ui;

import com.baidu.news.model.InfoTopic;

public class MediaRankForwardTopic extends InfoTopic {


    public MediaRankForwardTopic(String id) {
        super(id);
    }

    @Override
    public String getType() {
        return "mediarank";
    }

    public String extraValue;

}
