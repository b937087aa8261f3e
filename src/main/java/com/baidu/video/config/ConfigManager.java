/*
 * Creates the ConfigStore on the first call, under the class lock, and returns the same one
 * afterwards.
 */
package com.baidu.video.config;

import android.content.Context;

import com.baidu.video.b.BaseFactory;
import com.baidu.video.b.BaseService;

/**
 * Hands out the one ConfigStore of the process.
 */
public class ConfigManager extends BaseFactory {
    private static ConfigStore instance = null;

    public static synchronized BaseService getConfigStore(Context context) {
        if (instance == null) {
            // Only the application context is kept, never the caller's.
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }
}
