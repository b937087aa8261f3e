package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.newsgov.R;

/**
 * Shows the long share-success toast on the listener's activity.
 */
class WeiboSuccessToast implements Runnable {
    final ShareWeiboErrorListener owner;

    WeiboSuccessToast(ShareWeiboErrorListener owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(owner.activity, R.string.share_weibo_success, Toast.LENGTH_LONG).show();
    }
}
