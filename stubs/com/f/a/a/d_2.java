/*
 * Stand-in for the Sina Weibo SDK's authorization listener (com.f.a.a, shrunk name d, which the
 * callers write d_2).
 */
package com.f.a.a;

import android.os.Bundle;

public interface d_2 {
    /** The user cancelled. */
    void a();

    /** Authorized: access_token, expires_in and uid. */
    void a(Bundle values);

    void a(h error);

    void a(i exception);
}
