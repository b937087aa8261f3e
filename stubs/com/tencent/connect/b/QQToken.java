/*
 * Stand-in for the QQ SDK's token (com.tencent.connect.b): the app id it belongs to.
 */
package com.tencent.connect.b;

public class QQToken {

    final String appId;

    QQToken(String appId) {
        this.appId = appId;
    }
}
