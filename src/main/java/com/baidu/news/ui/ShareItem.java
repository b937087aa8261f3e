package com.baidu.news.ui;

import android.view.ViewGroup;

/**
 * One target of the share board: its key ("weixin", "sms"...), icon and title, and the button
 * view made for it.
 */
class ShareItem {
    final String key;
    final int iconRes;
    final int titleRes;
    ViewGroup view;

    ShareItem(String key, int iconRes, int titleRes) {
        this.key = key;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    void bindView(ViewGroup view) {
        this.view = view;
    }
}
