/*
 * Connection classes that CoverManager.getNetworkType reports when deciding whether to load a
 * cover.
 */
package com.baidu.news.cover;

enum NetworkType{
    
    NETWORK_2G,
    
    NETWORK_WIFI,
    
    NETWORK_UNKNOWN,
    
    NETWORK_3G
}
