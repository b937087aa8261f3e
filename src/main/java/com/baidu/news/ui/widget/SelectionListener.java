/*
 * Callbacks for a refresh, a selected position, a changed min-max range and dismissal.
 */
package com.baidu.news.ui.widget;

public interface SelectionListener {

    void onRefresh();

    void onSelected(int layorPosition);

    void onRangeChanged(int min, int max);

	void onDismiss();

	
}
