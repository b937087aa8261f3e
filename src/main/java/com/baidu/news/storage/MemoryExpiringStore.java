package com.baidu.news.storage;

import java.util.HashMap;

/**
 * Keeps the strings in memory with the time each one runs out; an expired one is dropped when it
 * is read.
 */
class MemoryExpiringStore implements ExpiringStore {
    private final HashMap<String, String> values = new HashMap<String, String>();
    private final HashMap<String, Long> expiries = new HashMap<String, Long>();

    @Override
    public synchronized String get(String key) {
        Long expiry = expiries.get(key);
        if (expiry == null) {
            return null;
        }
        if (System.currentTimeMillis() >= expiry) {
            values.remove(key);
            expiries.remove(key);
            return null;
        }
        return values.get(key);
    }

    @Override
    public synchronized void put(String key, String value, long ttlMillis) {
        values.put(key, value);
        expiries.put(key, System.currentTimeMillis() + ttlMillis);
    }
}
