package com.baidu.news.ui.widget;

/**
 * Callback for an EllipsizingTextView whose ellipsized state changed.
 */
public interface OnEllipsizeStateListener {
    /**
     * 省略符状态监听.
     * 
     * @param tv
     *            文本显示控件
     * @param ellipsizing
     *            是否省略符
     */
    void onEllipsizeChanged(EllipsizingTextView tv, boolean ellipsizing);
}
