/*
 * Contract for fetching the subscription list over the network and for reading the last successful
 * reply kept locally.
 */
package com.baidu.news.subscribe;

import com.baidu.news.base.ManagedService;
import com.baidu.news.ad.api.ChannelNewsResult;

public interface SubscribeService extends ManagedService {
    /**
     * 刷新订阅的百家号列表
     */
    void subscribeRefresh(SubscribeListener listener, boolean isCheckStatus);

    void subscribe(SubscribeListener listener);

    ChannelNewsResult getSubscription();
}
