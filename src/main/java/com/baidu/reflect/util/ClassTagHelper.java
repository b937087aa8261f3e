package com.baidu.reflect.util;

/**
 * Log tags derived from classes.
 */
public final class ClassTagHelper {

    private ClassTagHelper() {
    }

    /**
     * The class's simple name.
     */
    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
