/*
 * Reports a tap on an episode-grid button to the adapter's listener, with the absolute episode
 * index fixed at bind time. Nothing happens while no listener is set.
 */
package com.baidu.news.video;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
    GridItemClickListener(EpisodeGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onViewSelected(view, this.position);
        }

    }

    final EpisodeGridAdapter adapter;
    private final int position;
}
