/*
 * Stand-in for the Tencent Weibo SDK's utility (com.tencent.weibo.b.a.a.a, shrunk name c): the
 * same store of sign-in values as PreferenceStore, and the SDK's configuration, read from a
 * config.properties resource when there is one. Without one the app key is 0.
 */
package com.tencent.weibo.b.a.a.a;

import android.content.Context;

import com.tencent.weibo.sdk.core.api.util.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class c {

    private static Properties config;

    private c() {
    }

    public static void a(Context context, String key, String value) {
        PreferenceStore.saveValue(context, key, value);
    }

    public static String a(Context context, String key) {
        return PreferenceStore.getValue(context, key);
    }

    public static synchronized Properties a() {
        if (config == null) {
            Properties defaults = new Properties();
            defaults.setProperty("APP_KEY", "0");
            defaults.setProperty("APP_KEY_SEC", "");
            config = new Properties(defaults);
            InputStream in = c.class.getClassLoader().getResourceAsStream("config.properties");
            if (in != null) {
                try {
                    config.load(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }
}
