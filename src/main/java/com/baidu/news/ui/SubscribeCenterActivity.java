/*
 * Lists subscription categories as an expandable list, each group a SourceItem with its ColumnInfo
 * children, showing cached data first and then refreshing from the server. onCreate wires the
 * views, a SubscribeCenterHandler and a SubscribeCenterController, attaches subjectAdapter to the
 * shared groups and children lists, and calls loadData(true). loadData reads the cached
 * ClassListResponse into subjectData when none is held, fills the lists from it and drives the
 * empty view and the server request. requestRefresh uses the title-bar progress indicator as a
 * guard, so only one refresh starts until showRefreshProgress(false) hides it. handleError turns a
 * failed Message into a toast, and applyTheme restyles the views on each resume.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.ad.api.ClassListResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.model.SourceItem;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeCenterActivity extends SafeSwipeBackActivity implements
        View.OnClickListener {

    /**
     * Built in onCreate over the same groups and children lists, so fillListData only needs
     * notifyDataSetChanged to show new data.
     */
    private SubscribeCenterAdapter subjectAdapter;

    /**
     * Receives the handler at construction and supplies cached data, server refreshes and the
     * current theme.
     */
    private SubscribeCenterController subjectManager = null;

    /**
     * Must exist before the controller, which is given it in onCreate.
     */
    private Handler handler = null;

    /**
     * 订阅中心数据
     */
    ClassListResponse subjectData = null;

    /**
     * 标题条
     */
    private View titleBarLayout = null;

    /**
     * 返回按钮
     */
    private ImageButton navigationButton = null;

    /**
     * 标题
     */
    private TextView titleText = null;

    /**
     * 刷新按钮
     */
    private ImageButton refreshButton = null;

    /**
     * 刷新按钮进度条
     */
    private ImageView refreshProgress = null;

    /**
     * 标题条之下的分割线
     */
    private View dividerView = null;

    /**
     * 空View
     */
    RelativeLayout emptyView = null;

    /**
     * 空View前图片
     */
    private ImageView emptyImage = null;

    /**
     * 空View进度条
     */
    ImageView emptyProgress = null;

    /**
     * 空View文本
     */
    TextView emptyPrompt = null;

    /**
     * 头条新闻布局
     */
    private LinearLayout headerLayout = null;

    /**
     * 头条新闻布局背景图片
     */
    private ImageView headerBgIcon = null;

    /**
     * 头条新闻图片
     */
    private ImageView headerImage = null;

    /**
     * 头条新闻标题
     */
    private TextView headerTitle = null;

    /**
     * 头条新闻摘要
     */
    private TextView headerSummary = null;

    /**
     * 根View 
     */
    private View rootView = null;

    /**
     * 分类列表 
     */
    private ExpandableListView listView = null;

    /**
     * Pull gestures are turned off in initViews; refreshes come from the title-bar button or the
     * empty view.
     */
    PullToRefreshExpandableListView refreshList = null;

    /**
     * Index-aligned with children: group i owns children.get(i).
     */
    List<SourceItem> groups = new ArrayList<SourceItem>();

    /**
     * Holds the same ArrayList instances as the pairs in subjectData.classes.
     */
    List<ArrayList<ColumnInfo>> children = new ArrayList<ArrayList<ColumnInfo>>();

    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_center);

        initViews();
        initHandler();
        // initHandler runs first because the controller needs the handler in its constructor.
        subjectManager = new SubscribeCenterController(
                getApplicationContext(), handler);

        subjectAdapter = new SubscribeCenterAdapter(this, groups, children);
        // The adapter is attached before loadData, so cached data shows on the first fill.
        listView.setAdapter(subjectAdapter);
        // true means that with no cached data the loading state is shown and the server is asked.
        loadData(true);
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        handler = new SubscribeCenterHandler(this);
    }

    /**
     * 处理errorcode的状态
     */
    public void handleError(Message msg) {

        // A null Message is ignored. Server error codes, JSON parse failures and anything else
        // each get their own toast; only the last case passes the message to Utils.ignoreMessage
        // first.
        if (msg != null) {
            // 服务器返回错误码
            if (msg.obj instanceof ErrorCodeException) {
                Toast.makeText(this, getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
            } else if (msg.obj instanceof ParseException2) {
                // JSON文件格式不正确
                Toast.makeText(this, getString(R.string.json_data_error), Toast.LENGTH_SHORT)
                        .show();
            } else {// 网络错误或者未知异常

                Utils.ignoreMessage(msg);
                Toast.makeText(this, getString(R.string.network_exception), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rootView = findViewById(R.id.layoutSubjectRoot);

        refreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
        // The pull gesture is off, but the widget still hosts the list and takes the theme.
        refreshList.setPullToRefreshEnabled(false);

        listView = refreshList.getRefreshableView();
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new SubscribeGroupClickListener(this));
        // Lets focusable views inside rows take focus while the list itself stays unfocusable.
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);

        titleBarLayout = findViewById(R.id.title_bar_layout); 
        navigationButton = (ImageButton) findViewById(R.id.navigation_image_button);
        navigationButton.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.title_text_view); 
        titleText.setText(getResources().getText(R.string.add_topic_center));
        refreshButton = (ImageButton) findViewById(R.id.refresh_image_button);
        refreshButton.setOnClickListener(this);
        refreshProgress = (ImageView) findViewById(R.id.refresh_progress_bar);
        dividerView = findViewById(R.id.viewHeaderDivider);

        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        emptyImage = (ImageView) findViewById(R.id.empty_default_image_view);
        emptyProgress = (ImageView) findViewById(R.id.empty_progress_bar);
        emptyPrompt = (TextView) findViewById(R.id.empty_prompt_text_view);

        // 启动幢页的AnimationDrawable
        AnimationDrawable emptyAnimation = (AnimationDrawable) emptyProgress.getBackground();
        // Started once here; loadData and onClick only toggle the progress view's visibility.
        emptyAnimation.start();

        headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.subject_layout_header, null);
        headerLayout.setOnClickListener(this);
        headerBgIcon = (ImageView) headerLayout.findViewById(R.id.imgViewBgIcon);
        headerImage = (ImageView) headerLayout.findViewById(R.id.imgViewHeader);
        headerTitle = (TextView) headerLayout.findViewById(R.id.txtHeaderTitle);
        headerSummary = (TextView) headerLayout.findViewById(R.id.txtHeaderSummary);
    }

    /**
     * 加载数据，先取本地数据
     * @param firstShow 本地无数据时，是否显示加载状态并向服务器请求
     */
    final void loadData(boolean firstShow) {
        // The cache is read only while subjectData is null. Once it is set, later calls just
        // redraw from it without reading the cache or asking the server.
        if (subjectData == null) {
            // 获取本地数据
            subjectData = subjectManager.getSubscribeList();

            AppLog.logDetail("Subject", "mSubjectData==null:" + (subjectData == null));

            // Nothing cached: with firstShow true, the loading state is shown and the server
            // asked. With false, a clickable error prompt is shown, and a tap on it goes through
            // onClick to requestRefresh.
            if (subjectData == null) {
                if (firstShow) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyProgress.setVisibility(View.VISIBLE);
                    emptyPrompt.setText(R.string.pull_up_to_refresh_refreshing_label);
                    emptyView.setOnClickListener(null);
                    // 向服务器请求数据
                    requestRefresh();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyProgress.setVisibility(View.GONE);
                    emptyPrompt.setText(R.string.empty_prompt_text_view);
                    emptyView.setOnClickListener(this);
                }
            } else {
                // Cached data is shown at once, and a server refresh is still requested to update
                // it.
                fillListData();
                emptyView.setVisibility(View.GONE);
                emptyView.setOnClickListener(null);
                // 向服务器请求数据
                requestRefresh();
            }
        } else {
            fillListData();
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
        }
    }

    /**
     * Pairs whose SourceItem is null are skipped together with their column list, keeping the two
     * lists aligned. Example: classes [(S1, [c1]), (null, [c2]), (S2, [c3, c4])] give groups [S1,
     * S2] and children [[c1], [c3, c4]], then expandGroup(0) and expandGroup(1).
     */
    private void fillListData() {
        if (subjectData != null) {
            groups.clear();
            children.clear();
            if ((subjectData != null) && (subjectData.classes != null) && (subjectData.classes.size() > 0)) {
                for (Pair<SourceItem, ArrayList<ColumnInfo>> pairClass : subjectData.classes) {
                    if (pairClass.first == null) {
                        continue;
                    }
                    groups.add(pairClass.first);
                    children.add(pairClass.second);
                }
            }
            if (subjectAdapter != null) {
                subjectAdapter.notifyDataSetChanged();
            }
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * 发送刷新请求到服务器
     */
    private void requestRefresh() {
        // showRefreshProgress(true) returns false when the indicator is already visible, so a
        // second tap during a refresh sends nothing. The first tap shows the indicator and returns
        // true; the second sees VISIBLE and returns early.
        if (!showRefreshProgress(true)) {
            return;
        }
        subjectManager.registerListener();
        subjectManager.refresh();
    }

    /**
     * With show true, returns true only on the change from hidden to visible, swapping the refresh
     * button for the animated progress view. With show false, it always hides the progress, stops
     * its animation, shows the button and returns false, which lets requestRefresh send again.
     */
    final boolean showRefreshProgress(boolean show) {
        boolean isShow = false;
        if (show) {
            if (refreshProgress.getVisibility() != View.VISIBLE) {
                // 设置为显示状态
                // 显示进度条
                refreshProgress.setVisibility(View.VISIBLE);
                // 启动幢页的AnimationDrawable
                Drawable drawable = refreshProgress.getBackground();
                // The background is checked for null before it is started as an animation.
                if (drawable != null) {
                    AnimationDrawable refreshAnimation = (AnimationDrawable) refreshProgress.getBackground();
                    refreshAnimation.start();
                }
                // 隐藏按钮
                refreshButton.setVisibility(View.GONE);

                isShow = true;
            }
        } else {
            // 设置为隐藏状态
            // 隐藏进度条
            refreshProgress.setVisibility(View.GONE);
            // 停止幢页的AnimationDrawable
            Drawable drawable = refreshProgress.getBackground();
            if (drawable != null) {
                AnimationDrawable refreshAnimation = (AnimationDrawable) refreshProgress.getBackground();
                refreshAnimation.stop();
            }
            // 显示按钮
            refreshButton.setVisibility(View.VISIBLE);

            isShow = false;
        }
        return isShow;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry from the error prompt: the loading text is restored and the click listener
            // removed, so further taps do nothing while the request runs.
            case R.id.empty_view: {
                // 显示进度条
                emptyProgress.setVisibility(View.VISIBLE);
                emptyPrompt.setText(R.string.pull_up_to_refresh_refreshing_label);
                emptyView.setOnClickListener(null);
                // 向服务器请求数据
                requestRefresh();
                break;
            }
            case R.id.navigation_image_button: {
                // 返回上一个界面
                finish();
                // Same exit transition as onBackPressed.
                overridePendingTransition(R.anim.stay, R.anim.out_to_right);
                break;
            }
            // Goes through requestRefresh, so it is ignored while a refresh is already showing
            // progress.
            case R.id.refresh_image_button: {
                requestRefresh();
                break;
            }
            default: {
                break;
            }
        }
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    /**
     * 设置视图Theme
     */
    private void applyTheme() {
        // Only Theme.LIGHT uses the day resources; any other value takes the night set.
        Theme theme = subjectManager.getTheme();
        if (theme == Theme.LIGHT) {

            rootView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleText.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector);
            refreshProgress.setImageResource(R.drawable.refresh_loading);
            dividerView.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_color));

            refreshList.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            emptyImage.setBackgroundResource(R.drawable.default_pic);
            emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));

            headerLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            headerBgIcon.setImageResource(R.drawable.news_tpoic_default_pic);
            headerImage.setAlpha(255);
            headerTitle.setTextColor(getResources().getColor(R.color.info_list_title_normal_color));
            headerSummary.setTextColor(getResources().getColor(R.color.info_list_abs_normal_color));
            listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            listView.setDivider(getResources().getDrawable(R.drawable.info_news_list_divider));
            // setDividerHeight comes after setDivider because ListView.setDivider resets the
            // height to the drawable's intrinsic height; this keeps group dividers at 1 px.
            listView.setDividerHeight(1);
            listView.setChildDivider(getResources().getDrawable(R.drawable.info_news_list_divider));
        } else {

            rootView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleText.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector_night);
            refreshProgress.setImageResource(R.drawable.refresh_loading_night);
            dividerView.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_night_color));

            refreshList.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            emptyImage.setBackgroundResource(R.drawable.night_mode_default_pic);
            emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));

            headerLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            headerBgIcon.setImageResource(R.drawable.night_mode_news_tpoic_default_pic);
            // Night mode dims the top-story image to 153 of 255.
            headerImage.setAlpha(153);
            headerTitle.setTextColor(getResources().getColor(R.color.info_list_title_normal_color_night));
            headerSummary.setTextColor(getResources().getColor(R.color.info_list_abs_normal_color_night));
            listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            listView.setDivider(getResources().getDrawable(R.drawable.info_news_list_divider_night));
            listView.setDividerHeight(1);
            listView.setChildDivider(getResources().getDrawable(R.drawable.info_news_list_divider_night));
        }

        //设置刷新控件主题
        refreshList.setViewMode(theme);
        // Redraws the rows so they pick up the new theme.
        if (subjectAdapter != null) {
            subjectAdapter.notifyDataSetChanged();
        }
    }
}
