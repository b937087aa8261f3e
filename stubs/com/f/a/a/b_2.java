/*
 * Stand-in for the Sina Weibo SDK's app registration (com.f.a.a, shrunk name b, which the callers
 * write b_2): the app key and the page that authorization returns to.
 */
package com.f.a.a;

public class b_2 {

    final String appKey;
    final String redirectUrl;

    private b_2(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static b_2 a(String appKey, String redirectUrl) {
        return new b_2(appKey, redirectUrl);
    }
}
