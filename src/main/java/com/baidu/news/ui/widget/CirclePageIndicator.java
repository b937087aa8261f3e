/*
 * Draws one circle per page of the attached pager's adapter. The circle at currentPage uses
 * fillPaint and every other circle uses pagePaint. setViewPager registers this view as the pager's
 * page-change listener and copies its current item. From then on, onPageSelected, or an idle
 * scroll state that finds the pager on another page, updates currentPage and redraws. Both the
 * measured size and the dot positions come from radius: each dot is 2·radius wide, with 2·radius
 * gaps between dots.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a banner pager, one per page; the current page's dot is filled with the
 * fill color, the others with the page color.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 3 dp turned into pixels, e.g. 3 × density 2.0 = 6 px.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x66ffffff);
        fillPaint.setColor(0xffffffff);
    }

    /**
     * Follows the pager's page changes from now on.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // ViewPager holds a single listener here, so this replaces any listener set on the pager
        // before.
        pager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage changes even without a pager, so the filled dot moves although nothing
        // scrolls.
        currentPage = item;
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Width and height are derived from radius, so a new layout is needed; invalidate alone
        // would draw into the old measured size.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // Yields 0 without a pager or adapter, so measuring and drawing still work before
        // setViewPager.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // count dots of 2r plus count-1 gaps of 2r, plus padding; e.g. 5 pages with r = 6 give 60
        // + 48 = 108 px. Math.max keeps zero pages from adding a negative gap.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * radius * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dots are radius apart, centred in the view.
        float rowWidth = count * radius * 2 + (count - 1) * radius * 2;
        // The first centre sits one radius in from the left of the centred row; with a view 200 px
        // wide and a row of 108 px, x starts at 46 + 6 = 52.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : pagePaint);
            x += radius * 4;
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the pager settles on a page other than the one shown, this catches up through
        // onPageSelected, which also redraws.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null && viewPager.getCurrentItem() != currentPage) {
            onPageSelected(viewPager.getCurrentItem());
        }
    }
}
