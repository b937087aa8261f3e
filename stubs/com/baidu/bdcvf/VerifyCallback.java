/*
 * Stand-in for the anti-piracy SDK's callback (com.baidu.bdcvf).
 */
package com.baidu.bdcvf;

public interface VerifyCallback {
    void onVerifyOk();

    void onVerifyFail(int errorCode);
}
