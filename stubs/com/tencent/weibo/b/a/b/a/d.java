/*
 * Stand-in for the Tencent Weibo SDK's token (com.tencent.weibo.b.a.b.a, shrunk name d).
 */
package com.tencent.weibo.b.a.b.a;

public class d {
    /** The access token. */
    public String a;
    /** Its lifetime in seconds. */
    public long b;
    /** The user's open id. */
    public String d;
}
