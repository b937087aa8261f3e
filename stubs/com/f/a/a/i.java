/*
 * Stand-in for the Sina Weibo SDK's failure (com.f.a.a, shrunk name i).
 */
package com.f.a.a;

public class i extends Exception {

    public i(String message) {
        super(message);
    }
}
