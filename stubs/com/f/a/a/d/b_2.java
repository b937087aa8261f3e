/*
 * Stand-in for the Sina Weibo SDK's utility (com.f.a.a.d, shrunk name b, which the callers write
 * b_2): drops the cookies of earlier sign-in pages.
 */
package com.f.a.a.d;

import android.content.Context;
import android.webkit.CookieManager;

public final class b_2 {

    private b_2() {
    }

    public static void b(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
