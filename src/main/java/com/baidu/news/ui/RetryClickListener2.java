/*
 * Retries a failed preview image: a click reloads the url at the failed listener's position into
 * the same image view, through a fresh ImageLoadListener for the same views and position. The
 * position must still lie within the adapter's url list.
 */
package com.baidu.news.ui;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final ImageLoadListener listener;

    RetryClickListener2(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.activity.imageLoader.displayImage(
                listener.adapter.activity
                        .resolveImagePath(listener.adapter.urls
                                .get(listener.position)),
                listener.imageView, listener.adapter.displayOptions, new ImageLoadListener(listener.adapter,
                        listener.imageView, listener.emptyView,listener.position));
    }
}
