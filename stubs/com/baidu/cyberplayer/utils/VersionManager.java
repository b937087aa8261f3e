/*
 * Stand-in for the video SDK's version manager (com.baidu.cyberplayer.utils). The CPU type comes
 * from this device's ABI, the least that the ABI guarantees (the host's /proc/cpuinfo is not the
 * device's); no update server is reached, so asking for the download address of the native
 * player fails. Callbacks come on the main thread.
 */
package com.baidu.cyberplayer.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class VersionManager {

    public enum CPU_TYPE {
        UNKNOWN, ARMV5_NORMAL, ARMV5_VFP, ARMV6_NORMAL, ARMV6_VFP, ARMV7_VFP, ARMV7_VFPV3,
        ARMV7_NEON, X86_NORMAL
    }

    public interface RequestCpuTypeAndFeatureCallback {
        /** result 0 means the type was found. */
        void onComplete(CPU_TYPE type, int result);
    }

    public interface RequestDownloadUrlForCurrentVersionCallback {
        /** errorCode 0 means url is the download address. */
        void onComplete(String url, int errorCode);
    }

    /** The version of this stand-in. */
    private static final String VERSION = "1.0";
    private static final int ERROR_NO_SERVER = -1;

    private static VersionManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private VersionManager() {
    }

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public String getCurrentVersion() {
        return VERSION;
    }

    public void getCurrentSystemCpuTypeAndFeature(int timeoutMillis, String accessKey,
            String secretKey, final RequestCpuTypeAndFeatureCallback callback) {
        final CPU_TYPE type = detectCpuType();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(type, 0);
            }
        });
    }

    public void getDownloadUrlForCurrentVersion(int timeoutMillis, CPU_TYPE type, String accessKey,
            String secretKey, final RequestDownloadUrlForCurrentVersionCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(null, ERROR_NO_SERVER);
            }
        });
    }

    private static CPU_TYPE detectCpuType() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("x86")) {
            return CPU_TYPE.X86_NORMAL;
        }
        if (abi.equals("arm64-v8a")) {
            // 64-bit ARM always has NEON.
            return CPU_TYPE.ARMV7_NEON;
        }
        if (abi.equals("armeabi-v7a")) {
            // The ABI requires ARMv7 with VFPv3.
            return CPU_TYPE.ARMV7_VFPV3;
        }
        return abi.startsWith("armeabi") ? CPU_TYPE.ARMV5_NORMAL : CPU_TYPE.UNKNOWN;
    }
}
