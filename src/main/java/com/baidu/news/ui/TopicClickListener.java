package com.baidu.news.ui;

import android.view.View;

/**
 * Title and URL are fixed at creation, so every click plays the same video.
 */
class TopicClickListener implements View.OnClickListener {

    private final String title;
    private final String url;

    TopicClickListener(NewsDetailFragment2 fragment, String title, String url) {
        this.owner = fragment;
        this.title = title;
        this.url = url;
    }

    final NewsDetailFragment2 owner;

    @Override
    public void onClick(View v) {
        this.owner.playVideo(url, title);
    }
}
