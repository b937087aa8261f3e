/*
 * Declares a single callback, onUpdate, that takes no arguments and returns nothing.
 */
package com.baidu.news.ui.widget;

public interface RefreshListener {
    void onUpdate();
}
