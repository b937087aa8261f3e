package com.baidu.news.share;

/**
 * 用户选定某个分享项后的事件处理
 */
public interface ShareItemClickListener {

    /**
     * 选中某个分享项的事件
     */
    void OnShareItemClick();
}
