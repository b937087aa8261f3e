package com.baidu.news.image;

import com.baidu.news.util.Utils;

/**
 * Save image 
 * 
 */
public class ImageSaver {
    
    private static ImageSaver instance = null;
    
    /**
     * Lazily creates the single instance. It is synchronized so that two first calls at the same
     * time cannot create two instances.
     */
    public static synchronized ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        
        return instance;
    }
    
    private ImageSaver() {}
    
    /**
     * save image by url
     * @param listener ImageSaveListener 
     * @param url image url
     * @return false if the url is empty, true otherwise
     */
    public boolean saveImage(ImageSaveListener listener, final String url) {
        if (Utils.isEmpty(url)) {
            return false;
        }
        
        // The task runs here and is not queued. True only means the url was non-empty, not that
        // the save succeeded.
        SaveImageTask task = new SaveImageTask(ImageSaver.this, listener, url);
        task.run();
        return true;
    }
    
}
