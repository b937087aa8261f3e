/*
 * Runnable that ShareWeiboErrorListener posts for error code 20019; it shows
 * share_weibo_repeat_content as a short toast in the listener's activity.
 */
package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.newsgov.R;

class WeiboRepeatToast implements Runnable {
    final ShareWeiboErrorListener owner;

    WeiboRepeatToast(ShareWeiboErrorListener owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(owner.activity,
            owner.activity.getString(R.string.share_weibo_repeat_content),
            Toast.LENGTH_SHORT).show();
    }
}
