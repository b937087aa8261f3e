/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi, shrunk name b, which the callers
 * write b_2). WeChat is not on this device: registering and sending both fail.
 */
package com.tencent.mm.sdk.openapi;

public class b_2 {

    b_2() {
    }

    /** Registers the app id with WeChat. */
    public boolean a(String appId) {
        return false;
    }

    /** Hands a request to WeChat. */
    public boolean a(d request) {
        return false;
    }
}
