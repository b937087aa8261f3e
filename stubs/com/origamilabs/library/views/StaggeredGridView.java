/*
 * Replacement for the StaggeredGridView library (com.origamilabs.library.views), written from this
 * app's callers: a vertical scroll view that lays out every view of its adapter in columns, each
 * item going to the shortest column, and tells its listeners of item taps and scrolling.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * Unlike the library's view, which extends ViewGroup directly, this one is a ScrollView with a
 * single Columns child. That child holds every item view at once, so nothing is built lazily or
 * recycled as items scroll out of sight.
 */
public class StaggeredGridView extends ScrollView {

    /**
     * The column count is fixed at two here, whereas the library's view lets its column count be
     * set.
     */
    private static final int COLUMNS = 2;
    /**
     * The end of a fling is guessed as no scroll change for this many milliseconds. The library's
     * view runs its own fling and reports idle when that fling stops.
     */
    private static final int IDLE_DELAY_MS = 100;

    private final Columns columns;
    private ListAdapter adapter;
    private l onItemClickListener;
    private n onScrollListener;
    private int scrollState = 0;
    private Drawable selector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            columns.populate();
        }

        @Override
        public void onInvalidated() {
            columns.populate();
        }
    };

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            setScrollState(0);
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        columns = new Columns(context);
        addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        columns.populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(l listener) {
        onItemClickListener = listener;
    }

    public void setOnScrollListener(n listener) {
        onScrollListener = listener;
        reportScroll();
    }

    /** The drawable shown behind a pressed item; null shows none. */
    public void setSelector(Drawable drawable) {
        selector = drawable;
        columns.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setScrollState(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (scrollState == 1) {
                setScrollState(2);
            }
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, IDLE_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
        if (scrollState == 2) {
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, IDLE_DELAY_MS);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.a(this, state);
            }
        }
    }

    private void reportScroll() {
        if (onScrollListener == null) {
            return;
        }
        int top = getScrollY();
        int bottom = top + getHeight();
        int first = -1;
        int visible = 0;
        for (int i = 0; i < columns.getChildCount(); i++) {
            View child = columns.getChildAt(i);
            if (child.getBottom() > top && child.getTop() < bottom) {
                if (first < 0 || i < first) {
                    first = i;
                }
                visible++;
            }
        }
        onScrollListener.a(this, Math.max(first, 0), visible, adapter == null ? 0 : adapter.getCount());
    }

    private void onItemTapped(View view) {
        int position = columns.indexOfChild(view);
        if (onItemClickListener != null && position >= 0 && adapter != null) {
            onItemClickListener.a(this, view, position, adapter.getItemId(position));
        }
    }

    /** Holds the adapter's views; child index equals adapter position. */
    private class Columns extends ViewGroup {
        private final SparseArray<View> old = new SparseArray<View>();
        private final SparseIntArray types = new SparseIntArray();
        private final SparseIntArray oldTypes = new SparseIntArray();

        Columns(Context context) {
            super(context);
        }

        /**
         * Every item view is rebuilt on each data change. An old view is reused only for the same
         * position and view type. The library keeps a recycler and builds views only for items in
         * sight.
         */
        void populate() {
            old.clear();
            oldTypes.clear();
            for (int i = 0; i < getChildCount(); i++) {
                old.put(i, getChildAt(i));
                oldTypes.put(i, types.get(i));
            }
            types.clear();
            removeAllViews();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                View recycled = old.get(i);
                int type = adapter.getItemViewType(i);
                if (recycled != null && oldTypes.get(i) != type) {
                    recycled = null;
                }
                View child = adapter.getView(i, recycled, this);
                types.put(i, type);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemTapped(v);
                    }
                });
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new j(LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, i, lp, true);
            }
            old.clear();
            requestLayout();
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (selector != null) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child.isPressed()) {
                        selector.setBounds(child.getLeft(), child.getTop(), child.getRight(),
                                child.getBottom());
                        selector.setState(child.getDrawableState());
                        selector.draw(canvas);
                    }
                }
            }
            super.dispatchDraw(canvas);
        }

        private int columnWidth(int width) {
            return width / COLUMNS;
        }

        private boolean spansRow(View child, int columnWidth) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            return lp != null && lp.width > columnWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int colWidth = columnWidth(width);
            int[] heights = new int[COLUMNS];
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                boolean span = spansRow(child, colWidth);
                int childWidth = span ? width : colWidth;
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
                if (span) {
                    int top = max(heights);
                    for (int c = 0; c < COLUMNS; c++) {
                        heights[c] = top + child.getMeasuredHeight();
                    }
                } else {
                    int c = shortest(heights);
                    heights[c] += child.getMeasuredHeight();
                }
            }
            setMeasuredDimension(width, max(heights));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            int colWidth = columnWidth(width);
            int[] heights = new int[COLUMNS];
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int h = child.getMeasuredHeight();
                if (spansRow(child, colWidth)) {
                    int y = max(heights);
                    int x = (width - child.getMeasuredWidth()) / 2;
                    child.layout(x, y, x + child.getMeasuredWidth(), y + h);
                    for (int c = 0; c < COLUMNS; c++) {
                        heights[c] = y + h;
                    }
                } else {
                    int c = shortest(heights);
                    child.layout(c * colWidth, heights[c], (c + 1) * colWidth, heights[c] + h);
                    heights[c] += h;
                }
            }
            reportScroll();
        }

        private int shortest(int[] heights) {
            int index = 0;
            for (int c = 1; c < heights.length; c++) {
                if (heights[c] < heights[index]) {
                    index = c;
                }
            }
            return index;
        }

        private int max(int[] heights) {
            int max = 0;
            for (int h : heights) {
                max = Math.max(max, h);
            }
            return max;
        }
    }
}
