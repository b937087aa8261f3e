/*
 * Static helpers for an Android news app that cache device identifiers and query network, screen,
 * package and sensor state. They also measure text width, where a char below 256 counts one unit
 * and any other char counts two, read HTTP responses with gzip detection, and build launcher,
 * market and image-proxy requests. Another group copies read, collect and like flags from their
 * stores onto News, BannerItem and AudioItem models and posts theme, count and title events on the
 * default EventBus. Shared state is limited to lazily filled static caches for the device id, the
 * MAC-based id and the CUID, plus the application instance that several methods fetch themselves.
 */
package com.baidu.news.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.util.CommonParam;
import com.baidu.android.common.util.DeviceId;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.event.CountEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.like.LikeManagerProvider;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.IndexActivity;
import com.baidu.newsgov.R;
import com.baidu.video.util.Md5Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

public class Utils {

    private static final String LOG_TAG = "Utils";

    public static String emptyString = "";

    private static boolean initialized = false;
    /**
     * Filled on the first successful getCuid call; it stays null after a failed lookup, so the
     * next call tries again.
     */
    private static String cuid = null;

    /**
     * Null and "" both count as empty; whitespace-only strings do not.
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Digests the platform-default bytes of str and renders each byte as two lowercase hex digits,
     * padding single digits with "0", so a full result is 32 chars. A null str fails inside the
     * try and yields "".
     */
    public static String md5(String str) {
        StringBuffer buffer = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] bytes = digest.digest();
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(bytes[i] & 0xff);
                if (hex.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(hex);
            }
        } catch (Exception e) {
        }
        return buffer.toString();
    }

    private static String deviceId = null;

    public static String getDeviceId2(Context context) {
        // Lazily caches the first result for the process lifetime; a null result is fetched again
        // on the next call.
        if (null == deviceId) {
            deviceId = DeviceId.getDeviceID(context);
        }
        return deviceId;
    }

    /**
     * Builds "imei_mac" once and caches it in deviceMacId; a null context returns null without
     * caching.
     */
    public static String getDeviceMacId(Context context) {
        if (context == null) {
            return null;
        }

        if (deviceMacId == null) {
            String imei = getImei(context);
            // A missing IMEI is replaced by "000000" so the id keeps its two-part shape.
            if (isEmpty(imei)) {
                imei = "000000";
            }
            // getImei runs before this try, so its failures are not caught here; only Wi-Fi lookup
            // failures fall back to "imei_" with an empty MAC part.
            try {
                WifiManager wifiMan = (WifiManager) context.getSystemService(
                        Context.WIFI_SERVICE);

                WifiInfo wifiInfo = wifiMan.getConnectionInfo();

                deviceMacId = imei + "_" + wifiInfo.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
                deviceMacId = imei + "_";
            }
        }
        return deviceMacId;
    }

    private static String deviceMacId = null;

    /**
     * Gzips the platform-default bytes and returns them as Base64; null or "" input, or any stream
     * error, gives null.
     */
    public static String gzipToBase64(String pData) {
        byte[] outArray = null;
        String cursor = null;
        if (!isEmpty(pData)) {
            byte[] source = pData.getBytes();
            try {
                ByteArrayOutputStream tmpArrayOutputStream =
                        new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(
                        tmpArrayOutputStream);
                gos.write(source);
                gos.finish();
                gos.close();
                outArray = tmpArrayOutputStream.toByteArray();
                tmpArrayOutputStream.close();
                // Base64.DEFAULT wraps output lines and ends with a newline, so the result may
                // contain line breaks.
                cursor = Base64.encodeToString(outArray, Base64.DEFAULT);
            } catch (Exception pEx) {
                pEx.printStackTrace();
            }
        }
        return cursor;
    }

    /**
     * Joins each token as "newsId_token" with commas between entries, for example ids 1 and 2 with
     * tokens a and b give "1_a,2_b". An empty list gives "" and a null list gives null.
     */
    public static String joinIdNamePairs(ArrayList<NewsToken> list) {
        if (list != null) {
            StringBuilder builder = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                NewsToken curItem = list.get(i);
                builder.append(curItem.newsId).append("_").append(curItem.token);
                if (i != (size - 1)) {
                    builder.append(",");
                }
            }
            return builder.toString();
        }
        return null;
    }

    public static String getCuid(Context aContext) {
        if (cuid == null) {
            try {
                cuid = CommonParam.getCUID(aContext);
            } catch (NullPointerException e) {
                AppLog.logDebugMessage("=Utils.java=getCuid=NullPointerException=" + e);
            }
        }
        return cuid;
    }

    /**
     * True only when the currently active network is of Wi-Fi type; a null context or no active
     * network gives false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean ret = false;
        if (context == null) {
            return ret;
        }

        ConnectivityManager conn = null;
        conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            ret = true;
        }

        return ret;
    }

    /**
     * The context must be non-null; the value comes straight from the telephony service and may be
     * null.
     */
    public static final String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        return tm.getDeviceId();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Spaces are stripped so the model can be sent as a single token, for example in a query
     * string.
     */
    public static String getDeviceModel(Context context) {
        return (Build.MODEL != null) ? Build.MODEL.replace(" ", "") : "unknown";
    }

    @SuppressLint("NewApi")
    public static void setImageAlpha(ImageView imageView, int alpha) {
        // ImageView.setImageAlpha exists from API 16; older releases fall back to the int
        // setAlpha, which takes the same 0 to 255 range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setImageAlpha(alpha);
        } else {
            imageView.setAlpha(alpha);
        }
    }

    /**
     * Adding 0.5 rounds positive values to the nearest pixel before truncation; at density 1.5, 3
     * dip gives 4.5 + 0.5 = 5 px.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;

        return (int) (dip * density + 0.5f);
    }

    public static float getDensity(Context context) {

        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * get version name
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Stays "" if the package manager cannot find this app's own package.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    /**
     * get version code
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        // Falls back to 1 when the package lookup fails.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /**
     * Tries the market: scheme first and, only if starting that activity throws, the web details
     * URL; the outcome is not reported to the caller.
     */
    public static void openMarket(Context context) {
        boolean success = false;

        if (context != null) {
            String packageName = context.getPackageName();
            String url = "market://details?id=" + packageName;
            String webUrl = "http://market.android.com/details?id=" + packageName;
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                success = true;
            } catch (Exception e) {
                // If failed
                success = false;
            }
            if (!success) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
                    success = true;
                } catch (Exception e2) {
                    // If failed
                    success = false;
                }
            }
        }
    }

    public static void showSoftInput(Activity parent) {
        if (parent != null) {
            InputMethodManager imm =
                    (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Both soft-input helpers act only on the focused view and do nothing when no view has
            // focus.
            if (parent.getCurrentFocus() != null) {
                imm.showSoftInput(parent.getCurrentFocus(), 0);
            }
        }
    }

    public static void hideSoftInput(Activity parent) {
        if (parent != null) {
            InputMethodManager imm =
                    (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (parent.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Copy File
     *
     * @param src
     * @param dest
     * @param overwite
     */
    public static void copyFile(File src, File dest, boolean overwite) {
        // The copy is silently skipped when src is missing, not a regular file or unreadable.
        if ((!src.exists()) || (!src.isFile()) || (!src.canRead())) {
            return;
        }
        // Parent directories are created before the overwrite check, so they may be left behind
        // even when the copy is skipped.
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        // Returns without copying when dest exists and overwrite is false; with overwrite true the
        // old file is deleted first.
        if (dest.exists() && !overwite) {
            return;
        }
        if (dest.exists() && overwite) {
            dest.delete();
        }
        int read = 0;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks; an error is only printed, and whatever was written so far
            // stays in dest.
            while ((read = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * Null-tolerant close that prints an IOException instead of throwing, so it can be used in
     * finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes as UTF-8, where spaces become "+"; the catch falls back to the platform-default
     * encoder. A null text throws.
     */
    public static String urlEncode(String text) {
        String urlEncodeText;

        try {
            urlEncodeText = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            urlEncodeText = URLEncoder.encode(text);
        }

        return urlEncodeText;
    }


    /**
     * Returns null for a null response, otherwise the decoded body; I/O errors propagate to the
     * caller.
     */
    public static String readResponseString(HttpResponse response) throws IOException {
        if (response == null) {
            return null;
        }

        String status = "";
        boolean containGzip = false;


        // A header value counts as gzip when it contains "gzip" in any letter case; the first such
        // match stops the scan.
        Header[] header = response.getHeaders("Content-Encoding");
        if (header != null && header.length > 0) {
            for (Header h : header) {
                if (h.getValue().toLowerCase().indexOf("gzip") > -1) {
                    status = "gzip";
                    AppLog.logMessage(status);
                    containGzip = true;
                    break;
                }
            }
        }

        String result = null;
        if (containGzip) {
            // A gzip body is decompressed by hand and decoded with the platform-default charset;
            // both streams are closed in finally even if reading fails.
            InputStream in = response.getEntity().getContent();
            GZIPInputStream gzipIn = null;
            try {
                gzipIn = new GZIPInputStream(in);
                BufferedReader br = new BufferedReader(new InputStreamReader(gzipIn));
                StringBuffer buffer = new StringBuffer();
                char[] temp = new char[4096];
                int count;
                while ((count = br.read(temp)) != -1) {
                    buffer.append(temp, 0, count);
                }
                result = buffer.toString();
            } finally {
                closeQuietly(gzipIn);
                closeQuietly(in);
            }
        } else {
            // Uncompressed bodies use the charset declared by the entity, or the library's default
            // when none is declared.
            result = EntityUtils.toString(response.getEntity());
        }

        return result;
    }

    /**
     * Same gzip detection as the one-argument overload, but decodes with the given charset and
     * reads line by line.
     */
    public static String readResponseString(HttpResponse response, String charSet)
            throws IOException {
        if (response == null) {
            return null;
        }
        InputStream in = null;
        BufferedReader br = null;
        in = response.getEntity().getContent();
        StringBuffer buffer = new StringBuffer();
        String temp;
        String status = "";
        boolean containGzip = false;
        Header[] header = response.getHeaders("Content-Encoding");
        if (header != null && header.length > 0) {
            for (Header h : header) {
                if (h.getValue().toLowerCase().indexOf("gzip") > -1) {
                    status = "gzip";
                    AppLog.logMessage(status);
                    containGzip = true;
                    break;
                }
            }
        }
        GZIPInputStream gzipIn = null;
        try {
            if (containGzip) {
                // use GZIPInputStream to decompress the content
                gzipIn = new GZIPInputStream(in);
                br = new BufferedReader(new InputStreamReader(gzipIn, charSet));
                // readLine drops line terminators, so "a\nb" comes back as "ab"; callers must not
                // rely on line breaks in the result.
                while ((temp = br.readLine()) != null) {
                    buffer.append(temp);
                }
            } else {
                br = new BufferedReader(new InputStreamReader(in, charSet));
                while ((temp = br.readLine()) != null) {
                    buffer.append(temp);
                }
            }
        } finally {
            closeQuietly(gzipIn);
            closeQuietly(in);
        }
        return buffer.toString();
    }


    public static void doNothing(View view) {
        // Just do nothing
    }


    /**
     * add shortcut
     *
     * @param context
     */
    public static void addShortcut(Activity context, int resId, String name) {
        // Returns without broadcasting when there is no activity or the name is null or empty.
        if (context == null || isEmpty(name)) {
            return;
        }
        try {
            Intent shortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            // Sends "duplicate" = false with the request so the launcher does not add a second
            // icon with the same name.
            shortcutIntent.putExtra("duplicate", false);

            // The shortcut launches IndexActivity as a launcher entry; the flags make a tap bring
            // an existing task forward.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.setClass(context, 
                    IndexActivity.class);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                    .fromContext(context, resId);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

            // Any failure while building or sending the broadcast is swallowed.
            context.sendBroadcast(shortcutIntent);
        } catch (Exception e) {
        }
    }

    /**
     * remove shortcut
     *
     * @param context
     */
    public static void removeShortcut(Context context, int resId, String name) {
        // The launcher matches the icon to remove by name and by this launch intent, so both must
        // match what addShortcut sent; context must be non-null.
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        String packageName = context.getPackageName();
        String className = IndexActivity.class.getName();
        ComponentName componentName = new ComponentName(packageName, className);

        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(componentName);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }

    /**
     * Reads from the default shared preferences; a null context or key, or an absent key, gives
     * null.
     */
    public static String getPreference(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        return preferences.getString(key, null);
    }

    /**
     * A null value is ignored rather than stored, so this method cannot clear a key.
     */
    public static void putPreference(Context context, String key, String value) {
        if (context == null || key == null || value == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit();
    }

    /**
     * Cuts the text at width units. For "ab中文" with width 3, the CJK char lifts the count from 2
     * to 4, one past the width, so "ab" is returned; with width 4 the cut comes after "中", giving
     * "ab中". Null gives "" and width 0 gives "".
     */
    public static String truncateByWidth(String initText, int width) {
        if (initText != null) {
            int i = 0;
            int tw = 0;

            while (i < initText.length()) {
                // Checked before the current char is counted, so the text is cut at index i only
                // once a full width has been reached.
                if (tw == width) {
                    initText = initText.substring(0, i);
                    break;
                }

                if ((initText.charAt(i)) < 256) {
                    tw += 1;
                } else {
                    tw += 2;
                    if ((tw - width) == 1) {
                        initText = initText.substring(0, i);
                        break;
                    }
                }
                i += 1;
            }
        } else {
            initText = "";
        }

        return initText;
    }

    /**
     * Returns the width in two-unit cells, rounded up: "ab中" counts 4 units and gives 2, "abc"
     * counts 3 and gives 2. Null or "" gives 0.
     */
    public static int getDisplayLength(String initText) {
        int size = 0;
        if (!TextUtils.isEmpty(initText)) {
            int pos = 0;
            int tw = 0;

            while (pos < initText.length()) {
                if ((initText.charAt(pos)) < 256) {
                    tw += 1;
                } else {
                    tw += 2;
                }

                pos += 1;
            }
            if (tw % 2 == 0) {
                size = tw / 2;
            } else {
                size = (tw / 2) + 1;
            }
        }

        return size;
    }

    /**
     * limit the origText's screenLength, take care of CJK char
     *
     * @param origText
     * @return
     */
    public static String limitByWidth(String origText, final int width) {
        // Keeps chars while they fit in width units, for example "a中文" with width 2 gives "a", and
        // with width 3 gives "a中".
        StringBuilder tmpSb = new StringBuilder();

        if (!TextUtils.isEmpty(origText)) {
            int pos = 0;
            int tw = 0;
            while (pos < origText.length()) {
                char curChar = origText.charAt(pos);
                if (curChar < 256) {
                    tw += 1; // English and digit
                } else {
                    tw += 2; // CJK char
                    // A CJK char that would exceed the width is dropped before it is appended.
                    if (tw > width) {
                        break;
                    }
                }
                tmpSb.append(curChar);
                // The break comes after the append, so an ASCII first char is kept even when width
                // is 0.
                if (tw >= width) {
                    break;
                }
                pos += 1;
            }
        }
        return tmpSb.toString();
    }

    /**
     * Uses the application instance instead of a caller context; the result is null when Wi-Fi
     * info is unavailable.
     */
    public static String getWifiSsid() {
        String tSSID = null;
        WifiManager wifiManager =
                (WifiManager) NewsApplication.getInstance().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            if (wifiinfo != null) {
                tSSID = wifiinfo.getSSID();
            }
        }
        return tSSID;
    }

    public static boolean isNetworkAvailable() {
        return checkNetworkAvailable(NewsApplication.getInstance());
    }

    /**
     * True only when there is an active network and it reports itself available; a null context
     * gives false.
     */
    public static boolean checkNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager conn = null;
            conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            } else {
                return false;
            }
        }
        return false;
    }

    public static void ignoreMessage(Message msg) {
        // DO NOTHING
        return;
    }

    /**
     * convert dp to px
     *
     * @param context
     * @param value
     * @return
     */
    public static int dpToPxFromDpi(Context context, int value) {
        // The product value * densityDpi is computed in int before the float division, and the
        // result is truncated, not rounded.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float factor = value * metrics.densityDpi / 160f;
        // Any result of 1 or less, including 0 and negative input, is clamped to 1 px; at 240 dpi,
        // 10 gives 15.
        if (factor > 1) {
            return (int) factor;
        } else {
            return 1;
        }
    }

    public static int pxToDp(Context context, int value) {
        // Integer division truncates, so at 480 dpi 100 px gives 33.
        return (value * 160 / context.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * Sizes the view to (screenWidth - margin) / scale and keeps the inWidth:inHeight ratio. On a
     * 1080 px screen with margin 40, scale 2 and 16:9, width is 520 and height 520 * 9 / 16 = 292.
     */
    public static int[] setViewScale(Context context, View view, int margin, int scale, int inWidth,
                                     int inHeight) {
        // The view's existing layout params are changed in place, so the view needs params before
        // this call; an inWidth of 0 throws on the division.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = (getScreenWidth(context) - margin) / scale;
        int height = (width * inHeight / inWidth);
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);
        AppLog.logDetail(LOG_TAG, "setViewScale" + "_width:" + width + " height:" + height
                + "|with:" + inWidth + " height:" + inHeight);
        return new int[]{params.width, params.height};
    }

    /**
     * Same arithmetic as setViewScale without touching a view, so sizes can be computed before
     * layout.
     */
    public static int[] getViewSize(Context context, int margin, int scale, int inWidth,
                                    int inHeight) {
        int width = (getScreenWidth(context) - margin) / scale;
        int height = (width * inHeight / inWidth);

        AppLog.logDetail(LOG_TAG, "getViewSize" + "_width:" + width + " height:" + height
                + "|with:" + inWidth + " height:" + inHeight);
        return new int[]{width, height};
    }

    public static String getProduct() {
        return (Build.PRODUCT != null ? Build.PRODUCT.replace(" ", "") : "unknown");
    }

    public static String getManufacturer() {
        return (Build.MANUFACTURER != null ? Build.MANUFACTURER.replace(" ", "") : "unknown");
    }

    /**
     * Context must be non-null; reports only the GPS provider, not network location.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * 用于给图片加签名
     */
    public static String getImageUrl(String def, String url, int size, boolean isEncoder) {
        // The signature is an MD5 of a fixed key prefix plus the raw url, taken before any
        // encoding, so the proxy must verify it against the unencoded source.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String expire = "0";
        String ret = Md5Util.md5("YOUR_IMAGE_SIGN_KEY" + url);
        if (isEncoder) {
            url = URLEncoder.encode(url);
        }
        String imageUrl = EnvironmentConfig.imageProxyUrl + def + "&er=1&quality=75&di=" + ret
                + "&sec=" + expire + "&src=" + url;
        // Quality defaults to 75; any size other than -1 replaces it, and the rest of the URL is
        // unchanged.
        if (size != -1) {
            imageUrl = EnvironmentConfig.imageProxyUrl + def + "&er=1&quality=" + size + "&di="
                    + ret + "&sec=" + expire + "&src=" + url;
        }
        return imageUrl;
    }

    /**
     * Toast
     *
     * @param text a String or a string resource id
     */
    public static void showToast(Object text) {
        // Accepts a String or a string resource id; other types show nothing. Errors such as
        // calling from a thread without a Looper are only printed.
        try {
            if (text instanceof String) {
                Toast.makeText(NewsApplication.getInstance(), (String) text,
                        Toast.LENGTH_SHORT).show();
            } else if (text instanceof Integer) {
                Toast.makeText(
                        NewsApplication.getInstance(), NewsApplication.getInstance().getString(
                                (Integer) text), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * start activity with exception
     *
     * @param context
     * @param intent
     */
    public static void startActivitySafely(Context context, Intent intent) {
        // Null arguments are ignored, and start failures such as a missing target activity are
        // printed instead of thrown.
        if (context != null && intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * start activity for result with exception
     *
     * @param context
     * @param intent
     */
    public static void startActivityForResultSafely(Activity context, Intent intent,
                                                    int requestCode) {
        if (context != null && intent != null) {
            try {
                context.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * whether inputPkgName is in installed package list
     *
     * @param context
     * @param inputPkgName
     * @return
     */
    public static boolean isAppInstalled(Context context, String inputPkgName) {
        // Loads the full installed-package list on each call and checks for an exact name match;
        // this can be slow with many apps.
        List<PackageInfo> packageInfoList = context
                .getPackageManager().getInstalledPackages(0);

        List<String> packageNamesList = new ArrayList<String>();

        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                packageNamesList.add(packageInfoList.get(i).packageName);
            }
        }
        return packageNamesList.contains(inputPkgName) ? true : false;
    }


    /**
     * True on the first package whose name starts with the prefix; an empty prefix matches any
     * installed package.
     */
    public static boolean hasInstalledPackagePrefix(Context context, String packageNamePrefix) {
        List<PackageInfo> packageInfoList = context
                .getPackageManager().getInstalledPackages(0);

        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (packageInfoList.get(i).packageName.startsWith(packageNamePrefix)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Reads the channel from ChannelManager, but the result does not depend on it.
     */
    public static boolean checkVersionFlag() {
        String channel =
                ChannelManager.getInstance(NewsApplication.getInstance()).getChannel();

        // the channel check has no effect; every channel gets false
        if (!TextUtils.isEmpty(channel) && !"1316a".equals(channel) && !"1087h".equals(channel)
                && !"124p".equals(channel) && "1086v".equals(channel)) {
        }
        return false;
    }

    /**
     * Marks the banner read right away, then posts a PostEventTask on the handler's thread after
     * 500 ms.
     */
    public static void saveWithDelay(BannerItem bannerItem, Handler handler) {
        ReadStateStoreProvider.getInstance().setRefRead(bannerItem, true);
        PostEventTask task = new PostEventTask(bannerItem);
        handler.postDelayed(task, 500);
    }

    /**
     * Rebuilds the banner's JSON with whether its link is recorded as read.
     */
    public static void applyFavoriteState(BannerItem bannerItem) {
        if (bannerItem != null) {
            bannerItem.buildJson(ReadStateStoreProvider.getInstance()
                    .isRead(bannerItem.getLink()));
        }
    }

    public static void applyFavoriteStates(ArrayList<BannerItem> bannerList) {
        if (bannerList != null && bannerList.size() > 0) {
            for (BannerItem bannerItem : bannerList) {
                applyFavoriteState(bannerItem);
            }
        }
    }

    /**
     * A CollectNews gets its collected flag and any other News gets hasRead; every item then takes
     * isTopped from the collect manager and isLiked from the like manager, both keyed by newsId.
     */
    public static void applyNewsStates(News news) {
        if (news != null) {
            if (news instanceof CollectNews) {
                ((CollectNews) news).collected = ReadStateStoreProvider.getInstance()
                        .isCollected((CollectNews) news);
            } else {
                news.hasRead = ReadStateStoreProvider.getInstance()
                        .isRead(news.newsId);
            }

            news.isTopped = CollectManagerProvider.getInstance().isCollected(news.newsId);
            news.isLiked = LikeManagerProvider.getInstance().isLiked(news.newsId);
        }
    }

    /**
     * Stores the read flag before posting a TitleEvent carrying the newsId, so subscribers that
     * query the store see the item as read.
     */
    public static void postNewsRead(News news) {
        if (news != null) {
            ReadStateStoreProvider
                    .getInstance().setNewsRead(news, true);
            TitleEvent event = new TitleEvent();
            event.text = news.newsId;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The item's selected flag mirrors whether its nid is recorded as read.
     */
    public static void applyNidState(AudioItem item) {
        if (item != null) {
            item.selected = ReadStateStoreProvider.getInstance()
                    .isRead(item.getNid());
        }
    }

    public static void applyNewsStatesList(ArrayList<News> newsList) {
        if (newsList != null && newsList.size() > 0) {
            for (News news : newsList) {
                applyNewsStates(news);
            }
        }
    }


    public static void applyNidStatesList(ArrayList<AudioItem> newsList) {
        if (newsList != null && newsList.size() > 0) {
            for (AudioItem item : newsList) {
                applyNidState(item);
            }
        }
    }

    public static void applyCollectStatesList(ArrayList<CollectNews> newsList) {
        if (newsList != null && newsList.size() > 0) {
            for (CollectNews news : newsList) {
                applyNewsStates(news);
            }
        }
    }

    /**
     * Returns "" for null; otherwise a non-empty message is written first, with no separator, and
     * then the printed trace, which already includes the message in its first line.
     */
    public static String getStackTraceString(Throwable tr) {
        String trace = "";
        if (tr != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            if (!isEmpty(tr.getMessage())) {
                writer.append(tr.getMessage());
            }
            tr.printStackTrace(writer);
            writer.close();
            trace = stringWriter.toString();
        }

        return trace;
    }

    /**
     * Acts only when auto view mode is on and the user has not picked a mode; it then stores the
     * current theme and posts a ThemeEvent if that theme differs from the saved mode. The time
     * taken is logged.
     */
    public static void autoChangeViewMode(Context context, boolean isFoucs) {
        long start = System.currentTimeMillis();
        AppPreferences prefs = AppPreferencesHolder.getInstance();
        boolean isUserSet = prefs.isUserChangeViewMode();
        if (prefs.isAutoViewMode() && !isUserSet) {
            Theme theme = prefs.getCurrentViewMode();
            if ((isFoucs || !isUserSet) && theme != prefs.getViewMode()) {
                prefs.setViewMode(theme);
                ThemeEvent themeEvent = new ThemeEvent(theme);
                EventBus.getDefault().post(themeEvent);
            }
        }
        long end = System.currentTimeMillis();
        AppLog.logMessage("Utils_autoChangeViewMode_time:" + (end - start));
    }

    /**
     * A display mode chosen by the user is never overridden here.
     */
    public static void autoSwitchMode() {
        AppPreferences prefs = AppPreferencesHolder.getInstance();
        boolean isUserChangeDisplayMode = prefs.isUserChangeDisplayMode();
        if (isUserChangeDisplayMode) {
            return;
        }
        int displayMode = prefs.getNewsListDisplayMode();
        // While image loading is restricted, any mode other than 2 is saved as the last mode and
        // replaced by 2. For example mode 0 becomes 2 with last mode 0, and CountEvent(2) is
        // posted.
        if (prefs.isLoadImageRestricted()) {
            if (displayMode != 2) {
                prefs.setNewsListDisplayModeLast(displayMode);
                prefs.setNewsListDisplayMode(2);
                CountEvent countEvent = new CountEvent(2);
                EventBus.getDefault().post(countEvent);
            }
        } else if (prefs.isLoadImageOnlyWifi()) {
            if (isWifiConnected(NewsApplication.getInstance())
                    && displayMode == 2) {
                int displayModeLast = prefs.getNewsListDisplayModeLast();
                if (displayModeLast == 2) {
                    displayModeLast = 1;
                    prefs.setNewsListDisplayModeLast(displayModeLast);
                }
                prefs.setNewsListDisplayMode(displayModeLast);
                CountEvent countEvent = new CountEvent(displayModeLast);
                EventBus.getDefault().post(countEvent);
            }
        }
    }

    public static void loadHeaderImage(String portrait, String userId, ImageView headerView, View userTextLayout) {
        // Uses a transparent placeholder, memory caching and power-of-two downsampling; the
        // listener receives userTextLayout.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(android.R.color.transparent)
                .cacheInMemory().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // A missing portrait code defaults to "0"; a non-numeric value makes Integer.parseInt
        // throw.
        if (Utils.isEmpty(portrait)) {
            portrait = "0";
        }
        // Nothing is loaded without a userId, and headerView keeps whatever it showed before.
        if (!TextUtils.isEmpty(userId)) {
            String imgUrl = "http://portrait.example/sys/portrait/item/"
                    + HexUtils.encodeHex(Integer.parseInt(portrait), userId)
                    + ".jpg";
            AppLog.logDetail(LOG_TAG, "getHeaderImg_url:" + imgUrl);
            ImageLoader.getInstance().displayImage(imgUrl, headerView, options,
                    new ImageLoadingVisibilityListener(userTextLayout));
        }
    }

    /**
     * "0" for a 2G connection and "1" for any other network type.
     */
    public static String getNetworkType() {
        return NetworkMonitorProvider.getInstance().getNetworkType() == NetworkType.TwoG ? "0"
                : "1";
    }

    public static boolean isTwoG() {
        return NetworkMonitorProvider.getInstance().getNetworkType() == NetworkType.TwoG;
    }

    /**
     * Maps a source code to its name, for example 3 and 19 both give "push", and any unlisted code
     * gives "info".
     */
    public static String getSourceName(int resId) {
        String sourceName = "info";
        switch (resId) {
            case 1:
                sourceName = "focus";
                break;
            case 3:
                sourceName = "push";
                break;
            case 19:
                sourceName = "push";
                break;
            case 4:
                sourceName = "search";
                break;
            case 11:
                sourceName = "search";
                break;
            case 6:
                sourceName = "toppic";
                break;
        }

        return sourceName;
    }

    public static int getTextLines(TextView view, int cardWidth, String text) {
        // Returns 0 for a null view, empty text or non-positive card width.
        if (view == null || TextUtils.isEmpty(text) || cardWidth <= 0) {
            return 0;
        }

        // The horizontal padding is subtracted so the lines are measured on the same width the
        // TextView draws into.
        int textLen = cardWidth - view.getPaddingLeft()
                - view.getPaddingRight();

        // Lays the text out off-screen with the view's own paint; line spacing does not change the
        // count.
        int textLines = new StaticLayout(text, view.getPaint(), textLen,
                Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, false).getLineCount();

        AppLog.logDetail(LOG_TAG, "getTextLines workingText:" + text + ", line:" + textLines);

        return textLines;
    }

    /**
     * FadeListener receives the end alpha and the view so it can act when the animation ends.
     */
    public static void fadeView(View view, float start, float end, int duration) {
        if (view != null) {

            AlphaAnimation anim = new AlphaAnimation(start, end);
            anim.setAnimationListener(new FadeListener(end, view));
            anim.setDuration(duration);
            view.startAnimation(anim);
        }
    }

    public static void fadeView(View view,
                                float start,
                                float end) {
        // The default fade lasts 250 ms.
        int duration = 250;
        fadeView(view, start, end, duration);
    }

    /**
     * Picks a format by length in ms: up to 59000 uses secondsFormat, up to 3481000 uses
     * minuteFormat, and up to 80063000 uses hourFormat with the value reduced by 28800000 first.
     * Longer durations give "".
     */
    public static String formatDuration(int duration, SimpleDateFormat secondsFormat
            , SimpleDateFormat minuteFormat, SimpleDateFormat hourFormat) {
        String result = "";
        if (duration <= 59000) {
            result = secondsFormat.format(duration);
        } else if (duration <= 3481000) {
            result = minuteFormat.format(duration);
        } else if (duration <= 80063000) {
            result = hourFormat.format(duration - 28800000);
        }
        return result;
    }

    /**
     * Only a BitmapDrawable is recycled; other drawable types are left as they are.
     */
    private static void recycleDrawable(Drawable drawable) {
        if (drawable != null && drawable instanceof BitmapDrawable) {
            AppLog.logVerbose(LOG_TAG,
                    "recycleBitmap drawable (drawable != null && drawable instanceof BitmapDrawable)");
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable != null) {
                recycleBitmap(bitmapDrawable.getBitmap());
            }
        }
    }

    /**
     * After recycle, drawing this bitmap throws, so callers must make sure no view still displays
     * it.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            AppLog.logVerbose(LOG_TAG,
                    "recycleBitmap bitmap (bitmap != null && !bitmap.isRecycled()) ");
            bitmap.recycle();
            AppLog.logVerbose(LOG_TAG,
                    "recycleBitmap bitmap recycle finished!!");
        }
    }

    /**
     * Recycles only the background bitmap; the view keeps its reference, so its background should
     * be replaced before the view draws again.
     */
    public static void recycleViewBackground(View view) {
        if (view != null) {
            recycleDrawable(view.getBackground());
        }
    }

    /**
     * Accepts exactly 11 digits that start with 1 followed by 3, 5 or 8, so "13812345678" matches
     * and "12812345678" does not.
     */
    public static boolean isMobileNumber(String mobNo) {
        boolean flag = false;
        if (TextUtils.isEmpty(mobNo)) {
            return false;
        }
        try {
            String regex = "[1][358]\\d{9}";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(mobNo);
            flag = m.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static String formatDate(long timestamp) {
        Context ctx = NewsApplication.getInstance();
        // The month and day suffixes come from string resources and are joined into the pattern,
        // followed by a 24-hour time.
        String dateFormat = "M" + ctx.getString(R.string.monthStr) + "d" + ctx.getString(R.string.dateStr) + " kk:mm";
        return DateFormat.format(dateFormat, timestamp).toString();
    }

    /**
     * Returns "" for empty input and for any decryption failure, so callers cannot tell a failure
     * from an empty result.
     */
    public static String decryptText(String apiStr) {
        if (!TextUtils.isEmpty(apiStr)) {
            try {
                return DesCrypto.decrypt(ModeKey.getKey(), ModeKey.getIv(),
                        apiStr);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Encrypts the platform-default bytes; unlike decryptText, exceptions are not caught here.
     * Empty input gives "".
     */
    public static String encryptText(String apiStr) {
        if (!TextUtils.isEmpty(apiStr)) {
            return DesCrypto.encrypt(ModeKey.getKey(), ModeKey.getIv(),
                    apiStr.getBytes());
        }

        return "";
    }

    /**
     * Every id is followed by a comma, including the last: ["a", "b"] gives "a,b,". An empty or
     * null list gives "".
     */
    public static String getSelectedChannelIds() {
        ArrayList<String> channels =
                AppPreferencesHolder.getInstance().getUserIdentifyItems();

        String idStr = "";
        if (channels != null && channels.size() > 0) {
            for (String channelId : channels) {
                idStr = idStr + channelId + ",";
            }
        }
        return idStr;
    }
}
