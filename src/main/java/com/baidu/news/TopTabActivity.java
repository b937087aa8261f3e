/*
 * Builds a row of equal-width text tabs from the subclass's titles and swaps fragments in the
 * content frame as tabs are clicked. onClick reads the tab's index from its tag and passes it to
 * showFragment. showFragment hides the current fragment, adds or shows the chosen one in a single
 * transaction, and marks only that tab selected. Nothing is shown until showFragment is first
 * called, because onCreate only builds the tabs.
 */
package com.baidu.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

/**
 * A screen with a row of tabs at the top, one fragment per tab. Subclasses name the tabs and
 * create each tab's fragment; a tab's fragment is made on its first showing and kept.
 */
public abstract class TopTabActivity extends SwipeBackActivity implements View.OnClickListener {
    protected Fragment topFragment;
    /**
     * -1 matches no tab, so the first showFragment call always runs.
     */
    protected int currentTab = -1;
    /**
     * One slot per title; a slot stays null until that tab is first shown, and the same fragment
     * is reused after that.
     */
    private Fragment[] fragments;
    private LinearLayout tabContainer;

    protected abstract String[] getTabTitles();

    protected abstract Fragment createFragment(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_tab_fragment_act);
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        Theme theme = AppPreferencesHolder.getInstance().getViewMode();
        tabContainer = (LinearLayout) findViewById(R.id.top_tab_container);
        String[] titles = getTabTitles();
        fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            // The selector colors a tab by its selected state, which showFragment sets.
            tab.setTextColor(getResources().getColorStateList(theme == Theme.LIGHT
                    ? R.color.home_nav_item_label_selector : R.color.home_nav_item_label_selector_night));
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly; for example, three tabs each take a
            // third.
            tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        ((ImageView) findViewById(R.id.top_tab_fragment_act_main_shadow_id)).setImageResource(
                theme == Theme.LIGHT ? R.drawable.main_shadow : R.drawable.main_shadow_night);
    }

    protected void showFragment(int position) {
        // Picking the current tab again does nothing, so no transaction is begun.
        if (position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (topFragment != null) {
            transaction.hide(topFragment);
        }
        // A position outside the titles array throws ArrayIndexOutOfBoundsException here.
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            transaction.add(R.id.content_frame, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commit();
        topFragment = fragments[position];
        currentTab = position;
        // Exactly one tab ends up selected; the others are cleared.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        showFragment((Integer) v.getTag());
    }

    /**
     * Sets the closing transition; callers call finish() themselves.
     */
    public void exitWithAnimation() {
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitWithAnimation();
    }
}
