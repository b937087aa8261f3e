/*
 * Handles the four outcomes of an authorization flow for the sharing activity, writing directly
 * into that activity's fields. On the Bundle result it builds a token object from the returned
 * token and expiry, and when that object's a() returns true it stores token, expiry and uid, shows
 * a success toast, calls onAuthorized and records the account binding. The other three methods
 * hide the loading dialog, and two of them also show a failure toast.
 */
package com.baidu.news.share;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.newsgov.R;
import com.f.a.a.a_2;
import com.f.a.a.d_2;
import com.f.a.a.h;
import com.f.a.a.i;

/**
 * 微博分享授权回调
 * 
 */
class WeiboAuthCallback implements d_2 {
    final ShareWeiboActivity activity;

    WeiboAuthCallback(ShareWeiboActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(Bundle values) {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String uid = values.getString("uid");
        // The token object is assigned to the activity before it is checked, so the activity holds
        // it even when a() returns false.
        activity.accessToken = new a_2(token, expires_in);
        if (activity.accessToken.a()) {
            // 保存授权信息
            activity.accountStore.setSinaToken(token);
            activity.accountStore.setSinaExpireIn(expires_in);
            activity.accountStore.setSinaUid(uid);
            Toast.makeText(activity.getApplicationContext(),
                    activity.getApplicationContext().getString(R.string.auth_weibo_success),
                    Toast.LENGTH_SHORT).show();
            // onAuthorized runs first; the binding record after it reads the uid back from the
            // store written just above.
            activity.onAuthorized();
            // 记录微博帐号绑定
            activity.logService.recordFlagText(1, activity.accountStore.getSinaUid(), true, "body");
        }
    }

    @Override
    public void a(h e) {
        activity.loadingDialog.hide();
        Toast.makeText(
                activity.getApplicationContext(),
                activity.getApplicationContext().getString(
                        R.string.auth_weibo_fail),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a() {
        activity.loadingDialog.hide();
    }

    @Override
    public void a(i e) {
        activity.loadingDialog.hide();
        Toast.makeText(
                activity.getApplicationContext(),
                activity.getApplicationContext().getString(
                        R.string.auth_weibo_fail),
                Toast.LENGTH_SHORT).show();
    }

}
