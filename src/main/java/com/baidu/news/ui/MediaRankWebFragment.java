/*
 * Hosts a WebView showing one of two ranking pages, chosen by rankType, and talks to the page
 * through JavaScript. A HybridWebViewClient reports page loads and page actions back to
 * handlePageLoaded and handleJsAction. The page's config_finish action sets pageLoaded, and
 * night-mode and show-type calls wait on that flag. Theme events recolour the native overlay and
 * loading view and tell the page the mode. Touches on the WebView go to a GestureDetector built on
 * a PageTapListener.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.news.event.ThemeEvent;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class MediaRankWebFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private AppPreferences preferences = null;
    WebView webView;

    private View alphaView;
    /**
     * Negative when the last load failed; handlePageLoaded reads it, and the retry click resets it
     * to 0.
     */
    int errorCode = 0;
    private String lastUrl;
    /**
     * 1 or 2, picking both the page URL and the activity type getActivity is cast to. It must be
     * set before onCreateView, because initWebView loads the URL at that point.
     */
    private int rankType = 1;
    /**
     * Counts consecutive load reports for the same URL; 1 means the first.
     */
    private int retryCount = 1;
    private LoadingView loadingView;
    /**
     * Set when the page reports config_finish; gates the JavaScript calls for night mode and show
     * type.
     */
    boolean pageLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = AppPreferencesHolder.getInstance();
        gestureDetector = new GestureDetector(context, gestureListener);
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentContainer = (ViewGroup) inflater.inflate(
                R.layout.media_ranking_frag, null);
        initWebView();
        // Runs after initWebView because it uses the alphaView and loadingView found there.
        applyTheme();
        return contentContainer;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this, ThemeEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
        if (pageLoaded && webView != null) {
            // Tells the loaded page the new mode: 0 for the light theme, 1 for any other.
            if (preferences.getViewMode() == Theme.LIGHT) {
                webView.loadUrl("javascript:setNightMode(0);");
            } else {
                webView.loadUrl("javascript:setNightMode(1);");
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        alphaView = contentContainer.findViewById(R.id.viewWebviewAlpha);
        webView = (WebView) contentContainer.findViewById(R.id.webviewMediaRanking);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setOnTouchListener(this);

        // A rankType other than 1 or 2 loads no page.
        if (rankType == 1) {
            webView.loadUrl("https://m.baidu.com/news?tn=bdmediarank");
        } else if (rankType == 2) {
            webView.loadUrl("https://m.baidu.com/news?tn=bdnewsmanrank");
        }

        initWebClient();
        loadingView = (LoadingView) contentContainer.findViewById(R.id.loading);
        loadingView.setOnClickListener(this);
        loadingView.show();

        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void initWebClient() {
        webView.setWebViewClient(new HybridWebViewClient(this));
    }

    void handlePageLoaded(String url) {
        // Example: a failed load of URL A gives retryCount 1 and a toast. If A is reported again,
        // retryCount becomes 2 and only the prompt shows. A different URL resets the count to 1.
        if (url.equals(lastUrl)) {
            retryCount++;
        } else {
            retryCount = 1;
        }
        if (errorCode < 0) {
            loadingView.showPrompt(context.getString(R.string.empty_prompt_text_view));
            loadingView.setVisibility(View.VISIBLE);

            if (retryCount > 1) {
                return;
            } else if (errorCode == -2 || errorCode == -6) {
                Utils.showToast(Integer.valueOf(R.string.network_exception));
            } else {
                Utils.showToast(Integer.valueOf(R.string.webview_loading_error));
            }
        }
        lastUrl = url;
    }

    void handleJsAction(String action, JSONObject args) {
        AppLog.logMessage("===== action:" + action + " args:"
                + args.toString());
        // before_show answers the page with its config: a nightMode boolean and the SDK level as a
        // string.
        if ("before_show".equals(action)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("nightMode",
                        preferences.getViewMode() == Theme.NIGHT);
                obj.put("version", Build.VERSION.SDK_INT + "");
                webView.loadUrl("javascript:applyConfig(" + obj.toString() + ");");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("config_finish".equals(action)) {
            // config_finish hides the loading view, unlocks the calls gated on pageLoaded, and
            // enables the host activity's title, whose type follows rankType.
            loadingView.hide();
            pageLoaded = true;
            if (rankType == 1) {
                ((MediaRankingActivity) getActivity()).setTitleEnabled(true);
            } else if (rankType == 2) {
                ((NewsmanRankActivity) getActivity()).setTitleEnabled(true);
            }
        } else if ("view_subscribe".equals(action) && args != null) {
            // view_subscribe and view_original open the same list screen; they differ in which
            // argument keys supply the id and name, and in the from_newsman marker.
            Intent intent = new Intent(context,
                    SubsSimplyInfoListActivity.class);
            intent.putExtra("source_id",
                    args.optString("source_id"));
            intent.putExtra("source_name",
                    args.optString("source_name"));
            intent.putExtra("from_newsman", "a");
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_staying);

        } else if ("view_original".equals(action) && null != args) {
            Intent intent = new Intent(context,
                    SubsSimplyInfoListActivity.class);
            intent.putExtra("source_id",
                    args.optString("newsman_id"));
            intent.putExtra("source_name",
                    args.optString("newsman_name"));
            intent.putExtra("from_newsman", "b");
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_staying);

        } else if ("set_showtype_finish".equals(action) && null != args) {
            if (rankType == 1) {
                ((MediaRankingActivity) getActivity()).setTitleEnabled(true);
            } else if (rankType == 2) {
                ((NewsmanRankActivity) getActivity()).setTitleEnabled(true);
            }
        }
    }

    private void applyTheme() {
        Theme theme = preferences.getViewMode();
        if (theme == Theme.LIGHT) {
            alphaView.setVisibility(View.GONE);
            loadingView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        } else {
            alphaView.setVisibility(View.VISIBLE);
            loadingView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_night));
        }
        loadingView.setViewMode(theme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // webView is set to null after destroy so that a later theme event skips its
            // JavaScript call.
            if (webView != null) {
                webView.destroyDrawingCache();
                webView.onPause();
                webView.destroy();
                webView = null;
            }

            unregisterEventBus();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading) {
            errorCode = 0;
            // Retry resets the error state and the retry tracking, so a repeated failure shows its
            // toast again.
            webView.reload();
            loadingView.show();
            loadingView.setLoadingText(context.getString(R.string.loading));
            retryCount = 1;
            lastUrl = null;
        }
    }

    private GestureDetector gestureDetector = null;
    private GestureDetector.SimpleOnGestureListener gestureListener = new PageTapListener(
            this);

    public void setShowType(String[] mShowTypes, int index) {
        // Ignored until the page has finished configuring.
        if (pageLoaded) {
            int showType = getShowTypeValue(mShowTypes, index);
            webView.loadUrl("javascript:setShowType(" + showType + ");");
        }
    }

    private int getShowTypeValue(String[] mShowTypes, int index) {
        // Maps the zero-based index to the page's one-based show type: index 0 sends 1.
        return index + 1;
    }

    // Converts the tap from screen pixels to page pixels before handing it to the page.
    void dispatchSingleTap(WebView v, int x, int y) {
        if (v != null) {
            float density = Utils.getDensity(context);

            // Example: with density 2.0 and x = 301, the page gets ceil(150.5) = 151.
            x = (int) Math.ceil((double) x / density);
            y = (int) Math.ceil((double) y / density);

            v.loadUrl("javascript:checkSingleTap(" + x + ", " + y + ");");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        switch (v.getId()) {
            case R.id.webviewMediaRanking:
                // When the detector reports the event as consumed, the WebView does not get it;
                // otherwise the WebView handles the touch as usual.
                ret = gestureDetector.onTouchEvent(event);
                break;
            default:
                break;
        }
        return ret;
    }

    public void setRankType(int type) {
        rankType = type;
    }

    public void setCategory(String categoryName) {
        // JSONObject.quote escapes the name into a JavaScript string literal, quotes included.
        webView.loadUrl("javascript:setCategory(" + JSONObject.quote(categoryName) + ");");
    }

}
