/*
 * Holds the views and product model of one outer pager page. YuqingChartPagerAdapter fills it in
 * createPageView and tags each child view with it, so click handlers and the owner's bindItem and
 * refreshHolder can reach the whole page.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.model.CommentStats;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.HeaderViewPager;

public final class YuqingViewHolder {
    /** 当前页对应的产品数据 */
    public CommentStats model;

    View commentBtnBg;

    View goodButton;

    View badButton;

    TextView goodText;

    TextView badText;

    TextView goodCount;

    TextView badCount;

    ListView commentList;

    /**
     * Starts with the product's good tags and good count; the list shows whichever tags this
     * adapter holds.
     */
    CommentCountAdapter commentAdapter;

    /** 总页数 */
    TextView totalPage;

    /** 当前页 */
    TextView currentPage;

    /** /分隔符 */
    public TextView pageLine;

    HeaderViewPager chartPager;

    CirclePageIndicator chartIndicator;

}
