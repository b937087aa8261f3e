/*
 * Starts a drag in a DragGridView when an item is long-pressed, unless the grid's drag source
 * position is a fixed position or the last fixed position. It takes a snapshot of the channel
 * label in the container's channel item and scales it by 1.1. It then hands the image to the
 * grid's startDrag at the grid's recorded press coordinates and marks the source item selected in
 * the adapter. The grid's own dragSrcPosition, downX and downY decide the drag, not the callback's
 * position argument.
 */
package com.baidu.news.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.news.ui.ChannelGridAdapter2;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

/**
 * 拖拽触发监听器。
 */
class DragItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /** 包含频道项的容器. */
    private final ViewGroup container;

    /**
     * Grid whose drag state fields are read and written and whose startDrag begins the drag.
     */
    final DragGridView gridView;

    /**
     * 构造函数
     * 
     * @param gridView
     *            拖拽网格
     * @param container
     *            容器.(最外部容器)
     */
    DragItemLongClickListener(DragGridView gridView, ViewGroup container) {
        this.gridView = gridView;
        this.container = container;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
            long id) {

        boolean retv = true;
        if (!gridView.isLastFixedPosition(gridView.dragSrcPosition)
                && !gridView.isFixedPosition(gridView.dragSrcPosition)) {
            // Keeps the parent from intercepting the following touch events, so the drag gesture
            // stays with the grid.
            gridView.getParent().requestDisallowInterceptTouchEvent(true);
            View cview = container
                    .findViewById(R.id.channel_grid_item);
            // The top and bottom quarters of the grid's height become the stored bounds; for
            // example, a 400 px tall grid gives topBound 100 and bottomBound 300.
            gridView.topBound = gridView.getHeight() / 4;
            gridView.bottomBound = gridView.getHeight() * 3 / 4;

            TextView imageView = (TextView) cview
                    .findViewById(R.id.channel_textview);
            // Destroying the old cache before enabling it again forces a fresh snapshot of the
            // label. createBitmap copies that snapshot, so the image stays usable after the cache
            // is disabled.
            imageView.destroyDrawingCache();
            imageView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
            imageView.setDrawingCacheEnabled(false);
            Matrix matrix = new Matrix();
            matrix.postScale(1.1f, 1.1f);
            // A 1.1 scale makes the drag image slightly larger than the label; for example, 100x40
            // becomes 110x44.
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setDrawingCacheEnabled(false);
            AppLog.logDetail(gridView.tag,
                    "=====onItemLongClick dragPosition startDrag resizeBmp="
                            + resizeBmp);
            gridView.startDrag(resizeBmp, gridView.downX, gridView.downY);
            ChannelGridAdapter2 tmpAdapter = (ChannelGridAdapter2) gridView
                    .getAdapter();
            tmpAdapter.setSelected(gridView.dragSrcPosition, true);

            // False is returned only once a drag has started; long presses on fixed positions
            // return true.
            retv = false;
        }
        return retv;
    }

}
