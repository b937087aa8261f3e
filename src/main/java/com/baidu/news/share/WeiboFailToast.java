/*
 * Runnable that ShareWeiboErrorListener posts for unlisted error codes; it shows the
 * share_weibo_fail string as a short toast in the listener's activity.
 */
package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.newsgov.R;

class WeiboFailToast implements Runnable {
    final ShareWeiboErrorListener owner;

    WeiboFailToast(ShareWeiboErrorListener owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(owner.activity,
            owner.activity.getString(R.string.share_weibo_fail),
            Toast.LENGTH_SHORT).show();
    }
}
