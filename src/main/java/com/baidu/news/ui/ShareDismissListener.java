/*
 * Hides the achievement screen's share menu whenever a share item is clicked, so picking a target
 * also closes the menu.
 */
package com.baidu.news.ui;

import com.baidu.news.share.ShareItemClickListener;

class ShareDismissListener implements ShareItemClickListener {
    final ReadAchievementFragment owner;

    ShareDismissListener(ReadAchievementFragment readAchievementFragment) {
        owner = readAchievementFragment;
    }

    @Override
    public void OnShareItemClick() {
        owner.hideShareMenu();
    }
}
