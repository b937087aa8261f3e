/*
 * Forwards a tap on one grid cell to the adapter's item click listener, passing the cell's view,
 * its index in the flat video list and the adapter's name; nothing happens when no listener is
 * set.
 */
package com.baidu.news.video;

import android.view.View;

class VideoItemClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    private final VideoItemViewHolder holder;
    private final int position;

    VideoItemClickListener(VideoListAdapter listAdapter,
            VideoItemViewHolder viewHolder, int index) {
        adapter = listAdapter;
        holder = viewHolder;

        position = index;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(adapter, holder.itemView,
                    position, adapter.name);
        }
    }

}
