/*
 * Stand-in for the QQ SDK's app registration (com.tencent.connect.b, shrunk name t).
 */
package com.tencent.connect.b;

import android.content.Context;

public class t {

    private final QQToken token;

    private t(String appId) {
        token = new QQToken(appId);
    }

    public static t a(String appId, Context context) {
        return new t(appId);
    }

    public QQToken a() {
        return token;
    }
}
