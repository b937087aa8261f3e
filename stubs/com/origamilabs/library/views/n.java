/*
 * Replacement for the StaggeredGridView library's scroll listener
 * (com.origamilabs.library.views, shrunk name n).
 */
package com.origamilabs.library.views;

public interface n {
    /** The scroll state changed: 0 idle, 1 touch scroll, 2 fling. */
    void a(StaggeredGridView view, int scrollState);

    /** The grid scrolled; counts are in adapter items. */
    void a(StaggeredGridView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
