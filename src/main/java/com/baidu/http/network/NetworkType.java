package com.baidu.http.network;

/**
 * 网络的类型
 */
public enum NetworkType {
    /**
     * 网络不可达 ，一般表示无网络
     */
    NotReachable,
    /**
     * 2G网络
     */
    TwoG,
    /**
     * 3G网络
     */
    ThreeG,
    /**
     * Wifi网络
     */
    Wifi;
}
