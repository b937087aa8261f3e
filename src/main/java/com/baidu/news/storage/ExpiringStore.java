package com.baidu.news.storage;

/**
 * Strings that are kept only for a given time.
 */
public interface ExpiringStore {

    /**
     * The stored string, or null when there is none or its time has run out.
     */
    String get(String key);

    /**
     * Keeps the value for ttlMillis milliseconds from now.
     */
    void put(String key, String value, long ttlMillis);
}
