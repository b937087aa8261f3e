/*
 * A Handler that keeps the AuthTencentActivity it serves; it overrides no Handler method.
 */
package com.tencent.weibo.ui;

import android.os.Handler;

class AuthHandler extends Handler {
    final AuthTencentActivity activity;

    AuthHandler(AuthTencentActivity activity) {
        this.activity = activity;
    }
}
