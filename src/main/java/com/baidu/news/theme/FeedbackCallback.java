/*
 * Callback interface reporting whether a feedback upload succeeded or failed.
 */
package com.baidu.news.theme;

public interface FeedbackCallback {
    void onSuccess();

    void onFailure(Exception exception);
}
