/*
 * Keeps the caption background in step with the state the sliding text view reports: state 1
 * removes the background and any other value sets the small text background.
 */
package com.baidu.news.ui;

import com.baidu.news.ui.widget.IndexChangeListener;
import com.baidu.newsgov.R;

/**
 * 图片说明文字布局变化监听器，根据状态设置或清除文字背景
 *
 */
class TextLayoutChangeListener implements IndexChangeListener {
    final PicturePreviewFragment fragment;

    /**
     * 图片说明文字布局变化
     *
     * @param self 关联的 PicturePreviewFragment
     */
    TextLayoutChangeListener(PicturePreviewFragment self) {
        fragment = self;
    }

    @Override
    public void onIndexChanged(int visible) {
        switch (visible) {
            case 1:
                // Each branch checks the current background first, so repeated callbacks with the
                // same state change nothing.
                if (fragment.slidingTextView.getBackground() != null) {
                    fragment.slidingTextView.setBackgroundDrawable(null);
                }
                break;
            default:
                if (fragment.slidingTextView.getBackground() == null) {
                    fragment.slidingTextView
                            .setBackgroundResource(R.drawable.pic_bg_text_small);
                }
                break;
        }

    }
}
