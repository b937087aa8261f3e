/*
 * Callback an adapter uses to report a clicked item with its index and name.
 */
package com.baidu.news.video;

import android.view.View;

public interface OnAdapterItemClickListener {
    void onItemClick(VideoBaseAdapter adapter, View view, int index,
            String name);
}
