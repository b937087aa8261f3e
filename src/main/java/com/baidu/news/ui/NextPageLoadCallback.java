/*
 * Applies the result of ImagePreviewController's next-page request. Both outcomes store the
 * returned page and clear loading. Success keeps paging on and sends the new images as message 4,
 * while an error turns paging off and sends the Throwable as message 5.
 */
package com.baidu.news.ui;

import com.baidu.news.beauty.BeautyGirlListener;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class NextPageLoadCallback implements BeautyGirlListener {
    
    final ImagePreviewController controller;

    NextPageLoadCallback(ImagePreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadMoreSuccess(KeyValue keyValue,
            BeautyGirlPage page, ArrayList<ImageInfo2> images) {
        AppLog.logDetail("ImagePreviewController", "onLoadNextBeautyGirlComplete");
        controller.page = page;
        controller.loading = false;
        controller.hasNextPage = true;
        controller.handler
                .sendMessage(controller.handler.obtainMessage(
                        4,images));
    }

    @Override
    public void onLoadMoreError(KeyValue keyValue, BeautyGirlPage page,
            Throwable t) {
        AppLog.logDetail("ImagePreviewController", "onLoadNextBeautyGirlFail");
        controller.page = page;
        controller.loading = false;
        // With hasNextPage false, updateCount drops the extra trailing page and onPageChanged
        // stops requesting more.
        controller.hasNextPage = false;
        controller.handler
                .sendMessage(controller.handler.obtainMessage(
                        5, t));
    
    }

    /**
     * Refresh results are ignored; the controller only ever requests more pages.
     */
    @Override
    public void onRefreshSuccess(KeyValue keyValue,
            BeautyGirlPage page, ArrayList<ImageInfo2> images) {
        
    }

    @Override
    public void onRefreshError(KeyValue keyValue, BeautyGirlPage page,
            Throwable t) {
        
    }
}
