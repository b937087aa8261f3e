/*
 * Moves a child panel (id pager) up and down over this layout, by finger drags and by animations,
 * setting its place directly with pager.layout. handleTouch drags the panel while interceptTouch
 * is set and turns its top into a cover alpha through dispatchAlpha. On release, snapToNearest
 * picks a rest at top 0, at scrollPosition or at the screen height. animateTo lays the panel out
 * at its final place, notifies the end listener, then plays a TranslateAnimation from the old
 * offset. needLayout lets callers stop the normal layout pass from moving the panel back.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

public class SlidingRelativeLayout extends RelativeLayout {

    /**
     * Found in onFinishInflate and null when the layout has no children, in which case
     * dispatchTouchEvent passes every event straight on.
     */
    private ViewGroup pager;
    private ViewGroup slidingContentView = null;

    /**
     * Middle rest top of the panel, in pixels from this layout's top.
     */
    private int scrollPosition;
    /**
     * Panel bounds at the first intercepted drag; they are recorded only while the rect is empty.
     */
    private Rect originalBounds = new Rect();
    private BoundsChangeListener scrollListener = null;

    /**
     * Cover alpha at scrollPosition: dispatchAlpha ramps from 0 at top 0 up to this value, then on
     * to 0xff at the screen height.
     */
    private int topAlphaValue = 0x50;
    /**
     * Whether MOVE events may drag the panel; ACTION_DOWN sets it from the panel's top, and UP or
     * CANCEL clear it.
     */
    private boolean interceptTouch = false;

    private float lastTouchY;

    float downY = 0;
    float downX = 0;
    boolean dragging = false;

    private int animDuration = 300;

    /**
     * Display height in pixels, cached in the constructor and used as the lowest rest top.
     */
    private int screenHeight = -1;

    private AlphaChangeListener alphaChangeListener = null;
    private SlideEndListener slidingChangedListener = null;

    /**
     * When false, onLayout skips RelativeLayout's layout, so tops set through pager.layout are
     * kept.
     */
    boolean needLayout = true;

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = this.getScreenHeight();
    }

    public void setScrollListener(BoundsChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (null != this.scrollListener) {
            this.scrollListener.onBoundsChanged(left, top, oldLeft, oldTop);
        }
    }

    public void setPosition(int pos) {
        // A position outside the range 0 to screen height falls back to the screen height less the
        // default_bottom_rest_height dimension.
        if (pos >= 0 && pos <= getScreenHeight()) {
            scrollPosition = pos;
        } else {
            scrollPosition = (int) (getScreenHeight() - getContext()
                    .getResources().getDimension(
                            R.dimen.default_bottom_rest_height));
        }

        AppLog.logDetail("Sliding", "setPosition mScrollPosition:" + scrollPosition);
    }

    public void setTopAlphaValue(int alpha) {
        topAlphaValue = alpha;
    }

    public void setSlidingContentView(ViewGroup contentView) {
        slidingContentView = contentView;
    }

    public ViewGroup getSlidingContentView() {
        return slidingContentView;
    }

    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            pager = (ViewGroup) findViewById(R.id.pager);
        }
    }

    public void setInterceptTouch(boolean inTouch) {
        interceptTouch = inTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pager == null) {
            return super.dispatchTouchEvent(ev);
        }
        boolean handle = false;
        boolean wasDragging = dragging;
        handle = handleTouch(ev);
        // Events claimed by handleTouch are not passed on to child views, which get a cancel
        // when a drag starts.
        if (!handle) {
            return super.dispatchTouchEvent(ev);
        }
        // wasDragging is read before handleTouch, so only the event that starts a drag sends the
        // cancel; later events of the same drag are consumed silently.
        if (!wasDragging) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    public boolean handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            downY = ev.getY();
            downX = ev.getX();
            lastTouchY = ev.getY();
            // A panel already at top 0 is not dragged during this gesture; at any other top, MOVE
            // events may drag it.
            if (pager != null && pager.getTop() == 0) {
                interceptTouch = false;
            } else {
                interceptTouch = true;
            }
            break;
        }

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // 在这里，根据滑动的位置，决定将要滑动的地方
            interceptTouch = false;
            // Only a real drag is snapped and consumed; a tap falls through to the children.
            if (dragging) {
                snapToNearest();
                dragging = false;
                return true;
            }
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            float lastY = lastTouchY;
            float currentY = ev.getY();
            // deltaY is positive when the finger moves up. Steps of 5 pixels or less are ignored,
            // but lastTouchY is already updated, so such steps never add up.
            int deltaY = (int) (lastY - currentY);
            lastTouchY = currentY;
            if (pager == null || slidingContentView == null
                    || slidingContentView.getChildAt(0) == null
                    || Math.abs(deltaY) <= 5) {
                break;
            }

            // 当已经是滚动的底部时,再向下滑动无效
            if ((deltaY > 0 && pager.getTop() <= 0)
                    || (deltaY < 0 && slidingContentView.getChildAt(0).getTop() < 0)) {
                // This is reached when moving up with the panel at or above top 0, or moving down
                // while the content's first child is scrolled up. The drag ends here, and the
                // later UP does not snap.
                dragging = false;
                break;
            }

            if (interceptTouch) {
                if (originalBounds.isEmpty()) {
                    originalBounds.set(pager.getLeft(), pager.getTop(),
                            pager.getRight(), pager.getBottom());
                }

                int pagerTop = pager.getTop();
                // A move past top 0 pins the panel at top 0 with its bottom at the screen height,
                // so its top never goes negative.
                if (pagerTop - deltaY < 0) {
                    pager.layout(pager.getLeft(), 0, pager.getRight(),
                            screenHeight);
                } else {
                    pager.layout(pager.getLeft(), pagerTop - deltaY,
                            pager.getRight(),
                            pager.getBottom() - deltaY);
                }

                this.onContentMoved(pager.getTop());
                dragging = true;
            }
            break;
        }
        }
        // True makes dispatchTouchEvent consume the event; it stays true from the first moved step
        // until UP, CANCEL or a blocked move clears dragging.
        return dragging;
    }

    public void snapToNearest() {
        if (pager == null) {
            return;
        }

        int pagerTop = pager.getTop();

        int[] screenPos = new int[2];
        pager.getLocationOnScreen(screenPos);

        int[] windowPos = new int[2];
        this.getLocationOnScreen(windowPos);

        // Example with screenHeight 1920, scrollPosition 800 and this layout at the top of the
        // screen: a top of 300 snaps to 0, 600 to 800, 1000 back to 800, and 1400 to 1920, because
        // the last split is 800 + (1920 - 800 - 0) / 2 = 1360. A top of 0 or less starts no
        // animation.
        int mScrollPosition = scrollPosition;
        int halfScrollHeight = mScrollPosition / 2;

        if (pagerTop > 0 && pagerTop <= halfScrollHeight) {
            animateTo(pagerTop, 0, 1, slidingChangedListener);
        } else if (halfScrollHeight < pagerTop && pagerTop <= mScrollPosition) {
            animateTo(pagerTop, mScrollPosition, 0, slidingChangedListener);
        } else if (pagerTop > mScrollPosition) {
            if (pagerTop >= mScrollPosition
                    + (screenHeight - mScrollPosition - windowPos[1]) / 2) {
                animateTo(pagerTop, getScreenHeight(), 0, slidingChangedListener);
            } else {
                animateTo(pagerTop, mScrollPosition, 1, slidingChangedListener);
            }
        }
    }

    /**
     * A panel at top 0 is moved fully below the screen and false is returned; otherwise the panel
     * is placed deltaY pixels above the screen's bottom edge and true is returned.
     */
    public boolean moveContentBy(int deltaY) {

        if (pager.getTop() == 0) {
            pager.layout(pager.getLeft(), screenHeight, pager.getRight(),
                    screenHeight * 2);
            return false;
        } else {
            pager.layout(pager.getLeft(), screenHeight - deltaY,
                    pager.getRight(), screenHeight * 2 - deltaY);
            return true;
        }
    }

    private void animateTo(int start, int end, int mode,
            SlideEndListener listener) {
        int stateNumber = getSlidingType(start, end);
        // The animation runs from an offset of start - end down to 0, because the panel is laid
        // out at end before it plays; the layout is final while the view shows the move.
        TranslateAnimation anim = new TranslateAnimation(0, 0, start - end, 0);
        
        // State 0 keeps the panel at least one screen tall, states 1 and 2 rest it at
        // scrollPosition, and state 3 parks it just below the screen.
        if (stateNumber == 0) {
            int newHeight = pager.getHeight();
            pager.layout(0, 0, pager.getRight(), Math.max(newHeight, screenHeight));
        } else if (stateNumber == 1 || stateNumber == 2) {
            pager.layout(0, scrollPosition, pager.getRight(), scrollPosition
                    + this.getScreenHeight());
        } else if (stateNumber == 3) {
            pager.layout(0, screenHeight, pager.getRight(), screenHeight
                    + screenHeight);
        }

        // The listener gets the opened code, 10 to 13, right away, before the animation has
        // played.
        if (listener != null) {
            int stateCode = this.getSlidingStateCode(stateNumber, true);
            listener.onSlideEnd(stateCode);
        }

        anim.setAnimationListener(new SlidingAnimationListener(this,
                listener, stateNumber));
        anim.setInterpolator(new AccelerateInterpolator(0.5f));
        int duration = computeDuration(start, end);
        anim.setDuration(duration);
        pager.startAnimation(anim);
    }

    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    /**
     * Example with a base of 300 ms, screenHeight 1920 and scrollPosition 800: a 1920-pixel move
     * takes 450 ms, a 1000-pixel move 375 ms and a 300-pixel move 300 ms.
     */
    private int computeDuration(int start, int end) {
        int dur = Math.abs(start - end);
        int duration = animDuration;
        if (dur >= screenHeight) {
            duration = animDuration + 150;
        }
        else if (dur >= scrollPosition) {
            duration = animDuration + 75;
        }
        return duration;
    }

    /**
     * Ending at top 0 gives state 0, reaching scrollPosition from above gives 1, reaching it from
     * below gives 2, and any other end, such as the screen height, gives 3.
     */
    private int getSlidingType(int start, int end) {
        int stateNumber;
        if (end == 0) {
            stateNumber = 0;
        } else if (end == scrollPosition) {
            if (start > end) {
                stateNumber = 2;
            } else {
                stateNumber = 1;
            }
        } else {
            stateNumber = 3;
        }
        AppLog.logDetail("Sliding", "test_3_1_inner getSlidingType slidingPos:" + stateNumber);
        
        return stateNumber;
    }

    /**
     * States 0 to 3 map to 10 to 13 when opened and to 14 to 17 otherwise; any other state gives
     * -1.
     */
    int getSlidingStateCode(int slidingPos, boolean opened) {
        int resultCode = -1;
        if (slidingPos == 0) {
            resultCode = opened ? 10 : 14;
        } else if (slidingPos == 1) {
            resultCode = opened ? 11 : 15;
        } else if (slidingPos == 2) {
            resultCode = opened ? 12 : 16;
        } else if (slidingPos == 3) {
            resultCode = opened ? 13 : 17;
        }

        return resultCode;
    }

    public int getScreenHeight() {
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public void open(SlideEndListener listener) {
        animateTo(0, scrollPosition, 0, listener);
    }

    public void close(SlideEndListener listener) {
        animateTo(scrollPosition, 0, 1, listener);
    }

    /**
     * Starts one screen height down and ends at top 0, so getSlidingType reports state 0.
     */
    public void hide(SlideEndListener listener) {
        int start = getScreenHeight();
        animateTo(start, 0, 1, listener);
    }

    public void collapse(SlideEndListener listener) {
        animateTo(pager.getTop(), 0, 1, listener);
    }

    private void onContentMoved(int scrollY) {
        this.dispatchAlpha(scrollY);
    }

    /**
     * Example with screenHeight 1920, scrollPosition 800 and topAlphaValue 80: at top 1360 the
     * alpha is (int)(175 / 1120 * 560) + 80 = 167, and at top 400 it is 80 / 800 * 400 = 40. A
     * negative result is not reported.
     */
    public void dispatchAlpha(int scrollY) {
        if (screenHeight == -1) {
            screenHeight = this.getScreenHeight();
        }

        int average = screenHeight - scrollPosition;
        int alpha = (int) ((0xff - topAlphaValue) / (float) average
                * (scrollY - scrollPosition))
                + topAlphaValue;
        if (scrollY < scrollPosition) {
            alpha = (int) (topAlphaValue / (float) scrollPosition * scrollY);
        }

        if (alphaChangeListener != null && alpha >= 0) {
            alphaChangeListener.setCoverAlpha(alpha);
        }
    }

    public void setAlphaChangeListener(AlphaChangeListener listener) {
        alphaChangeListener = listener;
    }

    /**
     * The wrapped listener becomes the end listener that snapToNearest uses; open, close, hide and
     * collapse take their own.
     */
    public void setOnSlidingChangedListener(final SlidingChangedListener listener) {
        this.slidingChangedListener = new SlideEndListener() {
            @Override
            public void onSlideEnd(int slideState) {
                listener.onSlidingChanged(slideState);
            }
        };
    }

    /**
     * Any top above 0 counts as open, which includes the rest at scrollPosition and the rest below
     * the screen.
     */
    public boolean isOpen() {
        if (pager != null && pager.getTop() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        if (needLayout) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    public void setNeedLayout(boolean state) {
        this.needLayout = state;
    }
}
