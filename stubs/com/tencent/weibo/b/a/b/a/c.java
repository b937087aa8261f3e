/*
 * Stand-in for the Tencent Weibo SDK's sign-in listener (com.tencent.weibo.b.a.b.a, shrunk
 * name c).
 */
package com.tencent.weibo.b.a.b.a;

public interface c {
    /** The Tencent Weibo client is not installed. */
    void a();

    /** The installed Tencent Weibo client is too old. */
    void b();

    void a(int errorCode, String description);

    void a(String response, d token);
}
