/*
 * Receives postComment outcomes from PostResponseListener or PostErrorListener.
 */
package com.baidu.news.comment;

public interface PostCallback {
    void onSuccess(String key, String subKey, boolean isAnonymous, String nickName);
    void onError(String key, String subKey, Throwable throwable);
}
