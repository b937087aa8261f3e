/*
 * Callback interface that receives either a loaded SubjectInfo or an error, keyed by news URL.
 */
package com.baidu.news.repository;

import com.baidu.news.model.SubjectInfo;

public interface NewsLoadCallback {
    void onSuccess(String newsUrl, SubjectInfo newsEntry);

    void onError(String newsUrl, Throwable error);
}
