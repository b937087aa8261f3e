/*
 * Holds process-wide settings in static fields, with the supported file extensions filled in by a
 * static block, plus a dp-to-pixel conversion.
 */
package com.baidu.video.util;

import android.content.Context;
import android.util.FloatMath;

import java.text.SimpleDateFormat;

public class AppConfig {
    public static String[] supportedFormats = null;
    public static boolean debugMode = false;
    public static boolean verboseMode = false;
    public static boolean offlineMode = false;    
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        String[] formats = {"3gp", "mp4"};
        supportedFormats = formats;
    }

    public AppConfig() {

    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;;
        // Rounds up rather than down, so 10.2 dp at density 1.5 gives 15.3 and then 16 pixels.
        return (int)FloatMath.ceil(dp * density);
    }
}
