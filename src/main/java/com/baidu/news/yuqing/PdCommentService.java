/*
 * Declares PdComment loading from the start or after a given marker, and access to the time of the
 * last successful load.
 */
package com.baidu.news.yuqing;

import com.baidu.news.base.ManagedService;

public interface PdCommentService extends ManagedService {

    void loadComments(String id, String rank, PdCommentCallback callback, boolean isLoadMore);

    void loadCommentsAfter(String id, String rank, String lastest, PdCommentCallback callback);

    String getLastTime();
}
