/*
 * Attached only to the cover load of the first pager page. It forwards the loaded bitmap and its
 * URI to the blur manager together with a CoverBitmapCallback, which later posts the blurred
 * result to the adapter's handler. Cancelled, failed and started loads do nothing, so a failed
 * cover produces no blurred image.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.news.cover.CoverBlurManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 封面图片下载完成事件
 * 
 */
class CoverImageLoadListener implements ImageLoadingListener
{
    final AudioSwitchPagerAdapter adapter;

    CoverImageLoadListener(AudioSwitchPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        CoverBlurManager.getInstance().updateAlbum(loadedImage, imageUri, new CoverBitmapCallback(this));

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }
}
