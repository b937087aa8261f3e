/*
 * Row of tab labels separated by divider views, used as the indicator of a ViewPager. Setup builds
 * one evenly weighted view per label. Touches and setCurrentTab change currentIndex, and each
 * change is applied later by a message to TabIndicatorHandler, whose updateTabs restyles every tab
 * and tells the listener. The notifyListener flag lets one update skip the listener, so a
 * selection pushed in from the pager is not echoed back as a tab selection.
 */
package com.baidu.news.usercomment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Used with ViewPager to be the indicator of ViewPager.<BR>
 */
public class TabIndicatorView extends LinearLayout implements View.OnTouchListener {

    private OnIndicateChangeListener indicateChangeListener;

    /**
     * Tabs in display order; indexes here match currentIndex and the listener's index.
     */
    private List<View> tabViews = new Vector<View>();

    private LinearLayout tabHost;

    private int tabCount = 0;

    /**
     * Index of the selected tab, 0 until something selects another.
     */
    private int currentIndex = 0;

    private Handler handler;

    /** 是否通知。 */
    private boolean notifyListener = false;

    public TabIndicatorView(Context context) {
        super(context);
        initViews();
    }

    /**
     * 构造函数
     * 
     * @param context 活动场景
     * @param attrs 属性集合
     */
    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_comment_tab_indicator_layout, this);

        tabHost = (LinearLayout) findViewById(R.id.tab_host);

        // postUpdate depends on this handler, which is created during construction.
        handler = new TabIndicatorHandler(this);
    }

    public void setOnIndicateChangeListener(OnIndicateChangeListener listener) {
        // A null listener is rejected with NullPointerException instead of clearing the current
        // one.
        if (listener == null) {
            throw new NullPointerException();
        }

        indicateChangeListener = listener;
    }

    /**
     * setup tab layout.<BR>
     * 
     * @param tabTexts String array including tab labels
     */
    public void setupLayout(String[] tabTexts) {
        // An empty array is rejected just like a null one, both with NullPointerException.
        if ((tabTexts == null) || (tabTexts.length == 0)) {
            throw new NullPointerException();
        }

        setupLayout(Arrays.asList(tabTexts));
    }

    /**
     * setup tab layout.<BR>
     * 
     * @param tabTexts list including tab labels
     */
    public void setupLayout(List<String> tabTexts) {
        if ((tabTexts == null) || (tabTexts.size() == 0)) {
            throw new NullPointerException();
        }

        int count = tabTexts.size();
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < count; i++) {

            // Inflated with no parent, so the layout params chosen in setupTabLayout apply when
            // the view is added.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.user_comment_tab_indicator_item, null);
            TextView tv = (TextView) view.findViewById(R.id.indicator_text);
            tv.setText(tabTexts.get(i));
            // The first label aligns right and all others align left; with two tabs, both labels
            // sit next to the divider between them.
            if (i == 0) {
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            views.add(view);
        }
        setupTabLayout(views);
    }

    /**
     * setup tab layout.<BR>
     * 
     * @param tabViews tab item view include tab label
     */
    public void setupTabLayout(List<View> tabViews) {
        if ((tabViews == null) || (tabViews.size() == 0)) {
            throw new NullPointerException();
        }

        tabCount = tabViews.size();

        LinearLayout.LayoutParams tabViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tabSplitLineLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tabSplitLineLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Each tab gets the weight 1/tabCount, for example 0.5 with two tabs, so all tabs get
        // equal weight.
        tabViewLayoutParams.weight = 1f / (float) tabCount;

        for (int i = 0; i < tabCount; i++) {
            View tabView = tabViews.get(i);
            tabHost.addView(tabView, tabViewLayoutParams);
            // A divider follows every tab except the last, so n tabs add n-1 dividers.
            if (i != (tabCount - 1)) {
                View tabLine = LayoutInflater.from(getContext()).inflate(R.layout.user_comment_tab_indicator_line, null);
                tabHost.addView(tabLine, tabSplitLineLayoutParams);
            }
            tabView.setOnTouchListener(this);
            this.tabViews.add(tabView);
        }

        // notifyListener starts false, so this first update styles tab 0 without calling the
        // listener and only arms it for later updates.
        postUpdate();
    }

    /**
     * 设置当前Tab页.<BR>
     * And will notify listener.<BR>
     * 
     * @param index Tab页索引
     */
    public void setCurrentTab(int index) {
        setCurrentTab(index, true);
    }

    /**
     * 设置当前Tab页索引.<BR>
     * 
     * @param index Tab页索引
     * @param notify 是否通知
     */
    public void setCurrentTab(int index, boolean notify) {
        // false makes the next update skip the listener once; updateTabs then sets the flag back
        // to true, provided a listener is set.
        notifyListener = notify;
        currentIndex = index;
        postUpdate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touching the selected tab returns true and consumes the event. Touching another tab
        // selects it and returns false, so the change happens on the first event of the gesture,
        // and its later events reach the selected-tab branch.
        if (tabViews.get(currentIndex) != v) {
            setCurrentIndex(v);
            postUpdate();
            // event ignored.
            return false;
        }

        return true;
    }

    private void setCurrentIndex(View v) {
        // currentIndex stays unchanged if v is not one of the tabs.
        for (int i = 0; i < tabCount; i++) {
            if (v == tabViews.get(i)) {
                currentIndex = i;
            }
        }
    }

    private void postUpdate() {
        // The what value is ignored; the handler calls updateTabs on the thread that built this
        // view.
        handler.sendEmptyMessage(0);
    }

    protected void updateTabs() {
        for (int i = 0; i < tabCount; i++) {
            View view = tabViews.get(i);
            if (i == currentIndex) {
                updateTab(view, true);

                // Only the selected tab can notify, and a pending skip is used up instead of
                // calling the listener.
                if (indicateChangeListener != null) {
                    if (!notifyListener) {
                        notifyListener = true;
                    } else {
                        indicateChangeListener.onTabSelected(i);
                    }
                }
            } else {
                updateTab(view, false);
            }
        }
    }

    private void updateTab(View tabView, boolean selected) {

        View line = tabView.findViewById(R.id.bottom_line);
        TextView lableTextView = (TextView) tabView.findViewById(R.id.indicator_text);

        // The theme is read on every update, so a theme change appears at the next update. LIGHT
        // uses the day color selectors, and any other theme uses the night ones.
        Theme theme = AppPreferencesHolder.getInstance().getViewMode();
        // Despite the variable names, the selected tab ends up with the selected-font dimension
        // and the other tabs with the normal-font dimension.
        int selectTextSizePixels = getContext().getResources().getDimensionPixelSize(
                R.dimen.right_user_comment_tab_lable_normal_font);
        int nomarlTextSizePixels = getContext().getResources().getDimensionPixelSize(
                R.dimen.right_user_comment_tab_lable_selected_font);
        if (selected) {// selected
            lableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nomarlTextSizePixels);
            if (theme == Theme.LIGHT) {
                lableTextView.setTextColor(getContext().getResources().getColorStateList(
                        R.color.right_user_comment_tab_label_selector));
            } else {
                lableTextView.setTextColor(getContext().getResources().getColorStateList(
                        R.color.right_user_comment_tab_label_selector_night));
            }
            // Only the selected tab shows its bottom line.
            line.setVisibility(View.VISIBLE);
        } else {// not selected
            if (theme == Theme.LIGHT) {
                lableTextView.setTextColor(getContext().getResources().getColorStateList(
                        R.color.right_user_comment_tab_label_unselected_selector));
            } else {
                lableTextView.setTextColor(getContext().getResources().getColorStateList(
                        R.color.right_user_comment_tab_label_unselected_selector_night));
            }
            lableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSizePixels);
            line.setVisibility(View.INVISIBLE);
        }
    }

}
