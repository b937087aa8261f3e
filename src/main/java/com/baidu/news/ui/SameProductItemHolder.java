/*
 * Caches the views of one product row so SameProductAdapter looks them up only when a row is first
 * inflated. The adapter fills these fields and stores the holder as the row's tag.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.TextView;

import com.baidu.news.ui.widget.EllipsizingTextView;

final class SameProductItemHolder {
    /** 产品名称文本 */
    public EllipsizingTextView nameText;
    /** 好评百分比文本 */
    public TextView goodPercent;
    /** 中评百分比文本 */
    public TextView midPercent;
    /** 差评百分比文本 */
    public TextView badPercent;
    /** 下划线视图 */
    public View divider;
    /** 选中的竖线视图 */
    public View selectedLine;

    final YuqingSameProductFragment owner;
    SameProductItemHolder(YuqingSameProductFragment _owner) {
        owner = _owner;
    }
}
