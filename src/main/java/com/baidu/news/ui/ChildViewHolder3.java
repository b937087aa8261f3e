/*
 * Holds the views of one child row of the suggestion list, so a recycled row can be rebound
 * without repeating the view lookups; the adapter fills these fields when it first inflates the
 * row.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChildViewHolder3 {
    final UserModelSuggestAdapter adapter;

    ChildViewHolder3(UserModelSuggestAdapter adapter) {
    	this.adapter = adapter;
        this.nameView = null;
        this.editLayout = null;
        this.editButton = null;
    }

    /**
     * 频道名称
     */
    public TextView nameView;
    /**
     * 编辑按钮容器
     */
    public LinearLayout editLayout;
    /**
     * 编辑按钮
     */
    public TextView editButton;

    /**
     * 分割线
     */
	public View divider;

}
