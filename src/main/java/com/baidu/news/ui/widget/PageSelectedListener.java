/*
 * Callback that receives the position of a selected page.
 */
package com.baidu.news.ui.widget;

public interface PageSelectedListener {
    void onPageSelected(int position);
}
