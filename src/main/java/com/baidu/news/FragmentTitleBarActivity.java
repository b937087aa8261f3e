/*
 * A base screen that shows a title bar above one fragment. onCreate lets the subclass set its
 * layout and fragment in createFragment, then initTitleBar finds the bar's views, hooks both back
 * buttons and sets the title from getTitleText, and finally the fragment is placed in
 * content_frame. The back buttons and the system back key both close the screen with a slide-out
 * to the right, and applyTheme recolors the root, bar and texts for the light or night theme.
 */
package com.baidu.news;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

/**
 * A screen with a title bar over one fragment. The subclass sets its layout and contentFragment
 * in createFragment; the layout holds the title bar (title_bar_layout with back_text_view,
 * back_text_view_left, title_text_view and the right_extra_area group) and content_frame, where
 * the fragment goes.
 */
public abstract class FragmentTitleBarActivity extends SwipeBackActivity implements View.OnClickListener {
    public Fragment contentFragment;
    protected View rootView;
    protected View titleBar;
    protected TextView backButton;
    protected TextView backButtonLeft;
    protected ViewGroup rightExtraArea;
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createFragment must come first: initTitleBar looks its views up in the layout that
        // createFragment sets, and without that layout the lookups find nothing and the listener
        // calls fail.
        createFragment();
        initTitleBar();
        // A subclass may leave contentFragment null; content_frame then stays empty.
        if (contentFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();
        }
    }

    /**
     * Sets the content view and contentFragment.
     */
    protected abstract void createFragment();

    protected abstract String getTitleText();

    protected void initTitleBar() {
        // The first child of the window's content frame is the root of the layout passed to
        // setContentView.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        titleBar = findViewById(R.id.title_bar_layout);
        backButton = (TextView) findViewById(R.id.back_text_view);
        backButtonLeft = (TextView) findViewById(R.id.back_text_view_left);
        titleView = (TextView) findViewById(R.id.title_text_view);
        rightExtraArea = (ViewGroup) findViewById(R.id.right_extra_area);
        backButton.setOnClickListener(this);
        backButtonLeft.setOnClickListener(this);
        // The right back button shows by default; subclasses may switch to the left one.
        backButtonLeft.setVisibility(View.GONE);
        titleView.setText(getTitleText());
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Uses the views found in initTitleBar, so it only works after onCreate.
     */
    protected void applyTheme(Theme theme) {
        Resources r = getResources();
        // Any theme other than LIGHT, null included, gets the night colors.
        if (theme == Theme.LIGHT) {
            rootView.setBackgroundColor(r.getColor(R.color.list_bg_color));
            titleBar.setBackgroundColor(r.getColor(R.color.title_bar_backgroud_color));
            titleView.setTextColor(r.getColor(R.color.title_bar_title_color));
            backButton.setTextColor(r.getColor(R.color.title_bar_title_color));
            backButtonLeft.setTextColor(r.getColor(R.color.title_bar_title_color));
        } else {
            rootView.setBackgroundColor(r.getColor(R.color.list_bg_color_night));
            titleBar.setBackgroundColor(r.getColor(R.color.title_bar_backgroud_night_color));
            titleView.setTextColor(r.getColor(R.color.title_bar_title_night_color));
            backButton.setTextColor(r.getColor(R.color.title_bar_title_night_color));
            backButtonLeft.setTextColor(r.getColor(R.color.title_bar_title_night_color));
        }
    }

    /**
     * Sets the closing transition; callers call finish() themselves.
     */
    protected void exitWithAnimation() {
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_text_view || id == R.id.back_text_view_left) {
            finish();
            // The transition is set right after finish() so that it applies to this screen's exit.
            exitWithAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the screen, so the same slide-out follows it here.
        super.onBackPressed();
        exitWithAnimation();
    }
}
