/*
 * Collects user-experience statistics as JSON objects and hands them to StatisticFile for storage,
 * and also builds a snapshot of device, app, SDK and network facts. A lazily created singleton
 * holds the application context, the StatisticFile and an in-memory buffer, pendingData.
 * addUEStatisticData starts a thread that calls the synchronized addToBuffer, which hands the
 * buffer to UE_FILE once it holds more than 20 entries. writeStatisticDataBeforeAppInBackground
 * writes the rest on another thread, and the WithoutCache path writes one object at once. Each
 * write path first checks isUEStatisticEnabled, and generateUEStatistics reads stored data back
 * from UE_FILE_BAK.
 */
package com.baidu.cyberplayer.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.android.common.util.DeviceId;
import com.baidu.cyberplayer.utils.CyberPlayerUtils;
import com.baidu.cyberplayer.utils.Net;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  使用统计处理类
 */
public final class StatisticProcessor {
    private static final String logTag = StatisticProcessor.class.getSimpleName();

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly built instance.
     */
    private static volatile StatisticProcessor instance = null;

    /**
     * Static and shared by all callers; generatePubStatistics sends it as SDK field "08".
     */
    public static String msAK = "";
    /**
     * Sent as app field "10" by generatePubStatistics.
     */
    public static String msVersion = "";

    // 上下文
    private Context appContext = null;

    // 数据存储类
    private StatisticFile statisticFile = null;

    // 数据缓冲区
    private List<JSONObject> pendingData = new ArrayList<JSONObject>();

    /**
     * Keeps the application context rather than the caller's context. If it is null, only an error
     * is logged and construction goes on, while StatisticFile still gets the original context.
     */
    private StatisticProcessor(Context mContext) {
        appContext = mContext.getApplicationContext();
        if (appContext == null) {
            Log.e(logTag, "Error occurs with mContext");
        }

        statisticFile = StatisticFile.getInstance(mContext);
    }

    /**
     * 获取使用统计处理类实例
     * @param context 上下文
     * @return 使用统计处理类实例
     */
    public static StatisticProcessor getInstance(Context context) {
        // The unlocked first check skips the lock once the instance exists, and the locked second
        // check stops two racing threads from both building one. Only the first caller's context
        // is used; contexts passed later are ignored.
        if (instance == null) {
            synchronized (StatisticProcessor.class) {
                if (instance == null) {
                    instance = new StatisticProcessor(context);
                }
            }
        }

        return instance;
    }

    /**
     * 设置开发者的AK
     * @param ak 开发者的AK
     */
    public static void setDeveloperAK(final String ak) {
        // An empty string keeps the earlier AK. A null ak is not filtered, because "".equals(null)
        // is false.
        if (!"".equals(ak)) {
            msAK = ak;
            StatisticFile.setDeveloperAK(msAK);
        }
    }

    /**
     * 设置SDK的版本
     * @param version sdk版本
     */
    public static void setSdkVersion(final String version) {
        // An empty string leaves the earlier version in place.
        if (!"".equals(version)) {
            msVersion = version;
        }
    }

    public static void addOnlyKeyUEStatisticWithoutCache(Context context, String key) { }

    public static void addOnlyKeyUEStatisticCache(Context context, String key) { }

    public static void addOnlyValueUEStatisticWithoutCache(Context context, String value1, String value2) { }

    public static void addOnlyValueUEStatisticCache(Context context, String value1, String value2) { }

    public static void addValueListUEStatisticCache(Context context, String value, Collection<String> list) { }

    public static void addValueListUEStatisticWithoutCache(Context context, String value, Collection<String> list) { }

    /**
     * With a null context the input is dropped silently; otherwise it skips the buffer and is
     * written at once.
     */
    public static void addJsonObjectUEStatisticWithoutCache(Context context, JSONObject input) {
        if (context != null) {
            getInstance(context).addUEStatisticDataWithoutCache(input);
        }
    }

    /**
     * Builds {value: [time]}, with the current milliseconds as a string. For example "play" gives
     * {"play":["<millis>"]}. It returns null on JSONException, and both write paths ignore null
     * input.
     */
    public JSONObject buildJsonStrOnlyKey(final String value) {
        long time = System.currentTimeMillis();
        String timeStr = String.valueOf(time);
        JSONObject ueJsonData = new JSONObject();
        JSONArray valueData = new JSONArray();
        try {
            valueData.put(timeStr);
            ueJsonData.put(value, valueData);
        } catch (JSONException e) {
            e.printStackTrace();
            ueJsonData = null;
        }

        return ueJsonData;
    }

