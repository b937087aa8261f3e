/*
 * Stand-in for the WeChat SDK's API factory (com.tencent.mm.sdk.openapi, shrunk name e).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class e {

    private e() {
    }

    public static b_2 a(Context context, String appId, boolean checkSignature) {
        return new b_2();
    }
}
