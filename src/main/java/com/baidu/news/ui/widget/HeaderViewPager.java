/*
 * A ViewPager serving as a CardSource: it reports its on-screen rectangle shifted up by a fixed
 * header offset, its page count from the adapter, and whether paging is enabled. The constructor
 * sizes the initial rectangle from the banner's aspect ratio and attaches a
 * HeaderPageChangeListener built with this pager.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class HeaderViewPager extends ViewPager implements CardSource {

    private static final String TAG = HeaderViewPager.class.getSimpleName();
    boolean pagingEnabled = true;
    private int headerOffset = 0;
    private final Rect visibleRect;
    private final int[] location = new int[2];

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        int mScreenWidth = Utils.getScreenWidth(context);
        int headerBgWidth = getResources().getDimensionPixelSize(R.dimen.news_banner_width);
        int headerBgHeight = getResources().getDimensionPixelSize(R.dimen.news_banner_height);
        // Banner height scaled to the screen width: a 1080-pixel screen with banner dimensions of
        // 720 by 360 gives 540.
        int mHeaderHeight = (int) (mScreenWidth * headerBgHeight / (double) headerBgWidth);
        visibleRect = new Rect(0, 0, Utils.getScreenWidth(getContext()), mHeaderHeight);
        // compute header offset
        headerOffset = Utils.dpToPxFromDpi(context, 25) + context.getResources().getDimensionPixelSize(R.dimen.title_bar_layout_height)
        + context.getResources().getDimensionPixelSize(R.dimen.tab_height);
        
        HeaderPageChangeListener listener = new HeaderPageChangeListener(this);
        this.setOnPageChangeListener(listener);
    }

    @Override
    public Rect getRect() {
        getLocationOnScreen(location);
        // Subtracts headerOffset, the sum of 25 dp, the title bar height and the tab height, from
        // the screen top; the same Rect is reused and returned on each call, so callers holding it
        // see it change.
        final int top = location[1] - headerOffset;
        visibleRect.left = 0;
        visibleRect.top = top;
        visibleRect.right = getWidth();
        visibleRect.bottom = top + getHeight();
        return visibleRect;
    }

    @Override
    public int getCount() {
        return getAdapter().getCount();
    }

    @Override
    public boolean isCardActive() {
        return pagingEnabled;
    }
    
}
