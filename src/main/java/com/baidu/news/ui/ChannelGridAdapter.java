/*
 * Channel grid adapter built on ChannelGridAdapter2 that marks a selected cell and reorders items,
 * saving each new order to the channel cache.
 */
package com.baidu.news.ui;

import android.content.Context;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

public class ChannelGridAdapter extends ChannelGridAdapter2 {

    public ChannelGridAdapter(Context context, ArrayList<NavigateItem> items) {
        super(context, items);
    }

    @Override
    public void setSelected(int position, boolean lastOneToLine) {
        AppLog.logDetail("ChannelGridAdapter", "==setIsHidePosition setIsHidePosition=" + position);
        this.selectedPosition = position;
        this.useFromLine = lastOneToLine;
        notifyDataSetChanged();
    }
    
    @Override
    public void moveItem(int fromIndex, int toIndex) {
        AppLog.logDetail("ChannelGridAdapter", "=====TagGridAdapter ===update");
        // toIndex counts positions after the removal: moving 0 to 2 in [A,B,C,D] gives [B,C,A,D];
        // the order is then saved, the moved cell marked selected without the line flag, and
        // editing enabled.
        NavigateItem item = items.get(fromIndex);
        items.remove(fromIndex);
        items.add(toIndex, item);
        // 设置修改后的数据
        channelCache.setDefaultItems(items);
        // 标识修改的位置
        setSelected(toIndex, false);
        // 标识可以编辑
        setEditable(true);
    }
}
