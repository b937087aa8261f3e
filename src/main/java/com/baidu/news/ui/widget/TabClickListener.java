/*
 * Handles taps on the indicator's tab views. It switches the ViewPager to the tapped tab's index
 * without animation, then reports either a reselection or a change that carries the old and new
 * tabs and indices.
 */
package com.baidu.news.ui.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final TabPageIndicator indicator;

    TabClickListener(final TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(final View v) {
        TabView tabView = (TabView)v;
        int oldSelected = indicator.viewPager.getCurrentItem();
        // The old tab is found by pager position, so child order in tabContainer must match the
        // pager indices.
        TabView oldTab = (TabView)indicator.tabContainer.getChildAt(oldSelected);
        int newSelected = tabView.getIndex();
        try {
            indicator.viewPager.setCurrentItem(newSelected, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the same tab is tapped and no reselect listener is set, control falls to the else
        // branch, and the selected listener gets a change whose old and new values are equal.
        if (oldSelected == newSelected && indicator.tabReselectedListener != null) {
            indicator.tabReselectedListener.onTabReselected(newSelected);
        } else if (indicator.tabSelectedListener != null) {
            indicator.tabSelectedListener.onTabChanged(tabView, oldTab);
            indicator.tabSelectedListener.onTabSelected(newSelected, oldSelected);
        }
    }
}
