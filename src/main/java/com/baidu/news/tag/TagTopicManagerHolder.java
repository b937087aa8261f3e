/*
 * Holds one lazily created TagTopicManagerImpl built with the application context; getInstance
 * creates it on the first call under the class lock and returns the same object afterwards.
 */
package com.baidu.news.tag;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class TagTopicManagerHolder extends BaseManager {
    private static TagTopicManager instance = null;

    public static synchronized TagTopicManager getInstance() {
        TagTopicManager tagTopicManager;
        synchronized (TagTopicManagerHolder.class) {
            if (instance == null) {
                instance = new TagTopicManagerImpl(NewsApplication.getAppContext());
            }
            tagTopicManager = instance;
        }
        return tagTopicManager;
    }
}
