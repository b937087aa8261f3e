package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.image.ImageSaveListener;

/**
 * 图片保存回调，将保存结果发送给预览页的 Handler
 *
 */
class ImageDownloadCallback implements ImageSaveListener {
    /**
     * Save results go through the fragment's handler, so the toast and media broadcast run on the
     * handler's thread, not the saver's.
     */
    final PicturePreviewFragment fragment;

    /**
     * 图片保存回调构造
     *
     * @param self {@link PicturePreviewFragment}
     */
    ImageDownloadCallback(PicturePreviewFragment self) {
        fragment = self;
    }

    /**
     * 图片保存完成回调处理函数
     *
     * @param fromUrl 图片url
     * @param saved   图片保存路径
     */
    @Override
    public void onSaveSuccess(String fromUrl, String saved) {
        // Code 5 carries the saved path, which PreviewHandler shows and scans.
        Message msg = fragment.handler.obtainMessage(5, saved);
        fragment.handler.sendMessage(msg);
    }

    /**
     * 图片保存异常回调处理函数
     *
     * @param imageUri  图片uri
     * @param exception 异常信息
     */
    @Override
    public void onSaveError(String imageUri, Exception exception) {
        // Code 6 carries the exception, whose type picks the failure text.
        Message msg = fragment.handler.obtainMessage(6, exception);
        fragment.handler.sendMessage(msg);
    }
}
