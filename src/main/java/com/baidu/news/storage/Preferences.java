package com.baidu.news.storage;

import java.util.ArrayList;

/**
 * Key-value settings. The put methods stage a change; commit() writes the staged changes, and only
 * then do the getters see them.
 */
public interface Preferences {

    boolean contains(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    /**
     * The stored list, or a list holding only defValue when none is stored (null when defValue is
     * null).
     */
    ArrayList<String> getStringList(String key, String defValue);

    void putBoolean(String key, boolean value);

    /**
     * True once the change is staged.
     */
    boolean putInt(String key, int value);

    void putLong(String key, long value);

    /**
     * A null value removes the key.
     */
    void putString(String key, String value);

    void putStringList(String key, ArrayList<String> values);

    boolean commit();
}
