/*
 * Stand-in for the Tencent Weibo SDK's request result (com.tencent.weibo.b.a.c, shrunk name c).
 */
package com.tencent.weibo.b.a.c;

public class c {

    private final boolean success;
    private final boolean authExpired;
    private final String message;

    public c(boolean success, boolean authExpired, String message) {
        this.success = success;
        this.authExpired = authExpired;
        this.message = message;
    }

    /** True when the sign-in has to be renewed. */
    public boolean a() {
        return authExpired;
    }

    public boolean c() {
        return success;
    }

    public String d() {
        return message;
    }
}
