/*
 * Replacement for the StaggeredGridView library's item click listener
 * (com.origamilabs.library.views, shrunk name l).
 */
package com.origamilabs.library.views;

import android.view.View;

public interface l {
    /** A tap on the item at position. */
    void a(StaggeredGridView parent, View view, int position, long id);
}
