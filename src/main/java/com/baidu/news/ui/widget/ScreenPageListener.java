package com.baidu.news.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * Adds no members; it names ViewPager.OnPageChangeListener for use in this package.
 */
public interface ScreenPageListener extends ViewPager.OnPageChangeListener {

}
