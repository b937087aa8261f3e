/*
 * Base fragment for list screens that carry a title bar. initViews looks up the title bar, the
 * title texts, the refresh button and the spinner inside contentContainer. applyTheme recolors
 * them for light or night mode, and setRefreshing2 swaps the refresh button for the animated
 * spinner and back, with the animation start and stop posted to uiHandler. Touches on the title
 * bar go to a GestureDetector whose TitleGestureListener scrolls the list to the top on a double
 * tap. The refresh button calls refresh(false), and the navigation button finishes the host
 * activity with a slide-out transition.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

/**
 * 包含顶部Title的页面基类，主要实现主Title和第二Title
 */
public abstract class BaseTitleActivity extends PullRefreshNewsListFragment
        implements View.OnTouchListener {

    private ViewGroup titleBackground = null;
    private TextView secondTitleView = null;

    /**
     * Title Bar区域
     */
    private RelativeLayout titleBarLayout = null;
    private ImageButton navigationButton = null;
    private ImageButton refreshButton = null;
    private ImageView refreshProgressBar = null;
    /**
     * Package-visible so the posted start and stop tasks can reach it. It holds the spinner
     * background as last read by setRefreshing2.
     */
    AnimationDrawable refreshAnimation = null;
    private TextView titleView = null;
    private GestureDetector gestureDetector = null;

    /**
     * Built in a field initializer, so it is bound to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler uiHandler = new Handler();

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor builds the GestureDetector.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new TitleGestureListener(this);

    public BaseTitleActivity() {
        super();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    protected void initViews() {
        super.setupListView();
        // contentContainer must be ready after super.setupListView(). applyTheme, setTitleText and
        // setRefreshing2 dereference these fields, so they must not run before this method.
        titleBackground = (ViewGroup) contentContainer.findViewById(R.id.title_bkg);
        titleBarLayout = (RelativeLayout) contentContainer.findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton) contentContainer.findViewById(R.id.navigation_image_button);
        titleView = (TextView) contentContainer.findViewById(R.id.title_text_view);
        refreshButton = (ImageButton) contentContainer.findViewById(R.id.refresh_image_button);
        secondTitleView = (TextView) contentContainer.findViewById(R.id.title_text_view_second);
        navigationButton.setOnClickListener(this);
        titleBarLayout.setOnTouchListener(this);
        refreshButton.setOnClickListener(this);
        refreshProgressBar = (ImageView) contentContainer.findViewById(R.id.refresh_progress_bar);
    }

    @Override
    public void applyTheme(Theme theme) {
        super.applyTheme(theme);
        // Any theme other than LIGHT gets the night resources.
        if (theme == Theme.LIGHT) {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector);
            refreshProgressBar.setBackgroundResource(R.drawable.refresh_loading);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            secondTitleView.setTextColor(getResources().getColor(R.color.title_bar_title_color));
        } else {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector_night);
            refreshProgressBar.setBackgroundResource(R.drawable.refresh_loading_night);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            secondTitleView.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
        }
    }

    /**
     * 设置第二Title Bar的visibility属性
     *
     * @param visibility 　一个visibility常量
     */
    protected void setTitleVisibility(int visibility) {
        if (null != secondTitleView) {
            secondTitleView.setVisibility(visibility);
        }
    }

    /**
     * 空实现，供子类覆盖
     */
    protected void onTitleVisibilityChanged(int visibility) {

    }

    /**
     * 设置主Title Bar的文本文字，去掉其中的空格
     */
    protected void setTitleText(String text) {
        // replaceAll takes a regex, but a single space matches only the plain space character. So
        // "Top News" becomes "TopNews" while tabs and other whitespace stay. A null text throws.
        String titleStr = text.replaceAll(" ", "");
        titleView.setText(titleStr);
    }

    /**
     * 显示加载状态
     */
    @Override
    protected void showLoadingState() {
        // The list's own pull-to-refresh indicator is turned off so that only the title bar
        // spinner shows loading.
        super.showLoadingState();
        getPullRefreshList().setRefreshing(false);
        setRefreshing2(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        int viewID = v.getId();
        switch (viewID) {
            // Only title bar touches are fed to the gesture detector and consumed; any other view
            // gets false, so its normal handling continues.
            case R.id.title_bar_layout:
                gestureDetector.onTouchEvent(event);
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks are never consumed here.
        return false;
    }

    /**
     * 根据参数flag设置是否正在进行刷新操作。
     */
    protected void setRefreshing2(boolean flag) {
        if (flag) {
            // 隐藏刷新按钮
            refreshButton.setVisibility(View.GONE);
            refreshProgressBar.setVisibility(View.VISIBLE);
            // The background must be an AnimationDrawable or the cast throws. It is cached and
            // re-read when the background has changed.
            if (null == refreshAnimation || refreshAnimation != refreshProgressBar.getBackground()) {
                refreshAnimation = (AnimationDrawable) refreshProgressBar
                        .getBackground();
            }
            // The animation starts from a task on uiHandler after the current message finishes,
            // not inline.
            uiHandler.post(new StartRefreshAnimationTask(this));
        } else {
            refreshProgressBar.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            uiHandler.post(new StopRefreshAnimationTask(this));
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first, and this switch then adds the title bar's two
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.refresh_image_button:
                refresh(false);

                break;
            case R.id.navigation_image_button:
                getActivity().finish();
                // Calling overridePendingTransition right after finish replaces the default exit
                // animation with stay and out_to_right.
                getActivity().overridePendingTransition(R.anim.stay,
                        R.anim.out_to_right);
                break;
            default:
                break;
        }
    }
}
