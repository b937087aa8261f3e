/*
 * Forwards a selection to the series view's bar listener, if set, with the seriesSorts view and
 * the index; the value string is not used.
 */
package com.baidu.news.video;

class SeriesItemListener implements SelectionCallback {
    final VideoSeriesView view;

    SeriesItemListener(VideoSeriesView view) {
        this.view = view;
    }

    @Override
    public void onSelected(String value, int index) {
        if (view.serieBarClickListener != null) {
            view.serieBarClickListener.onViewSelected(
                view.seriesSorts, index);
        }
    }

}
