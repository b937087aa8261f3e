package com.baidu.video.util;

public class CategoryCodes {

    // Unknown categories map to -1 when verbose is set, otherwise to 1.
    public static int toCategoryId(String category, boolean verbose) {
        return "movie".equals(category) ? 1 :
                "tvplay".equals(category) ? 2 :
                        "tvshow".equals(category) ? 3 :
                                "comic".equals(category) ? 4 :
                                        verbose ? -1 : 1;
    }
}
