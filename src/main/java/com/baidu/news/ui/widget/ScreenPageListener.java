package com.baidu.news.ui.widget;

import android.support.v4.view.bn;

/**
 * Adds no members; it names bn for use in this package.
 */
public interface ScreenPageListener extends bn {

}
