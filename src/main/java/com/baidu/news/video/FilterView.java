/*
 * Stacks one CategoryBar row per filter group vertically and rebuilds the rows on each setFilters
 * call. Each row shows the titles of its group's options, reports clicks through a
 * FilterItemListener that holds the group's index, and is separated from the next row by two 1-px
 * divider lines. While building, setFilters adds up the header, row and divider heights and stores
 * a screen-wide bounds rectangle of that height. setViewMode restyles this view and the rows in
 * bars.
 */
package com.baidu.news.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout {
    private Context context;

    public FilterView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setFilters(List<VideoFilter> orderList, List<VideoFilter> list) {
        Resources rsc = context.getResources();
        removeAllViews();
        // Starts from the title bar height plus the order row height. For example, with 48, 40 and
        // two 40-px filter rows, the total is 48+40+40+2+40 = 170.
        int height = rsc.getDimensionPixelSize(R.dimen.titlebar_height);
        height += rsc.getDimensionPixelSize(R.dimen.order_item_height);
        bars.clear();
        // With a null or empty list no rows are added; instead the view gets 1-px-high AbsListView
        // layout params and no fading edge.
        if (list != null && list.size() > 0) {
            // All rows share this one params object because they all have the same full width and
            // fixed height.
            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) rsc.getDimension(R.dimen.filter_item_height));

            for (int i = 0; i < list.size(); i++) {
                VideoFilter group = list.get(i);
                // A null group is skipped, but i still advances, so the listener index matches the
                // group's position in list rather than the row count.
                if (group != null) {
                    CategoryBar bar = new CategoryBar(context);
                    FilterOption options[] = group.getOptions();
                    ArrayList<String> labels = new ArrayList<String>();
                    for (FilterOption option : options) {
                        labels.add(option.getTitle());
                    }

                    bar.setLabels(labels);

                    addView(bar, p);
                    bars.add(bar);
                    // Applied after setLabels, so tabs just created in their default light style
                    // take the current mode.
                    bar.setViewMode(viewMode);
                    height += rsc.getDimensionPixelSize(R.dimen.filter_item_height);
                    bar.setOnItemClickListener(new FilterItemListener(this, i));

                    if (i != list.size() - 1) {
                        View divider1 = new View(context);
                        View divider2 = new View(context);
                        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                        divider1.setBackgroundResource(viewMode == Theme.LIGHT ?
                                R.color.filter_divider_above_color :
                                R.color.filter_divider_above_color_night);
                        divider2.setBackgroundResource(viewMode == Theme.LIGHT ?
                                R.color.filter_divider_below_color :
                                R.color.filter_divider_below_color_night);
                        addView(divider1, dividerParams);
                        addView(divider2, dividerParams);
                        // Two 1-px dividers add 2 px to the height.
                        height += 2;
                    }
                }
            }
        } else {
            AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            setFadingEdgeLength(Utils.dipToPx(context, 0));
            setLayoutParams(listParams);
        }

        bounds = new Rect(0, 0, DeviceUtils.getScreenWidth(getContext()), height);
        invalidate();
    }

    private static final String TAG = FilterView.class.getSimpleName();
    private Rect bounds;
    private int listTop = 0;
    /**
     * Read by setFilters when it colours rows and dividers, so setViewMode should come first to
     * style rows that are built later.
     */
    private Theme viewMode = Theme.LIGHT;

    public void setOnItemClickListener(OnSelectListener listener) {
        itemClickListener = listener;
    }

    public void setListTop(int listTop) {
        this.listTop = listTop;
    }

    /**
     * Holds the rows from the latest setFilters call; it is cleared at the start of each call.
     */
    private List<CategoryBar> bars = new ArrayList<CategoryBar>();

    /**
     * Applies the mode to the background and to every row already built.
     */
    public void setViewMode(Theme mode) {
        viewMode = mode;

        setBackgroundResource(
            mode == Theme.LIGHT ? R.drawable.filter_bg : R.drawable.night_mode_filter_bg);

        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setViewMode(mode);
        }
    }

    OnSelectListener itemClickListener = null;
}
