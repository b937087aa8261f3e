package com.baidu.news.ui.widget;

/**
 * 滑动结束后回调接口.
 * 
 */
public interface SlideEndListener {

    /**
     * 滑动结束时触发
     * 
     * @param slideState
     *            滑动状态编码
     */
    void onSlideEnd(int slideState);
}
