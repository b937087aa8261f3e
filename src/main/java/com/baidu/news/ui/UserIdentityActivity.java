/*
 * Hosts a ColdStartFragment for choosing the user's identity under a custom title bar, on a root
 * view whose background is the blurred cover. The done button saves the fragment's selection and
 * closes; the back key closes without saving. Both exits slide the screen out to the bottom, and
 * swipe-back is disabled. Colours are applied on resume, but only when the view mode differs from
 * the last one applied.
 */
package com.baidu.news.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;
import android.support.v4.app.FragmentTransaction;

public class UserIdentityActivity extends SwipeBackActivity implements
        View.OnClickListener {

    private RelativeLayout titleBar;

    private TextView doneButton;

    private TextView titleText;

    private View titleLine;

    private ColdStartFragment identityFragment = null;

    private AppPreferences themeManager = null;

    /**
     * Starts as LIGHT, so in light mode the first applyTheme returns without touching the views,
     * and the layout's own colours stay.
     */
    private Theme currentMode = Theme.LIGHT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The background is set on the inflated root before setContentView, so the cover is drawn
        // behind the whole layout.
        View view = LayoutInflater.from(this).inflate(
                R.layout.user_identify_main, null);
        view.setBackgroundDrawable(CoverBlurManager.getInstance()
                .getCoverDrawable());
        setContentView(view);
        initViews();
        // Assigned after initViews but before onResume, where applyTheme first reads it.
        themeManager = AppPreferencesHolder.getInstance();

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        identityFragment = new ColdStartFragment();
        transaction.replace(R.id.content, identityFragment);
        transaction.commitAllowingStateLoss();
        setSwipeEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.layoutIdentifyTitleBar);
        doneButton = (TextView) findViewById(R.id.content_custom_done);
        doneButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text_view);
        titleText.setText(getResources()
                .getString(R.string.changeIdentify));
        titleLine = findViewById(R.id.title_line);
    }

    private void applyTheme() {
        Theme mode = themeManager.getViewMode();
        // Example: resuming after a switch to a non-LIGHT mode compares it against the stored
        // LIGHT. The night colours are set and the new mode is stored, so later resumes in that
        // mode return here.
        if (mode == currentMode) {
            return;
        }
        currentMode = mode;
        Resources resources = getResources();

        if (mode == Theme.LIGHT) {
            doneButton.setTextColor(resources
                    .getColor(R.color.title_bar_title_color));
            titleBar.setBackgroundColor(resources
                    .getColor(R.color.transparent));
            titleText.setTextColor(resources
                    .getColor(R.color.title_bar_title_color));
            titleLine.setBackgroundResource(R.drawable.list_line);
        } else {
            titleBar.setBackgroundColor(resources
                    .getColor(R.color.title_bar_backgroud_night_color));
            doneButton.setTextColor(resources
                    .getColor(R.color.title_bar_title_night_color));
            titleText.setTextColor(resources
                    .getColor(R.color.title_bar_title_night_color));
            titleLine.setBackgroundResource(R.drawable.night_mode_list_line);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_custom_done:
                if(identityFragment != null) {
                    // Saving happens only on this path; the back key exits without it.
                    identityFragment.saveSelection();
                }
                exitActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
         exitActivity();
    }
    
    private void exitActivity() {
        this.finish();
        this.overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }
}
