/*
 * Runnable that ShareWeiboErrorListener posts for error code 20016; it shows
 * share_weibo_too_frequently as a short toast in the listener's activity.
 */
package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.newsgov.R;

class WeiboFrequentToast implements Runnable {
    final ShareWeiboErrorListener owner;

    WeiboFrequentToast(ShareWeiboErrorListener owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(owner.activity,
            owner.activity.getString(R.string.share_weibo_too_frequently),
            Toast.LENGTH_SHORT).show();
    }
}
