package com.baidu.cyberplayer.core.player;

import android.content.Context;

/**
 * Licence check of the player SDK: the developer key and secret are verified by the SDK's licence
 * server, which can't be had here. This stand-in always refuses, so software decoding never starts
 * on an unverified key.
 */
class Auth {

    static void setAuthInfo(Context context, String ak, String sk) {
        // nothing can verify the key here
    }

    static boolean getAuthState() {
        return false;
    }
}
