/*
 * Lazily creates one CommentRepositoryImpl bound to the application context and returns it on
 * every call. The method is synchronized, so concurrent first calls create only one instance.
 */
package com.baidu.news.usercomment;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class CommentRepositoryProvider extends BaseManager {

    private static CommentRepository repository = null;

    public static synchronized CommentRepository getInstance() {
        if (repository == null) {
            repository = new CommentRepositoryImpl(NewsApplication.getAppContext());
        }

        return repository;
    }

}
