/*
 * Lazily creates one empty anonymous ContentManager under the class lock and returns that same
 * instance on every call.
 */
package com.baidu.news.content;

/**
 * Hands out the one ContentManager.
 */
public class ContentManagerFactory {
    private static ContentManager instance = null;

    public static synchronized ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager() {
            };
        }
        return instance;
    }
}
