package com.baidu.news.usermodel;

import com.baidu.news.model.UserModelBeans;

/**
 * Results of the user model (the user's liked and hidden topics). The two strings are the
 * request's name and key.
 */
public interface UserModelCallback {

    /**
     * The stored model was read.
     */
    void onGetSuccess(String name, String key, UserModelBeans userModel);

    /**
     * The server's model arrived and was stored.
     */
    void onSetSuccess(String name, String key, UserModelBeans userModel);

    void onGetError(String name, String key, Throwable error);

    void onSaveSuccess(String name, String key, UserModelBeans userModel);

    void onSetError(String name, String key, Throwable error);
}
