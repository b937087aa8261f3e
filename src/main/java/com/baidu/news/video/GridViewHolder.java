/*
 * Holds one episode-grid button and the adapter that created it.
 */
package com.baidu.news.video;

import android.widget.Button;

class GridViewHolder {
    Button button;

    GridViewHolder(EpisodeGridAdapter adapter) {
        this.owner = adapter;
    }

    final EpisodeGridAdapter owner;
}
