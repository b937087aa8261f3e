/*
 * Copies an image already held in the image loader's disc cache into a fixed folder on external
 * storage and reports the outcome to an optional listener. The constructor stores the saver,
 * listener and url, and execute does the whole copy with no network fetch. Missing storage, a bad
 * cache file and I/O failures all go to onSaveError, while a copied or already present target goes
 * to onSaveSuccess with its absolute path.
 */
package com.baidu.news.image;

import android.os.Environment;

import com.baidu.news.error.NetworkException;
import com.baidu.news.executor.ExecutorTask;
import com.baidu.news.util.Utils;

import java.io.File;
import java.io.IOException;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * save image task 
 * 
 */
class SaveImageTask extends ExecutorTask {
    final ImageSaver imageSaver;
    
    /**
     * image listener
     */
    private ImageSaveListener listener = null;

    /**
     * image url which task will save
     */
    private String imageUrl = null;  

    /**
     * save image task with image url
     * 
     * @param imageUrl image url
     */
    public SaveImageTask(ImageSaver imageSaver, ImageSaveListener listener, String imageUrl) {
        this.imageSaver = imageSaver;
        this.listener = listener;
        this.imageUrl = imageUrl;
    }

    /**
     * copy the cached image to external storage <br/>
     * Blocked until task complete
     */
    @Override
    public void execute() {
        // Without mounted external storage nothing is read, and the listener gets a
        // NetworkException.
        if (!Utils.isSdCardMounted()) {
            if (listener != null) {
                listener.onSaveError(imageUrl, new NetworkException());
            }
        } else {
            // Only looks up the file the image loader cached for this url, so the image must have
            // been downloaded through that loader beforehand.
            File imageFile = ImageLoader.getInstance().getDiscCache().get(imageUrl);
            // Only a readable, non-empty cached file is copied; anything else falls to the else
            // branch below.
            if (imageFile.exists() && imageFile.canRead() && imageFile.length() > 0) {
                File baiduInfo = new File(Environment.getExternalStorageDirectory(), "newsgov");
                File saveImage = new File(baiduInfo, "BaiduNews");
                // The mkdirs result is not checked; if the folder cannot be made, createNewFile
                // below throws IOException and the catch block handles it.
                if(!saveImage.exists())
                	saveImage.mkdirs();
                
                String imageType = "jpg";
                // The extension is always jpg whatever the real format, e.g. a cache file named
                // 12345 is saved as 12345.jpg.
                String fullName = imageFile.getName() + "." + imageType;
                File savedFile = new File(saveImage, fullName);

                try {

                    // An existing target counts as already saved: no copy is made and success is
                    // still reported with its path.
                    if (!savedFile.exists()) {
                        savedFile.createNewFile();
                        Utils.copyFile(imageFile, savedFile, true);
                        // A length mismatch after copying is turned into an IOException so it goes
                        // through the same cleanup as a failed copy.
                        if (savedFile.length() != imageFile.length()) {
                            throw new IOException();
                        }
                    }

                    if (listener != null) {
                        listener.onSaveSuccess(imageUrl, savedFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    // Removes the partial or empty target; otherwise the exists check above would
                    // skip the copy next time and report success.
                    savedFile.delete();
                    if (listener != null) {
                        listener.onSaveError(imageUrl, e);
                    }

                }

            } else {
                if (listener != null) {
                    // File.length() is 0 for a file that does not exist, so a missing cache file
                    // also gets NetworkException; only an existing file that is unreadable gets a
                    // plain Exception.
                    if (imageFile.length() == 0) {
                        listener.onSaveError(imageUrl, new NetworkException());
                    } else {
                        listener.onSaveError(imageUrl, new Exception());
                    }
                }
            }
        }
    }

}
