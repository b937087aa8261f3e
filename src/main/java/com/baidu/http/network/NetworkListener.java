package com.baidu.http.network;

/**
 * 网络的变化回调事件
 */
public interface NetworkListener {
    /**
     * 网络发生变化时，调用该接口 type表示的是当前的网络的类型
     * 
     * @param type type网络类型
     */
    public void onNetworkChanged(NetworkType type);
}
