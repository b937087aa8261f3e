/*
 * Stand-in for the Sina Weibo SDK's authorization page error (com.f.a.a, shrunk name h).
 */
package com.f.a.a;

public class h extends Exception {

    public h(String message) {
        super(message);
    }
}
