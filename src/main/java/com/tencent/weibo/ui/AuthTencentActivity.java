/*
 * Screen that runs the Tencent Weibo OAuth2 token login in a WebView and stores the returned
 * credentials. onCreate builds the authorize URL with a random state value, and initViews loads it
 * with the web clients attached. handleAuthCallback takes the redirect URL, checks that the state
 * matches and reads the fragment fields by position. It then saves them to preferences, records
 * the login, posts a ShareAuthEvent and finishes. onResume reapplies the day or night theme each
 * time the screen returns, and onDestroy releases the WebView unless the callback already has.
 */
package com.tencent.weibo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ShareAuthEvent;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.newsgov.R;
import com.tencent.weibo.sdk.core.api.util.PreferenceStore;

import java.math.BigInteger;
import java.security.SecureRandom;
import de.greenrobot.event.EventBus;

/**
 * 腾讯微博授权用Activity
 * 
 */
public class AuthTencentActivity extends BaseActivity2 implements View.OnClickListener {

    private WebView webView;
    private String authUrl;
    private String clientId;
    String redirectUri;
    String reloadUrl;
    private String authState;
    private LogService accountManager;
    private AppPreferences themeConfig;
    private ImageButton closeButton;
    private ImageButton refreshButton;
    LoadingView loadingView;
    private TextView titleView;
    private RelativeLayout operationBar = null;
    private View alphaView;
    /**
     * Becomes true only in handleAuthCallback, after the token is saved and just before finish.
     */
    boolean authorized = false;

