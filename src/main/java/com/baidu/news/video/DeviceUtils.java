/*
 * Reads device facts: the CPU info text, the screen width in pixels, and a low-end guess based on
 * whether the CPU info mentions neon.
 */
package com.baidu.news.video;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    public static String readCpuInfo() {
        String result = "";
        try {
            // Only the first 1024 bytes of /proc/cpuinfo are read, and the text is cut at the
            // first NUL so unused buffer bytes are dropped; on IOException an empty string is
            // returned.
            byte[] bytes = new byte[1024];
            final String Path = "/proc/cpuinfo";
            RandomAccessFile randomAccessFile = new RandomAccessFile(Path, "r");
            randomAccessFile.read(bytes);

            String cpuInfos = new String(bytes);
            int index = cpuInfos.indexOf('\0');
            randomAccessFile.close();
            if (index != -1) {
                cpuInfos = cpuInfos.substring(0, index);
            }
            result = cpuInfos;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static boolean isLowEndDevice() {

        // One device model is always reported as not low-end, whatever its CPU info says.
        if(android.os.Build.MODEL.equals("Lenovo A520")) {
            return false;
        }

        final String cpuinfo = DeviceUtils.readCpuInfo();
        // The match ignores case; an empty result from readCpuInfo counts as low-end.
        if (cpuinfo.toLowerCase().contains("neon")) {
            return false;
        } else {
            return true;
        }
    }
}
