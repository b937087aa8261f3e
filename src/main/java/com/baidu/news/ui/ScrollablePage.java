package com.baidu.news.ui;

import android.widget.ScrollView;

/**
 * A page whose content scrolls; DoubleTapListener scrolls it back to the top.
 */
class ScrollablePage {
    ScrollView scrollView;
}
