package com.baidu.news.error;

/**
 * 错误码.
 *
 *
 */
public class ErrorCodeException extends Exception {
    //<error-code>
    private int code = 0;

    /**
     * Constructor
     */
    public ErrorCodeException() {
        // 0 is the default. The feed tasks pass only non-zero response codes here.
        code = 0;
    }

    public ErrorCodeException(int code) {
        this.code = code;
    }

    /**
     * Returns error code.
     *
     * @return error code.
     */
    public int getErrorCode() {
        return code;
    }
}
