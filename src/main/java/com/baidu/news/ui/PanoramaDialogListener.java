/*
 * Click handler that passes the stored panorama URL to the fragment's browser opener when the
 * dialog's confirm button is tapped.
 */
package com.baidu.news.ui;

import android.view.View;

/**
 * Confirms opening a panorama map off Wi-Fi.
 */
class PanoramaDialogListener implements View.OnClickListener {

    final NewsDetailFragment2 fragment;
    private final String panoramaUrl;

    PanoramaDialogListener(NewsDetailFragment2 fragment, String panoramaUrl) {
        this.fragment = fragment;
        this.panoramaUrl = panoramaUrl;
    }

    @Override
    public void onClick(View v) {
        fragment.openBrowserUrl(panoramaUrl);
    }
}
