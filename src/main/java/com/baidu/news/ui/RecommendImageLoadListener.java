/*
 * Fades in each recommend grid thumbnail once it has loaded. Start, failure and cancellation are
 * ignored, so a failed thumbnail keeps whatever stub the display options show. It reaches the
 * context through the chain from the grid adapter to the pager adapter to NewsPictureDetail.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class RecommendImageLoadListener implements ImageLoadingListener{
    
    final RecommendGridAdapter loader;
    RecommendImageLoadListener(RecommendGridAdapter loader){
        this.loader = loader;
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        Animation animation = AnimationUtils.loadAnimation(loader.loader.loader.context,
                R.anim.fade_in);
        // The animation is attached to the view, and the view starts it on its next draw.
        view.setAnimation(animation);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
