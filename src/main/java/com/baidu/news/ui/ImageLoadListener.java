/*
 * Drives one preview page's placeholder and image view through the image loader's callbacks. While
 * loading, the placeholder shows a progress bar and a refreshing label. On failure it shows a
 * toast chosen by SD card state and failure type, restores the prompt text, blanks the image and
 * makes the image clickable to retry. On success it hides the placeholder, fades the image in and
 * sets a starting zoom that fits the whole image on screen. The adapter, views and position are
 * kept so RetryClickListener2 can start a fresh load for the same page.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newsgov.R;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.polites.android.GestureImageView;

class ImageLoadListener implements ImageLoadingListener {
    
    /**
     * Gives access to the preview activity for context, and to the url list and display options
     * used by a retry.
     */
    final ImagePagerAdapter adapter;
    GestureImageView  imageView = null;

    ViewGroup emptyView = null;

    /**
     * Page index whose url a retry reloads from the adapter's url list.
     */
    int    position;


    public ImageLoadListener(ImagePagerAdapter adapter,GestureImageView imageView,
                             ViewGroup emptyView, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.emptyView = emptyView;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        // The placeholder is shown again on every load start, which also covers a retry after a
        // failure has hidden the progress bar.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.empty_progress_bar)
                .setVisibility(View.VISIBLE);
        TextView emptyTextView = (TextView) emptyView
                .findViewById(R.id.empty_prompt_text_view);
        emptyTextView.setText(R.string.pull_up_to_refresh_refreshing_label);
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
        // When no SD card is mounted, only the SD card toast is shown, whatever the failure
        // reason. A null reason with a mounted card shows no toast at all.
        if (Utils.isSdCardMounted()) {
            if (null != failReason) {
                if (failReason.getType() == FailType.IO_ERROR) {
                    Toast.makeText(
                            adapter.activity.getApplicationContext(),
                            R.string.network_exception,
                            Toast.LENGTH_SHORT).show();
                } else if (failReason.getType() == FailType.OUT_OF_MEMORY) {
                    // Out-of-memory failures show no toast; only a garbage collection is
                    // requested.
                    System.gc();
                } else {
                    Toast.makeText(
                            adapter.activity.getApplicationContext(),
                            R.string.load_image_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(adapter.activity.getApplicationContext(),
                    R.string.sd_card_inavaliable, Toast.LENGTH_SHORT)
                    .show();
        }
        // The placeholder is reset from every failure branch, so the progress bar is hidden and
        // the prompt text restored even when no toast was shown.
        emptyView.setVisibility(View.VISIBLE);
        TextView emptyTextView = (TextView) emptyView
                .findViewById(R.id.empty_prompt_text_view);
        emptyTextView.setText(R.string.empty_prompt_text_view);
        emptyView.findViewById(R.id.empty_progress_bar)
                .setVisibility(View.GONE);

        imageView.setImageResource(android.R.color.transparent);
        // Tapping the blank image retries the load with a new listener for the same position; a
        // successful load removes this click listener again.
        imageView.setOnClickListener(new RetryClickListener2(this));
    }

    @Override
    public void onLoadingComplete(final String uri, final View view,
            final Bitmap loadedImage) {


        // A null bitmap leaves the placeholder and any retry listener in place.
        if (null != loadedImage) {
            imageView.setOnClickListener(null);
            emptyView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(
                    adapter.activity.getApplicationContext(),
                    R.anim.fade_in);
            imageView.setAnimation(animation);
            animation.start();

            // The sizes are held as floats so the screen-size divisions below are not integer
            // divisions.
            float width = loadedImage.getWidth();
            AppLog.logMessage("width = " + loadedImage.getWidth());
            float height = loadedImage.getHeight();
            AppLog.logMessage("height = " + loadedImage.getHeight());
            if (null != loadedImage) {
                // fit the whole image on screen at start
                float wscale = Utils.getScreenWidth(
                        adapter.activity.getApplicationContext()) / width;
                float hscale = Utils.getScreenHeight(
                        adapter.activity.getApplicationContext()) / height;
                // The smaller ratio keeps both sides on screen. For example, a 2000x1000 image on
                // a screen 1080 wide and 1920 high gives 0.54 and 1.92, so the start scale is
                // 0.54.
                float scale = Math.min(wscale, hscale);
                imageView.setStartingScale(scale);
                AppLog.logMessage("start scale = " + scale);
            }
        }

    }

    /**
     * A cancelled load leaves the page as it is.
     */
    @Override
    public void onLoadingCancelled(String uri, View view) {
    }

}
