/*
 * Closes the preview's share menu, through its fade-out animation, whenever a share target in it
 * is clicked.
 */
package com.baidu.news.ui;

import com.baidu.news.share.ShareItemClickListener;

/**
 * 分享窗口项点击事件监听器，完成点击事件后，关闭分享窗口
 *
 *
 */
class ShareItemClickListener2 implements ShareItemClickListener {
    final PicturePreviewFragment fragment;

    /**
     * 分享项点击事件监听器，主要是点击窗口，关闭分享窗口
     *
     * @param self 关联 PicturePreviewFragment
     */
    ShareItemClickListener2(PicturePreviewFragment self) {
        fragment = self;
    }

    @Override
    public void OnShareItemClick() {
        fragment.hideShareMenu();
    }
}
