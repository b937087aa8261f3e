/*
 * Stand-in for the Tencent Weibo SDK's account (com.tencent.weibo.b.a.c, shrunk name a, which the
 * callers write a_2).
 */
package com.tencent.weibo.b.a.c;

public class a_2 {

    final String accessToken;

    public a_2(String accessToken) {
        this.accessToken = accessToken;
    }
}
