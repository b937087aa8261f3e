/*
 * Stand-in for the QQ SDK's error (com.tencent.tauth), by its full name.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
