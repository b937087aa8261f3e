/*
 * InfoTopic variant whose type string is "picture", which feeds into the inherited key.
 */
package com.baidu.news.model;

public class PictureTopic extends InfoTopic {
    @Override
    public String getType() {
        return "picture";
    }
}
