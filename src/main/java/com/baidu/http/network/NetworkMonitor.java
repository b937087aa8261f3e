package com.baidu.http.network;

import com.baidu.news.base.ManagedService;

/**
 * 网络的变化监听
 */
public interface NetworkMonitor extends ManagedService {
    /**
     * 判断是否有网络连接
     * 
     * @return 是否有网络连接
     */
    public boolean isAvailable();

    /**
     * 添加监听器。如果监听器存在已有的列表中则返回false,否则放入到监听队列中，返回true
     * 
     * @param listener 监听器
     * @return 返回是否添加成功
     */
    public boolean addListener(NetworkListener listener);

    /**
     * 获取网络的类型
     * 
     * @return 网络类型,不会返回null
     */
    public NetworkType getNetworkType();

    /**
     * 移除之前的监听列表。如果存在则返回true，否则返回false
     * 
     * @param listener 监听器
     */
    public boolean removeListener(NetworkListener listener);
}
