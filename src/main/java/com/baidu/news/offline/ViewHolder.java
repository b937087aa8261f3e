/*
 * Caches the child views of one offline list row so OfflineManageAdapter can rebind a recycled row
 * without looking them up again; the adapter fills every view field right after inflating the row.
 */
package com.baidu.news.offline;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * offline管理Adapter的列表项
 * 
 * 
 */
final class ViewHolder {
  final OfflineManageAdapter adapter;

    ViewHolder(OfflineManageAdapter offlineManageAdapter) {
        this.adapter = offlineManageAdapter;
    }
    /** topic名字 */
    public TextView nameView;
    /** topic复选框 */
    public CheckBox checkBox;
    /** waitingView */
    public TextView waitingView;
    /** finishedView */
    public TextView finishedView;
    /** downloadingView */
    public TextView downloadingView;
    /** dividerView */
    View dividerView;
}
