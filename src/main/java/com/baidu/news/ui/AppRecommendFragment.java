/*
 * Shows a fixed web page in a WebView under a day- or night-themed title bar with back and refresh
 * buttons. onCreateView inflates the layout and initViews binds the views; onActivityCreated then
 * shows the loading view, loads the page and starts the refresh spinner, so the views must exist
 * before it runs. AppRecommendWebViewClient is given this fragment and can reach webView,
 * loadingView and setRefreshing, which are package-visible. onResume reapplies the theme from
 * ViewModeHelper, and onDestroyView releases the WebView.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

public class AppRecommendFragment extends BaseFragment implements View.OnClickListener,
        View.OnTouchListener, Animation.AnimationListener {

    /**
     * Created in onCreate and cleared in onDestroy; updateTheme dereferences it, so the theme can
     * only be applied between those two calls.
     */
    private ViewModeHelper viewModeHelper = null;

    /**
     * Last theme applied to the views; null at first, so the first updateTheme applies whatever
     * non-null theme the helper returns.
     */
    private Theme currentThemeMode = null;

    /**
     * Package-visible for the web view client; destroyed and set to null in onDestroyView.
     */
    WebView webView;

    LoadingView loadingView;

    /** 页面淡入动画 */
    private Animation fadeInAnimation = null;

    private Animation fadeOutAnimation = null;

    private RelativeLayout titleBar = null;

    private ImageButton navigationButton = null;

    private ImageButton refreshButton = null;

    private ImageView refreshProgress = null;

    /**
     * Cached animation taken from the spinner's background; setRefreshing starts and stops it.
     */
    private AnimationDrawable refreshDrawable = null;

    private TextView titleText = null;

    private View titleDivider = null;

    /**
     * Overlay over the page: hidden in day mode, shown in night mode with the night background
     * colour at partial alpha to dim the content.
     */
    private View alphaMask;

    /**
     * Receives touches from the title bar only; created in onCreate and cleared in onDestroy.
     */
    private GestureDetector gestureDetector = null;

    /** 标题栏手势监听 */
    private GestureDetector.SimpleOnGestureListener gestureListener = new ActivityGestureListener(
            this);

    /**
     * Passed to ViewModeHelper, which gets it as its handler.
     */
    private Handler uiHandler = new ActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The inherited context field is used right below, so it must be set by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        // 标题栏手势
        gestureDetector = new GestureDetector(context, gestureListener);

        // 模式切换管理器
        viewModeHelper = new ViewModeHelper(context, uiHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both are dropped after super.onDestroy; any later updateTheme or title-bar touch would
        // find them null.
        viewModeHelper = null;

        gestureDetector = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // result goes into the inherited contentContainer that initViews searches.
        contentContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(
                R.layout.app_recommd, null);

        initViews();

        return contentContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check makes a second call harmless; nothing may use the WebView after
        // destroy().
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so loadingView and webView are already bound by initViews.
        loadingView.show();
        webView.loadUrl("http://wap.example/static/img/vsapp/nativeappnewsanroid.html");
        // The spinner starts with the first load; setRefreshing(false) is not called in this class
        // and is left package-visible for callers in the package.
        setRefreshing(true);
    }

    @Override
    public void onResume() {
        // Runs on every resume, but updateTheme returns early when the theme has not changed since
        // the last call.
        super.onResume();
        // 界面相关数据更新
        updateTheme();
    }

    @Override
    public void onPause() {
        AppLog.logDetail("AppRecommdFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化视图.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        // Both animations are reloaded each time the view is created and get this fragment as
        // listener, whose callbacks do nothing.
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);

        webView = (WebView) contentContainer.findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);

        // enable Javascript
        WebSettings ws = webView.getSettings();
        // The annotation on this method silences the lint warning for enabling JavaScript.
        ws.setJavaScriptEnabled(true);

        // The client gets this fragment so it can reach the package-visible views and
        // setRefreshing.
        webView.setWebViewClient(new AppRecommendWebViewClient(this));

        // scroll bars drawn over the content
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        loadingView = (LoadingView) contentContainer.findViewById(R.id.loading);

        titleBar = (RelativeLayout) contentContainer.findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton) contentContainer
                .findViewById(R.id.navigation_image_button);
        titleText = (TextView) contentContainer.findViewById(R.id.title_text_view);
        refreshButton = (ImageButton) contentContainer.findViewById(R.id.refresh_image_button);
        titleDivider = contentContainer.findViewById(R.id.title_bar_divider);

        titleText.setText(R.string.app_recommd);
        // Back and refresh clicks go to onClick; title-bar touches go to onTouch.
        navigationButton.setOnClickListener(this);
        // 标题栏手势
        titleBar.setOnTouchListener(this);
        refreshButton.setOnClickListener(this);
        // Every view used by updateTheme and setRefreshing is found here; neither method checks
        // for null, so each id must exist in the layout.
        refreshProgress = (ImageView) contentContainer.findViewById(R.id.refresh_progress_bar);

        alphaMask = contentContainer.findViewById(R.id.viewAlpha);
    }

    /**
     * 根据主题更新UI.
     */
    private void updateTheme() {
        // Compared by identity, so only a change of theme reapplies colours and drawables.
        Theme theme = viewModeHelper.getViewMode();
        if (theme == currentThemeMode) {
            return;
        }

        // 主题已变化
        currentThemeMode = theme;
        // Any theme other than LIGHT takes the night branch.
        if (currentThemeMode == Theme.LIGHT) {
            // 日间模式
            titleBar.setBackgroundColor(context.getResources().getColor(
                    R.color.title_bar_backgroud_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector);
            refreshProgress.setBackgroundResource(R.drawable.refresh_loading);
            titleText.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            titleDivider
                    .setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_color));
            loadingView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));

            // In day mode the mask is hidden and its colour is transparent, so the 0xFF alpha on
            // it shows nothing.
            alphaMask.setVisibility(View.GONE);
            alphaMask.setBackgroundColor(context.getResources().getColor(
                    android.R.color.transparent));
            alphaMask.getBackground().setAlpha(0xFF);
        } else {
            // 夜间模式
            titleBar.setBackgroundColor(context.getResources().getColor(
                    R.color.title_bar_backgroud_night_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector_night);
            refreshProgress.setBackgroundResource(R.drawable.refresh_loading_night);
            titleText.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            titleDivider.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_bottom_divider_night_color));
            loadingView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_night));

            alphaMask.setVisibility(View.VISIBLE);
            alphaMask.setBackgroundColor(context.getResources().getColor(R.color.bg_color_night));
            // 0x99 is 153 of 255, so the night colour covers the page at about 60% opacity.
            alphaMask.getBackground().setAlpha(0x99);
        }
        // 加载视图跟随主题
        loadingView.setViewMode(currentThemeMode);
        // A spinner shown while the theme replaces its background animates the new one.
        if (refreshProgress.getVisibility() == View.VISIBLE) {
            setRefreshing(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the hosting activity; refresh reloads the page and shows the
        // spinner.
        switch (v.getId()) {
            case R.id.navigation_image_button: {
                // 返回
                getActivity().finish();
                // Called right after finish so the exit uses the stay and slide-out-to-right
                // animations.
                getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_right);
                break;
            }

            case R.id.refresh_image_button: {
                // 重新刷新页面
                webView.reload();
                setRefreshing(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // Only title-bar touches are consumed: returning true keeps later events of the same
        // gesture coming to this listener, which feeds them to the gesture detector.
        switch (v.getId()) {
            // 标题栏
            case R.id.title_bar_layout: {
                gestureDetector.onTouchEvent(event);
                result = true;
                break;
            }

            default:
                break;
        }

        return result;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 刷新窗口加载状态
     * 
     * @param refreshing
     */
    void setRefreshing(boolean refreshing) {
        // True hides the refresh button and animates the spinner in its place; false restores the
        // button and stops the animation.
        if (refreshing) {
            refreshButton.setVisibility(View.GONE);
            refreshProgress.setVisibility(View.VISIBLE);

            // The spinner's background is cached and re-read when the theme has replaced it. A
            // background that is not an AnimationDrawable throws ClassCastException; a missing
            // background leaves the cache null and nothing animates.
            if (refreshDrawable == null || refreshDrawable != refreshProgress.getBackground()) {
                refreshDrawable = (AnimationDrawable) refreshProgress.getBackground();
            }

            if (refreshDrawable != null) {
                refreshDrawable.start();
            }
        } else {
            refreshProgress.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            if (refreshDrawable != null) {
                // Stops the cached drawable, which is the one last started.
                refreshDrawable.stop();
            }
        }
    }
}
