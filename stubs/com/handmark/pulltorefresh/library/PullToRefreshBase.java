/*
 * Replacement for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library),
 * written from this app's callers: a vertical layout with a header above the refreshable view.
 * Pulling the view down at its top past the header's height, or setRefreshing, starts a refresh
 * and tells the listener; onRefreshComplete closes the header again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which end of the view may be pulled: both names mean the start. */
    public enum Mode {
        /**
         * Only two of the library's modes are declared, and setMode ignores its argument, so a
         * pull always goes down from the top. The library also has modes such as PULL_FROM_END,
         * BOTH and DISABLED, and its setMode follows them.
         */
        PULL_FROM_START, PULL_DOWN_TO_REFRESH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header shown above the refreshable view while it is pulled or refreshing. */
    public static class LoadingLayout extends LinearLayout {
        final TextView label;
        final TextView lastUpdated;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            label = new TextView(context);
            label.setTextColor(Color.DKGRAY);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            lastUpdated = new TextView(context);
            lastUpdated.setTextColor(Color.GRAY);
            lastUpdated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            lastUpdated.setVisibility(GONE);
            addView(label);
            addView(lastUpdated);
        }

        public void setLastUpdatedLabel(CharSequence text) {
            lastUpdated.setText(text);
            lastUpdated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    final LoadingLayout header;
    private final int headerHeight;
    private final int touchSlop;

    private int labelColor = Color.DKGRAY;
    private int refreshingColor = Color.DKGRAY;
    private boolean pullEnabled = true;
    private boolean disableScrollingWhileRefreshing;
    private boolean refreshing = false;
    private boolean dragging = false;
    private float downY;
    private float downX;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The attributes reach only LinearLayout and createRefreshableView. The library also reads
        // its own styled attributes from them, such as the pull mode and the header drawables.
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        header = new LoadingLayout(context);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content, so a pull down may start. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Both modes pull down from the start, the one end that this view pulls from. */
    public final void setMode(Mode mode) {
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    /** When set, the refreshable view takes no touches while a refresh runs. */
    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    /** Colours the header for the theme. */
    public void setViewMode(Theme theme) {
        boolean light = theme == Theme.LIGHT;
        setHeaderColors(light ? Color.DKGRAY : Color.LTGRAY, light ? Color.DKGRAY : Color.LTGRAY,
                light ? Color.GRAY : Color.DKGRAY);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        header.setLastUpdatedLabel(label);
    }

    /** Opens the header in its refreshing state and tells the listener, as a full pull does. */
    public final void setRefreshing(boolean doScroll) {
        // doScroll is never read here, and the header opens at full height at once. In the
        // library, doScroll chooses whether the header scrolls into view.
        if (!refreshing) {
            startRefresh();
        }
    }

    public final void onRefreshComplete() {
        // The header snaps shut here, while the library scrolls it back with an animation.
        refreshing = false;
        setHeaderHeight(0);
    }

    private void startRefresh() {
        refreshing = true;
        header.label.setText("正在刷新...");
        header.label.setTextColor(refreshingColor);
        setHeaderHeight(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    final void setHeaderColors(int labelColor, int refreshingColor, int updatedColor) {
        this.labelColor = labelColor;
        this.refreshingColor = refreshingColor;
        header.label.setTextColor(refreshing ? refreshingColor : labelColor);
        header.lastUpdated.setTextColor(updatedColor);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            header.setLayoutParams(lp);
        }
    }

    private boolean canPull() {
        return pullEnabled && !refreshing && isEnabled() && isReadyForPull();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && dy > touchSlop && dy > Math.abs(event.getX() - downX) && canPull()) {
                    dragging = true;
                    downY = event.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing inside took the touch: keep it, so that a pull may start from it.
                downY = event.getY();
                downX = event.getX();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(event);
                    return true;
                }
                int height = Math.max(0, Math.round((event.getY() - downY) / FRICTION));
                header.label.setText(height >= headerHeight ? "松开刷新" : "下拉刷新");
                header.label.setTextColor(labelColor);
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (header.getLayoutParams().height >= headerHeight
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return dragging;
        }
    }
}
