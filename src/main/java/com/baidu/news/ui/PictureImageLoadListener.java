/*
 * Reacts to the loading of one full-size picture page. When loading starts it shows the page's
 * empty container with its progress bar and a loading label. On failure it shows a toast chosen
 * from the SD card state and the failure type, switches the container to its prompt text and
 * clears the image. On success it hides the container, fades the image in and sets the image's
 * starting zoom so the whole picture fits the screen. The screen size is read once per listener in
 * the constructor.
 */
package com.baidu.news.ui;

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
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.polites.android.GestureImageView;

/**
 * 
 *         ImageLoadingListener的实现类
 * 
 */
class PictureImageLoadListener implements ImageLoadingListener {

    /**
     * Gives access to the NewsPictureDetail through its loader field, for the context and the
     * shared click listener.
     */
    final PicturePagerAdapter loader;
    /**
     * Screen width
     */
    private int screenWidth;

    /**
     * Screen height
     */
    private int screenHeight;

    GestureImageView imageView = null;
    ViewGroup emptyContainer = null;
    /**
     * The picture's index in the pager.
     */
    int position;

    /**
     * 构造函数
     * 
     * @param imageView
     *            当前显示图片的View
     * @param emptyContainer
     *            加载失败时显示需要显示的View
     * @param position
     *            当前图片在数据中的位置
     */
    public PictureImageLoadListener(PicturePagerAdapter loader, GestureImageView imageView, ViewGroup emptyContainer,
            int position) {
        this.loader = loader;
        this.imageView = imageView;
        this.emptyContainer = emptyContainer;
        this.position = position;
        screenWidth = Utils.getScreenWidth(loader.loader.context);
        screenHeight = Utils.getScreenHeight(loader.loader.context);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The container stays visible until onLoadingComplete hides it. If loading ends without a
        // bitmap, it remains showing.
        emptyContainer.setVisibility(View.VISIBLE);

        final View emptyProgressBar = emptyContainer.findViewById(R.id.empty_progress_bar);
        emptyProgressBar.setVisibility(View.VISIBLE);
        final TextView emptyTextView = (TextView) emptyContainer
                .findViewById(R.id.empty_prompt_text_view);
        emptyTextView.setText(R.string.pull_up_to_refresh_refreshing_label);

    }

    @Override
    public void onLoadingFailed(String imageUri, final View view, final FailReason failReason) {
        // No toast is shown when failReason is null, and an out-of-memory failure only requests
        // garbage collection.
        if (Utils.isSdCardMounted()) {
            if (null != failReason) {
                if (failReason.getType() == FailReason.FailType.IO_ERROR) {
                    Utils.showToast(Integer.valueOf(R.string.network_exception));
                } else if (failReason.getType() == FailReason.FailType.OUT_OF_MEMORY) {
                    System.gc();
                } else {
                    Utils.showToast(Integer.valueOf(R.string.load_image_fail));
                }
            }
        } else {
            Utils.showToast(Integer.valueOf(R.string.sd_card_inavaliable));
        }
        emptyContainer.setVisibility(View.VISIBLE);
        final TextView emptyTextView = (TextView) emptyContainer
                .findViewById(R.id.empty_prompt_text_view);
        emptyTextView.setText(R.string.empty_prompt_text_view);

        final View emptyProgressBar = emptyContainer.findViewById(R.id.empty_progress_bar);
        emptyProgressBar.setVisibility(View.GONE);

        // The image is cleared to transparent so nothing from the failed load remains under the
        // prompt.
        imageView.setImageResource(android.R.color.transparent);
        // After a failure, a tap on the image goes to an ImageSaveClickListener built on this
        // listener instead of the shared click listener.
        imageView.setOnClickListener(new ImageSaveClickListener(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (loadedImage != null) {
            // The shared click listener is restored here, replacing the one that onLoadingFailed
            // may have set on an earlier attempt.
            imageView.setOnClickListener(loader.loader.clickListener);
            emptyContainer.setVisibility(TextView.GONE);
            Animation animation = AnimationUtils.loadAnimation(loader.loader.context, R.anim.fade_in);
            imageView.setAnimation(animation);
            animation.start();
            AppLog.logMessage("width = " + loadedImage.getWidth());
            AppLog.logMessage("height = " + loadedImage.getHeight());
            if (null != loadedImage) {
                int picWidth = loadedImage.getWidth();
                int picHeight = loadedImage.getHeight();
                // The smaller ratio makes the whole picture fit. For example, a 2160x1080 picture
                // on a 1080x1920 screen gives ratios 0.5 and about 1.78, so the image starts at
                // scale 0.5.
                float widthRatio = (float) screenWidth / (float) picWidth;
                float heightRatio = (float) screenHeight / (float) picHeight;
                float startScale = Math.min(widthRatio, heightRatio);
                imageView.setStartingScale(startScale);
                AppLog.logMessage("start image scale = " + startScale);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
