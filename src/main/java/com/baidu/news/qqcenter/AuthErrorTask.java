/*
 * Runnable posted on the activity's UI thread when reading the user-info response throws; it shows
 * the short authorization-failure toast, the same text AuthFailureTask uses.
 */
package com.baidu.news.qqcenter;

import android.widget.Toast;

import com.baidu.newsgov.R;

class AuthErrorTask implements Runnable {
    final AuthTokenCallback callback;

    AuthErrorTask(final AuthTokenCallback _callback) {
        this.callback = _callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.owner.activity.getApplicationContext(),
                callback.owner.activity.getResources().getString(R.string.auth_qqcenter_fail),
                Toast.LENGTH_SHORT).show();
    }
}
