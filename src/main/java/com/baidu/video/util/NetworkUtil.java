/*
 * Answers questions about the active network connection. The connectivity manager is static and
 * set by the constructor, so at least one NetworkUtil must be built before the static checks run,
 * and each new instance replaces it. Every check queries the active network afresh instead of
 * caching the result.
 */
package com.baidu.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    private static ConnectivityManager connectivityManager = null;
    private TelephonyManager telephonyManager = null;
    private Context context = null;

    public NetworkUtil(Context context) {
        this.context = context;
        connectivityManager =
                (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isConnected() {
        // Only Ethernet, Wi-Fi and WiMAX count, so an active mobile connection gives false here.
        return isEthernet() || isWifi() || isWimax();
    }

    public static boolean isMobile() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives false from this and the other type checks.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isEthernet() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_ETHERNET;
    }

    public static boolean isWifi() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWimax() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIMAX;
    }

    public boolean hasActiveNetwork() {
        // True for any active network, even one that isAvailable reports as unusable.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public boolean isActiveNetworkAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Needs both an active network and isAvailable, so it can be false where hasActiveNetwork
        // is true.
        return info != null && info.isAvailable();
    }
}
