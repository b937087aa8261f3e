/*
 * Callbacks through which a download worker reports progress, an error code, completion or a
 * pause.
 */
package com.baidu.news.download;

public interface DownloadListener2 {
    
    public void onProgress(long completeSize);
    
    /**
     * 下载出错的回调函数
     * @param state 状态
     */
    public void onError(int state);
    
    public void onComplete();
    
    public void onPause2();
}
