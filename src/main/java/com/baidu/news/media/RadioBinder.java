/*
 * Local binder that carries the service's controller and the page's play listener between
 * RadioService and RadioServiceConnection; release clears both.
 */
package com.baidu.news.media;

import android.os.Binder;

public class RadioBinder extends Binder {
    // 播放时的数据接收回调
    public RadioPlayListener playListener;
    // 播放控制器
    public RadioPlaybackControls controller;

    public void release() {
        playListener = null;
        controller = null;
    }
}