    /**
     * Builds {value1: [time, value2]}, so the timestamp always comes first.
     */
    public JSONObject buildJsonStrWithStr(final String value1, final String value2) {
        long time = System.currentTimeMillis();
        String timeStr = String.valueOf(time);
        JSONObject ueJsonData = new JSONObject();
        JSONArray valueData = new JSONArray();
        try {
            valueData.put(timeStr);
            valueData.put(value2);
            ueJsonData.put(value1, valueData);
        } catch (JSONException e) {
            e.printStackTrace();
            ueJsonData = null;
        }

        return ueJsonData;
    }

    /**
     * put(0, ...) on the empty array puts the timestamp at index 0, and the list items follow in
     * iteration order. An empty list gives [time] alone, while a null list throws
     * NullPointerException from the loop, which is not caught.
     */
    public JSONObject buildJsonStrWithList(final String value, final Collection<String> list) {
        long time = System.currentTimeMillis();
        String timeStr = String.valueOf(time);
        JSONObject ueJsonData = new JSONObject();
        JSONArray valueData = new JSONArray();
        try {
            valueData.put(0, timeStr);
            for (String str_value : list) {
                valueData.put(str_value);
            }
            ueJsonData.put(value, valueData);
        } catch (JSONException e) {
            e.printStackTrace();
            ueJsonData = null;
        }

        return ueJsonData;
    }

    /**
     * Wraps the one object in a list because writeDataToFileInBackground takes a list. The buffer
     * is bypassed, so ordering against buffered entries is not kept.
     */
    public void addUEStatisticDataWithoutCache(JSONObject input) {
        if (input == null) {
            return;
        }
        if (!statisticFile.isUEStatisticEnabled(appContext)) {
            return;
        }

        List<JSONObject> write_items = new ArrayList<JSONObject>();
        write_items.add(input);
        statisticFile.writeDataToFileInBackground(StatisticFile.UE_FILE, write_items);
    }

    /**
     * 添加后台UE统计数据
     * @param input json格式的key_value对象
     */
    public void addUEStatisticData(JSONObject input) {
        // Each call starts a new thread. The enabled check is repeated in addToBuffer on that
        // thread, and a null input passes here and is dropped there.
        if (!statisticFile.isUEStatisticEnabled(appContext)) {
            return;
        }

        class BuildUEData implements Runnable {
            final JSONObject data;
            final StatisticProcessor processor;

            BuildUEData(StatisticProcessor processor, JSONObject input) {
                this.processor = processor;
                this.data = input;
            }
            @Override
            public void run() {
                processor.addToBuffer(data);
            }
        }

        // The thread name only labels the worker; buffering happens off the caller's thread.
        Thread writeThread = new Thread(new BuildUEData(this, input), "CyberplayerAddU");
        writeThread.start();
    }

    // 把一个JSONobject加入缓冲区，对象加入到缓冲区后，如果缓冲区超过20个对象，就会把缓冲区
    // 持久化存储，并清空缓冲区。
    final synchronized void addToBuffer(JSONObject input) {
        // Checked again under the lock, because statistics may have been turned off after the
        // thread was started.
        if (input == null || !statisticFile.isUEStatisticEnabled(appContext)) {
            return;
        }

        pendingData.add(input);
        // The threshold is "more than 20", so the 21st entry triggers a write of all 21. clear()
        // comes right after the list is handed to the background writer.
        if (pendingData.size() > 20) {
            statisticFile.writeDataToFileInBackground(StatisticFile.UE_FILE, pendingData);
            pendingData.clear();
        }
    }

    // 实现将缓冲区内容持久化存储
    public synchronized void writeBufferToFile() {
        // Synchronous write under the same lock as addToBuffer, so no entry can be added between
        // the write and the clear.
        statisticFile.writeDataToFile(StatisticFile.UE_FILE, pendingData);
        pendingData.clear();
    }

    /**
     * 播放器App进入后台之前添加后台UE统计数据
     */
    public void writeStatisticDataBeforeAppInBackground() {
        if (!statisticFile.isUEStatisticEnabled(appContext)) {
            return;
        }

        // Avoids starting a thread when nothing is buffered.
        if (pendingData == null || pendingData.size() <= 0) {
            return;
        }

        class WriteUECache implements Runnable {
            final StatisticProcessor processor;

            WriteUECache(StatisticProcessor processor) {
                this.processor = processor;
            }
            @Override
            public void run() {
                processor.writeBufferToFile();
            }
        }

        Thread writeThread = new Thread(new WriteUECache(this), "CyberplayerAddUCBack");
        writeThread.start();
    }

    /**
     * 产生UE(User Experience)统计数据
     * @return 缓存的UE统计数据
     */
    public String generateUEStatistics() {
        // Reads the backup file, not UE_FILE, which the buffer writes to.
        return statisticFile.readFromFile(StatisticFile.UE_FILE_BAK);
    }

