/*
 * Runnable posted on the activity's UI thread when the user-info response reports a non-zero ret;
 * it shows a short authorization-failure toast and leaves the activity open.
 */
package com.baidu.news.qqcenter;

import android.widget.Toast;

import com.baidu.newsgov.R;

class AuthFailureTask implements Runnable {
    final AuthTokenCallback callback;

    AuthFailureTask(final AuthTokenCallback _callback) {
        this.callback = _callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.owner.activity.getApplicationContext(),
                callback.owner.activity.getResources().getString(R.string.auth_qqcenter_fail),
                Toast.LENGTH_SHORT).show();
    }
}
