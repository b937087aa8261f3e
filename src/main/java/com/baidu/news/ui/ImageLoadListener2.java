/*
 * Handles image-loader results for one page, identified by imageKey. On success it records the
 * disc-cached file against the loading view's tag in the owner's imageFileMap, then posts message
 * -2 to the owner's uiHandler. On failure it can post -1 with the key and the tag, and it logs the
 * failure through spareFlag, a flag shared with the owner. NewsViewHandler then resends local
 * images, or the failed image, to that page.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.util.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import com.nostra13.universalimageloader.core.ImageLoader;

class ImageLoadListener2 implements ImageLoadingListener {
    final NewsDetailFragment2 owner;

    private String imageKey = null;
    /**
     * When true, each failure is sent to the page as message -1.
     */
    private boolean reportErrors = false;

    public ImageLoadListener2(NewsDetailFragment2 owner_, String imageKey_,
            boolean reportErrors_) {
        owner = owner_;
        imageKey = imageKey_;
        reportErrors = reportErrors_;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View currentView,
            Bitmap loadedBitmap) {

        // The decoded bitmap is recycled at once; only the file in the disc cache is passed on.
        if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
            loadedBitmap.recycle();
        }
        File f = ImageLoader.getInstance()
                .getDiscCache().get(imageUri);
        // Nothing is recorded or posted when the image is not in the disc cache.
        if (f == null || !f.exists()) {
            return;
        }

        ConcurrentHashMap<String, File> viewTagFileMap = owner.imageFileMap
                .get(imageKey);

        // Pages with no map entry for imageKey are ignored. String.valueOf turns a null tag into
        // the key "null".
        if (viewTagFileMap != null) {
            viewTagFileMap.put(String.valueOf(currentView.getTag()), f);
            owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
                    -2, imageKey));
        }

    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {

        if (reportErrors) {
            owner.uiHandler
                    .sendMessage(owner.uiHandler.obtainMessage(
                            -1,
                            new Pair<String, String>(imageKey, String
                                    .valueOf(view.getTag()))));
        }
        // spareFlag belongs to the owner, so it is shared by every listener. The first failure
        // seen while it is false is logged and sets it, and later failures skip logging while it
        // stays true.
        if (!owner.spareFlag) {
            LogServiceHolder.getInstance().discardPair(
                    imageUri,
                    Utils.getStackTraceString(failReason.getCause()));

            owner.spareFlag = true;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
