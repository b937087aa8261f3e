/*
 * Chooses which guide overlay to show from the app start count. Counts 0 to 2 show nothing, 3
 * shows the view-mode guide and 4 shows the swipe guide. Any other count shows the view-mode guide
 * if it is still unseen, and otherwise the swipe guide. Each guide is marked as shown right after
 * it is displayed, so it appears once.
 */
package com.baidu.news.ui;

class ViewModeRunnable implements Runnable {
    final NewsDetailFragment2 owner;

    ViewModeRunnable(NewsDetailFragment2 owner_) {
        owner = owner_;
    }

    @Override
    public void run() {
        // The app start count picks the guide, as the home guides do.
        int state = owner.settings.getAppStartTimes();
        switch (state) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                // 显示view mode的指引
                if (!owner.isRightGuideShown()) {
                    owner.showRightGuide();
                    owner.markRightGuideShown();
                }
                break;
            case 4:
                // 显示滑动guide
                if (owner.isImageLoadEnabled() && !owner.isLeftGuideShown()
                        && owner.isNotFromTopOrTag()) {
                    int count = owner.getNewsCount();
                    if (count > 1) {
                        owner.showLeftGuide();
                        owner.markLeftGuideShown();
                    }
                }
                break;
            default:
                // Counts above 4 or below 0 show at most one guide per run. For example, with a
                // count of 5 and an unseen view-mode guide, only that guide appears, and the swipe
                // guide waits for a later run.
                if (!owner.isRightGuideShown()){
                    // 显示view mode的指引
                    owner.showRightGuide();
                    owner.markRightGuideShown();
                }
                else {
                // 显示滑动guide
                if (owner.isImageLoadEnabled() && !owner.isLeftGuideShown()
                        && owner.isNotFromTopOrTag()) {
                    int count = owner.getNewsCount();
                    if (count > 1) {
                        owner.showLeftGuide();
                        owner.markLeftGuideShown();
                    }
                }
                }
                break;
        }
    }
}
