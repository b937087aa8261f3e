/*
 * Callback that is handed a CoverItem when its data is ready.
 */
package com.baidu.news.cover;

public interface DataReadyListener {
    void onDataReady(CoverItem photo);
}
