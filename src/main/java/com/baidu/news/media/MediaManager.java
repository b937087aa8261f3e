/*
 * Lazily creates one shared MediaManagerImpl on the first getInstance call. The method is
 * synchronized, so concurrent first calls build only one instance.
 */
package com.baidu.news.media;

import com.baidu.news.base.BaseManager;

public class MediaManager extends BaseManager {

    private static MediaApi instance = null;
    
    synchronized public static MediaApi getInstance(){
        if(instance == null){
            instance = new MediaManagerImpl();
        }
        return instance;
    }
}
