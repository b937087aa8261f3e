/*
 * Receives the index of the tab that a TabIndicatorView has selected.
 */
package com.baidu.news.usercomment;

/**
 * TabIndicatorView监听接口.
 */
public interface OnIndicateChangeListener {

    void onTabSelected(int index);

}
