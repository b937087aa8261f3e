/*
 * Stand-in for the open API SDK's request listener (com.openapi.sdk.core.net).
 */
package com.openapi.sdk.core.net;

import com.openapi.sdk.core.ApiException;

public interface ApiRequestListener {
    void onComplete(String response);

    void onError(ApiException error);
}
