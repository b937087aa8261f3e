/*
 * Callback that receives either the parsed subscription list or the error that prevented it.
 */
package com.baidu.news.subscribe;

import com.baidu.news.ad.api.ChannelNewsResult;

public interface SubscribeListener {
    /**
     * 返回收藏的百家号的列表
     */
    void onSuccess(ChannelNewsResult result);

    void onError(Throwable e);
}
