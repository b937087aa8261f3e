package com.baidu.news.media;

import com.baidu.news.model.RecommendPicList;

/**
 * 推荐图集回调接口
 * 
 * 
 */
public interface RecommendPicCallback {
    /**
     * 推荐图集获取的成功回调
     * 
     * @param list 推荐图集
     */
    void onSuccess(RecommendPicList list, boolean isRefresh);
    
    /**
     * 推荐图集请求错误回调接口  
     * 
     * @param e 请求错误
     */
    void onError(Throwable e);
}
