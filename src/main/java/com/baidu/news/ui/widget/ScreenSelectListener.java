/*
 * Declares a single callback that receives an int named currentScreen.
 */
package com.baidu.news.ui.widget;

public interface ScreenSelectListener {
    void onScreenSelected(int currentScreen);
}
