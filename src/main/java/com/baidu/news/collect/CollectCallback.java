package com.baidu.news.collect;

import com.baidu.news.ad.api.CollectListResult;

/**
 * When something is available, call back object..
 */
public interface CollectCallback {

    /**
     * News List
     * 
     * @param collectListResult
     */
    void onSuccess(CollectListResult collectListResult);

    /**
     * News List
     * 
     * @param collectListResult
     * @param isRefresh
     */
    void onSuccessWithFlag(CollectListResult collectListResult, boolean isRefresh);

    /**
     * News Error
     */
    void onError(Throwable error);

    /**
     * News Failure
     */
    void onFailure(Throwable error);
}
