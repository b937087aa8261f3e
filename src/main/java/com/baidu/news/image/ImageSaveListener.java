package com.baidu.news.image;

/**
 * Image save listener 
 * 
 */
public interface ImageSaveListener {

    /**
     * Image Save success
     * @param imageUrl image url
     * @param filePath save file path
     */
    public void onSaveSuccess(String imageUrl, String filePath);

    /**
     * Image Save fail
     * @param imageUrl image url
     * @param error save error
     */
    public void onSaveError(String imageUrl, Exception error);
}
