/*
 * Lets the summary view (id txtPicSummary) be dragged up and back down by vertical swipes that
 * begin on it, setting its place directly with layout. The first move records its bounds, and
 * later moves shift it by the finger's vertical step, between top 0 and the recorded bottom,
 * reporting a state to the index listener. While a gesture that began on the summary lasts, every
 * event is consumed here and never reaches the children. resetBounds clears the recorded bounds so
 * the next move records fresh ones.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class SlidingTextView extends RelativeLayout {
    private View summaryView;
    private Rect originalBounds = new Rect();

    private IndexChangeListener layoutChangeListener;

    private float lastY;
    float downY = 0;
    float downX;

    private boolean touchInSummary = false;

    public SlidingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            summaryView = findViewById(R.id.txtPicSummary);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (summaryView == null) {
            return super.dispatchTouchEvent(ev);
        }

        boolean handle = handleTouch(ev);

        if (!handle) {
            return super.dispatchTouchEvent(ev);
        }

        return true;
    }

    /**
     * A swipe counts as vertical when its height is at least 0.27 of its width: 30 down over 100
     * across gives 0.3 and passes. With no movement at all the ratio is NaN and the check fails.
     */
    private boolean isVerticalSwipe(float downx, float downY1, float currentX,
            float currentY1) {
        float y = Math.abs(downY1 - currentY1);
        float x = Math.abs(downx - currentX);
        return (y / x) >= 0.27f;
    }

    public boolean handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            lastY = downY = ev.getY();
            downX = ev.getX();
            // Only the vertical position is tested, so a touch counts as inside the summary
            // anywhere across its width.
            if (summaryView != null
                    && (downY < summaryView.getTop() || downY > summaryView
                            .getBottom())) {
                touchInSummary = false;
            } else {
                touchInSummary = true;
            }
            break;
        }

        case MotionEvent.ACTION_UP: {
            if (touchInSummary) {
                return true;
            }
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            float currentY = ev.getY();
            float currentX = ev.getX();
            boolean vertical = isVerticalSwipe(downX, downY, currentX, currentY);
            
            float lastY1 = lastY;
            int deltaY = (int) (lastY1 - currentY);
            // Moving lastY by the truncated step keeps the fraction: going from 100 to 97.6,
            // deltaY is 2 and lastY becomes 98, so the 0.4 left over counts toward the next move.
            lastY = lastY1 - deltaY;

            if (originalBounds.isEmpty()) {
                originalBounds.set(summaryView.getLeft(),
                        summaryView.getTop(), summaryView.getRight(),
                        summaryView.getBottom());
            }

            // A move is skipped when it is not vertical, when it pulls up with the top already at
            // 0 or less, when it pushes down with the top below its recorded top, or when the
            // touch began outside the summary.
            if (summaryView == null || !vertical
                    || (summaryView.getTop() <= 0 && deltaY > 0)
                    || (summaryView.getTop() > originalBounds.top && deltaY < 0)
                    || touchInSummary == false) {
                break;
            }

            int top = summaryView.getTop();
            int bottom = summaryView.getBottom();
            int newTop = top - deltaY;
            int newBottom = bottom - deltaY;

            // A move that would put the top above 0, or the bottom at or below the recorded
            // bottom, is dropped whole and not clamped.
            if (newTop < 0 || newBottom >= originalBounds.bottom) {
                break;
            }

            summaryView.layout(summaryView.getLeft(), summaryView.getTop()
                    - deltaY, summaryView.getRight(), summaryView.getBottom()
                    - deltaY);

            if (layoutChangeListener != null) {
                int state = getLayoutState(newTop, newBottom,
                        originalBounds.bottom, deltaY);
                layoutChangeListener.onIndexChanged(state);
            }

            break;
        }
        }

        return touchInSummary;
    }

    public void setLayoutChangeListener(IndexChangeListener listener) {
        layoutChangeListener = listener;
    }

    /**
     * Returns 2 once the top reaches 0, 1 when the bottom is within 3 dp of the recorded bottom,
     * and 3 in between.
     */
    private int getLayoutState(int top, int bottom, int originalBottom,
            int deltaY) {
        int state = 3;
        if (top <= 0) {
            state = 2;
        } else if (bottom >= (originalBounds.bottom
                - Utils.dpToPxFromDpi(getContext(), 3))) {
            state = 1;
        }

        return state;
    }

    public void resetBounds() {
        originalBounds.setEmpty();
    }
}
