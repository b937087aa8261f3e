/*
 * Reports a tap on an episode-list button to the adapter's listener, with the position fixed at
 * bind time. Nothing happens while no listener is set.
 */
package com.baidu.news.video;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {
    ListItemClickListener(EpisodeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onViewSelected(view, this.position);
        }

    }

    final EpisodeListAdapter adapter;
    private final int position;
}
