/*
 * Declares a single callback, onIndexChanged, that receives one int index.
 */
package com.baidu.news.ui.widget;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
