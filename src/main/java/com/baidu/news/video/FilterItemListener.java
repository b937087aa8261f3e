/*
 * Passes a selection on to the filter view's listener as onSelect(index, position). It pairs the
 * fixed index from the constructor with the chosen position and drops the name.
 */
package com.baidu.news.video;

class FilterItemListener implements SelectionCallback {
    FilterItemListener(FilterView view, int index) {
        this.filterView = view;
        this.index = index;
    }

    @Override
    public void onSelected(String name, int position) {
        if(this.filterView.itemClickListener != null) {
            this.filterView.itemClickListener.onSelect(this.index, position);
        }

    }

    final FilterView filterView;
    private final int index;
}
