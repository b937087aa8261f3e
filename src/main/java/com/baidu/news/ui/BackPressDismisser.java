/*
 * Consumes a dismiss request only while the achievement screen's share menu is visible: it hides
 * the menu and returns true, and otherwise returns false.
 */
package com.baidu.news.ui;

import android.view.View;

class BackPressDismisser implements DismissInterceptor {
    final ReadAchievementFragment owner;

    BackPressDismisser(ReadAchievementFragment readAchievementFragment) {
        owner = readAchievementFragment;
    }

    @Override
    public boolean tryDismiss() {
        boolean dismissed = false;
        if (owner.shareMenuView != null && owner.shareMenuView.getVisibility() == View.VISIBLE) {
            owner.hideShareMenu();
            dismissed = true;
        }
        return dismissed;
    }
}
