package com.baidu.news.util;

public class MemoryUtil {

    /**
     * Asks the VM to collect garbage, e.g. after a large set of bitmaps was dropped.
     */
    public static void requestGc() {
        System.gc();
    }
}
