/*
 * Replacement for the StaggeredGridView library's layout params (com.origamilabs.library.views,
 * shrunk name j). An item whose width is larger than one column spans the whole row.
 */
package com.origamilabs.library.views;

import android.view.ViewGroup;

public class j extends ViewGroup.LayoutParams {

    public j(int height) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public j(ViewGroup.LayoutParams source) {
        super(source);
    }
}
