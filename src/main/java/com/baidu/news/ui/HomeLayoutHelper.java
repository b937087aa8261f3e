/*
 * Home-screen helper built on BaseNewsLoader, bundling cover logging, view animations, reset of
 * list item press states and reads of display settings. Each animation method builds a fresh
 * Animation and attaches a HomeAnimationListener given the view and whether the animation is the
 * fade-out. resetChildViews picks, per child, a no-picture or a picture layout reset from
 * needsViewModeSwitch and the fragment type. The log service and the settings singletons are
 * fetched when the helper is created.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.usermodel.UserModelManagerProvider;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 首页的功能代理类
 * 
 */
public class HomeLayoutHelper extends BaseNewsLoader {
    private LogService dataManager = null;
    private ArrayList<NavigateItem> navigateItems = new ArrayList<NavigateItem>(); // 导航数据
    private int lastSelectedIndex = -1;
    private int pendingIndex = -1;
    private int logoMarginTop = -1;

    /**
     * The cast requires the provider's instance to be a NavigateManager; any other type throws
     * ClassCastException when the helper is built.
     */
    private NavigateManager settingsManager = (NavigateManager) NavigateManagerProvider.getInstance();
    private AppPreferences displaySettings = AppPreferencesHolder.getInstance();

    protected HomeLayoutHelper(Context context, Handler handler) {
        super(context, handler);
        dataManager = LogServiceHolder.getInstance();
        // getDimension returns pixels as a float; the cast truncates, so 12.7 becomes 12.
        logoMarginTop = (int) context.getResources().getDimension(R.dimen.home_baidu_logo_margin_top);
    }

    /** 上报封面项 */
    public void reportCover(String key, int pos, int length) {
        // Uses the fixed code 9 and the cover label for every entry; only key, position and length
        // vary.
        dataManager.recordTextCodes(9, "封面", key, pos, length);
    }

    /**
     * Moves the view vertically only, by pixel offsets relative to its layout position. The end
     * position is kept only when startPos is 0: translateView(v, 0, -200, ...) leaves the view
     * drawn 200 px up, while (-200, 0, ...) ends at its layout position without fill.
     */
    public void translateView(View view, float startPos, float endPos, int animTime, Animation.AnimationListener l) {
        TranslateAnimation translate = new TranslateAnimation(0, 0, startPos, endPos);
        translate.setAnimationListener(l);
        translate.setDuration(animTime);
        if (startPos == 0) {
            translate.setFillAfter(true);
        } else {
            translate.setFillAfter(false);
        }

        view.startAnimation(translate);
    }

    public void fadeOut(View view, int duration, int startOffset) {
        // startOffset is used as the starting alpha, not a delay, and the animation always ends at
        // alpha 0; since it is an int, only 0 and 1 are meaningful start values.
        Animation fade = new AlphaAnimation(startOffset, 0);
        fade.setAnimationListener(createAnimationListener(view, true));
        fade.setDuration(duration);
        view.startAnimation(fade);
    }

    public void fadeIn(View view, int duration, int startOffset) {
        // Fades from startOffset up to full opacity with the not-gone listener.
        fadeAnimate(view, duration, startOffset, 1);
    }

    /**
     * Both ints are alpha values: 0 is transparent, 1 is opaque.
     */
    public void fadeAnimate(View view, int duration, int startOffset, int endOffset) {
        Animation fade = new AlphaAnimation(startOffset, endOffset);
        fade.setAnimationListener(createAnimationListener(view, false));
        fade.setDuration(duration);
        view.startAnimation(fade);
    }

    private Animation.AnimationListener createAnimationListener(final View view, final boolean isGone) {
       
        // A new listener per animation, so each one refers only to its own view and flag.
        return new HomeAnimationListener(this,isGone,view);
       }

    /**
     * 重置 ViewGroup 下前 9 个子项中显示图片的控件的按下、焦点和选中状态
     */
    public void resetChildViews(ViewGroup container, BaseNewsFragment fragment) {
        // A null or empty container leaves nothing to reset.
        if (container == null || container.getChildCount() <= 0) {
            return;
        }

        ViewGroup child = null;
        boolean isMode = displaySettings.needsViewModeSwitch(); // 切换有图／无图
        int len = container.getChildCount();
        for (int i = 0; i < len; i++) {
            // The cast requires every child to be a ViewGroup; any other view throws
            // ClassCastException.
            child = (ViewGroup) container.getChildAt(i);
            // The first branch is empty, so children from index 9 on are passed over.
            if (i > 8) {
            }
            else {
                if (child != null) {
                    if (isMode) {
                        resetNoPicViews(child, fragment);
                    } else {
                        resetImageViews(child, fragment);
                    }
                }
            }
        }
    }

    /** 单图和无图布局 */
    private void resetImageViews(ViewGroup container, BaseNewsFragment fragment) {
        // BaijiaFragment items reset only the single-image layout; other fragments reset both the
        // single-image and the no-image layouts, and a layout missing from an item gives null,
        // which resetViewState skips.
        if (fragment instanceof BaijiaFragment) {
            resetViewState(container.findViewById(R.id.single_img_layout));
            
        }else {
            resetViewState(container.findViewById(R.id.single_img_layout));
            resetViewState(container.findViewById(R.id.none_img_layout));
        }
    }

    /** 无图布局 */
    private void resetNoPicViews(ViewGroup container, BaseNewsFragment fragment) {
        // Baijia items and other items use different root ids for their no-picture layout.
        if (fragment instanceof BaijiaFragment) {
            resetViewState(container.findViewById(R.id.baijia_nopic_lay));
        }else {
            resetViewState(container.findViewById(R.id.no_pic_layout_root));
        }
    }

    /** 重置视图状态 */
    private void resetViewState(View view) {
        // The null check lets callers pass findViewById results straight in for layouts a given
        // item lacks.
        if (view != null) {
            view.setPressed(false);
            view.clearFocus();
            view.setSelected(false);
        }
    }

    /**
     * Answers with the view-mode (no-picture) setting.
     */
    public boolean isNoPicMode() {
        // Same setting that resetChildViews uses to choose the no-picture reset.
        return displaySettings.needsViewModeSwitch();
    }
    
    /**
     * Without cover support the home page shows no arrow that opens the cover.
     */
    public boolean isCoverDisabled() {
        return !displaySettings.isCoverSupported();
    }

    public String getLocationName(){
        // Delegates to the user-model singleton.
        return UserModelManagerProvider.getInstance().getLocationName();
    }
}
