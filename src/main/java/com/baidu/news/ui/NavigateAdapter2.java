/*
 * Channel grid adapter for navigation items. Its setSelected stores the position and the fromLeft
 * flag and then redraws, and its moveItem has an empty body.
 */
package com.baidu.news.ui;

import android.content.Context;

import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

public class NavigateAdapter2 extends ChannelGridAdapter2 {

    public NavigateAdapter2(Context context, ArrayList<NavigateItem> members) {
        super(context, members);
    }

    @Override
    public void setSelected(int position, boolean fromLeft) {
        selectedPosition = position;
        useFromLine = fromLeft;
        notifyDataSetChanged();
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {

    }

}
