package com.baidu.news.archive;

/**
 * Lib Check callback.
 * 
 */
public interface CheckCallback {

    void execute();
}
