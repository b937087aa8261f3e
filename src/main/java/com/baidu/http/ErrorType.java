package com.baidu.http;

/**
 * 异常的类型<br>
 * NO_EXCEPTION 没有异常<br>
 * NET_EXCEPTION 网络连接异常<br>
 * PARSE_EXCEPTION 解析异常<br>
 * FILE_NOT_FOUND_EXCEPITON 文件找不到异常<br>
 * IO_EXCEPTION IO异常<br>
 * UNKNOW_EXCEPTION 未知异常<br>
 * SERVER_EXCEPTION 服务器异常<br>
 */
public enum ErrorType {

    
    /**
     * 没有异常
     */
    NO_EXCEPTION,
    
    /**
     * 网络连接异常
     */
    NET_EXCEPTION,
    
    /**
     * 解析异常
     */
    PARSE_EXCEPTION,
    
    /**
     * 文件找不到异常
     */
    FILE_NOT_FOUND_EXCEPITON,
    
    /**
     * IO异常
     */
    IO_EXCEPTION,
    
    /**
     * 未知异常
     */
    UNKNOW_EXCEPTION,
    
    /**
     * 服务器异常
     */
    SERVER_EXCEPTION,
            
}
