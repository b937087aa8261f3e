/*
 * Shows the newsman authentication screen by wrapping a NewsmanAuthFragment in a title bar with a
 * submit button and giving that fragment an ActivityTextListener bound to this activity. Submit
 * clicks are forwarded to the fragment's submitAuth, and the back ids close the screen with a
 * slide-out animation. Colours follow the stored view mode, and the cover drawable is the window
 * background behind the transparent layers.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.FragmentTitleBarActivity;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class NewsmanAuthenticateActivity extends FragmentTitleBarActivity {

    private TextView submitButton;
    private View rootLayout;
    private View titleBarView;
    /**
     * Bound to this activity when it is constructed; createFragment hands this same instance to
     * the fragment through setListener.
     */
    public TextListener presenter = new ActivityTextListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyTheme(AppPreferencesHolder.getInstance()
                .getViewMode());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void createFragment() {
        // Order matters here: views can be looked up only after the layout is set, and applyTheme2
        // dereferences the fields setTransparentTitleBar fills, so swapping these calls would
        // throw a NullPointerException.
        setContentView(R.layout.newsman_auth_act);
        setTransparentTitleBar();
        applyTheme2(
                AppPreferencesHolder.getInstance()
                        .getViewMode());
        contentFragment = new NewsmanAuthFragment();
        ((NewsmanAuthFragment) contentFragment).setListener(presenter);
    }

    /**
     * Both themes make the title bar transparent and differ only in the root colour and the submit
     * button's colour selector; the cover drawable is set as the window background either way.
     */
    private void applyTheme2(Theme theme) {
        getWindow().setBackgroundDrawable(CoverBlurManager
                .getInstance().getCoverDrawable());
        if (theme == Theme.LIGHT) {
            rootLayout
                    .setBackgroundColor(getResources()
                            .getColor(R.color.transparent));
            titleBarView.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
            submitButton
                    .setTextColor(getResources().getColorStateList(
                            R.color.media_ranking_of_selector));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_backgroud_night_color));
            titleBarView.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
            submitButton
                    .setTextColor(getResources().getColorStateList(
                            R.color.media_ranking_of_selector_night));
        }
    }

    /**
     * Caches the root, title bar and submit views and routes submit clicks to this activity's
     * onClick; findViewById returns null before setContentView, so it must run after the layout is
     * set.
     */
    private void setTransparentTitleBar() {
        submitButton = (TextView) findViewById(R.id.newsman_auth_submit);
        submitButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.layoutNewsmanAuthAct);
        titleBarView = findViewById(R.id.title_bar_layout);
    }

    /**
     * initialize the title bar.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The default back button is taken out of layout and the left-side one shown; onClick
        // treats both ids as back.
        backButton.setVisibility(View.GONE);
        backButtonLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTheme(Theme theme) {
        super.applyTheme(theme);
        // Runs after the superclass styling so the transparent colour replaces whatever background
        // it gave rootView.
        rootView.setBackgroundColor(getResources().getColor(
                android.R.color.transparent));
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(
                R.string.newsman_authenticate_title);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the id check, so it closes on every click, even one
        // matching no branch.
        Utils.hideSoftInput(this);
        final int vId = v.getId();
        if (vId == R.id.newsman_auth_submit) {
            ((NewsmanAuthFragment) contentFragment).submitAuth();
        } else if (vId == R.id.back_text_view
                || vId == R.id.back_text_view_left) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.out_to_right);
        }
    }
}
