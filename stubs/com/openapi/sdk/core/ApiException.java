/*
 * Stand-in for the open API SDK's request failure (com.openapi.sdk.core): the message says why
 * a request failed.
 */
package com.openapi.sdk.core;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
