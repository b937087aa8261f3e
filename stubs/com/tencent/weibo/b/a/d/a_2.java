/*
 * Stand-in for the Tencent Weibo SDK's request callback (com.tencent.weibo.b.a.d, shrunk name a,
 * which the callers write a_2).
 */
package com.tencent.weibo.b.a.d;

public interface a_2 {
    /** The result, a com.tencent.weibo.b.a.c.c. */
    void a(Object result);
}
