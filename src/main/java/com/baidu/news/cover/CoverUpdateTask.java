/*
 * Blurs a cover bitmap through the owning CoverBlurManager and stores it in the manager's
 * blurredCover field. A successful result is saved as the cover blur file and becomes
 * defaultCover, and then a cover-updated intent is broadcast.
 */
package com.baidu.news.cover;

import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.news.NewsApplication;

class CoverUpdateTask implements Runnable {
    
    final CoverBlurManager owner;
    
    private Bitmap source;

    private String coverName;
    
    public CoverUpdateTask(CoverBlurManager manager, Bitmap source, String coverName) {
        this.owner = manager;
        this.source = source;
        this.coverName = coverName;
    }
    
    public void setInput(Bitmap source, String coverName) {
        this.source = source;
        this.coverName = coverName;
    }
    
    @Override
    public void run() {
        if (source != null) {
            owner.blurredCover = owner.blurBitmap(source, coverName);            
            // Cleared even when the blur failed, so from then on hasCachedBlur checks the disk.
            if (owner.settings != null) {
                owner.settings.putBoolean("new_install_app_gaussian_blur", false);
                owner.settings.commit();
            }
            if (owner.blurredCover != null) {
                // 2: 保存为封面模糊图
                owner.saveBlur(owner.blurredCover, coverName, 2);               
                owner.defaultCover = owner.blurredCover;
            }
            // Sent whether or not the blur succeeded; a null source skips all of these steps.
            Intent intentBroadCast = new Intent("com.baidu.news.action.cover_updated");
            NewsApplication.getInstance().sendBroadcast(intentBroadCast);
        }
    }
    

}
