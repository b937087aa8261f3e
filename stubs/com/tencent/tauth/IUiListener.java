/*
 * Stand-in for the QQ SDK's listener (com.tencent.tauth), by its full name.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
