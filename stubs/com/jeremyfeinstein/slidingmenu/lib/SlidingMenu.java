/*
 * Replacement for the sliding menu library's view (com.jeremyfeinstein.slidingmenu.lib), written
 * from this app's callers: the content lies above a menu (screen 1, on the left) and a secondary
 * menu (screen 2, on the right). showMenu and showSecondaryMenu slide the content aside to show
 * one of them, showContent slides it back; a horizontal drag does the same. The listeners are
 * told as a menu opens and closes.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.news.theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;
    private static final int MODE_LEFT = 0;
    private static final int MODE_RIGHT = 1;

    private final Behind behind;
    private final FrameLayout above;
    private View menu;
    private View secondaryMenu;

    private int mode = MODE_LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int marginThreshold;
    private int behindOffset;
    private float fadeDegree;
    private boolean fadeEnabled = true;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private Theme theme = Theme.LIGHT;
    private final List<View> ignoredViews = new ArrayList<View>();

    private l onOpenListener;
    private m onOpenedListener;
    private k onClosedListener;
    private j onCloseListener;
    private i canvasTransformer;
    private n slideListener;

    /** Content offset in pixels: positive shows the menu, negative the secondary menu. */
    private float offset;
    /** The side of a menu asked for before this view had its size (see open), else 0. */
    private int pendingSide;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float dragStartOffset;
    private boolean mayDrag;
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        behind = new Behind(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /**
     * Neither setContent form closes an open menu here. The library's setContent also calls
     * showContent, so new content appears with the menu closed.
     */
    public void setContent(int layoutId) {
        above.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, above, true);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setMenu(int layoutId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutId, behind, false));
    }

    public void setMenu(View view) {
        if (menu != null) {
            behind.removeView(menu);
        }
        menu = view;
        menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        behind.addView(menu);
    }

    public View getMenu() {
        return menu;
    }

    public void setSecondaryMenu(int layoutId) {
        if (secondaryMenu != null) {
            behind.removeView(secondaryMenu);
        }
        secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutId, behind, false);
        secondaryMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        behind.addView(secondaryMenu);
    }

    /** 0 lets a drag open the menu, 1 the secondary menu, 2 both. */
    public void setMode(int mode) {
        // Any value is kept here, and a value other than 0 or 1 acts as 2 in canDrag and in the
        // drag limits. The library throws IllegalStateException for a value other than 0, 1 or 2.
        this.mode = mode;
    }

    /** Where a drag may start on the closed content: 0 near an edge, 1 anywhere, 2 nowhere. */
    public void setTouchModeAbove(int mode) {
        // No value is checked here, and any value other than 0 or 1 lets no drag start, as 2 does.
        // The library throws IllegalStateException for a touch mode other than 0, 1 or 2.
        touchModeAbove = mode;
    }

    /** Where a drag may start on the content beside an open menu: 0 or 1 on it, 2 nowhere. */
    public void setTouchModeBehind(int mode) {
        // Here 0 and 1 both let a drag start only on the visible content. In the library, the
        // fullscreen mode 1 lets it start anywhere, the open menu included.
        touchModeBehind = mode;
    }

    public void setTouchmodeMarginThreshold(int width) {
        marginThreshold = width;
    }

    /** The width of the content that stays in view while a menu is open. */
    public void setBehindOffset(int pixels) {
        behindOffset = pixels;
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
        // No range check is made here. The library throws IllegalStateException for a degree
        // outside 0 to 1.
        fadeDegree = degree;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setShadowWidth(int pixels) {
        shadowWidth = pixels;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        // One drawable serves both sides here, drawn at the content edge that faces whichever menu
        // is open. The library keeps a separate secondary shadow drawable for the right-hand menu.
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /** The night theme dims the menus. */
    public void setViewMode(Theme theme) {
        this.theme = theme;
        behind.invalidate();
    }

    public void setOnOpenListener(l listener) {
        onOpenListener = listener;
    }

    public void setOnOpenedListener(m listener) {
        onOpenedListener = listener;
    }

    public void setOnClosedListener(k listener) {
        onClosedListener = listener;
    }

    public void setOnCloseListener(j listener) {
        onCloseListener = listener;
    }

    public void setBehindCanvasTransformer(i transformer) {
        canvasTransformer = transformer;
    }

    public void setSlidingChangeListener(n listener) {
        slideListener = listener;
    }

    /** Adds a view whose touches never start a drag. */
    public void a(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    /** Clears the views added with a(View). */
    public void a() {
        ignoredViews.clear();
    }

    /** True while the secondary menu is shown. */
    public boolean e() {
        return offset < 0;
    }

    /** True while a menu is shown. */
    public boolean isMenuShowing() {
        return offset != 0;
    }

    /** Slides the content aside to show the menu. */
    public void showMenu() {
        if (menu != null) {
            open(1);
        }
    }

    /** Slides the content aside to show the secondary menu. */
    public void showSecondaryMenu() {
        if (secondaryMenu != null) {
            open(-1);
        }
    }

    public void showContent() {
        pendingSide = 0;
        animateTo(0);
    }

    /** side 1 opens the menu, -1 the secondary menu; before this view has its size, once it has. */
    private void open(int side) {
        pendingSide = getWidth() == 0 ? side : 0;
        if (pendingSide == 0) {
            animateTo(side * menuWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingSide != 0 && w > 0) {
            open(pendingSide);
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (target == offset) {
            return;
        }
        final boolean opening = target != 0;
        if (opening && offset == 0 || opening && Math.signum(target) != Math.signum(offset)) {
            startOpening(target);
        } else if (!opening && onCloseListener != null) {
            onCloseListener.V();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        // Every slide takes a fixed 250 ms here. The library derives the duration from the
        // distance and the fling speed.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                setOffset(target);
                if (opening && onOpenedListener != null) {
                    onOpenedListener.U();
                } else if (!opening && onClosedListener != null) {
                    onClosedListener.Q();
                }
            }
        });
        animator.start();
    }

    private void startOpening(float target) {
        if (menu != null) {
            menu.setVisibility(target > 0 ? VISIBLE : INVISIBLE);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(target < 0 ? VISIBLE : INVISIBLE);
        }
        if (onOpenListener != null) {
            onOpenListener.S();
        }
    }

    private void setOffset(float value) {
        offset = value;
        above.setTranslationX(value);
        if (menu != null) {
            menu.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        }
        behind.invalidate();
        invalidate();
        if (slideListener != null) {
            int width = menuWidth();
            slideListener.a(value < 0 ? 2 : 1, width == 0 ? 0 : Math.abs(value) / width, (int) value);
        }
    }

    private boolean isIgnored(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    private boolean onContent(float x) {
        return offset > 0 ? x >= offset : x <= getWidth() + offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragStartOffset = offset;
                dragging = false;
                if (offset != 0) {
                    mayDrag = touchModeBehind != 2 && onContent(downX);
                    // A touch on the content beside an open menu belongs to the menu: it closes it.
                    return mayDrag;
                }
                mayDrag = !isIgnored(ev) && (touchModeAbove == TOUCHMODE_FULLSCREEN
                        || touchModeAbove == TOUCHMODE_MARGIN
                        && (downX <= marginThreshold || downX >= getWidth() - marginThreshold));
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mayDrag && !dragging) {
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                            && canDrag(dx)) {
                        dragging = true;
                        downX = ev.getX();
                    }
                }
                return dragging;
            default:
                return dragging;
        }
    }

    private boolean canDrag(float dx) {
        if (offset != 0) {
            return true;
        }
        if (dx > 0) {
            return menu != null && mode != MODE_RIGHT;
        }
        return secondaryMenu != null && mode != MODE_LEFT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mayDrag) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && canDrag(dx)) {
                    dragging = true;
                    downX = ev.getX();
                    dx = 0;
                }
                if (dragging) {
                    float width = menuWidth();
                    float min = secondaryMenu != null && (mode != MODE_LEFT || dragStartOffset < 0) ? -width : 0;
                    float max = menu != null && (mode != MODE_RIGHT || dragStartOffset > 0) ? width : 0;
                    float value = Math.max(min, Math.min(max, dragStartOffset + dx));
                    if (offset == 0 && value != 0) {
                        startOpening(value);
                    }
                    setOffset(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    if (offset != 0) {
                        showContent();
                    }
                } else if (Math.abs(offset) > menuWidth() / 2f) {
                    // A release settles by position alone: past half the menu width it opens,
                    // otherwise it closes. The library also weighs the fling velocity, so a quick
                    // short swipe can open or close a menu there.
                    animateTo(offset > 0 ? menuWidth() : -menuWidth());
                } else {
                    animateTo(0);
                }
                dragging = false;
                mayDrag = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0 && offset != 0) {
            int edge = offset > 0 ? (int) offset : getWidth() + (int) offset;
            int left = offset > 0 ? edge - shadowWidth : edge;
            shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    /** Holds both menus, each as wide as the menu width, and draws them transformed. */
    private class Behind extends ViewGroup {
        Behind(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int childWidth = Math.max(0, width - behindOffset);
            for (int c = 0; c < getChildCount(); c++) {
                getChildAt(c).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            for (int c = 0; c < getChildCount(); c++) {
                View child = getChildAt(c);
                int left = child == secondaryMenu ? width - child.getMeasuredWidth() : 0;
                child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (offset == 0) {
                return;
            }
            int width = menuWidth();
            float percentOpen = width == 0 ? 1 : Math.abs(offset) / width;
            canvas.save();
            if (canvasTransformer != null) {
                canvasTransformer.a(offset > 0 ? 1 : 2, canvas, percentOpen);
            }
            super.dispatchDraw(canvas);
            canvas.restore();
            int dim = theme == Theme.NIGHT ? 0x80 : 0;
            if (fadeEnabled) {
                dim = Math.max(dim, (int) (0xff * fadeDegree * (1 - percentOpen)));
            }
            if (dim > 0) {
                canvas.drawColor(Color.argb(dim, 0, 0, 0));
            }
        }
    }
}
