package com.baidu.news.ui;

import android.view.View;

/**
 * "Play on" in the dialog that warns of playing a video off Wi-Fi.
 */
class NotWifiPlayListener implements View.OnClickListener {

    final NewsDetailFragment2 fragment;
    private final String url;
    private final String title;

    NotWifiPlayListener(NewsDetailFragment2 fragment, String url, String title) {
        this.fragment = fragment;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        fragment.playVideo(url, title);
    }
}
