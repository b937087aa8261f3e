/*
 * Lazily builds one shared PdCommentServiceImpl, so lastTime carries across all callers; the
 * getter is synchronized for concurrent first calls.
 */
package com.baidu.news.yuqing;

import com.baidu.news.base.BaseManager;

public class PdCommentServiceProvider extends BaseManager {

    private static PdCommentService instance = null;

    public static synchronized PdCommentService getInstance() {
        if (instance == null) {
            instance = new PdCommentServiceImpl();
        }

        return instance;
    }
}
