package com.baidu.news.ui.widget;

/**
 * Told the cover's alpha (0 to 255) as SlidingRelativeLayout's content slides over it.
 */
public interface AlphaChangeListener {
    void setCoverAlpha(int alpha);
}
