/*
 * Receives Weibo authorization results through the d_2 callbacks. The Bundle callback reads
 * access_token, expires_in and uid. Only when a_2 built from the token and expiry returns true
 * from a() does it store all three, redraw the Sina item and save setting 1 with the uid. Both
 * error callbacks show the auth-failure toast, and a() with no arguments does nothing.
 */
package com.baidu.news.ui;

import android.os.Bundle;

import com.baidu.newsgov.R;
import com.baidu.news.util.Utils;
import com.f.a.a.d_2;

class WeiboAuthListener2 implements d_2 {
    final AccountManagerFragment fragment;

    WeiboAuthListener2(AccountManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Bundle bundle) {
        String accessToken = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        String uid = bundle.getString("uid");
        if ((new com.f.a.a.a_2(accessToken, expiresIn)).a()) {
            fragment.userSettings.setSinaToken(accessToken);
            fragment.userSettings.setSinaExpireIn(expiresIn);
            fragment.userSettings.setSinaUid(uid);
            fragment.refreshSinaItem();
            fragment.saveSetting(1, fragment.userSettings.getSinaUid(), true);
        }
    }

    @Override
    public void a(com.f.a.a.h exception) {
        Utils.showToast(Integer.valueOf(R.string.auth_weibo_fail));
    }

    @Override
    public void a(com.f.a.a.i error) {
        Utils.showToast(Integer.valueOf(R.string.auth_weibo_fail));
    }
}
