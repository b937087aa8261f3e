/*
 * Replacement for the spinner wheel library's base wheel (kankan.wheel.widget.interst), written
 * from this app's callers: a strip of the adapter's item views with the current item in the
 * middle. A drag moves the strip and the nearest item becomes current; a tap on an item tells the
 * clicking listeners.
 */
package kankan.wheel.widget.interst;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.news.theme.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a view for every adapter item in one LinearLayout and shifts that strip so the current item
 * sits in the middle. A drag moves the strip, and on release it snaps to the nearest item with a
 * 200 ms animation. Unlike the spinner wheel library, it has no fling. Cyclic mode only wraps
 * indexes here: the strip itself never repeats items around the ends.
 */
public abstract class AbstractWheel extends FrameLayout {

    private final LinearLayout strip;
    private final boolean horizontal;
    private h adapter;
    private boolean cyclic;
    private int currentItem;
    private Theme theme = Theme.LIGHT;
    private final List<i> changingListeners = new ArrayList<i>();
    private final List<j> clickingListeners = new ArrayList<j>();
    private final int touchSlop;
    private float downPos;
    private float dragOffset;
    private boolean dragging;

    protected AbstractWheel(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        this.horizontal = horizontal;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        strip = new LinearLayout(context);
        strip.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(h adapter) {
        this.adapter = adapter;
        k();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Colours the item views through the adapter. */
    public void setViewMode(Theme theme) {
        this.theme = theme;
        k();
    }

    public void setCurrentItem(int index) {
        a(index, false);
    }

    public void a(i listener) {
        changingListeners.add(listener);
    }

    public void a(j listener) {
        clickingListeners.add(listener);
    }

    /** Makes index the current item, sliding to it when animated. */
    public void a(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // When cyclic, an index outside the items wraps around, so -1 with 5 items gives 4. When
        // not cyclic, it is clamped to the nearest end. The spinner wheel library also wraps in
        // cyclic mode, but when not cyclic it returns on an out-of-range index and leaves the
        // current item as it was.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        int old = currentItem;
        currentItem = index;
        dragOffset = 0;
        placeStrip(animated);
        markCurrent();
        if (old != index) {
            for (i listener : new ArrayList<i>(changingListeners)) {
                listener.a(this, old, index);
            }
        }
    }

    /** Rebuilds the item views from the adapter. */
    public void k() {
        strip.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (adapter != null) {
            adapter.a(theme);
        }
        // A view is built up front for each item and kept. The library instead builds only the
        // visible items and recycles their views.
        for (int index = 0; index < count; index++) {
            final int position = index;
            View item = adapter.getItem(index, strip);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (j listener : new ArrayList<j>(clickingListeners)) {
                        listener.a(AbstractWheel.this, position);
                    }
                }
            });
            strip.addView(item);
        }
        markCurrent();
        requestLayout();
    }

    private void markCurrent() {
        for (int index = 0; index < strip.getChildCount(); index++) {
            strip.getChildAt(index).setAlpha(index == currentItem ? 1f : 0.4f);
        }
    }

    private float itemSize() {
        View first = strip.getChildAt(0);
        return first == null ? 0 : horizontal ? first.getWidth() : first.getHeight();
    }

    /** Puts the current item in the middle of the wheel. */
    private void placeStrip(boolean animated) {
        float size = itemSize();
        float position = horizontal ? (getWidth() - size) / 2f - currentItem * size + dragOffset
                : (getHeight() - size) / 2f - currentItem * size + dragOffset;
        if (animated) {
            if (horizontal) {
                strip.animate().translationX(position).setDuration(200).start();
            } else {
                strip.animate().translationY(position).setDuration(200).start();
            }
        } else if (horizontal) {
            strip.setTranslationX(position);
        } else {
            strip.setTranslationY(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        strip.measure(horizontal ? free : MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                horizontal ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST) : free);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeStrip(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float pos = horizontal ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(pos - downPos) > touchSlop) {
                    dragging = true;
                    downPos = pos;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pos = horizontal ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                dragOffset = pos - downPos;
                placeStrip(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float size = itemSize();
                int steps = size == 0 ? 0 : Math.round(-dragOffset / size);
                dragging = false;
                a(currentItem + steps, true);
                return true;
            default:
                return true;
        }
    }
}
