/*
 * Receives the result of an authorization flow. On success it reads access_token, expires_in and
 * uid from the Bundle, saves them through themeManager's setters, posts message 9 to the supplied
 * handler and calls statsLogger.recordFlagText with the saved uid. Both error callbacks show the
 * same auth-failure toast, and the no-argument callback does nothing.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.f.a.a.a_2;
import com.f.a.a.d_2;
import com.f.a.a.h;
import com.f.a.a.i;

class AuthCallback implements d_2 {

  final InfoTopicPresenter owner;

  private Handler handler = null; // 消息通知机制

  /**
   * {@inheritDoc}
   */
  @Override
  public void a() {
  }

  /**
   * hh may be null. In that case the success path skips message 9 but still saves the values and
   * records the flag.
   */
  AuthCallback(InfoTopicPresenter presenter, Handler hh) {
    this.owner = presenter;
    handler = hh;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void a(Bundle values) {

    String accessToken = values.getString("access_token");
    String expires_in = values.getString("expires_in");
    String uid = values.getString("uid");
    a_2 accesstoken = new a_2(accessToken, expires_in);

    // Nothing is saved or posted unless a() on the a_2 built from the token and expiry returns
    // true.
    if (accesstoken.a()) {
      owner.themeManager.setSinaToken(accessToken);
      owner.themeManager.setSinaExpireIn(expires_in);
      owner.themeManager.setSinaUid(uid);
      if (handler != null) {
        handler.sendEmptyMessage(9);
      }

      owner.statsLogger.recordFlagText(1, owner.themeManager.getSinaUid(),
              true, "chosen");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void a(h exceptions) {
    Utils.showToast(R.string.auth_weibo_fail);
  }

  @Override
  public void a(i exception) {
    Utils.showToast(R.string.auth_weibo_fail);

  }
}
