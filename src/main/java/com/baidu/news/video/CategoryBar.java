/*
 * Builds a strip of tappable text tabs inside a BHorizontalScrollView, with left and right arrow
 * images whose visibility can be switched. init inflates the layout and gives this bar to the
 * touch, scroll-observer and arrow-click listener objects. setLabels rebuilds one TextView per
 * label, each sized to its text, and selects the first one. setSelection moves the selected state
 * between tabs. setViewMode restyles the bar and every tab that already exists.
 */
package com.baidu.news.video;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class CategoryBar extends LinearLayout {
    /**
     * Stays null until setOnItemClickListener is called.
     */
    protected SelectionCallback itemClickListener;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private Context context;
    BHorizontalScrollView scrollView;
    LinearLayout categoryList;
    int arrowShowConfig = 0;

    public CategoryBar(Context context) {
        super(context);
        init(context);
    }

    public CategoryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Theme viewMode = Theme.LIGHT;
    private View placeholderView = null;
    private ArrayList<TextView> textViews = new ArrayList<TextView>();
    private ArrayList<String> labels = new ArrayList<String>();
    /**
     * A value of -1 means no tab is selected, so setSelection has nothing to clear.
     */
    private int selectedIndex = -1;

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this bar makes the inflated views its children, which is why the
        // findViewById calls below find them.
        inflater.inflate(R.layout.categorybar, this, true);
        scrollView = (BHorizontalScrollView) findViewById(R.id.category_scrollview);

        arrowLeft = (ImageView) findViewById(R.id.category_arrow_left);

        arrowRight = (ImageView) findViewById(R.id.category_arrow_right);

        categoryList = (LinearLayout) findViewById(R.id.category_list);

        // Each listener is built with this bar, which links scroll, touch and arrow clicks back to
        // it.
        scrollView.setOnTouchListener(new CategoryBarTouchListener(CategoryBar.this));

        scrollView.setOnOverScrolledObserver(new CategoryBarScrollListener(this));

        arrowRight.setOnClickListener(new FlingForwardClickListener(CategoryBar.this));
        arrowLeft.setOnClickListener(new FlingBackClickListener(CategoryBar.this));

    }

    public void setArrowShowConfig(int config) {
        this.arrowShowConfig = config;
    }


    /**
     * Stores the caller's list itself and clears textViews first, so tab positions in textViews
     * match label indices.
     */
    public void setLabels(ArrayList<String> list) {
        textViews.clear();
        labels = list;
        categoryList.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {

            String label = labels.get(i);

            TextView bar = new TextView(CategoryBar.this.context);
            bar.setGravity(Gravity.CENTER);
            bar.setText(label);
            bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Colours are picked from the current viewMode when the tab is created; later theme
            // changes reach the tab through setViewMode.
            bar.setTextColor(getResources().getColorStateList(
                    viewMode == Theme.LIGHT ? R.drawable.local_category_tab_text
                            : R.drawable.local_category_tab_text_night));
            bar.setBackgroundResource(viewMode == Theme.LIGHT ? R.drawable.filter_item_bg_selector
                    : R.drawable.filter_item_bg_selector_night);
            bar.setSingleLine(true);
            // The width is measured after setText and setTextSize, because measureTabWidth reads
            // the paint's current text size.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(measureTabWidth(bar),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            p.gravity = Gravity.CENTER_VERTICAL;
            // The first tab sits flush at the start, and each later tab is offset by 2dp.
            p.leftMargin = Utils.dipToPx(context, (float) (i == 0 ? 0 : 2));
            categoryList.addView(bar, p);
            // The listener keeps this tab's index and label, so a click reports its position in
            // labels.
            bar.setOnClickListener(new CategoryItemClickListener(this, i, label));

            textViews.add(bar);
        }
        // An empty list creates no tabs and selects nothing.
        if (labels.size() > 0) {
            setSelection(0);
        }

    }

    final void setLeftArrowVisible(boolean visible) {
        if (visible) {
            arrowLeft.setVisibility(View.VISIBLE);
        } else {
            arrowLeft.setVisibility(View.GONE);
        }
    }

    final void setRightArrowVisible(boolean visible) {
        if (visible) {
            arrowRight.setVisibility(View.VISIBLE);
        } else {
            arrowRight.setVisibility(View.GONE);
        }
    }

    private static final String TAG = CategoryBar.class.getSimpleName();

    public void setSelection(int index) {

        // An index at or past the tab count is ignored and the current selection stays.
        if (index < textViews.size()) {
            AppLog.logDetail(TAG, "mSelectedIndex=" + selectedIndex);
            AppLog.logDetail(TAG, "mTextViewList.size=" + textViews.size());
            // The previous index is only cleared while it is still in range, since setLabels may
            // have replaced the tabs with a shorter list.
            if (selectedIndex != -1 && selectedIndex < textViews.size()) {
                textViews.get(selectedIndex).setSelected(false);

            }
            textViews.get(index).setSelected(true);
            selectedIndex = index;
        }

    }

    // Text width plus 13dp of padding on each side.
    private int measureTabWidth(TextView textView) {
        // The measured width can be fractional, for example 41.3 px.
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        // Rounding up turns 41.3 into 42, so the text is not clipped, and then 26dp in pixels is
        // added.
        return (int) Math.ceil(textWidth) + Utils.dipToPx(context, 13 * 2);
    }

    public void setOnItemClickListener(SelectionCallback callback) {
        itemClickListener = callback;
    }

    /**
     * The stored mode is also read by setLabels, so tabs created later match the theme set here.
     */
    public void setViewMode(Theme mode) {
        viewMode = mode;
        setBackgroundResource(viewMode == Theme.LIGHT ? R.drawable.filter_bg :
                R.drawable.night_mode_filter_bg);

        ColorStateList colord = getResources().getColorStateList(
                viewMode == Theme.LIGHT ? R.drawable.local_category_tab_text
                        : R.drawable.local_category_tab_text_night);
        for (int i = 0; i < textViews.size(); i++) {
            TextView tv = textViews.get(i);
            tv.setTextColor(colord);
            tv.setBackgroundResource(viewMode == Theme.LIGHT ? R.drawable.filter_item_bg_selector
                    : R.drawable.filter_item_bg_selector_night);
        }
    }

}
