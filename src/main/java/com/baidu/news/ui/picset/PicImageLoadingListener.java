/*
 * Receives Universal Image Loader callbacks for one pager page and drives that page's overlay. The
 * start of loading shows the spinner. A failure shows a retry prompt over a transparent image and
 * arms a RetryClickListener. Completion hides the overlay, fades the image in and sets its
 * starting zoom. The fields stay package-visible because RetryClickListener reads them to build a
 * fresh listener for the same page.
 */
package com.baidu.news.ui.picset;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.polites.android.GestureImageView;

class PicImageLoadingListener implements ImageLoadingListener {

    final PicSetPagerAdapter adapter;
    GestureImageView imageView;
    ViewGroup emptyView;
    int position;

    public PicImageLoadingListener(PicSetPagerAdapter adapter,
            GestureImageView imageView, ViewGroup emptyView, int position) {
        super();
        this.adapter = adapter;
        this.imageView = null;
        this.emptyView = null;
        this.imageView = imageView;
        this.emptyView = emptyView;
        this.position = position;
    }

    /**
     * Load started: shows the spinner with the refreshing label.
     */
    public void onLoadingStarted(String imageUri, View view) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.empty_progress_bar).setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.empty_prompt_text_view))
                .setText(R.string.pull_up_to_refresh_refreshing_label);

    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // An unmounted SD card takes priority over the fail reason; with a mounted card and a null
        // reason, no toast is shown but the retry prompt is still set up.
        if (!Utils.isSdCardMounted()) {
            adapter.activity.showToast(R.string.sd_card_inavaliable);
            System.gc();
        } else if (failReason != null) {
            if (failReason.getType() == FailType.IO_ERROR) {
                adapter.activity.showToast(R.string.network_exception);
            } else if (failReason.getType() == FailType.OUT_OF_MEMORY) {
                // Out of memory only triggers a garbage collection, with no toast.
                System.gc();
            } else {
                adapter.activity.showToast(R.string.load_image_fail);
            }
        }
        // The page shows the retry prompt over a transparent image.
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.empty_prompt_text_view))
                .setText(R.string.empty_prompt_text_view);
        emptyView.findViewById(R.id.empty_progress_bar).setVisibility(View.GONE);
        imageView.setImageResource(android.R.color.transparent);

        // Tapping the blank image reloads the same URL through a new listener.
        imageView.setOnClickListener(new RetryClickListener(this));

    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The retry listener is removed, so tapping a loaded image does not reload it.
        imageView.setOnClickListener(null);
        emptyView.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(
                adapter.activity.getApplicationContext(), R.anim.fade_in);
        imageView.setAnimation(animation);
        animation.start();

        // With a null bitmap, the local default of 1.0 is never applied and the view keeps its own
        // starting scale.
        float startScale = 1.0F;

        if (bitmap != null) {
            AppLog.logMessage((new StringBuilder("width = ")).append(bitmap.getWidth()).toString());
            AppLog.logMessage((new StringBuilder("height = ")).append(bitmap.getHeight()).toString());
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            // Example: on a 720x1280 screen, a 1440x960 bitmap gives a width scale of 0.5 and a
            // height scale of about 1.33, so 0.5 is chosen and the whole image fits on screen at
            // first.
            float widthScale = (float) Utils.getScreenWidth(adapter.activity.getApplicationContext()) / (float) bmpWidth;
            float heightScale = (float) Utils.getScreenHeight(adapter.activity.getApplicationContext()) / (float) bmpHeight;
            // 按屏幕宽高取较小的缩放比例作为初始缩放
            startScale = Math.min(widthScale, heightScale);
            imageView.setStartingScale(startScale);
            AppLog.logMessage((new StringBuilder("start scale = ")).append(startScale).toString());
        }
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
