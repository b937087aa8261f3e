/*
 * Creates the NewsRepositoryImpl on first request and then returns that same instance, built on
 * the application context. A null context yields null.
 */
package com.baidu.news.repository;

import android.content.Context;

import com.baidu.news.base.BaseManager;
import com.baidu.news.base.ManagedService;

public class NewsRepositoryProvider extends BaseManager {
    private static NewsRepositoryImpl instance = null;

    public static ManagedService getInstance(Context context) {
        if (context == null) {
            return null;
        } else {
            if (instance == null) {
                // The application context is stored so the repository does not keep an Activity
                // context alive.
                instance = new NewsRepositoryImpl(context.getApplicationContext());
            }
            return instance;
        }
    }
}
