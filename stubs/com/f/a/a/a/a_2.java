/*
 * Stand-in for the Sina Weibo SDK's status API (com.f.a.a.a, shrunk name a, which the callers
 * write a_2). No Weibo service is reached from this build: a post fails with that reason. A post
 * to the SDK's request listener logs the text it was asked to send under the tag WeiboSDK.
 */
package com.f.a.a.a;

import android.util.Log;

import com.openapi.sdk.core.ApiException;
import com.openapi.sdk.core.net.ApiRequestListener;

public class a_2 {

    public a_2(com.f.a.a.a_2 accessToken) {
    }

    /** Posts text with the image at imagePath. */
    public void a(String content, String imagePath, String latitude, String longitude,
            ApiRequestListener listener) {
        listener.onError(new ApiException("no Weibo service in this build"));
    }

    /** Posts text. */
    public void a(String content, String latitude, String longitude, ApiRequestListener listener) {
        listener.onError(new ApiException("no Weibo service in this build"));
    }

    /** Posts text; the SDK's request listener hears the failure. */
    public void a(String content, String latitude, String longitude, com.f.a.a.b.h listener) {
        Log.i("WeiboSDK", "statuses/update: " + content);
        listener.a(new com.f.a.a.i("no Weibo service in this build"));
    }
}
