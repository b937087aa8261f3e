/*
 * Collects device facts for the rest of the app: identifiers built from the IMEI and Wi-Fi MAC
 * address, CPU features read from /proc/cpuinfo, screen metrics, OS version, model and network
 * type. The CPU checks re-read cpuinfo on every call. getNetworkType2 builds a NetworkUtil first,
 * which also sets the connection manager that NetworkUtil's static checks need.
 */
package com.baidu.video.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.baidu.framework.common.RandomStrings;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();
    
    /**
     * Uses the IMEI when it is present and not empty, else the MAC address; a null result becomes
     * "", so callers always get a non-null string.
     */
    public static String getDeviceId3(Context cxt) {
        String devId = null;

        devId = getImei(cxt);
        if (StringUtil.isEmpty(devId)) {
            devId = getMacAddress(cxt);
        }

        if (devId == null) {
            devId = "";
        }

        return devId;
    }

    public static String getMacAddress(Context cxt) {
        WifiManager wifiMgr = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
        // Returns "" when there is no Wi-Fi manager or no connection info, and otherwise passes
        // WifiInfo's value through unchanged.
        String macAddress = "";
        
        if (null == wifiMgr) {
            macAddress = "";
        } else {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (null == wifiInfo) {
                macAddress = "";
            } else {
                macAddress = wifiInfo.getMacAddress();
            }
        }        

        return macAddress;
    }

    public static String readCpuInfo() {
        String cpu = "";
        try {
            // A single read fills at most 1024 bytes, so anything later in the file is never seen
            // by the feature checks below.
            byte[] buffer = new byte[1024];
            RandomAccessFile randomAccessFile = new RandomAccessFile("/proc/cpuinfo", "r");
            randomAccessFile.read(buffer);
            cpu = new String(buffer);

            // Bytes not filled by the read stay zero and become NUL characters; cutting at the
            // first one drops that padding, so a 300-byte read keeps exactly 300 characters.
            int index = cpu.indexOf('\0');
            randomAccessFile.close();

            if (index != -1) {
                cpu = cpu.substring(0, index);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure yields "", which every check below treats as a CPU without the
            // searched feature.
            cpu = "";
        }
        return cpu;
    }

    public static String getUniqueCode(Context context) {
        // A null context gives null.
        String mUniqueCode = null;
        if(context != null) {
            String imei = getImei(context);
            String mac = getMacAddress(context);
            String key = RandomStrings.generate(120, true);
            // String concatenation writes a null IMEI or MAC as the text "null", giving for
            // example "null_<mac>_<key>".
            mUniqueCode = imei+"_"+mac+"_"+key;
            DebugLog.info(TAG, "mUniqueCode: " + mUniqueCode);
        }
        return mUniqueCode;
    }
    
    public static String getNetworkType2(Context context){
        NetworkUtil nu= new NetworkUtil(context);
        // Stays null when the active network is neither mobile nor Wi-Fi, including when there is
        // none.
        String type = null;
        if(nu.isMobile()){
            TelephonyManager   tm  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
            int networkType = tm.getNetworkType();
            switch(networkType){
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    type = "UNKNOWN";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    type = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    type = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    type = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    type = "CDMA";
                    break;
                default:
                    // Subtypes without a named case come out as their raw number, for example
                    // "Type:13".
                    type = "Type:" + networkType;
                    break;
            }
        }else if(nu.isWifi()){
            type = "WIFI";
        }
        return type;
    }
    
    public static String getImei(Context cxt) {
        TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);

        return tm.getDeviceId();
    }

    public static int getScreenWidth(Context cxt){
        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
    
    public static int getScreenHeight(Context cxt){
        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    
    public static String getOsVersion(Context cxt) {
        // Release "4.4" gives "android4.4".
        return "android" + Build.VERSION.RELEASE;
    }
    
    public static String getDeviceModel(Context cxt) {
        // Spaces are removed, so "A B 1" becomes "AB1"; a null model gives "unknown".
        return (Build.MODEL != null ? Build.MODEL.replace(" ", "") : "unknown");
    }
    
    public static float getScreenDensity(Context cxt) {
        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        return dm.density;
    }
    
    public static boolean isSdCardMounted() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    public static boolean isNeonSupported() {
        // Lowercasing makes the search case-insensitive, so "NEON" also matches.
        String cpuInfo = DeviceInfo.readCpuInfo().toLowerCase();
        return cpuInfo.contains("neon");
    }

    public static boolean isArmv5(String cpuInfo) {
        // A null cpuInfo gives false; either "armv5" or "5te" anywhere in the text counts.
        return ((cpuInfo != null) && (cpuInfo.toLowerCase().contains("armv5") || cpuInfo.toLowerCase().contains("5te")));
    }

    public static boolean isArmv5Vfp(String cpuInfo) {
        return isArmv5(cpuInfo) && cpuInfo.toLowerCase().contains("vfp");
    }

    public static boolean isNoNeonDevice() {
        String model = Build.MODEL;
        // Lenovo A520 is never treated as a no-NEON device
        if(model.equals("Lenovo A520"))
          return false;

        // Apart from the model exception above, this is the exact negation of isNeonSupported.
        String cpuInfo = DeviceInfo.readCpuInfo().toLowerCase();
        return !cpuInfo.contains("neon");
    }

    public static boolean isKnownSlowDevice() {
        // Also true for one specific model string, compared ignoring case, whatever its CPU
        // reports.
        return isNoNeonDevice() || "GT-S7562".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isArmv6(String cpuInfo) {
        return ((cpuInfo != null) && cpuInfo.toLowerCase().contains("armv6"));
    }

    public static boolean isArmv6Vfp(String cpuInfo) {
        return isArmv6(cpuInfo) && cpuInfo.toLowerCase().contains("vfp");
    }

    public static boolean isArmv7(String cpuInfo) {
        return ((cpuInfo != null) && cpuInfo.toLowerCase().contains("armv7"));
    }

}
