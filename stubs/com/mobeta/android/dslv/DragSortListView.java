/*
 * Replacement for the drag-sort list library (com.mobeta.android.dslv), written from this app's
 * callers: a ListView whose rows are picked up with a long press and dragged up or down. The drag
 * listener hears each position the row passes, the drop listener where it was let go; it moves
 * the item in its adapter. Positions count adapter items, without header views.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    private DragListener dragListener;
    private DropListener dropListener;
    private int dragFrom = -1;
    private int dragTo = -1;
    private View draggedRow;
    private float lastY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int item = position - getHeaderViewsCount();
                if (item < 0 || item >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    return false;
                }
                dragFrom = item;
                dragTo = item;
                draggedRow = view;
                // The picked-up row only fades to half opacity and stays in place. The library
                // instead draws a floating copy of the row that follows the finger while the other
                // rows shift to make room.
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        lastY = ev.getY();
        return dragFrom >= 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom < 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                int position = pointToPosition((int) ev.getX(), (int) lastY);
                int item = position - getHeaderViewsCount();
                int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
                if (position != INVALID_POSITION && item >= 0 && item < items && item != dragTo) {
                    dragTo = item;
                    if (dragListener != null) {
                        dragListener.drag(dragFrom, dragTo);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = dragFrom;
                int to = dragTo;
                dragFrom = -1;
                if (draggedRow != null) {
                    draggedRow.setAlpha(1f);
                    draggedRow = null;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && from != to && dropListener != null) {
                    dropListener.drop(from, to);
                }
                return true;
            default:
                return true;
        }
    }
}
