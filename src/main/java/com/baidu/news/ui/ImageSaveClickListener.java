/*
 * On click, rebuilds the medium-image URL for the owner's position and asks the shared image
 * loader to display it again into the same image view, attaching a fresh PictureImageLoadListener
 * built from the owner's loader, view, empty container and position.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.util.ImageUrlBuilder;

/**
 * 图片点击事件监听器，点击后重新加载当前位置的图片
 *
 */
class ImageSaveClickListener implements View.OnClickListener {
    final PictureImageLoadListener owner;

    /**
     * 图片点击事件监听器
     *
     * @param self {@link PictureImageLoadListener}
     */
    ImageSaveClickListener(PictureImageLoadListener self) {
        owner = self;
    }

    @Override
    public void onClick(View v) {
        String url = ImageUrlBuilder.buildUrl(owner.loader.imagePartList
                .get(owner.position).mediumImage.url);
        owner.loader.loader.imageLoader.displayImage(url,
                owner.imageView, owner.loader.lightDisplayOptions,
                new PictureImageLoadListener(owner.loader, owner.imageView,
                        owner.emptyContainer, owner.position));
    }
}