    /**
     * 产生公共统计数据
     * @return 公共统计数据
     */
    public String generatePubStatistics() {
        // Top-level keys "01" to "04" hold the device, app, SDK and network sections, added in
        // that order.
        JSONObject pubData = new JSONObject();
        JSONObject devicePubData = new JSONObject();
        JSONObject appPubData = new JSONObject();
        JSONObject sdkPubData = new JSONObject();
        JSONObject networkPubData = new JSONObject();

        try {
            // 构造设备信息
            devicePubData.put("01", "Android"); // PUB_0101
            devicePubData.put("02", android.os.Build.MANUFACTURER); // PUB_0102
            devicePubData.put("03", android.os.Build.MODEL); // PUB_0103
            devicePubData.put("04", DeviceId.getDeviceID(appContext)); // PUB_0104

            String mac = null;
            // In org.json, put with a null value removes the key, so "05" is left out here, as are
            // the other keys set to null below.
            devicePubData.put("05", mac); // PUB_0105

            devicePubData.put("06", CyberPlayerUtils.getTotalMemory()); // PUB_0106
            // getScreenInfo is called once per field; indexes 0, 1 and 2 of the array it returns
            // fill "07", "08" and "11".
            devicePubData.put("07", CyberPlayerUtils.getScreenInfo(appContext)[0]); // PUB_0107
            devicePubData.put("08", CyberPlayerUtils.getScreenInfo(appContext)[1]); // PUB_0108
            devicePubData.put("09", CyberPlayerUtils.getCpuModel()); // PUB_0109
            devicePubData.put("10", CyberPlayerUtils.getCpuFeature()); // PUB_0110
            devicePubData.put("11", CyberPlayerUtils.getScreenInfo(appContext)[2]); // PUB_0111
            pubData.put("01", devicePubData);

            // 构造APP信息
            PackageInfo pkg = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), 0);
            // pkg describes the host app's own package, looked up with flags 0.
            appPubData.put("01", pkg.packageName); // PUB_0201
            appPubData.put("02", pkg.versionName); // PUB_0202
            appPubData.put("03", null); // PUB_0203
            appPubData.put("04", pkg.versionCode); // PUB_0204
            appPubData.put("05", pkg.versionName); // PUB_0205
            appPubData.put("06", null); // PUB_0206
            appPubData.put("07", null); // PUB_0207
            appPubData.put("08", null); // PUB_0208
            appPubData.put("09", null); // PUB_0209
            appPubData.put("10", msVersion); // PUB_0210
            appPubData.put("11", android.os.Build.VERSION.RELEASE); // PUB_0211
            pubData.put("02", appPubData);

            // 构造播放SDK信息
            sdkPubData.put("01", null); // PUB_0301
            sdkPubData.put("02", null); // PUB_0302
            sdkPubData.put("03", null); // PUB_0303
            sdkPubData.put("04", null); // PUB_0304
            sdkPubData.put("05", pkg.packageName); // PUB_0305
            sdkPubData.put("06", null); // PUB_0306
            sdkPubData.put("07", null); // PUB_0307
            sdkPubData.put("08", msAK); // PUB_0308
            sdkPubData.put("09", System.currentTimeMillis()); // PUB_0309
            pubData.put("03", sdkPubData);

            // 构造网络信息
            TelephonyManager teleManager = (TelephonyManager)
                    appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkType is an int constant from TelephonyManager, while "03" comes from
            // Net.getNetType.
            networkPubData.put("01", teleManager.getNetworkType()); // PUB_0401
            networkPubData.put("02", teleManager.getNetworkOperatorName()); // PUB_0402
            networkPubData.put("03", Net.getNetType(appContext)); // PUB_0403

            // getNetworkOperator returns MCC followed by MNC. For example "31026" gives "04"=310
            // and "05"=26. Shorter strings and null get -1 for both.
            String operator = teleManager.getNetworkOperator();
            if (operator != "" && operator != null && operator.length() >= 4) {
                networkPubData.put("04", Integer.parseInt(operator.substring(0, 3))); // PUB_0404
                networkPubData.put("05", Integer.parseInt(operator.substring(3))); // PUB_0405
            } else {
                networkPubData.put("04", -1); // PUB_0404
                networkPubData.put("05", -1); // PUB_0405
            }

            networkPubData.put("06", Net.getIpAddress(appContext)); // PUB_0406
            pubData.put("04", networkPubData);
        } catch (JSONException e) {
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Both caught exceptions are ignored, so the sections finished before the failure are
        // still returned. For example, NameNotFoundException leaves only the device section "01".
        return pubData.toString();
    }

    // 清空缓冲区
    public synchronized void clearBuffer() {
        // Drops buffered entries without writing them.
        pendingData.clear();
    }
}
