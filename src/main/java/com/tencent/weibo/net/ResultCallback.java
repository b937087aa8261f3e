package com.tencent.weibo.net;

/**
 * 
 * 执行结果返回接口
 * 
 */
public interface ResultCallback {

    /**
     * 执行结果返回时执行
     * 
     * @param result
     *            执行结果
     */
    void onResult(Object result);
}
