/*
 * Watches the authorization page in the WebView and turns its final redirect into a stored token
 * and a user-info request. When a finished page's URL contains the redirect marker, the text from
 * "access_token=" onward is parsed into settings. The stored token then goes into a QQMeRequest
 * whose response is handled by AuthTokenCallback. A failed parse shows the failure toast and
 * closes the activity, and load errors show the load-fail prompt.
 */
package com.baidu.news.qqcenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

class AuthWebViewClient extends WebViewClient {

    final AuthQQCenterActivity activity;

    AuthWebViewClient(final AuthQQCenterActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The fragment is cut off before logging because the redirect carries the token in the
        // URL. Returning false lets the WebView load the URL itself.
        AppLog.logDetail("AuthQQCenterActivity", "Redirect URL: " + (url.indexOf('#') != -1 ? url.substring(0, url.indexOf('#')) : url));
        return false;
    }

    private void requestUserInfo(final String token) {
        QQMeRequest tRequest = new QQMeRequest(this, token, createCallback(), null);
        RequestQueueHolder.getRequestQueue().add(tRequest);
    }

    private Response.Listener<String> createCallback() {
        return new AuthTokenCallback(this);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loadingView.showPrompt(activity.getString(R.string.load_fail));

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url.indexOf("http://www.qq.com/?#") != -1) {
            // get tokens
            int tokenIndex = url.indexOf("access_token=");
            // With no "access_token=" in the URL, responseData is empty and parseToken returns
            // false.
            String responseData = tokenIndex != -1 ? url.substring(tokenIndex) : "";
            // the response carries the access token, so only its length is logged
            AppLog.logMessage("responseData length = " + responseData.length());

            //解析token
            if (parseToken(responseData)) {
                //请求用户信息
                requestUserInfo(activity.settings.getTencentQqCenterToken());
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.auth_qqcenter_fail),
                        Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
        // Every finished page, matching or not, hides the loading view and shows the WebView, even
        // after finish has been called.
        activity.loadingView.hide();
        activity.webView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the first two &-separated pairs by position and takes the text after the first '=' in
     * each. For example, "access_token=abc&expires_in=3600&x=y" stores abc and 3600 and returns
     * true. The token is stored before the second pair is checked, so a false result can still
     * leave a new token saved.
     */
    public boolean parseToken(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return false;
        }
        String[] tokenArray = responseData.split("&");
        AppLog.logVerbose("AuthQQCenterActivity", "parseToken response=>> tokenArray.length = " + tokenArray.length);

        if (tokenArray.length >= 2) {
            String token = tokenArray[0];
            String expiredTime = tokenArray[1];
            String[] tokens = token.split("=");
            if (tokens.length >= 2) {
                activity.settings.setTencentQqCenterToken(tokens[1]);
                tokens = expiredTime.split("=");
                if (tokens.length >= 2) {
                    activity.settings.setTencentQqCenterExpiresIn(tokens[1]);
                    return true;
                }
            }
        }
        return false;
    }
}
