package com.baidu.news.util;

/**
 * 密钥获取接口
 */
public class ModeKey {
    /**
     * 获取密钥
     * @return 密钥
     */
    public static native String getKey();
    
    /**
     * 获取向量
     * @return 向量
     */
    public static native String getIv();
}
