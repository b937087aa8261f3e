/*
 * A lazily created singleton that stores key/value pairs through the shared database helper's
 * saveSearchRecord.
 */
package com.baidu.news.video;

import com.baidu.news.NewsApplication;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.util.Utils;

public class LocalCacheManager {
    private static LocalCacheManager instance = null;

    public static LocalCacheManager getInstance() {
        // The class lock makes sure the first instance is created only once, even with concurrent
        // callers.
        synchronized(LocalCacheManager.class) {
            if(instance == null) {
                instance = new LocalCacheManager();
            }

            return instance;
        }
    }

    public boolean save(String key, String value) {
        // A key that Utils.isEmpty reports as empty returns false with no write. Otherwise true is
        // returned once saveSearchRecord returns.
        if(Utils.isEmpty(key)) {
            return false;
        } else {
            synchronized(NewsDatabaseHelper.class) {
                NewsDatabaseHelper helper = NewsDatabaseHelper.getInstance(NewsApplication.getInstance().getApplicationContext());
                helper.saveSearchRecord(key, value);
                return true;
            }
        }
    }
}
