/*
 * Shows one installment of a subscribed source as an expandable list. The list has a logo header,
 * an optional top-story header, one group per content column holding its titled news and, unless
 * opened from history, a last group listing installments. onCreate reads the source from the
 * Intent, builds a SubsInfoListController around a SubsInfoHandler and asks it to load the
 * installment. onDataLoaded and onDataLoadFailed read the SubjectList held in journalData and
 * rebuild the shared groups and children lists that journalAdapter renders. Pull-to-refresh, the
 * empty view and the subscribe button all call back into the controller, and applyTheme restyles
 * every view on each resume.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.model.Installment;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectList;
import com.baidu.news.model.SubjectTheme;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class SubsInfoListActivity extends SafeSwipeBackActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Created in onCreate only after parseIntent succeeds and the handler exists. Loading,
     * refreshing, subscribing, image loading, date formatting and theme lookup all go through it.
     */
    SubsInfoListController journalManager = null;

    /**
     * Handed to the controller when it is constructed, so initHandler has to run before the
     * controller is built.
     */
    private Handler handler = null;

    /**
     * 从Intent中取得的来源id
     */
    private String sourceId = null;

    private String sourceName = null;

    /**
     * Installment to load. It is optional in the Intent, and fillListData overwrites it with the
     * loaded installmentId, so later refreshes and the top-story Intent refer to the installment
     * actually on screen.
     */
    private String journalId = null;

    /**
     * Set from the from_history extra. When true, fillListData leaves out the installment-history
     * group.
     */
    private boolean fromHistory = false;

    /**
     * 杂志数据
     */
    SubjectList journalData = null;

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
     * 订阅按钮
     */
    Button subscribeButton = null;

    /**
     * Inflated in initViews without a parent. setupHeaders adds it as the first, non-selectable
     * list header holding the logo, title text, date and divider.
     */
    private LinearLayout journalLogoLayout = null;

    private ImageView journalLogo = null;

    /**
     * Shows the source title until showJournalLogo hides it in favour of the logo image.
     */
    private TextView journalLogoText = null;

    private TextView journalDate = null;

    private View logoDivider = null;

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
     * 适配器
     */
    private SubjectListAdapter2 journalAdapter = null;

    /**
     * Set as the list adapter in setupHeaders while the header views are being replaced, before
     * journalAdapter is put back.
     */
    private SubjectListAdapter2 placeholderAdapter = null;

    /**
     * 期刊列表
     */
    private ExpandableListView listView = null;

    /**
     * Pull-to-refresh wrapper around listView. Its refreshing state is cleared in onDataLoaded
     * once columns are shown.
     */
    PullToRefreshExpandableListView refreshList = null;

    /**
     * Group list shared with journalAdapter. fillListData keeps it index-aligned with children, so
     * group i owns children.get(i).
     */
    List<SubjectTheme> groups = new ArrayList<SubjectTheme>();

    /**
     * Child rows per group: News objects for content columns and Installment objects for the
     * history group.
     */
    List<List<Object>> children = new ArrayList<List<Object>>();

    /**
     * Restored from the saved Bundle in onCreate and written back in onSaveInstanceState under
     * has_auto_refresh, so it survives recreation of the Activity.
     */
    boolean autoRefresh = false;

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subs_info_list_layout);

        // Views are looked up before the Intent is checked, so every view field is set even if the
        // Activity finishes straight away.
        initViews();
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey("has_auto_refresh")) {
            autoRefresh = savedInstanceState.getBoolean("has_auto_refresh");
        }
        // Without a non-empty source_id there is nothing to load, so a toast is shown and the
        // Activity closes before the handler and controller exist.
        if (!parseIntent()) {
            Utils.showToast(R.string.sub_journal_id_not_exits);
            finish();
            return;
        }
        AppLog.logDetail("Subscribe", "mSubjectId:" + this.sourceId);

        // The handler must exist first because the controller receives it in its constructor.
        initHandler();
        journalManager = new SubsInfoListController(getApplicationContext(), handler,
                sourceName);

        // Falls back to a generic title when source_name was missing or empty. The same text fills
        // the title bar and the logo header.
        String journal_title = TextUtils.isEmpty(sourceName) ? getString(R.string.journalTitle)
                : sourceName;
        titleText.setText(journal_title);
        journalLogoText.setText(journal_title);
        refreshList.setLastUpdatedLabel(journalManager.getRefreshTimeLabel());

        // The adapter wraps the same groups and children lists that fillListData rebuilds, so
        // notifyDataSetChanged is enough to show new data. It is attached to the list in
        // setupHeaders, not here.
        journalAdapter = new SubjectListAdapter2(getApplicationContext(), sourceId, sourceName,
                groups, children);
        journalAdapter.setActivity(this);

        loadJournal();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so a theme switched while this screen was hidden is picked up
        // on return.
        applyTheme();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("has_auto_refresh",
                autoRefresh);
    }

    /**
     * Returns true only when source_id is present and non-empty. source_name, journal_id and
     * from_history are optional and keep their defaults (null, null, false) when absent.
     */
    private boolean parseIntent() {
        boolean isValid = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("source_id")) {
                sourceId = intent.getStringExtra("source_id");
                if (!TextUtils.isEmpty(sourceId)) {
                    isValid = true;
                }
            }

            if (intent.hasExtra("source_name")) {
                sourceName = intent.getStringExtra("source_name");
            }

            if (intent.hasExtra("journal_id")) {
                journalId = intent.getStringExtra("journal_id");
            }

            if (intent.hasExtra("from_history")) {
                fromHistory = intent.getBooleanExtra("from_history", false);
            }
        }
        return isValid;
    }

    /**
     * 初始化Handler
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new SubsInfoHandler(this);
    }

    /**
     * Swaps the text title for the logo image. setupHeaders calls it when the logo is already
     * cached.
     */
    final void showJournalLogo() {
        journalLogoText.setVisibility(View.GONE);
        journalLogo.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rootView = findViewById(R.id.layoutSubscribeRoot);

        refreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
        // Pull gestures are enabled here and delivered to SubsRefreshListener.
        refreshList.setPullToRefreshEnabled(true);
        refreshList.setOnRefreshListener(new SubsRefreshListener(this));

        listView = refreshList.getRefreshableView();
        // A null indicator removes the expand arrow; fillListData expands every group anyway.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new SubsGroupClickListener(this));
        listView.setItemsCanFocus(false);
        listView.setFocusable(false);

        titleBarLayout = findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton)findViewById(R.id.navigation_image_button);
        navigationButton.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.title_text_view);

        subscribeButton = (Button)findViewById(R.id.btnSubscribe);
        subscribeButton.setOnClickListener(this);

        emptyView = (RelativeLayout)findViewById(R.id.empty_view);
        emptyImage = (ImageView)findViewById(R.id.empty_default_image_view);
        emptyProgress = (ImageView)findViewById(R.id.empty_progress_bar);
        emptyPrompt = (TextView)findViewById(R.id.empty_prompt_text_view);

        // 启动幢页的AnimationDrawable
        AnimationDrawable emptyAnimation = (AnimationDrawable)emptyProgress.getBackground();
        // The loading animation is started once and keeps running; the load callbacks only toggle
        // the progress view's visibility.
        emptyAnimation.start();

        // The top-story header gets its side padding here because it is inflated with no parent
        // and only attached later by setupHeaders. Taps on it go to onClick.
        headerLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.subject_layout_header, null);

        Resources res = getResources();

        headerLayout.setPadding((int)res.getDimension(R.dimen.subject_list_padding), 0,
                (int)res.getDimension(R.dimen.subject_list_padding), 0);
        headerLayout.setOnClickListener(this);
        headerBgIcon = (ImageView) headerLayout.findViewById(R.id.imgViewBgIcon);
        headerImage = (ImageView) headerLayout.findViewById(R.id.imgViewHeader);
        headerTitle = (TextView) headerLayout.findViewById(R.id.txtHeaderTitle);
        headerSummary = (TextView) headerLayout.findViewById(R.id.txtHeaderSummary);

        journalLogoLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.journal_logo_layout, null);
        journalLogo = (ImageView)journalLogoLayout.findViewById(R.id.imgJournalLogo);
        journalLogoText = (TextView)journalLogoLayout.findViewById(R.id.txtJournalLogo);
        journalDate = (TextView)journalLogoLayout.findViewById(R.id.txtJournalDate);
        logoDivider = journalLogoLayout.findViewById(R.id.viewJournalLogoDivider);
    }

    /**
     * Empty means no data, a null column list or zero columns. A SubjectList carrying only
     * installments or a top story still counts as empty.
     */
    private boolean isDataEmpty() {
        return (journalData == null) || (journalData.columns == null) || (journalData.columns.size() == 0);
    }

    /**
     * 获取新闻
     */
    private void loadJournal() {
        journalManager.loadSubsInfo(sourceId, journalId);
    }

    /**
     * 处理成功返回的数据
     */
    final void onDataLoaded() {
        // With no columns the empty view shows the loading state, matching the refresh requested
        // at the end of this method.
        if (isDataEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyProgress.setVisibility(View.VISIBLE);
            emptyPrompt.setText(R.string.pull_up_to_refresh_refreshing_label);
            emptyView.setOnClickListener(null);
        } else {
            fillListData();
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
            if (!journalManager.isSubscribed(sourceId)) {
                subscribeButton.setVisibility(View.VISIBLE);
            }
            // Ends the pull-to-refresh animation once columns are on screen.
            refreshList.setRefreshing(false);
        }
        // A server refresh with hasMsg true follows every successful load, whether or not it held
        // columns.
        refreshJournal(true);
    }

    /**
     * 处理失败返回的数据
     */
    final void onDataLoadFailed() {
        // With nothing to show, the empty view switches to an error prompt and becomes clickable,
        // and onClick then retries. With data already held, the list is rebuilt from it and the
        // failure is not shown.
        if (isDataEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyProgress.setVisibility(View.GONE);
            emptyPrompt.setText(R.string.empty_prompt_text_view);
            emptyView.setOnClickListener(this);
        } else {
            fillListData();
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
            if (!journalManager.isSubscribed(sourceId)) {
                subscribeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fillListData() {
        // Adopts the installment id from the loaded data so later refreshes and the top-story
        // Intent target it.
        journalId = journalData.installmentId;
        updateJournalDate();
        setupHeaders();
        ArrayList<SubjectColumn> columns = journalData.columns;
        // Both callers only reach here when isDataEmpty is false, so columns is non-empty and the
        // old groups and children are cleared before rebuilding.
        if ((columns != null) && (columns.size() > 0)) {
            groups.clear();
            children.clear();
            // Example: columns [A with two titled News, B with only untitled items, null] give
            // groups [A] and children [[a1, a2]]. The null column is skipped and B is dropped.
            for (SubjectColumn subjectColumn : columns) {
                if (subjectColumn == null) {
                    continue;
                }
                SubjectTheme subjectTheme = new SubjectTheme();
                subjectTheme.tag = subjectColumn.smallClass;
                subjectTheme.name = subjectColumn.type;

                List<Object> news = new ArrayList<Object>();
                for (Object object : subjectColumn.items) {
                    if ((object instanceof News) && (((News)object).hasTitle())) {
                        news.add(object);
                    }
                }
                // A group is added only together with a non-empty child list, so the two lists
                // keep the same length.
                if (news.size() > 0) {
                    groups.add(subjectTheme);
                    if (news.size() > 0) {
                        children.add(news);
                    }
                }
            }
        }

        // Installments become one extra last group tagged with the journal_history string, with
        // null entries skipped. Continuing the example with installments [i1, null, i2], groups
        // become [A, history] and children [[a1, a2], [i1, i2]].
        if (!fromHistory) {
            ArrayList<Installment> installments = journalData.installments;
            if ((installments != null) && (installments.size() > 0)) {
                List<Object> news = new ArrayList<Object>();
                for (Installment installment : installments) {
                    if (installment == null) {
                        continue;
                    }
                    news.add(installment);
                }
                children.add(news);
                SubjectTheme subjectTheme = new SubjectTheme();
                subjectTheme.tag = getString(R.string.journal_history);
                groups.add(subjectTheme);
            }
        }
        if (journalAdapter != null) {
            // The adapter is told which installment is current before it redraws from the rebuilt
            // lists.
            journalAdapter.setJournalId(journalData.installmentId);
            journalAdapter.notifyDataSetChanged();
        }
        // Every group is opened, so the two groups in the example give expandGroup(0) and
        // expandGroup(1).
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Headers are removed and the adapter swapped out before they are added again, because
     * ListView on older Android releases throws if addHeaderView is called while an adapter is
     * set. journalAdapter is set back at the end.
     */
    private void setupHeaders() {
        if (journalData != null) {
            listView.removeHeaderView(journalLogoLayout);
            listView.removeHeaderView(headerLayout);
            listView.setAdapter(placeholderAdapter);

            // A cached logo is shown at once. Otherwise the title text stays visible until
            // showJournalLogo is called.
            if (journalManager.isImageCached(journalData.logoUrl)) {
                showJournalLogo();
            }
            journalManager.loadImage(journalData.logoUrl, journalLogo);

            // Added with isSelectable false, so taps on the logo header do nothing.
            listView.addHeaderView(journalLogoLayout, null, false);

            // The top-story header is only added when the data carries a top-pic News. Its clicks
            // reach onClick through the listener set in initViews.
            if ((journalData.topPic != null) && (journalData.topPic.news != null)) {
                News topPic = journalData.topPic.news;

                journalManager.loadNewsImage(topPic, headerImage);
                headerTitle.setText(topPic.title);
                headerSummary.setText(topPic.summary);

                listView.addHeaderView(headerLayout);
                Resources res = getResources();
                journalLogoLayout.setPadding((int)res.getDimension(R.dimen.subject_list_padding),
                        0,
                        (int)res.getDimension(R.dimen.subject_list_padding),
                        0);
            } else {
                // Without the top-story header the logo header sits directly above the first
                // group, so it also gets bottom padding.
                Resources res = getResources();
                journalLogoLayout.setPadding((int)res.getDimension(R.dimen.subject_list_padding), 0,
                        (int)res.getDimension(R.dimen.subject_list_padding),
                        (int)res.getDimension(R.dimen.info_list_item_paddingbottom));
            }

            listView.setAdapter(journalAdapter);
        }
    }

    /**
     * A missing timestamp, or one the controller formats to null, leaves the date blank instead of
     * showing earlier text.
     */
    private void updateJournalDate() {
        if (journalData != null) {
            String timestamp = journalData.timestamp;
            if (TextUtils.isEmpty(timestamp)) {
                journalDate.setText("");
            } else {

                String temp = journalManager.formatDate(timestamp);
                if (temp == null) {
                    temp = "";
                }
                journalDate.setText(temp);
            }
        }
    }

    /**
     * 设置视图Theme
     */
    private void applyTheme() {
        // Only Theme.LIGHT gets the day palette; every other value takes the night resources.
        Theme theme = journalManager.getThemeMode();
        if (theme == Theme.LIGHT) {

            rootView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleText.setTextColor(getResources().getColor(R.color.title_bar_title_color));

            subscribeButton.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            subscribeButton.setBackgroundResource(R.drawable.add_page_top_bar_over_btn_selector);

            // Full opacity by day. At night the logo and top-story image drop to 153 of 255, about
            // 60 percent, to dim them.
            journalLogo.setAlpha(255);

            journalLogoText.setTextColor(getResources().getColor(R.color.sub_source_title_color));
            journalDate.setTextColor(getResources().getColor(R.color.journal_date_color));
            logoDivider.setBackgroundColor(getResources().getColor(R.color.journal_logo_divider_color));

            refreshList.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            emptyImage.setBackgroundResource(R.drawable.default_pic);
            emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));

            headerLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            headerBgIcon.setImageResource(R.drawable.news_tpoic_default_pic);
            headerImage.setAlpha(255);
            headerTitle.setTextColor(getResources().getColor(R.color.info_list_title_normal_color));
            headerSummary.setTextColor(getResources().getColor(R.color.info_list_abs_normal_color));

            listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
        } else {

            rootView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleText.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));

            subscribeButton.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            subscribeButton.setBackgroundResource(R.drawable.add_page_top_bar_over_btn_night_selector);

            journalLogo.setAlpha(153);

            journalLogoText.setTextColor(getResources().getColor(R.color.sub_source_title_color_night));
            journalDate.setTextColor(getResources().getColor(R.color.journal_date_color_night));
            logoDivider.setBackgroundColor(getResources().getColor(R.color.journal_logo_divider_color_night));

            refreshList.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            emptyImage.setBackgroundResource(R.drawable.night_mode_default_pic);
            emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));

            headerLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            headerBgIcon.setImageResource(R.drawable.night_mode_news_tpoic_default_pic);
            headerImage.setAlpha(153);
            headerTitle.setTextColor(getResources().getColor(R.color.info_list_title_normal_color_night));
            headerSummary.setTextColor(getResources().getColor(R.color.info_list_abs_normal_color_night));

            listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
        }

        //设置刷新控件主题
        refreshList.setViewMode(theme);

        // Redraws the list rows so they pick up the new theme.
        if (journalAdapter != null) {
            journalAdapter.notifyDataSetChanged();
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry from the failure state: progress is shown again and the click listener
            // removed, so further taps send nothing until onDataLoadFailed turns it back on.
            case R.id.empty_view: {
                // 显示进度条
                emptyProgress.setVisibility(View.VISIBLE);
                emptyPrompt.setText(R.string.pull_up_to_refresh_refreshing_label);
                emptyView.setOnClickListener(null);
                refreshJournal(false);
                break;
            }
            case R.id.navigation_image_button: {
                // 返回上一个界面
                goBack();
                break;
            }
            case R.id.refresh_image_button: {
                refreshJournal(false);
                break;
            }
            // Subscribes to the current source using its id and name, then starts a user-data
            // sync.
            case R.id.btnSubscribe: {
                //点击订阅
                journalManager.fetchCachedSubs(sourceId);
                journalManager.subscribe(sourceId, sourceName, true);
                UserSyncFactory.getInstance().syncUserData(false);
                break;
            }
            // Opens the top story in NewsDetailActivity as a one-item list starting at index 0,
            // passing the source and installment ids.
            case R.id.layoutHeaderRoot:
                if ((journalData != null) && (journalData.topPic != null)
                        && (journalData.topPic.news != null)) {
                    News news = journalData.topPic.news;
                    Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                    intent.putExtra("sid", sourceId);
                    intent.putExtra("jid", journalId);

                    ArrayList<News> listContain = new ArrayList<News>();
                    listContain.add(news);

                    intent.putExtra("news_list", listContain);
                    intent.putExtra("index_in_list", 0);
                    intent.putExtra("news_from", 16);
                    intent.putExtra("news_type", news.type);
                    startActivity(intent);
                }
                break;
            default: {
                break;
            }
        }
    }

    /**
     * 获取新闻内容
     */
    final void refreshJournal(boolean hasMsg) {
        // hasMsg is true after a finished load and false for a tap on the empty view. The
        // controller decides what it changes.
        journalManager.refreshSubsInfo(sourceId, journalId, hasMsg);
    }

    // 本界面使用下拉刷新，没有单独的刷新进度条
    final boolean showRefreshProgress(boolean show) {
        // Always true here, since this screen has no separate refresh indicator to guard with.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    /**
     * The back key and the navigation button share goBack, so both use the same exit animation.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 返回导航界面 退出本界面
     */
    private void goBack() {
        finish();
        // Called right after finish so the closing transition uses these animations instead of the
        // default.
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }
}
