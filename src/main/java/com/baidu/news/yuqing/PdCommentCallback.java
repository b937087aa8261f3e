/*
 * Receives PdComment list results: plain success, success with the load-more flag, or an error or
 * failure.
 */
package com.baidu.news.yuqing;

public interface PdCommentCallback {

    void onSuccess(PdCommentList result);

    void onSuccessWithMore(PdCommentList result, boolean isMore);

    void onError(Throwable error);

    void onFailure(Throwable error);
}
