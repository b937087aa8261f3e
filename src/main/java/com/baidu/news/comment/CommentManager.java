/*
 * Lazily builds one shared CommentService, a CommentServiceImpl given the application context;
 * synchronization makes concurrent first calls create only one instance.
 */
package com.baidu.news.comment;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class CommentManager extends BaseManager {
    private static CommentService instance = null;
    
    public static synchronized CommentService getInstance() {
        if (instance == null) {
            instance = new CommentServiceImpl(NewsApplication.getAppContext());
        }
        return instance;
    }
}
