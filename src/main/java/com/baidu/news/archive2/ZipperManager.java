/*
 * Creates a ZipFileCompressor on the first call and returns that object, typed as ManagedService,
 * on later calls.
 */
package com.baidu.news.archive2;

import com.baidu.news.base.BaseManager;
import com.baidu.news.base.ManagedService;

/**
 * ZipperManager 管理器
 *
 */

public class ZipperManager extends BaseManager {

    private static ZipFileCompressor instance = null;

    public static ManagedService getInstance() {
        if (instance == null) {
            instance = new ZipFileCompressor();
        }
        return instance;
    }
}
