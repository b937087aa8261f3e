/*
 * Replacement for the dynamic grid library's view (org.askerov.dynamicgrid), written from this
 * app's callers: a GridView with an edit mode in which the cell picked up by a(position) follows
 * the finger and trades places with the cells it passes, reordering the adapter and telling the
 * drag listener.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DynamicGridView extends GridView {

    private boolean editModeEnabled = true;
    private boolean editMode;
    private boolean wobble = true;
    private boolean firstMovable = true;
    private int dragPosition = -1;
    private s dragListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A channel adapter also gives the number of columns. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof c) {
            setNumColumns(((c) adapter).getColumnCount());
        }
    }

    public void setWobbleInEditMode(boolean wobble) {
        this.wobble = wobble;
        applyWobble();
    }

    public void setEditModeEnabled(boolean enabled) {
        editModeEnabled = enabled;
    }

    public void setFirstPositionMoveAble(boolean movable) {
        firstMovable = movable;
    }

    public void setOnDragListener(s listener) {
        dragListener = listener;
    }

    /** Enters edit mode and picks up the cell at position to drag it; -1 picks up none. */
    public void a(int position) {
        if (!editModeEnabled) {
            return;
        }
        editMode = true;
        applyWobble();
        if (position >= 0 && position < getCount() && !b(position)) {
            dragPosition = position;
            View cell = getChildAt(position - getFirstVisiblePosition());
            if (cell != null) {
                cell.setAlpha(0.6f);
            }
            if (dragListener != null) {
                dragListener.a(position);
            }
        }
    }

    /** Leaves edit mode. */
    public void a() {
        editMode = false;
        endDrag();
        applyWobble();
    }

    /** True for the cell that stays in place: the first one, unless it was made movable. */
    public boolean b(int position) {
        return position == 0 && !firstMovable;
    }

    private void endDrag() {
        dragPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
    }

    private void applyWobble() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setRotation(editMode && wobble ? (i % 2 == 0 ? 2f : -2f) : 0f);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        applyWobble();
        if (dragPosition >= 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.6f : 1f);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragPosition >= 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition < 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition && !b(target)
                        && getAdapter() instanceof c) {
                    ((c) getAdapter()).reorder(dragPosition, target);
                    if (dragListener != null) {
                        dragListener.a(dragPosition, target);
                    }
                    dragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }
}
