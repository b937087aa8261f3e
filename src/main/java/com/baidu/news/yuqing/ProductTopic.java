/*
 * Describes one product list: the productId, bid, tag type and page used to request it, plus the
 * loaded and total counts that decide whether more can be shown.
 */
package com.baidu.news.yuqing;

import com.baidu.news.model.Topic;

public class ProductTopic extends Topic {

    public ProductTopic(String id) {
        this.id = id;
    }

    protected ProductTopic() {

    }

    @Override
    public boolean isVisible() {
        // Example: loadedCount 20 and totalCount 35 give true, while 35 and 35 give false.
        return loadedCount < totalCount;
    }

    public String id;

    public int page = 1;

    public String productId;

    public String bid;

    public String tagType;

    /**
     * Set once a screen has filled the topic in from its arguments.
     */
    public boolean initialized;

    @Override
    public String getType() {
        return "info";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTitle() {
        return id;
    }

    @Override
    public int hashCode() {
        // The hash depends only on id, so id must not change while the topic is a key in
        // productsByTopic.
        return id.hashCode();
    }

}
