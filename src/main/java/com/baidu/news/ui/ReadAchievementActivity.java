/*
 * Two-tab reading screen: tab 0 shows ReadAchievementFragment and tab 1 shows
 * ReadingHistoryFragment. Creating tab 0 also stores that fragment's presenter as readingHelper,
 * which then handles touch events in place of the default. On back, an open share menu on tab 0 is
 * hidden first; otherwise the screen leaves normally and an achievement fragment reports its
 * pending update.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.baidu.news.TopTabActivity;
import com.baidu.newsgov.R;

public class ReadAchievementActivity extends TopTabActivity {

    @Override
    protected String[] getTabTitles() {
        return new String[] {getString(R.string.reading_achievement), getString(R.string.last_reading_news)};

    }

    @Override
    protected Fragment createFragment(int position) {
        BaseFragment fragment = null;
        if (position == 0) {
            ReadAchievementFragment achievementFragment = new ReadAchievementFragment();
            fragment = achievementFragment;
            // Kept for onTouchEvent; it stays null until tab 0 is created.
            readingHelper = achievementFragment.createPresenter();
        } else {
            fragment = new ReadingHistoryFragment();
        }
        return fragment;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Once readingHelper exists, its tryDismiss result is returned and super is not called.
        return readingHelper != null ? readingHelper.tryDismiss() : super.onTouchEvent(ev);
    }

    private DismissInterceptor readingHelper;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Opens on tab 0, which also sets readingHelper.
        showFragment(0);
    }

    @Override
    public void onBackPressed() {
        // When a share menu was hidden, back stops there and the screen stays open.
        if (initViews()) return;
        super.onBackPressed();
        // Runs after super.onBackPressed, on the achievement fragment still referenced by
        // topFragment.
        if (topFragment != null && topFragment instanceof ReadAchievementFragment) {
            ((ReadAchievementFragment)topFragment).reportPendingUpdate();
        }
    }

    private boolean initViews() {
        // True only on tab 0 with an achievement fragment on top whose hideShareMenuIfShown
        // returns true.
        return currentTab == 0 && topFragment != null && topFragment instanceof ReadAchievementFragment &&
                        ((ReadAchievementFragment) topFragment).hideShareMenuIfShown();
    }

}
