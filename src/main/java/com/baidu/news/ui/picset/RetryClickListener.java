/*
 * Click handler set on a failed page's image. It restarts loading of the same URL into the same
 * view with a new PicImageLoadingListener built from the failed listener's adapter, views and
 * position, so the failure and success handling run again.
 */
package com.baidu.news.ui.picset;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PicImageLoadingListener listener;

    RetryClickListener(PicImageLoadingListener loadingListener) {
        listener = loadingListener;
    }

    public void onClick(View view) {
        listener.adapter.activity.imageLoader.displayImage(
                listener.adapter.urls.get(listener.position), listener.imageView,
                listener.adapter.options, new PicImageLoadingListener(listener.adapter,
                        listener.imageView, listener.emptyView, listener.position));
    }

}
