/*
 * Callbacks for a selection with a name and a count, and for the page being shown or hidden.
 */
package com.baidu.news.ui.widget;

public interface PageActionListener {
    void onSelect(String name, int count);

    void onShow();

    void onHide();
}
