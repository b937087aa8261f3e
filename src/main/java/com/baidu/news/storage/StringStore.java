package com.baidu.news.storage;

/**
 * Larger strings, such as cached server responses, by key.
 */
public interface StringStore {

    /**
     * The stored string, or null.
     */
    String get(String key);

    /**
     * A null value removes the key.
     */
    void put(String key, String value);

    void remove(String key);
}
