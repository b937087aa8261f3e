/*
 * Message topic that is visible only while loadedCount is below totalCount. Its title defaults to
 * a fixed string, and its hash code is taken from that title.
 */
package com.baidu.news.model;

public class MessageTopic extends Topic {

    public String title = "推送消息";

    @Override
    public boolean isVisible() {
        // This ignores the inherited visible flag. For example, 3 loaded of 5 is visible, while 5
        // of 5 is not.
        return loadedCount < totalCount;
    }
    
    @Override
    public String getType() {
        return "message";
    }
    
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
