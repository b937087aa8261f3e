/*
 * Reads device facts from procfs and sysfs files and Android services, and offers path and digest
 * helpers. getCPUInfo parses /proc/cpuinfo into bit flags held in a CPUInfo, which getCpuModel,
 * getCpuFeature and guessDeviceAbility turn into names or a score; the two string getters read the
 * file again on each call. An unreadable file yields an empty line list, so results fall back to
 * defaults such as 0 or "unknown".
 */
package com.baidu.cyberplayer.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device and media helpers of the player.
 */
public class CyberPlayerUtils {

    /**
     * Reads CPU architecture, features, core count and maximum frequency.
     */
    public static CyberPlayerUtils.CPUInfo getCPUInfo() {
        CyberPlayerUtils.CPUInfo info = new CyberPlayerUtils.CPUInfo();
        int processors = 0;
        // Each "processor" line counts as one core; architecture and features lines OR their bits
        // in, so repeated per-core lines leave the same flags.
        for (String line : readLines("/proc/cpuinfo")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("processor")) {
                processors++;
            } else if (lower.startsWith("cpu architecture")) {
                String value = value(line);
                // Only the first character decides: "5" sets the armv5 bit, "6" armv6, and any
                // digit from "7" up, such as "8", sets the armv7 bit.
                if (value.startsWith("5")) {
                    info.mCPUType |= 0x0001;
                } else if (value.startsWith("6")) {
                    info.mCPUType |= 0x0010;
                } else if (value.length() > 0 && Character.isDigit(value.charAt(0))
                        && value.charAt(0) >= '7') {
                    info.mCPUType |= 0x0100;
                }
            } else if (lower.startsWith("features")) {
                // Padding with spaces makes only whole words match: " vfp vfpv3 neon " sets all
                // three bits, while "vfpv3" alone leaves the vfp bit clear. "asimd" also counts as
                // neon.
                String value = " " + value(line).toLowerCase() + " ";
                if (value.contains(" neon ") || value.contains(" asimd ")) {
                    info.mCPUFeature |= 0x0100;
                }
                if (value.contains(" vfpv3 ")) {
                    info.mCPUFeature |= 0x0010;
                }
                if (value.contains(" vfp ")) {
                    info.mCPUFeature |= 0x0001;
                }
            }
        }
        // Takes the larger of the counted processor lines and the runtime's count, so a file
        // without processor lines still gives at least one core.
        info.mCPUCount = Math.max(processors, Runtime.getRuntime().availableProcessors());
        // Only the first line is parsed; a missing file or a non-number leaves mCPUMaxFreq at 0,
        // which makes guessDeviceAbility return 0.
        for (String line : readLines("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")) {
            try {
                info.mCPUMaxFreq = Double.parseDouble(line.trim());
            } catch (NumberFormatException e) {
            }
            break;
        }
        return info;
    }

    /**
     * Text after the first colon, trimmed: "CPU architecture: 7" gives "7"; a line without a colon
     * gives "".
     */
    private static String value(String line) {
        int index = line.indexOf(':');
        return index < 0 ? "" : line.substring(index + 1).trim();
    }

    private static java.util.List<String> readLines(String path) {
        java.util.List<String> lines = new java.util.ArrayList<String>();
        // An unreadable path gives an empty list instead of an exception, and a read error keeps
        // the lines read so far.
        if (!new File(path).canRead()) {
            return lines;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return lines;
    }

    /**
     * A rough 0..1 score of how large a video the device decodes in software: cores times maximum
     * frequency (4 GHz of total clock counts as 1), lowered without neon, and by a screen larger
     * than 720p. Unknown frequency gives 0.
     */
    public static double guessDeviceAbility(CyberPlayerUtils.CPUInfo info, int screenWidth,
            int screenHeight) {
        if (info == null || info.mCPUMaxFreq <= 0) {
            return 0.0;
        }
        // The frequency is in kHz, so dividing by 1,000,000 gives GHz. Example: 2 cores at
        // 1,000,000 kHz give 2*1/4 = 0.5; without neon 0.25; on a 1920x1080 screen 0.2.
        double ability = info.mCPUCount * (info.mCPUMaxFreq / 1000000.0) / 4.0;
        if ((info.mCPUFeature & 0x0100) == 0) {
            ability /= 2;
        }
        // The product is taken as long so large dimensions cannot overflow int.
        if ((long) screenWidth * screenHeight > 1280L * 720) {
            ability *= 0.8;
        }
        // Clamped to 0.01..1, so a known frequency never scores 0.
        return Math.max(0.01, Math.min(1.0, ability));
    }

    public static String getCpuModel() {
        int type = getCPUInfo().mCPUType;
        // When several bits are set, the highest architecture wins.
        if ((type & 0x0100) != 0) {
            return "armv7";
        } else if ((type & 0x0010) != 0) {
            return "armv6";
        } else if ((type & 0x0001) != 0) {
            return "armv5";
        }
        return "unknown";
    }

    public static String getCpuFeature() {
        int feature = getCPUInfo().mCPUFeature;
        if ((feature & 0x0100) != 0) {
            return "neon";
        } else if ((feature & 0x0010) != 0) {
            return "vfpv3";
        } else if ((feature & 0x0001) != 0) {
            return "vfp";
        }
        return "unknown";
    }

    /**
     * Total memory in kB from /proc/meminfo, or 0.
     */
    public static long getTotalMemory() {
        for (String line : readLines("/proc/meminfo")) {
            if (line.startsWith("MemTotal")) {
                try {
                    // "MemTotal: 2048000 kB" keeps only its digits, giving 2048000.
                    return Long.parseLong(value(line).replaceAll("[^0-9]", ""));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Screen width, height and density dpi.
     */
    public static int[] getScreenInfo(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return new int[] { metrics.widthPixels, metrics.heightPixels, metrics.densityDpi };
    }

    /**
     * Streams over a network protocol are online; local files and content uris are not.
     */
    public static boolean isOnlineVideoPath(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("rtsp://") || lower.startsWith("rtmp://")
                || lower.startsWith("mms://");
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, or "" when MD5 is unavailable.
     */
    public static String toMd5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each byte unsigned, so it prints as exactly two hex
                // digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * CPU description read from /proc/cpuinfo. mCPUType: 0x0001 armv5, 0x0010 armv6, 0x0100 armv7;
     * mCPUFeature: 0x0001 vfp, 0x0010 vfpv3, 0x0100 neon; mCPUMaxFreq in kHz.
     */
    public static class CPUInfo {
        public int mCPUType = 0;
        public int mCPUFeature = 0;
        /**
         * Starts at 1; getCPUInfo overwrites it with the larger core count.
         */
        public int mCPUCount = 1;
        public double mCPUMaxFreq = 0;
    }
}
