/*
 * Grid adapter for navigation items that supports selection but ignores reordering.
 */
package com.baidu.news.ui;

import android.content.Context;

import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

/**
 * 导航适配器
 */
public class NavigateAdapter extends ChannelGridAdapter2 {

    public NavigateAdapter(Context context, ArrayList<NavigateItem> channels) {
        super(context, channels);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------- Navigate logic
    // ---------------------------------------------
    // ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 选择
     * 
     * @param index 索引
     */
    @Override
    public void setSelected(int index, boolean usePadding) {
        // Stores the selection and padding mode in inherited fields, then redraws the grid so the
        // new choice shows.
        selectedPosition = index;
        this.useFromLine = usePadding;

        notifyDataSetChanged();
    }

    /**
     * Empty, so a drag move leaves the navigation order unchanged.
     */
    @Override
    public void moveItem(int from, int to) {
    }
}
