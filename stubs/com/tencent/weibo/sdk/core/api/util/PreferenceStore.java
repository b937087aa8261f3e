/*
 * Stand-in for the Tencent Weibo SDK's settings store (com.tencent.weibo.sdk.core.api.util): the
 * values of the Weibo sign-in, kept in the app's shared preferences.
 */
package com.tencent.weibo.sdk.core.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private static final String FILE = "tencent_weibo";

    private PreferenceStore() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static String getValue(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
