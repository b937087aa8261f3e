package com.baidu.news.util;

import android.os.Environment;

/**
 * Finds the external storage path.
 */
public class StorageDetector {
    private static StorageDetector instance = null;

    public static synchronized StorageDetector getInstance() {
        if (instance == null) {
            instance = new StorageDetector();
        }
        return instance;
    }

    /**
     * Returns the path of the mounted external storage when its removability matches
     * removable, or null.
     */
    public String isHaveExternalStoragePath(boolean removable) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable() == removable) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * Like isHaveExternalStoragePath, but falls back to the primary external storage path.
     */
    public String getStoragePath(boolean removable) {
        String path = isHaveExternalStoragePath(removable);
        if (path == null) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }
}
