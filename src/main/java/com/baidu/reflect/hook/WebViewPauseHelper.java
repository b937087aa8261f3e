/*
 * Calls WebView's onPause on a given view through a MethodHolder built for WebView.class with the
 * method name onPause, rather than by a direct call.
 */
package com.baidu.reflect.hook;

import android.webkit.WebView;

import unnamed.MethodHolder;

/**
 * 
 * 通过反射调用Webview的onPause，onResume方法。
 */
public final class WebViewPauseHelper {
    private static final Class<?> webViewClass = WebView.class;
    private static final MethodHolder onPauseMethod = new MethodHolder(webViewClass, "onPause");
    private static final MethodHolder onResumeMethod = new MethodHolder(webViewClass, "onResume");

    public static final void pauseWebView(WebView webview) {
        onPauseMethod.invoke(webview);
    }
}
