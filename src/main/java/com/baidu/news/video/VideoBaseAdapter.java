/*
 * Base for video list adapters: holds shared context, image loading and cache settings, an
 * inflater and an item click listener for subclasses, and maps list positions to data positions
 * when a header is present.
 */
package com.baidu.news.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class VideoBaseAdapter extends BaseAdapter {

    protected Context context;
    protected String name;
    protected MemoryCacheAware<String, Bitmap> bitmapCache;
    protected DisplayImageOptions imageOptions;
    protected ViewGroup container;
    protected ImageLoader imageLoader = null;
    protected LayoutInflater inflater;

    protected OnAdapterItemClickListener itemClickListener;

    /**
     * @param onItemClickListener
     *            the item click listener to set
     */
    public void setOnItemClickListener(
            OnAdapterItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * A non-null container is what counts as having a header view.
     */
    public boolean hasHeaderView() {
        return container != null;
    }

    /**
     * With a header, positions above 0 shift down by one (3 becomes 2); position 0, and every
     * position without a header, pass through unchanged, so position 0 maps to data item 0 in both
     * cases.
     */
    public int toDataPosition(int position) {
        if (hasHeaderView() && position > 0) {
            return position - 1;
        } else {
            return position;
        }
    }
}
