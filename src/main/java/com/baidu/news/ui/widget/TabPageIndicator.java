/*
 * Shows one text tab per page of a bound ViewPager in a horizontally scrolling strip, keeps the
 * selected tab in step with the pager, and reports selection changes and whether the strip is
 * scrolled to its start or end. setViewPager must be called first: it registers this view as the
 * pager's page-change listener and builds the tabs through populateTabs. From then on, tab clicks
 * and pager callbacks both lead into setCurrentItem. setCurrentItem marks the selected child,
 * schedules a delayed scroll to it, notifies the listeners and posts a delayed selection task.
 * setStyle and setViewMode only affect tabs created by later populateTabs calls.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class TabPageIndicator extends HorizontalScrollView implements ScreenPageListener {
    /**
     * Title text used when no title is provided by the adapter.
     */
    private static final CharSequence EMPTY_TITLE = "";

    static final String TAG = TabPageIndicator.class.getSimpleName();

    /**
     * The single delayed scroll still waiting to run; replaced on each smoothScrollToTab and
     * reposted or cancelled as the view attaches or detaches.
     */
    Runnable pendingScroll;

    final TabContainer tabContainer;

    ViewPager viewPager;

    TabSelectedListener tabSelectedListener;

    TabReselectedListener tabReselectedListener;

    private final View.OnClickListener tabClickListener = new TabClickListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener;

    private ScrollToEndListener scrollToEndListener;

    private int channelMargin;

    /**
     * Right edge of the last tab, cached for the end-of-strip test in onScrollChanged.
     */
    private int totalWidth;

    private int screenWidth;

    private int tabWidth;

    private int tabBgOffset = 0;

    /**
     * Page index from the previous onPageSelected; setCurrentItem reads it before onPageSelected
     * overwrites it, so the posted task receives the old and new positions.
     */
    private int lastSelected = 0;

    /**
     * Sentinel meaning no explicit style was set, so addTab picks a style from the theme.
     */
    private final int defaultStyle = -1;

    private int style = defaultStyle;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Index selected by the previous setCurrentItem call, passed to the selection listeners as the
     * tab being left.
     */
    private int oldSelectedTabIndex = 0;

    /**
     * Latest page from onPageScrolled or onPageSelected; scrollToSelectedTab scrolls to this
     * position, not to currentItem.
     */
    private int pagePosition;

    private boolean atStart = true;

    private boolean atEnd = true;
    /**
     * Margin from the right end within which the strip counts as scrolled
     * to the end.
     */
    private int endThreshold;

    private float positionOffset;

    private int currentItem;

    private ColorStateList labelColors;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Set by populateTabs so the next scroll event re-reads totalWidth from the rebuilt tabs.
     */
    private boolean totalWidthStale = false;

    private Theme viewMode;

    public int getOldSelectedTabIndex() {
        return oldSelectedTabIndex;

    }

    public TabPageIndicator(final Context context) {
        this(context, null);
    }

    public TabPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        tabContainer = new TabContainer(context, R.attr.vpiTabPageIndicatorStyle);
        this.addView(tabContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        Resources res = context.getResources();
        channelMargin = (int) res.getDimension(R.dimen.home_channel_margin);
        screenWidth = Utils.getScreenWidth(context);
        int tabHeight = (int) res.getDimension(R.dimen.tab_height);
        int tabBgHeight = (int) res.getDimension(R.dimen.tab_bg_height);
        if (tabHeight > tabBgHeight) {
            // Centres the background vertically, e.g. a 48px tab with a 40px background gives an
            // offset of 4.
            tabBgOffset = (tabHeight - tabBgHeight) / 2;
        }
        endThreshold = (int) res.getDimension(R.dimen.home_channel_margin);
        strokePaint.setStrokeWidth(6);
        labelColors =
                getContext().getResources().getColorStateList(R.color.home_nav_item_label_selector);
    }

    public void setOnTabReselectedListener(final TabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setOnTabSelectedListener(final TabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void setOnScrollToEndListener(ScrollToEndListener listener) {
        scrollToEndListener = listener;
    }

    @Override
    public void onMeasure(final int widthSpec, final int heightSpec) {
        final int widthMode = MeasureSpec.getMode(widthSpec);

        // Only an exact width stretches the strip to fill the viewport; otherwise the tabs keep
        // their natural width.
        setFillViewport(widthMode == MeasureSpec.EXACTLY);

        final int childCount = tabContainer.getChildCount();

        // Example with 1000px available: three or more tabs give tabWidth 400, two tabs give 500,
        // and one tab or an unspecified width gives -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }

        // Before we measure, cache the old width
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthSpec, heightSpec);
        final int newWidth = getMeasuredWidth();

        // setCurrentItem is re-run only when an exact width actually changed, so ordinary
        // re-measures do not scroll again.
        if (widthMode == MeasureSpec.EXACTLY && (oldWidth != newWidth)) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(currentItem);
        }
    }

    public void scrollToSelectedTab() {
        if (tabContainer == null || tabContainer.getChildCount() <= 0) {
            return;
        }
        final int currentItemIndex = pagePosition;

        // The last tab gets a longer 500 delay through its own task; any other tab goes through
        // the cancellable smoothScrollToTab path.
        if (pagePosition == tabContainer.getChildCount() - 1) {
            postDelayed(new TabScrollToEndTask(this), 500);
        } else {
            smoothScrollToTab(currentItemIndex);
        }
    }

    private void smoothScrollToTab(final int idx) {
        final View tabView = tabContainer.getChildAt(idx);

        // Cancelling the earlier task means that after rapid selections only the latest scroll
        // runs.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new TabScrollToViewTask(this, tabView);
        postDelayed(pendingScroll, 160);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll requested before attachment is posted again now that the view is in a window.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending scroll so it does not run while the view is detached.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    private void addTab(final int index, final CharSequence text, final int iconResId) {
        TabView tabView;
        // An explicit style wins; otherwise the LIGHT theme uses the day style, and any other
        // theme, including a null viewMode, uses the night style.
        if (style != defaultStyle) {
            tabView = new TabView(this, getContext(), style);
        } else {
            tabView =
                    new TabView(this, getContext(),
                            viewMode == Theme.LIGHT ? R.attr.vpiTabPageIndicatorStyle
                                    : R.attr.vpiTabPageIndicatorNightStyle);
        }

        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        // Weight 1 lets the tabs share any extra width equally when the container is stretched to
        // fill the viewport.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
        tabContainer.addView(tabView, params);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        pagePosition = position;
        positionOffset = offset;
    }

    @Override
    public void onPageSelected(final int position) {
        // Runs before lastSelected is updated so the delayed task sees the previous page.
        setCurrentItem(position);
        positionOffset = 0;
        pagePosition = position;
        lastSelected = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public boolean isOverflowing() {
        // True when the last tab's right edge is past the screen width minus the channel margin.
        // The strip must have at least one tab.
        return tabContainer.getChildAt(tabContainer.getChildCount() - 1).getRight() > (screenWidth - channelMargin);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The width is read lazily on the first scroll and again after every rebuild, once layout
        // has given the tabs real positions.
        if (totalWidth == 0 || totalWidthStale) {
            totalWidth = tabContainer.getChildAt(tabContainer.getChildCount() - 1).getRight();
            totalWidthStale = false;
        }
        if (l > 0) {
            atStart = false;
        } else {
            atStart = true;
        }
        if (scrollToEndListener != null) {
            scrollToEndListener.onScrollToLeftEnd(atStart);
        }
        // Example: totalWidth 2000, view width 1080 and endThreshold 30 mean any scroll offset of
        // 890 or more counts as the end.
        if (l >= (totalWidth - getWidth() - endThreshold)) {
            atEnd = true;
        } else {
            atEnd = false;
        }
        if (scrollToEndListener != null) {
            scrollToEndListener.onScrollToRightEnd(atEnd);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setRectColor(final int colorId) {
        rectPaint.setColor(getContext().getResources().getColor(colorId));
    }

    public void setStyle(final int resId) {
        style = resId;
    }

    public void setViewPager(final ViewPager view) {
        // Binding the same pager again is a no-op, which avoids rebuilding the tabs.
        if (this.viewPager == view) {
            return;
        }
        // Detaches the old pager's listener so it stops driving this indicator.
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        populateTabs();
    }

    public void setViewMode(Theme viewMode) {
        this.viewMode = viewMode;
        if (this.viewMode == Theme.LIGHT) {
            labelColors = getContext().getResources().getColorStateList(R.color.home_nav_item_label_selector);
            setRectColor(R.color.navigation_channel_text_selected_bg_color);
            strokePaint.setColor(getContext().getResources().getColor(R.color.home_nav_item_label_selector));
        } else {
            labelColors = getContext().getResources().getColorStateList(R.color.home_nav_item_label_selector_night);
            setRectColor(R.color.navigation_channel_text_selected_bg_color_night);
            strokePaint.setColor(getContext().getResources().getColor(R.color.home_nav_item_label_selector_night));
        }
    }

    public void populateTabs() {
        tabContainer.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        // The adapter may also supply an icon per page when it implements IndexMapper; otherwise
        // iconResId stays 0 and addTab adds no icon.
        final IndexMapper iconAdapter =
                adapter instanceof IndexMapper ? (IndexMapper) adapter : null;
        final int count = adapter.getCount();
        CharSequence title;
        int iconResId = 0;
        for (int i = 0; i < count; i++) {
            title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }

            if (iconAdapter != null) {
                iconResId = iconAdapter.mapIndex(i);
            }
            addTab(i, title, iconResId);
            updateTabPadding(i, count);
        }
        // Clamps a stale selection after the adapter shrank, e.g. currentItem 5 with 3 pages
        // becomes 2. With no pages the value is left unchanged.
        if (currentItem >= count && count > 0) {
            currentItem = count - 1;
        }

        // A failure while re-selecting is only printed, so the requestLayout and stale-width steps
        // after it still run.
        try {
            setCurrentItem(currentItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestLayout();
        totalWidthStale = true;
    }

    private void updateTabPadding(int i, int count) {
        // The outer tabs lose their outer padding so the strip starts and ends flush. With a
        // single tab, only the left padding is cleared, because the first branch wins.
        if (i == 0) {
            TabView tab = ((TabView) tabContainer.getChildAt(i));
            tab.setPadding(0, tab.getPaddingTop(),
                    tab.getPaddingRight(), tab.getPaddingBottom());
        } else if (i == (count - 1)) {
            TabView tab = ((TabView) tabContainer.getChildAt(i));
            tab.setPadding(tab.getPaddingLeft(), tab.getPaddingTop(),
                    0, tab.getPaddingBottom());
        }
    }

    public void setCurrentItem(final int item) {
        // Needs setViewPager first; populateTabs and onMeasure also reach this method.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentItem = item;
        // Switches the pager without animation, so the tab and page change together.
        viewPager.setCurrentItem(item, false);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            // Looked up before the loop changes the selection; it is the tab that was selected on
            // the previous call.
            TabView oldSelectedTab = ((TabView) tabContainer.getChildAt(oldSelectedTabIndex));
            if (isSelected) {
                smoothScrollToTab(item);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabChanged((TabView) child,
                            oldSelectedTab);
                    tabSelectedListener.onTabSelected(item, oldSelectedTabIndex);
                }
            }
        }
        oldSelectedTabIndex = item;
        final int lastSel = lastSelected;
        // The delayed task gets the page from the previous onPageSelected and the newly selected
        // index.
        postDelayed(new TabSelectTask(this, lastSel, item), 200);
    }

    final void animateTabFontSize(int oldPos, int currentPos) {
        TextView oldTab = (TextView) tabContainer.getChildAt(oldPos);
        TextView currentTab = (TextView) tabContainer.getChildAt(currentPos);
        // Either index can be out of range, for example while the tabs are being rebuilt, and then
        // nothing animates.
        if (oldTab == null || currentTab == null) {
            return;
        }

        int normalSize = getContext().getResources().
                getDimensionPixelSize(R.dimen.home_nav_lable_normal_font);
        int selectedSize = getContext().getResources().
                getDimensionPixelSize(R.dimen.home_nav_lable_slected_font);

        // Reselecting the same tab skips the shrink and only runs the grow animation. The extra
        // flag is true when the grown tab is the last page.
        if (oldPos != currentPos) {
            new TextSizeAnimator(this, selectedSize, normalSize, 200, oldTab).start();
        }

        new TextSizeAnimator(this, normalSize, selectedSize, 200, currentTab,
                (currentPos == viewPager.getAdapter().getCount() - 1)).start();
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
