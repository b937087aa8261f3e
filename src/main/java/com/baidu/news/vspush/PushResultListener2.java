package com.baidu.news.vspush;

/**
 * <br>类描述:PUSH注册结果回调
 * 
 */
public interface PushResultListener2 {
    /**
     * <br>方法描述:服务器返回的注册状态
     * 
     * @param errno 错误码，0表示成功
     */
    void onStatus(int errno);

    /**
     * <br>方法描述:请求或解析失败
     * 
     * @param e    错误对象
     * @param code 错误码
     */
    void onError(Throwable e, int code);
}
