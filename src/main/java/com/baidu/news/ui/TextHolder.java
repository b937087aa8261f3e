/*
 * Holds the two text views of a HateListAdapter row and the adapter that created it.
 */
package com.baidu.news.ui;

import android.widget.TextView;

public final class TextHolder {
    public TextView primaryText;
    public TextView secondaryText;

    final HateListAdapter owner;

    public TextHolder(HateListAdapter parent) {
        this.owner = parent;
    }
}
