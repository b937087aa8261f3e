/*
 * Stand-in for the Sina Weibo SDK's request listener (com.f.a.a.b, shrunk name h).
 */
package com.f.a.a.b;

import com.f.a.a.i;

public interface h {
    void a(String response);

    void a(i exception);
}
