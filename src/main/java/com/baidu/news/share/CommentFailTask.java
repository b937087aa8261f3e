/*
 * Runnable whose run shows a short comment_fail_tip toast through the application context rather
 * than through the owner fragment.
 */
package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.newsgov.R;

class CommentFailTask implements Runnable {
    final BaseFragment owner;

    CommentFailTask(BaseFragment owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(NewsApplication.getAppContext(), R.string.comment_fail_tip, Toast.LENGTH_SHORT).show();
    }
}
