/*
 * Declares loading a topic's products through a callback and resetting a topic's stored products.
 */
package com.baidu.news.yuqing;

import com.baidu.news.base.ManagedService;

public interface ProductService extends ManagedService {

    public boolean loadProducts(ProductTopic topic, ProductTopicCallback callback, boolean isLoadMore);

    void resetTopic(ProductTopic mCurrentTopic);
}
