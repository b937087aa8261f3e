/*
 * Holds a row's Button together with the EpisodeListAdapter that created it.
 */
package com.baidu.news.video;

import android.widget.Button;

class SeriesViewHolder {

    final EpisodeListAdapter owner;
    Button button;

    SeriesViewHolder(EpisodeListAdapter adapter) {
        owner = adapter;
    }
}
