/*
 * Shows YuqingSameProductFragment under a title bar drawn over the blurred cover background.
 * createFragment sets the layout, the window background and the fragment, passing the
 * "product_extr" bundle from the launching intent as the fragment's arguments. After
 * super.onCreate, onCreate applies the theme, finds the root and title bar views and makes them
 * transparent or night-coloured, then turns swipe-back off. Either back control cancels the result
 * and slides the page out to the right.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.news.FragmentTitleBarActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

public class SameProductActivity extends FragmentTitleBarActivity {
    private AppPreferences themeManager;
    private View sameProductRoot;
    private View titleBarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeManager = AppPreferencesHolder.getInstance();
        applyTheme(themeManager.getViewMode());
        setTransparentTitleBar();
        setSwipeEnabled(false);
    }

    /**
     * 初始化自定义标题栏
     */
    private void setTransparentTitleBar() {
        sameProductRoot = findViewById(R.id.yuqing_same_product_root);
        titleBarView = findViewById(R.id.title_bar_layout);
        isTitleBarTransparent();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Hides the standard back control and shows the left-hand one; onClick handles both ids.
        backButton.setVisibility(View.GONE);
        backButtonLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void createFragment() {
        setContentView(R.layout.yuqing_same_product_act);

        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        contentFragment = new YuqingSameProductFragment();
        // The bundle is handed to the fragment as it is.
        Bundle extra = getIntent().getBundleExtra("product_extr");
        contentFragment.setArguments(extra);
    }

    private void isTitleBarTransparent() {
        Theme theme = AppPreferencesHolder.getInstance().getViewMode();
        //设置背景
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());

        // Light mode lets the cover show through the root; night mode tints the root, while the
        // title bar stays transparent in both modes.
        if (theme == Theme.LIGHT) {
            sameProductRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            sameProductRoot.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            titleBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.yuqing_same_product_title);
    }

    @Override
    protected void applyTheme(Theme mode) {
        super.applyTheme(mode);
        // Whatever colour the parent sets for the mode, the root is then forced transparent so the
        // cover stays visible.
        rootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_text_view || id == R.id.back_text_view_left) {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.out_to_right);
        }
    }
}
