/*
 * Reports either a ClassListResponse on success or the Throwable on error.
 */
package com.baidu.news.feed;

import com.baidu.news.ad.api.ClassListResponse;

public interface ResultCallback {

    void onSuccess(ClassListResponse result);

    void onError(Throwable ex);
}
