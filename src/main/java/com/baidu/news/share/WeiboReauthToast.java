/*
 * Runnable that shows need_reauth as a short toast; ShareWeiboErrorListener posts it just before
 * restarting the share through ShareUtil.
 */
package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.newsgov.R;

class WeiboReauthToast implements Runnable {
    final ShareWeiboErrorListener owner;

    WeiboReauthToast(ShareWeiboErrorListener owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(owner.activity,
            owner.activity.getString(R.string.need_reauth),
            Toast.LENGTH_SHORT).show();
    }
}
