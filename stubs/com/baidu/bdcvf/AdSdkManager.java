/*
 * Stand-in for the anti-piracy licence check (com.baidu.bdcvf). There is no licence server to ask,
 * so the check always fails: the callback hears onVerifyFail on the main thread, and nothing
 * makes it pass.
 */
package com.baidu.bdcvf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdSdkManager {

    /** The error code of a verification that could not be made. */
    public static final int ERROR_NO_SERVER = -1;

    private static AdSdkManager instance;

    private AdSdkManager() {
    }

    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    public void init(Context context, final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVerifyFail(ERROR_NO_SERVER);
            }
        });
    }
}
