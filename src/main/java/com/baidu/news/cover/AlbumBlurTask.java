/*
 * Blurs an album bitmap when run, usually on a new Thread that updateAlbum starts. It asks the
 * owning CoverBlurManager to blur the source, writes the result into the manager's shared
 * albumBlur field, saves a successful result as the album blur file and hands the final bitmap to
 * the listener.
 */
package com.baidu.news.cover;

import android.graphics.Bitmap;

class AlbumBlurTask implements Runnable {
    
    final CoverBlurManager owner;
    
    private Bitmap source;

    private String coverName;

    private BlurResultListener listener;
    
    public AlbumBlurTask(CoverBlurManager manager, Bitmap source, String coverName, BlurResultListener listener) {
        this.owner = manager;
        this.source = source;
        this.coverName = coverName;
        this.listener = listener;
    }
    
    public void setInput(Bitmap source, String coverName, BlurResultListener listener) {
        this.source = source;
        this.coverName = coverName;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if (source != null) {
            owner.albumBlur = owner.blurBitmap(source, coverName);                      
            if (owner.albumBlur != null) {
                // 1: 保存为专辑模糊图
                owner.saveBlur(owner.albumBlur, coverName, 1);
            }
            // If the blur failed, the cached album file is used, or the default cover if that file
            // is missing too.
            if (owner.albumBlur == null) {
                owner.albumBlur = owner.getAlbumBlur();
            }            
            listener.onBlurred(owner.albumBlur, coverName);
        }
    }
    

}
