package com.baidu.news.qqcenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.newsgov.R;

/**
 * QQ空间授权页
 * 
 * Loads the QQ login page. AuthWebViewClient reads the token pair from the redirect to
 * http://www.qq.com/, stores it in settings and asks for the openid; AuthTokenCallback
 * stores the openid, records the login and closes this page.
 */
public class AuthQQCenterActivity extends BaseActivity2 implements View.OnClickListener {

    WebView webView;
    LoadingView loadingView;
    AppPreferences settings;
    LogService logService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_tencent);
        settings = AppPreferencesHolder.getInstance();
        logService = LogServiceHolder.getInstance();

        loadingView = (LoadingView) findViewById(R.id.loading);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        // Shown by AuthWebViewClient once a page has finished loading.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AuthWebViewClient(this));
        loadingView.show();
        webView.loadUrl("https://openmobile.qq.com/oauth2.0/m_authorize?response_type=token"
                + "&client_id=YOUR_QQ_APP_ID&scope=add_share,get_user_info"
                + "&redirect_uri=http%3A%2F%2Fwww.qq.com%2F%3F");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                loadingView.show();
                webView.reload();
                break;
            case R.id.close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
