/*
 * Lazily creates one PushNotifierImpl, guarded by the class lock, and returns that same object for
 * every later call with a non-null context.
 */
package com.baidu.news.vspush;

import android.content.Context;

import com.baidu.news.base.BaseManager;
import com.baidu.news.base.ManagedService;

/**
 * <br>类描述:返回PushNotifier工厂类
 * 
 */
public class NotifierFactory extends BaseManager {
    private static ManagedService instance = null;

    /** 
     * <br>方法描述:返回PushNotifier实例，context为空时返回null
     */
    public static synchronized ManagedService getInstance(Context context) {
        // A null context yields null even when an instance already exists, so callers that cast
        // the result must handle null.
        if (context != null) {
            if (instance == null) {
                instance = new PushNotifierImpl(context);
            }
            return instance;
        } else {
            return null;
        }
    }
}
