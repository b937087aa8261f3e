/*
 * Receives supportComment outcomes from SupportResponseListener or SupportErrorListener.
 */
package com.baidu.news.comment;

public interface SupportCallback {
    void onSuccess(String userId, String commentId);
    void onError(String userId, String commentId, Exception e);
}
