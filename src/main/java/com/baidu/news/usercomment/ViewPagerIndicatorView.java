/*
 * Wraps a TabIndicatorView, a ViewPager and a close text view, all inflated from one layout, and
 * keeps the tabs and pages in step. A tab selection scrolls the pager to the same index. A page
 * selection marks the matching tab with notify false, so it does not call back into the pager.
 * Each page selection also sends a clearString call to the log service for the page shown.
 * setupLayout supplies the two tab labels and the pager adapter.
 */
package com.baidu.news.usercomment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import android.support.v4.app.FragmentManager;

/**
 * @description This Layout is used to arrange the View with the ViewPager widget.
 */
public class ViewPagerIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener, OnIndicateChangeListener {

    private TabIndicatorView tabIndicator;

    private ViewPager viewPager;

    private TextView backTextView;

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPagerIndicatorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent and added as a single child.
        View view = LayoutInflater.from(context).inflate(R.layout.right_menu_user_comment_viewpager, null);
        tabIndicator = (TabIndicatorView) view.findViewById(R.id.tab_indicator_view);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        backTextView = (TextView)view.findViewById(R.id.back_text_view);

        // This view listens to both the tabs and the pager, which is how each follows the other.
        tabIndicator.setOnIndicateChangeListener(this);
        viewPager.setOnPageChangeListener(this);
        addView(view);
    }

    /**
     * 评论viewpager布置.
     * 
     * @param fm
     */
    public void setupLayout(FragmentManager fm) {

        ArrayList<String> tabTexts = new ArrayList<String>();
        // Label order matches the pager positions: 0 is the first label and 1 the second, as
        // reportPage assumes.
        tabTexts.add("动态");
        tabTexts.add("评论");
        tabIndicator.setupLayout(tabTexts);

        viewPager.setAdapter(new CommentPagerAdapter(this, fm));

    }

    @Override
    public void onTabSelected(int index) {
        // Scrolls smoothly; the resulting onPageSelected then marks the tab with notify false.
        viewPager.setCurrentItem(index, true);
    }

    @Override
    public void onPageSelected(int position) {
        // false stops the tab update from calling onTabSelected back into the pager.
        tabIndicator.setCurrentTab(position, false);

        // 统计上报
        reportPage(position);
    }

    private void reportPage(int position) {
        // Position 0 reports "comment_feed" and any other position reports "comment_list".
        if (position == 0) {
            LogServiceHolder.getInstance().clearString(
                    "comment_feed");
        } else {
            LogServiceHolder.getInstance().clearString(
                    "comment_list");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing
    }

    /**
     * @description 设置白天和夜间模式
     * @param viewMode 外观模式
     */
    public void setupViewMode(Theme viewMode) {
        // Both branches give the indicator a transparent background; only the close button's
        // drawable differs between day and night.
        if(viewMode == Theme.LIGHT){
            tabIndicator.setBackgroundColor(getResources().getColor(R.color.transparent));
            backTextView.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);
        }else{
            backTextView.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);
            tabIndicator.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }
    
    /**
     * @description 设置“关闭”按钮的点击事件.
     * @param onClickListener OnClickListener
     */
    public void setCloseOnClickListener(View.OnClickListener onClickListener){
        backTextView.setOnClickListener(onClickListener);
    }

}
