/*
 * Relays ImageSaver's outcome to ImagePreviewController's handler as message 2 with the saved file
 * name or message 3 with the exception; the url is not forwarded.
 */
package com.baidu.news.ui;

import com.baidu.news.image.ImageSaveListener;

class SaveImageCallback implements ImageSaveListener {

    SaveImageCallback(ImagePreviewController controller) {
        this.controller = controller;
    }

    final ImagePreviewController controller;

    @Override
    public void onSaveSuccess(String url, String filename) {
        controller.handler.sendMessage(controller.handler.obtainMessage(
                2, filename));
    }

    @Override
    public void onSaveError(String url, Exception e) {
        controller.handler.sendMessage(controller.handler.obtainMessage(
                3, e));
    }
}
