package com.baidu.video;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the video module on external storage.
 */
public class AppPaths {

    /**
     * Saved logs that wait to be uploaded.
     */
    public static final String logDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "baidu" + File.separator + "video" + File.separator + "log";
}
