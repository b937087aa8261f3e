/*
 * Stand-in for the Baidu common SDK's parameters (com.baidu.android.common.util): the client user
 * id of this device, which is its device id.
 */
package com.baidu.android.common.util;

import android.content.Context;

public final class CommonParam {

    private CommonParam() {
    }

    public static String getCUID(Context context) {
        return DeviceId.getDeviceID(context);
    }
}
