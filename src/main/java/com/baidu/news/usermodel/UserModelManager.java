package com.baidu.news.usermodel;

/**
 * The user model, fetched from the server and kept on the device, and the user's location.
 */
public interface UserModelManager {

    /**
     * Fetches the model from the server; the result goes to onSetSuccess or onGetError.
     */
    void refreshUserModel(UserModelCallback callback);

    /**
     * Reads the stored model; the result goes to onGetSuccess or onGetError.
     */
    void fetchUserModel(UserModelCallback callback);

    /**
     * The name of the location the user chose or was located in, or null.
     */
    String getLocationName();
}
