/*
 * Runnable posted on the UI thread after the openid has been saved; it shows the short success
 * toast, then finishes the authorization activity, which ends the flow.
 */
package com.baidu.news.qqcenter;

import android.widget.Toast;

import com.baidu.newsgov.R;

class AuthSuccessTask implements Runnable {
    final AuthTokenCallback callback;

    AuthSuccessTask(final AuthTokenCallback _callback) {
        this.callback = _callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.owner.activity.getApplicationContext(),
                callback.owner.activity.getResources().getString(R.string.auth_qqcenter_success),
                Toast.LENGTH_SHORT).show();
        callback.owner.activity.finish();
    }
}
