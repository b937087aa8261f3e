/*
 * Image-loader callback that acts only when an image finishes loading. It then makes the target
 * view visible and sets the optional placeholder by theme: hidden in light mode, shown in any
 * other mode. Cancel, failure and start events do nothing, so the views keep their current
 * visibility.
 */
package com.baidu.news.util;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageLoadingVisibilityListener implements ImageLoadingListener {
    private final View placeholder;

    ImageLoadingVisibilityListener(View aPlaceholder) {
        placeholder = aPlaceholder;
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        
        view.setVisibility(View.VISIBLE);
        
        // A null placeholder is allowed; only the target view changes then.
        if (placeholder != null) {
            if(AppPreferencesHolder.getInstance().getViewMode() == Theme.LIGHT){
                placeholder.setVisibility(View.GONE);
            }else{
                placeholder.setVisibility(View.VISIBLE);
            }
            
        }
    }
}
