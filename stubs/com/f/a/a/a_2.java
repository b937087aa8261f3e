/*
 * Stand-in for the Sina Weibo SDK's access token (com.f.a.a, shrunk name a, which the callers
 * write a_2): a token and its lifetime in seconds, valid while the token is set and the lifetime
 * has not run out.
 */
package com.f.a.a;

import android.text.TextUtils;

public class a_2 {

    private final String token;
    private final long expiresAt;

    public a_2(String token, String expiresIn) {
        this.token = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // a missing or malformed lifetime leaves the token invalid
        }
        expiresAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
    }

    /** True while the token is usable. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
    }
}
