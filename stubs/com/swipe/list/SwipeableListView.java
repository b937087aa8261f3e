/*
 * Replacement for the swipe list library's list (com.swipe.list), written from this app's
 * callers: once initSwipe has run, a row dragged sideways follows the finger; let go past a third
 * of its width it stays open, else it closes. A touch on the list closes an open row. The swipe
 * listener is told of each step.
 */
package com.swipe.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeableListView extends ListView {

    private static final int MODE_SWIPE = 0;

    private boolean swipeEnabled;
    private BaseSwipeListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View swipedRow;
    private boolean swiping;
    /** Set while the touch that closed an open row goes on; it does nothing else. */
    private boolean swallowing;
    private View openRow;
    private int openPosition = INVALID_POSITION;

    public SwipeableListView(Context context) {
        this(context, null);
    }

    public SwipeableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void initSwipe() {
        swipeEnabled = true;
    }

    public void setSwipeListViewListener(BaseSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                downPosition = pointToPosition((int) downX, (int) downY);
                swipedRow = downPosition == INVALID_POSITION ? null
                        : getChildAt(downPosition - getFirstVisiblePosition());
                if (openRow != null) {
                    closeOpenRow();
                    swallowing = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (swipedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (listener != null) {
                        listener.onStartOpen(downPosition, MODE_SWIPE, dx > 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swallowing) {
            int action = ev.getActionMasked();
            swallowing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        if (!swipeEnabled || !swiping) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                swipedRow.setTranslationX(dx);
                if (listener != null) {
                    listener.onMove(downPosition, dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                boolean toRight = dx > 0;
                if (Math.abs(dx) > swipedRow.getWidth() / 3f) {
                    swipedRow.animate().translationX(toRight ? swipedRow.getWidth() / 2f
                            : -swipedRow.getWidth() / 2f).setDuration(150).start();
                    openRow = swipedRow;
                    openPosition = downPosition;
                    if (listener != null) {
                        listener.onOpened(downPosition, toRight);
                    }
                } else {
                    openRow = swipedRow;
                    openPosition = downPosition;
                    closeOpenRow();
                }
                return true;
            default:
                return true;
        }
    }

    private void closeOpenRow() {
        final View row = openRow;
        final int position = openPosition;
        final boolean toRight = row.getTranslationX() > 0;
        openRow = null;
        openPosition = INVALID_POSITION;
        if (listener != null) {
            listener.onStartClose(position, toRight);
        }
        row.animate().translationX(0).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClosed(position, toRight);
                }
            }
        }).start();
    }
}
