/*
 * Reacts when the home sliding panel stops moving. Position type 14 shows the sliding layout,
 * marks the fragment as animating, shows the title bar, resets the current fragment's child views
 * and requests a layout. Type 10 shows the layout and fades out the cover image and logo over 300
 * ms, plus the cover image in night mode. Other types do nothing.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.SlideEndListener;
import com.baidu.news.util.AppLog;

class PanelCloseListener implements SlideEndListener {
    final HomeFragment owner;

    PanelCloseListener(final HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSlideEnd(int positionType) {
        AppLog.logDetail(HomeFragment.TAG, "=getCloseListener()= positionType:" + positionType
                + " mCurrentAlpha:" + owner.currentAlpha);
        if (positionType == 14) {
            owner.slidingLayout.setVisibility(View.VISIBLE);
            owner.inAnimate = true;
            owner.showTitleBar(true);
            owner.animHelper
                    .resetChildViews(owner.slidingLayout.getSlidingContentView(),
                            owner.currentFragment);
            owner.setNeedLayout(true);
        } else if (positionType == 10) {

            owner.slidingLayout.setVisibility(View.VISIBLE);
                owner.animHelper.fadeOut(owner.coverView.getImgView(),
                        300, 1);
                owner.animHelper.fadeOut(owner.baiduLogo, 300, 1);
                // The extra cover image is faded only when the view mode is Theme.NIGHT.
                if (owner.settings.getViewMode() == Theme.NIGHT) {
                    owner.animHelper.fadeOut(owner.coverImage, 300,
                            1);
                }
            owner.dealLogoWithAnimation(false);

        }
    }
}
