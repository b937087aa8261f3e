/*
 * Handler holding its ShareWeiboActivity; it adds no message handling of its own.
 */
package com.baidu.news.share;

import android.os.Handler;

class ShareWeiboHandler extends Handler {
    final ShareWeiboActivity activity;

    ShareWeiboHandler(ShareWeiboActivity activity) {
        this.activity = activity;
    }
}
