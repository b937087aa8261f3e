/*
 * Stand-in for the QQ SDK's listener (com.tencent.tauth, shrunk name b, which the callers write
 * b_2).
 */
package com.tencent.tauth;

public interface b_2 {
    void a(Object response);

    void a(d error);

    /** The user cancelled. */
    void a();
}
