package com.baidu.news;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.newsgov.R;

import java.util.HashMap;

/**
 * The server addresses and the environment the app runs against. They are settings, not code:
 * init() reads them from resources (R.string.app_api_url, stat_url, image_proxy_url,
 * default_image_url and R.integer.environment) when the application starts, so a build or a run
 * can point the app at any server.
 */
public class EnvironmentConfig {

    /**
     * Base of the app's API; request classes append the endpoint name (e.g. "focusnews").
     */
    public static String appApiUrl = "";

    /**
     * The same base, under the name some requests use.
     */
    public static String APP_API_URL = "";

    /**
     * Base of the statistics and log upload endpoints ("instantlog", "offlinelog").
     */
    public static String statUrl = "";

    /**
     * Prefix of the image thumbnail service; the size spec and the query follow it.
     */
    public static String imageProxyUrl = "";

    /**
     * Image shared when a news item has none.
     */
    public static String defaultImageUrl = "";

    /**
     * 1 is the online environment; any other value is a test environment (pages show their log,
     * push runs in debug mode).
     */
    public static int environment = 1;

    /**
     * The news classes the app creates, by id, with the class name sent to the server.
     */
    public static final HashMap<String, String> channelNames = new HashMap<String, String>();

    static {
        channelNames.put("头条", "头条");
    }

    public static void init(Context context) {
        Resources res = context.getResources();
        appApiUrl = res.getString(R.string.app_api_url);
        APP_API_URL = appApiUrl;
        statUrl = res.getString(R.string.stat_url);
        imageProxyUrl = res.getString(R.string.image_proxy_url);
        defaultImageUrl = res.getString(R.string.default_image_url);
        environment = res.getInteger(R.integer.environment);
    }
}
