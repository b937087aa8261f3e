/*
 * Callback that AppPreferencesImpl hands to CacheSizeTask when doCacheSizeStatistics asks for the
 * cache size.
 */
package com.baidu.news.theme;

public interface CacheSizeListener {
    public void onCacheSize(long size);
}
