package com.baidu.news.ui;

import com.baidu.news.share.ResponseCallback;

/**
 * Receives a successful QQ authorization for the account page, after QQAuthListener has stored
 * the openid, token and expiry: the Tencent item shows as bound and the bind is recorded under
 * key 2, as WeiboAuthListener2 does for Sina Weibo under key 1.
 */
class ShareCallback implements ResponseCallback {
    final AccountManagerFragment fragment;

    ShareCallback(AccountManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        fragment.refreshTencentItem();
        fragment.saveSetting(2, fragment.userSettings.getTencentOpenid(), true);
    }
}
