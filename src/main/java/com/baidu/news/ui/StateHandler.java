/*
 * Clears one of two linked accounts in AccountManagerFragment, chosen by msg.what. -2 saves
 * setting 1 as false with the stored uid, clears the token, expiry and uid, and calls b_2.b with
 * the context. -4 saves setting 7 with the stored openid, clears the token and calls
 * ShareUtil.logoutQzone. Each case then hides the unlock text, shows the arrow and routes clicks
 * back to the item bar.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.share.ShareUtil;

class StateHandler extends Handler {

  final AccountManagerFragment owner;

  StateHandler(AccountManagerFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case -2:

        // The uid is read before the setters below clear it. Swapping these steps would pass null
        // to saveSetting.
        owner.saveSetting(
                1,
                owner.userSettings.getSinaUid(), false);
        owner.userSettings.setSinaToken((String) null);
        owner.userSettings.setSinaExpireIn(null);
        owner.userSettings.setSinaUid(null);

        // 退出登录
        com.f.a.a.d.b_2.b(owner.context);
        owner.sinaUnlockTextView
                .setVisibility(View.GONE);
        owner.sinaArrowImage.setVisibility(View.VISIBLE);
        owner.sinaUnlockTextView
                .setOnClickListener(null);
        owner.sinaWeiboItemBar.setOnClickListener(owner);
        break;
      case -4:
        owner.saveSetting(
                7,
                owner.userSettings.getTencentQqCenterOpenid(), false);
        owner.userSettings.setTencentQqCenterToken(null);
        owner.tencentQqCenterUnlockTextView.setVisibility(View.GONE);
        owner.tencentCenterArrowImage.setVisibility(View.VISIBLE);
        owner.tencentQqCenterUnlockTextView.setOnClickListener(null);
        owner.tencentQqCenterItemBar.setOnClickListener(owner);
        ShareUtil.logoutQzone(owner.context);
        break;
      default:
        break;
    }
  }
}