    /**{@inheritDoc}*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auth_tencent);
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance()
                .getCoverDrawable());
        accountManager = LogServiceHolder.getInstance();
        themeConfig = AppPreferencesHolder.getInstance();

        clientId = "YOUR_CLIENT_ID";
        redirectUri = "http://news-app.example";
        // 130 random bits written in base 32 give a state of at most 26 characters, and the
        // callback is ignored unless it echoes this exact value.
        authState = new BigInteger(130, new SecureRandom()).toString(32);

        // response_type=token asks for the token in the redirect URL's fragment, which
        // handleAuthCallback parses.
        authUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="
                + clientId + "&response_type=token&redirect_uri="
                + redirectUri + "&state=" + authState;
        initViews();
    }

    /**{@inheritDoc}*/
    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied on every resume, so a mode switch made elsewhere shows when the
        // user comes back.
        applyTheme();
    }

    // 按日间/夜间模式设置界面样式
    private void applyTheme() {
        Theme theme = AppPreferencesHolder.getInstance().getViewMode();
        if (theme == Theme.LIGHT) {
            closeButton.setImageResource(R.drawable.like_2btn_selector);
            refreshButton.setImageResource(R.drawable.subject_title_refresh_btn_selector);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            loadingView
                    .setBackgroundColor(getResources().getColor(R.color.bg_color));
            alphaView.setVisibility(View.GONE);
            alphaView.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            // setAlpha acts on the background just set: 0xff is fully opaque, and 0x99 in the
            // night branch is about 60 percent.
            alphaView.getBackground().setAlpha(0xff);

        } else {
            closeButton
                    .setImageResource(R.drawable.like_2btn_selector_night);
            refreshButton.setImageResource(R.drawable.subject_title_refresh_btn_selector_night);
            titleView.setTextColor(getResources().getColor(
                    R.color.title_bar_title_night_color));
            loadingView.setBackgroundColor(getResources().getColor(
                    R.color.bg_color_night));
            alphaView.setVisibility(View.VISIBLE);
            alphaView.setBackgroundColor(getResources().getColor(
                    R.color.bg_color_night));
            alphaView.getBackground().setAlpha(0x99);

        }
        loadingView.setViewMode(theme);
    }

    /**{@inheritDoc}*/
    @Override
    public void onPause() {
        super.onPause();
    }

    /**{@inheritDoc}*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-down exit animation is played after the default back handling has finished the
        // activity.
        overridePendingTransition(R.anim.out_staying, R.anim.out_to_bottom);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setOnClickListener(this);
        operationBar = (RelativeLayout) findViewById(R.id.browser_operation_bar);
        closeButton = (ImageButton) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        refreshButton = (ImageButton) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        alphaView = findViewById(R.id.viewAlpha);
        webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page load is requested before the chrome and view clients are attached on the next
        // lines.
        webView.loadUrl(authUrl);
        webView.setWebChromeClient(new AuthWebChromeClient(this));
        webView.setWebViewClient(new AuthWebViewClient(this));

    }

    /**
     * 重定向后,回调函数中来处理获取Token的逻辑
     * 
     * @param url 重定向URL
     */
    public void handleAuthCallback(String url) {

        // 取 # 之后的参数部分
        String partUrl=url.split("#")[1];
        // Everything after the first '#' is split on '&' into one name=value string per element,
        // so the URL must contain a '#'.
        String codeStrs[]=partUrl.split("&");

        String returnedState = null;
        // State is matched by name anywhere in the fragment. A pair with no '=' or with '=' first
        // is skipped, and only the first state pair counts.
        for (String codeStr : codeStrs) {
            int eq = codeStr.indexOf('=');
            if (eq > 0 && "state".equals(codeStr.substring(0, eq))) {
                returnedState = codeStr.substring(eq + 1);
                break;
            }
        }
        // A missing or different state returns without saving anything and leaves the screen open.
        if (authState == null || !authState.equals(returnedState)) {
            return;
        }
        
        // Fields are read by position, not by name. The fragment must hold at least eight pairs in
        // this order, each containing '='; a value may be empty.
        if (codeStrs.length < 8) {
            return;
        }
        // A limit of -1 keeps trailing empty strings, so a pair like "name=" yields an empty value
        // instead of a one-element array.
        String accessToken=codeStrs[0].split("=", -1)[1];
        String accessTokenExpiresIn=codeStrs[1].split("=", -1)[1];
        String openId=codeStrs[2].split("=", -1)[1];
        String openKey=codeStrs[3].split("=", -1)[1];
        String refreshToken=codeStrs[4].split("=", -1)[1];
        String ignoredValue=codeStrs[5].split("=", -1)[1];
        String accessTokenName=codeStrs[6].split("=", -1)[1];
        String accessTokenNick=codeStrs[7].split("=", -1)[1];
       
        Context con=getApplicationContext();
        // An empty token returns without saving, destroying the WebView or finishing.
        if (accessToken != null && !"".equals(accessToken)) {
            PreferenceStore.saveValue(con, "ACCESS_TOKEN", accessToken);
            PreferenceStore.saveValue(con, "EXPIRES_IN", accessTokenExpiresIn);
            PreferenceStore.saveValue(con, "OPEN_ID", openId);
            PreferenceStore.saveValue(con, "OPEN_KEY", openKey);
            PreferenceStore.saveValue(con, "REFRESH_TOKEN", refreshToken);
            PreferenceStore.saveValue(con, "NAME", accessTokenName);
            PreferenceStore.saveValue(con, "NICK", accessTokenNick);
            PreferenceStore.saveValue(con, "CLIENT_ID", clientId);
            // The authorization time is stored in whole seconds since the epoch.
            PreferenceStore.saveValue(con, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000l));
            
            accountManager.recordFlagText(2, openId, true, "setting");

            Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
        } else {
            return;
        }

        if (webView != null) {
            webView.destroyDrawingCache();
            webView.destroy();
        }

        // RESULT_OK reports success to the starting activity, and the ShareAuthEvent goes to
        // subscribers on the default EventBus.
        setResult(RESULT_OK);
        EventBus.getDefault().post(new ShareAuthEvent());
        authorized = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Refresh and the empty view both load reloadUrl, not the authorize URL.
        case R.id.refresh:
        case R.id.empty_view:
            webView.loadUrl(reloadUrl);
            break;
        case R.id.close:
            finish();
            // Close plays the same exit animation as back.
            overridePendingTransition(R.anim.out_staying, R.anim.out_to_bottom);
            break;
        default:
            break;
        }

    }

    /**{@inheritDoc}*/
    @Override
    public void onDestroy() {
        // handleAuthCallback already destroyed the WebView when authorized is true.
        if (webView != null && !authorized) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Keeps an AuthHandler bound to this activity, with the lint check for non-static handlers
     * suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new AuthHandler(this);
}
