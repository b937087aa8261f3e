/*
 * Answers connectivity questions from Android's ConnectivityManager and TelephonyManager and
 * forwards connectivity-change broadcasts to registered listeners. Only an instance constructed
 * while the shared count is zero registers a ConnectivityReceiver and records an initial network
 * type in status; the receiver then compares each new type with status and calls notifyListeners
 * on a change. Releasing the first instance unregisters the receiver and resets the count, so a
 * later construction registers again; releasing any other instance only clears its own listeners
 * and managers. After release the getters fetch fresh system services from the context when
 * needed.
 */
package com.baidu.http.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * 
 * 接口{@link NetworkMonitor}的实现类，只有第一次创建时注册网络变化的广播
 */
public class ConnectivityMonitor implements NetworkMonitor {
    
    /**
     * Holds the first monitor constructed and is cleared by its release.
     */
    private static ConnectivityMonitor instance = null;

    /**
     * Counts constructions since the last reset; it decides whether a constructor registers the
     * receiver and is only ever set back to zero by release of the first instance.
     */
    private static volatile int instanceCount = 0;
    
    private ConnectivityManager connectivityManager = null;

    private WifiManager wifiManager = null;

    private TelephonyManager telephonyManager = null;

    private Context context = null;

    private ConnectivityReceiver receiver = null;

    private ArrayList<NetworkListener> listeners = new ArrayList<NetworkListener>();

    /**
     * Last network type seen; ConnectivityReceiver writes it after each broadcast and compares
     * against it to detect a change.
     */
    NetworkType status = NetworkType.NotReachable;

    /**
     * 构造函数
     * 
     * @param context 当前应用的上下文
     */
    public ConnectivityMonitor(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        synchronized (this) {
            if (instance == null) {
                instance = this;
            }
        }
        // Instances made while the count is above zero register nothing, so their status stays
        // NotReachable and the receiver, which holds only the registering instance, never notifies
        // their listeners.
        if (instanceCount == 0) {
            registerReceiver();
            this.status = getNetworkType();
        }
        // The count is shared by all instances. The first instance's release resets it to 0, so the
        // next construction registers again.
        instanceCount ++;
    }

    /**
     * 广播接收器注册
     */
    private void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver keeps a reference to this instance, so change notifications go only to
            // listeners added to it.
            receiver = new ConnectivityReceiver(this);
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // A failed registration is only printed; the monitor still answers queries but will
            // not report changes.
            e.printStackTrace();
        }
    }

    /**
     * 注销该广播
     */
    private void unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /* (non-Javadoc)
     * @see com.baidu.news.base.ManagedService#release()
     */
    @Override
    public void release() {
        // Resets the shared count and instance only when the first instance is released.
        if (instance == this) {
            instanceCount = 0;
            unregisterReceiver();
            instance = null;
        }
        // Listeners and managers are cleared on every instance while the context is kept, so the
        // getters can fetch the managers again.
        listeners.clear();
        wifiManager = null;
        connectivityManager = null;
        telephonyManager = null;
    }

    /**
     * 判断网络是否可用
     * 
     * @return true网络可用,false网络不可用
     */
    @Override
    public boolean isAvailable() {
        // Starts as true, so when no ConnectivityManager can be obtained the network is reported
        // available; otherwise a missing or unavailable active network gives false.
        boolean bReturn = true;
        NetworkInfo info = null;
        ensureConnectivityManager();
        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
            bReturn = !(info == null || !info.isAvailable());
        }
        return bReturn;
    }

    /**
     * 确保connectivityManager已经初始化
     */
    private void ensureConnectivityManager() {
        if (connectivityManager == null && context != null) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * 获取网络类型
     * 
     * @return 网络类型值
     */
    @Override
    public NetworkType getNetworkType() {
        // Every early return yields NotReachable, so the method never returns null.
        if (!isAvailable()) {
            return NetworkType.NotReachable;
        }
        ensureConnectivityManager();
        if (connectivityManager == null) {
            return NetworkType.NotReachable;
        }
        NetworkInfo networkInfo;
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null == networkInfo) {
            return NetworkType.NotReachable;
        }
        // Wi-Fi is decided from the active network; any other active network is classified by the
        // telephony radio type.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.Wifi;
        }
        // Like connectivityManager, telephonyManager is fetched again after release.
        if (telephonyManager == null && context != null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        final int networkType = telephonyManager.getNetworkType();
        // Maps radio types to the enum's generations: for example NETWORK_TYPE_EDGE gives TwoG and
        // NETWORK_TYPE_HSPAP gives ThreeG, and LTE is also grouped under ThreeG because the enum
        // has no higher value.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkType.TwoG;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetworkType.TwoG;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NetworkType.ThreeG;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkType.TwoG;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkType.ThreeG;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetworkType.ThreeG;

            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkType.TwoG;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.TwoG;

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return NetworkType.ThreeG;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.ThreeG;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType.ThreeG;

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.ThreeG;

            // 其余制式（包括未知）按2G处理
            default:
                return NetworkType.TwoG;
        }
    }

    /**
     * 添加列表 如果存在则返回false,否则放入到列表中，返回true
     */
    @Override
    public boolean addListener(NetworkListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are refused, so each listener is notified at most once
            // per change.
            if (listener == null || listeners.contains(listener)) {
                return false;
            }
            return listeners.add(listener);
        }
    }

    /**
     * 移除之前的监听列表。如果存在则返回true，否则返回false
     */
    @Override
    public boolean removeListener(NetworkListener listener) {
        synchronized (listeners) {
            // remove drops the first equal entry, which is the only one since addListener refuses
            // duplicates.
            return (listener != null && listeners.remove(listener));
        }
    }

    /**
     * 通知所有的侦听器
     */
    void notifyListeners(NetworkType type) {
        // Listeners are called in the order they were added, while the list is locked against
        // concurrent add and remove.
        synchronized (listeners) {
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                NetworkListener l = listeners.get(i);
                l.onNetworkChanged(type);
            }
        }
    }
}
