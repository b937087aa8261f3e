/*
 * On every broadcast it receives, rebuilds the shared WeixinShareHelper.wxApi without launch
 * support, then passes the app id string to it.
 */
package com.baidu.news.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeixinAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WeixinShareHelper.registerWxApi(context, false);

        if (WeixinShareHelper.wxApi != null) {
            WeixinShareHelper.wxApi.a("YOUR_WEIXIN_APP_ID");
        }
    }

}
