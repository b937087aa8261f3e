/*
 * Checked exception that keeps an int code boxed in an Object field, left null by the no-argument
 * constructor, optionally wrapping a cause.
 */
package com.baidu.news.error;

/**
 * 服务端异常
 *
 *
 */
public class ServerErrorException extends Exception {
    //error code
    private Object code = null;

    public ServerErrorException() {
        super();
    }

    public ServerErrorException(int code) {
        this.code = code;
    }

    public ServerErrorException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
