/*
 * InfoTopic built from an id whose type string is "tag", which feeds into the inherited key.
 */
package com.baidu.news.model;

public class TagTopic extends InfoTopic {
    
    public TagTopic(String id) {
        super(id);
    }

    @Override
    public String getType() {
        return "tag";
    }
}
