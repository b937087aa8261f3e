package com.baidu.news.nav;

import com.baidu.news.model.NavigateGroup;

/**
 * Receives all four recommend groups in one call, or one error for the whole request.
 */
public interface RecommendCallback {
    /**
     * Called when the recommend list has been received.
     */
    void onSuccess(NavigateGroup subscribed,NavigateGroup hot,NavigateGroup media,NavigateGroup author);

    /**
     * On request recommend error.
     * @param error the error.
     */
    void onError(Throwable error);
}
