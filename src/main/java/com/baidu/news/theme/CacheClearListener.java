/*
 * Callback that CacheClearThread invokes on its worker thread after clearing and broadcasting.
 */
package com.baidu.news.theme;

public interface CacheClearListener {
    public void onCacheCleared();
}
