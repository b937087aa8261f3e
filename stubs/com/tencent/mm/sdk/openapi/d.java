/*
 * Stand-in for the WeChat SDK's send request (com.tencent.mm.sdk.openapi, shrunk name d).
 */
package com.tencent.mm.sdk.openapi;

public class d {
    /** Transaction id. */
    public String a;
    /** The message. */
    public WXMediaMessage b;
    /** 0 to a chat, 1 to the moments timeline. */
    public int c;
}
