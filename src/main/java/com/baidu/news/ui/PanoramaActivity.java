/*
 * Displays a panorama page in a WebView, loading the URL from the launching intent's
 * key_panorama_url extra and finishing at once if that extra is absent. The title bar carries a
 * fixed title and a back button, and its colours follow the stored view mode. The back button and
 * the back key both leave through onBackPressed with the same slide-out animation.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.newsgov.R;

/**
 * 全景地图
 */


public class PanoramaActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView titleView;
    private TextView backButton;
    private View alphaView, rootView;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panorama_activity);
        initViews();

        Intent intent = getIntent();
        // initViews runs first because loadUrl needs the WebView it looks up; a missing intent or
        // extra closes the screen instead of showing an empty page.
        if (intent != null && intent.hasExtra("key_panorama_url")) {
            String url = intent.getStringExtra("key_panorama_url");
            webView.loadUrl(url);
        } else {
            finish();
        }
    }


    /**
     * 初始化视图
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        rootView = findViewById(R.id.viewForNightMode);
        titleView = (TextView) findViewById(R.id.title_text_view);
        backButton = (TextView) findViewById(R.id.back_text_view);
        titleView.setText("全景地图");
        backButton.setOnClickListener(this);
        alphaView = findViewById(R.id.viewAlpha);
        webView = (WebView) findViewById(R.id.browser_webview);
        // JavaScript, zoom and plugins are switched on for the panorama page, and both web clients
        // receive this activity.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new PanoramaWebViewClient(this));
        webView.setWebChromeClient(new PanoramaWebChromeClient(this));
        Drawable mCoverDrawable = CoverBlurManager.getInstance().getCoverDrawable();
        // The cover drawable becomes the window background; light mode makes the root transparent
        // so the drawable stays visible.
        this.getWindow().setBackgroundDrawable(mCoverDrawable);
        applyTheme();
    }

    /**
     * Reads the view mode once: the night branch colours the root and shows the alpha overlay,
     * which light mode hides.
     */
    private void applyTheme() {
        Theme theme = AppPreferencesHolder.getInstance().getViewMode();
        if (theme == Theme.LIGHT) {
            backButton.setBackgroundResource(R.drawable.title_navigation_btn_selector);
            rootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            alphaView.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            backButton.setBackgroundResource(R.drawable.title_navigation_btn_selector_night);
            rootView.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            alphaView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.home_channel_label_night_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Routes through onBackPressed so the button and the back key share the same exit
        // animation.
        if (v.getId() == R.id.back_text_view) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.out_staying, R.anim.out_to_right);
    }
}
