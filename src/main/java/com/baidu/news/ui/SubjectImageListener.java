/*
 * Toggles SubjectActivity's header background icon by the outcome of an image load: visible on
 * failure, gone on success, unchanged on start or cancellation.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 
 * 图片下载监听器
 *
 */
class SubjectImageListener implements ImageLoadingListener {
    final SubjectActivity activity;

    SubjectImageListener(SubjectActivity subjectActivity) {
        activity = subjectActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Do nothing
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Both outcome callbacks skip the change when headerBgIcon is null, so a load finishing
        // before the icon is set does not throw.
        if (activity.headerBgIcon != null) {
            activity.headerBgIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (activity.headerBgIcon != null) {
            activity.headerBgIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Do nothing

    }
}
