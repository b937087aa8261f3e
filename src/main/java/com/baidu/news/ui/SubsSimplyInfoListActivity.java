/*
 * Shows one source's news list. It supports pull-down refresh, loads further pages when the list
 * is scrolled to its end, shows a header for the top-picture story, and has a subscribe button in
 * the title bar. onCreate builds the views and reads the intent, then creates the controller with
 * the handler and asks it for the locally stored journal. If the intent has no usable source_id,
 * the screen closes straight away. journalData, newsList and hasMorePages are shared state:
 * refreshNewsList rebuilds newsList in place from journalData's first column, and paging passes
 * newsList.size() as the next offset. updateRefreshState, showEmptyState and showJournalLogoImage
 * are package-visible and are not called inside this class.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectList;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * The activity itself is the listener for clicks, item taps, pull-to-refresh and scrolling; scroll
 * events reach it only through the PauseOnScrollListener delegate.
 */
public class SubsSimplyInfoListActivity extends SafeSwipeBackActivity implements OnClickListener,
        OnScrollListener, OnItemClickListener, OnRefreshListener2 {

    // navigation manager
    private NavigateManager subscribeManager;

    // from baijia: open source direct
    private boolean fromBaijia = false;
    // sourceType
    private String sourceType = "";

    // logic
    private SubsSimplyInfoListController dataLoader = null;

    // view
    PullToRefreshListView pullRefreshListView = null;
    /**
     * Pauses image loading during touch scrolls and flings, and forwards every scroll callback to
     * this activity so that onScroll and onScrollStateChanged still run.
     */
    private PauseOnScrollListener scrollListener = null;
    private ListView listView = null;

    // handler
    private Handler handler = null;

    // news list
    NewsListAdapter4 newsAdapter = null;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    // journal data
    SubjectList journalData = null;

    /**
     * Set on each item tap and passed to the controller's reportAction.
     */
    private String currentNewsId = null;

    // journal info
    private String sourceId = null;
    private String sourceName = null;
    /**
     * Read from the intent only when "newsman_id" is present; category is read in the same step.
     */
    private String newsmanId = null;
    private String category = null;

    // subs list layout
    private View bodyView = null;
    private View titleBarLayout = null;
    private ImageButton navigationButton = null;
    private TextView titleTextView = null;
    View subscribeButton = null;
    private TextView titleSubscribeText = null;
    private ImageView titlePlusImage = null;

    // journal logo layout
    private LinearLayout journalLogoLayout = null;
    private ImageView journalLogoImage = null;
    private TextView journalLogoTitle = null;
    private TextView journalDateText = null;
    private View journalLogoDivider = null;

    // list header
    private View headerView = null;
    private LinearLayout headerLayout = null;
    private ImageView headerBgIcon = null;
    private ImageView headerImage = null;
    private TextView headerTitleText = null;
    private TextView headerSummaryText = null;

    // empty view
    RelativeLayout emptyView = null;
    private ImageView emptyDefaultImage = null;
    /**
     * Animated spinner in the empty view; initViews starts its AnimationDrawable once, and the
     * empty-state methods toggle its visibility.
     */
    ImageView emptyProgressBar = null;
    TextView emptyPromptText = null;

    // footer
    private TextView footerText = null;
    private View footerView = null;
    /**
     * Its visibility doubles as the "page load in flight" flag that loadNextPage checks.
     */
    ImageView footerProgressBar = null;
    /**
     * Both values come from onScroll. The list counts as scrolled to its end when they are equal
     * and non-zero.
     */
    private int totalItemCount = 0;
    private int visibleEnd = 0;
    private boolean reloadPending = false;

    /**
     * Starts true and is recomputed by refreshNewsList as "first column has more than 20 items".
     */
    boolean hasMorePages = true;

    // scroll state
    private volatile boolean scrollIdle = false;

    /**
     * Order matters here: views and handler must exist before the intent is checked, because a
     * failed check finishes the activity before the controller and adapter are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subs_simply_info_list_layout);

        // Timestamps only feed the two timing log lines.
        long begin = System.currentTimeMillis();
        // init view
        initViews();
        // init handler
        initHandler();
        // parse intent
        if (!parseIntent()) {
            // A missing or empty source_id makes parseIntent return false; the toast is shown and
            // the return skips all further setup.
            Utils.showToast(R.string.sub_journal_id_not_exits);
            finish();
            return;
        }

        // Must follow both initViews (it touches subscribeButton) and parseIntent (it reads
        // fromBaijia).
        applyFromBaijiaState();

        // The controller created next is given the handler, which is why initHandler runs before
        // this point.
        subscribeManager = (NavigateManager) NavigateManagerProvider.getInstance();

        // data loader
        dataLoader = new SubsSimplyInfoListController(getApplicationContext(), handler, sourceName);

        // news list adapter
        newsAdapter = new NewsListAdapter4<News>(this, sourceName, newsList, 1, sourceType);
        newsAdapter.setShowFooter(false);
        newsAdapter.setShowOriginalTag(true);

        // attach adapter to list
        listView.addHeaderView(headerView);
        // Header and footer are added before setAdapter. Passing false as isSelectable keeps the
        // footer from being a selectable item.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(newsAdapter);
        listView.setSelector(R.drawable.transparent);

        // set journal title
        String title = TextUtils.isEmpty(sourceName) ? getString(R.string.journalTitle)
                : sourceName;
        // The same title is shown in the title bar and in the logo layout; it falls back to a
        // string resource when no source name was passed.
        titleTextView.setText(title);
        journalLogoTitle.setText(title);

        // last refresh time label
        pullRefreshListView.setLastUpdatedLabel(dataLoader.getRefreshTimeLabel());

        AppLog.logInfo("Subscribe", "oncreate time0:" + (System.currentTimeMillis() - begin));

        begin = System.currentTimeMillis();
        // set subscribe button state
        NavigateSearchTopicItem searchItem = new NavigateSearchTopicItem(sourceId,
                ChannelUtils.parseRankType(sourceType), sourceName, "", "");

        // The item is built with the same arguments that onClick uses to subscribe, so a source
        // that was already added matches here and its button is hidden.
        if (subscribeManager.containsDefaultItem(searchItem)) {
            subscribeButton.setVisibility(View.GONE);
        }
        // load journal data
        loadSubsInfo();
        AppLog.logInfo("Subscribe", "oncreate time1:" + (System.currentTimeMillis() - begin));
    }

    /**
     * The theme is reapplied on each resume, so a day/night or display-mode change made elsewhere
     * takes effect when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    /**
     * SubsSimplyInfoListHandler receives this activity.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new SubsSimplyInfoListHandler(this);
    }

    /**
     * Replaces the text title in the logo layout with the logo image. updateHeader calls it only
     * when the logo is already cached.
     */
    final void showJournalLogoImage() {

        journalLogoTitle.setVisibility(View.GONE);
        journalLogoImage.setVisibility(View.VISIBLE);
    }

    /**
     * Empty means no journal, no column list, or zero columns. A journal whose first column has no
     * items still counts as non-empty.
     */
    final boolean isEmptyData() {
        return journalData == null || journalData.columns == null
                || journalData.columns.size() == 0;
    }

    /**
     * Starts from the locally stored journal for sourceId.
     */
    private void loadSubsInfo() {
        dataLoader.loadLocalJournal(sourceId);
    }

    /**
     * When there is no data yet, the empty view shows a spinner and takes no taps. When cached
     * data exists, it is rendered and the pull indicator is stopped. Both branches then request a
     * refresh.
     */
    final void updateRefreshState() {

        if (isEmptyData()) {

            emptyView.setVisibility(View.VISIBLE);
            emptyProgressBar.setVisibility(View.VISIBLE);
            emptyPromptText.setText(R.string.pull_up_to_refresh_refreshing_label);
            emptyView.setOnClickListener(null);
        } else {

            refreshNewsList();

            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
            pullRefreshListView.setRefreshing(false);
        }
        // Runs in both branches, so the cached view is always followed by a refresh with isRefresh
        // true.
        loadData(true);
    }

    /**
     * When empty, it hides the spinner and makes the empty view clickable; a tap then goes to
     * onClick's R.id.empty_view case, which retries with loadData(false).
     */
    final void showEmptyState() {
        if (isEmptyData()) {

            emptyView.setVisibility(View.VISIBLE);
            emptyProgressBar.setVisibility(View.GONE);
            emptyPromptText.setText(R.string.empty_prompt_text_view);
            // Re-arms the tap-to-retry; onClick clears this listener again when it starts loading.
            emptyView.setOnClickListener(this);
        } else {
            refreshNewsList();

            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
        }
    }

    /**
     * Callers must guarantee journalData is non-null; both package callers check isEmptyData
     * first. Only the first column is used, and at most its first 20 entries.
     */
    private void refreshNewsList() {

        updateJournalDate();
        updateHeader();

        ArrayList<SubjectColumn> columns = journalData.columns;

        long begin = System.currentTimeMillis();

        // Always true when callers check isEmptyData first, since that rules out zero columns.
        if (columns.size() > 0) {

            if (newsList == null) {
                newsList = new ArrayList<News>();
            } else {
                // The list is cleared even if the column turns out to have no items; in that case
                // hasMorePages keeps its previous value.
                newsList.clear();
            }

            ArrayList<Object> items = columns.get(0).items;
            if (items != null && items.size() > 0) {
                // Example: 25 items gives true; exactly 20 gives false.
                hasMorePages = items.size() > 20;
                int i = 0;
                for (Object item : items) {
                    // only the first page is shown; the footer is left as it is
                    if (i == 20) {
                        // The early return at entry 20 skips updateFooterText and the timing logs,
                        // so the footer keeps whatever state it had.
                        if (newsAdapter != null) {
                            newsAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // i counts every entry, including skipped non-News or untitled ones. Example:
                    // 12 entries, 2 untitled, gives 10 rows, hasMorePages false and the "done"
                    // footer.
                    if (item instanceof News && ((News)item).hasTitle()) {
                        newsList.add((News)item);
                    }
                    i++;
                }
            }
        }

        // Reached only when the column had 20 or fewer entries, or none.
        AppLog.logInfo("Subscribe", "covertComlumnsToList time0:" + (System.currentTimeMillis() - begin));
        begin = System.currentTimeMillis();
        // update footer
        updateFooterText(hasMorePages);
        // refresh list
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
        AppLog.logInfo("Subscribe", "covertComlumnsToList time1:" + (System.currentTimeMillis() - begin));
        AppLog.logInfo("Subscribe", "covertComlumnsToList_mShowItems.size():" + newsList.size());
    }

    /**
     * Called from scroll and pull-up callbacks, which can fire repeatedly at the list end. A
     * visible footer spinner means a page request is already pending, so the repeat calls return
     * early.
     */
    private void loadNextPage() {

        // showFooterLoading sets the spinner visible; only updateFooterText, called from this
        // class or elsewhere, sets it back to GONE, which lets the next page load.
        if (footerProgressBar.getVisibility() != View.GONE || journalData == null) {
            return;
        }
        if (hasMorePages) {
            showFooterLoading();
            // newsList.size() is the offset. Example: 20 rows loaded, so the next request starts
            // at 20 for the same installmentId.
            dataLoader.loadMoreSubsInfo(sourceId, journalData.installmentId, newsList.size(), sourceType);
        } else {
            updateFooterText(false);
        }
    }

    /**
     * A missing timestamp, or one that formatDate cannot turn into a date, shows an empty date
     * instead of stale text.
     */
    private void updateJournalDate() {
        if (journalData == null) {
            return;
        }
        String timestamp = journalData.timestamp;
        if (TextUtils.isEmpty(timestamp)) {
            journalDateText.setText("");
        } else {
            // formatDate may return null; it is mapped to "" so setText never receives null.
            String date = dataLoader.formatDate(timestamp);
            if (date == null) {
                date = "";
            }
            journalDateText.setText(date);
        }
    }

    /**
     * Refreshes the logo and the top-picture header from journalData. It does nothing when
     * isEmptyData is true.
     */
    private void updateHeader() {

        if (isEmptyData()) {
            return;
        }

        // image
        if (dataLoader.isImageCached(journalData.logoUrl)) {
            // A cached logo is shown at once; otherwise the text title stays visible.
            showJournalLogoImage();
        }
        dataLoader.loadImage(journalData.logoUrl, journalLogoImage);

        // title/abstract
        headerLayout.setVisibility(View.GONE);
        // The header is hidden first, so a journal without a top-picture story never keeps the
        // previous journal's header visible.
        if (journalData.topPic != null && journalData.topPic.news != null) {
            News news = journalData.topPic.news;

            // image
            dataLoader.loadNewsImage(news, headerImage);

            // title/abstract
            headerTitleText.setText(news.title);
            headerSummaryText.setText(news.summary);

            headerLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true only for a present, non-empty "source_id". The other extras are optional and
     * keep their field defaults when absent.
     */
    private boolean parseIntent() {
        boolean res = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("source_id")) {
                sourceId = intent.getStringExtra("source_id");

                // An extra that exists but is empty still fails the check.
                if (!TextUtils.isEmpty(sourceId)) {
                    res = true;
                }
            }

            if (intent.hasExtra("source_name")) {
                sourceName = intent.getStringExtra("source_name");
            }

            if (intent.hasExtra("from_baijia")) {
                fromBaijia = intent.getBooleanExtra("from_baijia", false);
            }

            if (intent.hasExtra("newsman_id")) {
                newsmanId = intent.getStringExtra("newsman_id");
                // "category" is read only together with "newsman_id".
                category = intent.getStringExtra("category");
            }

            // "b" and "a" select the rank types for codes 31 and -1000. Any other value leaves
            // sourceType as "".
            if (intent.hasExtra("from_newsman")) {
                String fromNewsman = intent.getStringExtra("from_newsman");
                if ("b".equals(fromNewsman)) {
                    sourceType = ChannelUtils.getRankType(31);
                } else if ("a".equals(fromNewsman)) {
                    sourceType = ChannelUtils.getRankType(-1000);
                }

            } else {
                // Without "from_newsman", the rank type for code 24 is used.
                sourceType = ChannelUtils.getRankType(24);
            }
        }

        return res;
    }

    /**
     * Looks up and wires every view. The logo layout, header and footer are inflated separately
     * from the content layout.
     */
    private void initViews() {

        // background
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());

        // pull refresh list view
        pullRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        pullRefreshListView.setOnRefreshListener(this);
        pullRefreshListView.setPullToRefreshEnabled(true);
        pullRefreshListView.setDisableScrollingWhileRefreshing(true);
        pullRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
        // scroll listener
        scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this);
        // The inner ListView is what gets the header, the footer, the adapter and the scroll
        // listener, not the pull-to-refresh wrapper.
        listView = pullRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener);

        // simply info list layout
        bodyView = findViewById(R.id.subs_body);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton)findViewById(R.id.navigation_image_button);
        navigationButton.setOnClickListener(this);
        titleTextView = (TextView)findViewById(R.id.title_text_view);
        subscribeButton = findViewById(R.id.btnSubscribe);
        subscribeButton.setOnClickListener(this);
        subscribeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleSubscribeText = (TextView)findViewById(R.id.title_subscribe);
        titlePlusImage = (ImageView)findViewById(R.id.title_bar_plus);

        // journal logo layout
        journalLogoLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.journal_logo_layout,
                null);
        // The logo layout and the header both get the same left and right padding as list items.
        Resources resources = getResources();
        journalLogoLayout.setPadding((int)resources.getDimension(R.dimen.info_list_item_paddingleft),
                0,
                (int)resources.getDimension(R.dimen.info_list_item_paddingright), 0);
        journalLogoImage = (ImageView)journalLogoLayout.findViewById(R.id.imgJournalLogo);
        journalLogoTitle = (TextView)journalLogoLayout.findViewById(R.id.txtJournalLogo);
        journalDateText = (TextView)journalLogoLayout.findViewById(R.id.txtJournalDate);
        journalLogoDivider = journalLogoLayout.findViewById(R.id.viewJournalLogoDivider);

        // header
        headerView = getLayoutInflater().inflate(R.layout.subject_layout_header, null);
        headerLayout = (LinearLayout)headerView.findViewById(R.id.layoutHeader);
        headerLayout.setPadding((int)resources.getDimension(R.dimen.info_list_item_paddingleft), 0,
                (int)resources.getDimension(R.dimen.info_list_item_paddingright), 0);
        headerLayout.setOnClickListener(this);
        headerBgIcon = (ImageView)headerLayout.findViewById(R.id.imgViewBgIcon);
        headerImage = (ImageView)headerLayout.findViewById(R.id.imgViewHeader);
        headerTitleText = (TextView)headerLayout.findViewById(R.id.txtHeaderTitle);
        headerSummaryText = (TextView)headerLayout.findViewById(R.id.txtHeaderSummary);

        // empty view
        emptyView = (RelativeLayout)findViewById(R.id.empty_view);
        emptyDefaultImage = (ImageView)findViewById(R.id.empty_default_image_view);
        emptyProgressBar = (ImageView)findViewById(R.id.empty_progress_bar);
        // The spinner's background must be an AnimationDrawable, or the cast on the next statement
        // throws.
        emptyPromptText = (TextView)findViewById(R.id.empty_prompt_text_view);

        ((AnimationDrawable)emptyProgressBar.getBackground()).start();

        // footer view
        footerView = getLayoutInflater().inflate(R.layout.news_list_footer, null);
        // The footer's text and spinner are driven by showFooterLoading and updateFooterText.
        footerText = (TextView)footerView.findViewById(R.id.footer_text);
        footerProgressBar = (ImageView)footerView.findViewById(R.id.footer_progress_bar);

    }

    /**
     * Hides subscribing when fromBaijia is set, regardless of whether the source is already in the
     * navigation list.
     */
    private void applyFromBaijiaState() {
        if (fromBaijia) {
            subscribeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Two independent settings pick colors: the controller's day/night theme, and the preferences'
     * list display mode, where 0 and 2 use the plain list colors and any other value uses the fun_
     * variants.
     */
    private void applyTheme() {
        Theme currentMode = dataLoader.getThemeMode();
        int themeId = AppPreferencesHolder.getInstance().getNewsListDisplayMode();
        if (currentMode == Theme.LIGHT) {
            if (themeId == 0 || themeId == 2) {
                pullRefreshListView
                        .setBackgroundColor(getResources().getColor(R.color.list_bg_color));
                listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
                bodyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
                journalLogoLayout.setBackgroundColor(getResources().getColor(
                        R.color.subs_journal_title_bg_color));
                headerLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
                emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            } else {
                pullRefreshListView.setBackgroundColor(getResources().getColor(
                        R.color.fun_list_bg_color));
                listView.setBackgroundColor(getResources().getColor(R.color.fun_list_bg_color));
                bodyView.setBackgroundColor(getResources().getColor(R.color.fun_list_bg_color));
                journalLogoLayout.setBackgroundColor(getResources().getColor(
                        R.color.subs_journal_title_bg_color));
                headerLayout.setBackgroundColor(getResources().getColor(R.color.fun_list_bg_color));
                emptyView.setBackgroundColor(getResources().getColor(R.color.fun_list_bg_color));

            }
            titleBarLayout.setBackgroundColor(getResources()
                    .getColor(R.color.transparent));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleTextView.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            titleSubscribeText.setTextColor(getResources().getColorStateList(
                    R.color.home_nav_item_label_selector));
            titlePlusImage.setImageResource(R.drawable.subscribe_title_btn_plus);
            // Alpha runs from 0 to 255; day uses fully opaque images, while night uses 153, about
            // 60%, to dim the logo and header picture.
            journalLogoImage.setAlpha(255);
            journalLogoTitle.setTextColor(getResources().getColor(
                    R.color.sub_source_title_color));
            journalDateText.setTextColor(getResources().getColor(R.color.journal_date_color));
            journalLogoDivider.setBackgroundColor(getResources().getColor(
                    R.color.journal_logo_divider_color));
            headerBgIcon.setImageResource(R.drawable.news_tpoic_default_pic);
            headerImage.setAlpha(255);
            headerTitleText.setTextColor(getResources().getColor(
                    R.color.info_list_title_normal_color));
            headerSummaryText.setTextColor(getResources().getColor(
                    R.color.info_list_abs_normal_color));
            emptyDefaultImage.setBackgroundResource(R.drawable.default_pic);
            footerView.setBackgroundResource(R.drawable.info_news_list_selector);
            footerProgressBar.setBackgroundResource(R.drawable.refresh_loading);

            // Posted after the spinner drawables above are replaced; both theme branches end with
            // the same post.
            handler.post(new LoadingAnimationStarter3(this));
        } else {
            if (themeId == 0 || themeId == 2) {
                pullRefreshListView.setBackgroundColor(getResources().getColor(
                        R.color.list_bg_color_night));
                listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
                bodyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
                journalLogoLayout.setBackgroundColor(getResources().getColor(
                        R.color.subs_journal_title_bg_night_color));
                headerLayout.setBackgroundColor(getResources().getColor(
                        R.color.list_bg_color_night));
                emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            } else {
                pullRefreshListView.setBackgroundColor(getResources().getColor(
                        R.color.fun_list_bg_color_night));
                listView.setBackgroundColor(getResources().getColor(R.color.fun_list_bg_color_night));
                bodyView.setBackgroundColor(getResources().getColor(
                        R.color.fun_list_bg_color_night));
                journalLogoLayout.setBackgroundColor(getResources().getColor(
                        R.color.subs_journal_title_bg_night_color));
                headerLayout.setBackgroundColor(getResources().getColor(
                        R.color.fun_list_bg_color_night));
                emptyView.setBackgroundColor(getResources().getColor(
                        R.color.fun_list_bg_color_night));
            }
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleTextView.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            titleSubscribeText.setTextColor(getResources().getColorStateList(
                    R.color.home_nav_item_label_selector_night));
            titlePlusImage.setImageResource(R.drawable.night_mode_subscribe_title_btn_plus);
            journalLogoImage.setAlpha(153);
            journalLogoTitle.setTextColor(getResources().getColor(
                    R.color.sub_source_title_color_night));
            journalDateText.setTextColor(getResources().getColor(
                    R.color.journal_date_color_night));
            journalLogoDivider.setBackgroundColor(getResources().getColor(
                    R.color.journal_logo_divider_color_night));
            headerBgIcon.setImageResource(R.drawable.night_mode_news_tpoic_default_pic);
            headerImage.setAlpha(153);
            headerTitleText.setTextColor(getResources().getColor(
                    R.color.info_list_title_normal_color_night));
            headerSummaryText.setTextColor(getResources().getColor(
                    R.color.info_list_abs_normal_color_night));
            emptyDefaultImage.setBackgroundResource(R.drawable.night_mode_default_pic);
            footerView.setBackgroundResource(R.drawable.info_news_list_selector_night);
            footerProgressBar.setBackgroundResource(R.drawable.refresh_loading_night);

            handler.post(new LoadingAnimationStarter3(this));
        }
        // The pull-to-refresh view gets the same theme. The adapter is then notified so existing
        // rows are redrawn in the new colors.
        pullRefreshListView.setViewMode(currentMode);
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the subscribe button, back navigation, tap-to-retry on the empty view, and taps on
     * the top-picture header.
     */
    @Override
    public void onClick(View v) {

        NavigateItem newItem = null;

        switch (v.getId()) {
            // Builds the same item that onCreate checks with containsDefaultItem, so after this
            // the button also stays hidden on the next visit.
            case R.id.btnSubscribe:
                newItem = new NavigateSearchTopicItem(sourceId,
                        ChannelUtils.parseRankType(sourceType), sourceName, "", "");
                // The item is added to both the default and hidden lists and becomes current
                // before other screens are told about it.
                subscribeManager.addDefaultItem(newItem);
                subscribeManager.addHiddenItem(newItem);
                subscribeManager.setCurrentItem(newItem);
                subscribeButton.setVisibility(View.GONE);

                Toast.makeText(this, R.string.info_add_notice, Toast.LENGTH_SHORT).show();

                // Posts a NavManager event, marks the user's data as not synced, and records flag
                // 11 with the keyword and name.
                EventBus.getDefault().post(new NavManager());
                UserSyncFactory.getInstance().setSynced(false);
                LogServiceHolder.getInstance().recordFlag(11,
                        ((NavigateSearchTopicItem)newItem).keyword, newItem.name, true);
                break;

            case R.id.navigation_image_button:
                this.finish();
                overridePendingTransition(R.anim.stay, R.anim.out_to_right);
                break;
            // Only clickable while showEmptyState has set the listener. The listener is removed
            // here, so repeat taps do nothing until the load finishes.
            case R.id.empty_view:
                emptyProgressBar.setVisibility(View.VISIBLE);
                emptyPromptText.setText(R.string.pull_up_to_refresh_refreshing_label);
                emptyView.setOnClickListener(null);
                loadData(false);
                break;

            // Opens the detail screen with a one-item list holding just the top story, at index 0,
            // with news_from 16.
            case R.id.layoutHeader:

                if (journalData != null && journalData.topPic != null
                        && journalData.topPic.news != null) {

                    News topNews = journalData.topPic.news;

                    Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                    intent.putExtra("jid", journalData.installmentId);
                    intent.putExtra("sid", sourceId);

                    ArrayList<News> news = new ArrayList<News>();
                    news.add(topNews);
                    intent.putExtra("news_list", news);
                    intent.putExtra("index_in_list", 0);
                    intent.putExtra("news_from", 16);
                    intent.putExtra("news_type", topNews.type);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    /**
     * The only place requests reach loadSimplyInfoList. It does nothing before dataLoader exists.
     */
    private void loadData(boolean isRefresh) {
        if (dataLoader != null) {
            dataLoader.loadSimplyInfoList(sourceId, isRefresh, sourceType);
        }
    }

    /**
     * The "last updated" label is set before the request is made.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // set refresh time label
        pullRefreshListView.setLastUpdatedLabel(dataLoader.getRefreshTimeLabel());
        loadData(false);
    }

    /**
     * Uses the same guarded loadNextPage as the scroll path.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadNextPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the tapped story, either in the detail screen or in the browser, then reports the tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the list's header views. Example: with two header views, position 2 maps
        // to newsList index 0.
        int index = position - listView.getHeaderViewsCount();

        // Taps on headers, on the footer, or past the list end give an index outside newsList and
        // are ignored.
        if (newsList == null || newsList.size() <= 0 || index < 0 || index >= newsList.size()) {
            return;
        }

        // An open expand panel in the adapter is closed before navigating away.
        collapseExpandPanel();

        News item = newsList.get(index);
        currentNewsId = item.newsId;
        // Items without a valid display URL open the native detail screen; the others open in the
        // browser.
        if (!item.isDisplayUrlValid()) {
            Intent intent = new Intent(this, NewsDetailActivity.class);

            ArrayList<News> news = new ArrayList<News>(newsList.size());
            news.add(item);

            ArrayList<String> nids = new ArrayList<String>();
            // Passes the ids from the tapped story to the end. Example: index 3 in a 10-item list
            // sends 7 ids (indexes 3 to 9).
            for (int i = index; i < newsList.size(); i++) {
                nids.add(newsList.get(i).newsId);
            }
            intent.putStringArrayListExtra("nids_list", nids);
            intent.putExtra("news_list", news);
            intent.putExtra("index_in_list", 0);
            intent.putExtra("sid", sourceId);
            intent.putExtra("jid", journalData.installmentId);
            intent.putExtra("news_from", 16);
            intent.putExtra("news_type", item.type);
            // Request code 1001 is what onActivityResult checks before reloading.
            startActivityForResult(intent, 1001);
        } else {
            // The browser path marks the item read with postNewsRead; the detail path does not do
            // that here.
            Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
            intent.putExtra("column_id", 11);
            intent.putExtra("topic_name", sourceName);
            intent.putExtra("url", item.url);
            intent.putExtra("news", item);
            Utils.startActivitySafely(this, intent);
            Utils.postNewsRead(item);
        }
        // Both paths use the same slide-in-from-right transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.stay);
        // report action
        dataLoader.reportAction(index, sourceId, currentNewsId, sourceName, item.type);
    }

    /**
     * Reloads the list only for request 1001 returning RESULT_OK with "reload_data" set to true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data and its extras are checked for null before the key lookup.
        if (Activity.RESULT_OK == resultCode
                && 1001 == requestCode && data != null
                && data.getExtras() != null) {
            if (data.getExtras().containsKey("reload_data")) {
                boolean reloadData = data.getExtras().getBoolean("reload_data");
                if (reloadData) {
                    reloadNewsList();
                }
            }
        }
    }

    /**
     * Reads journalData.installmentId, so it needs a loaded journal. Otherwise it throws
     * NullPointerException.
     */
    public void reloadNewsList() {
        ArrayList<News> tempNews = new ArrayList<News>();

        if (dataLoader != null) {
            // The cache is keyed by the pair of source id and installment id.
            tempNews = dataLoader.loadNewsFromCache(new Pair<String, String>(sourceId, journalData.installmentId));
        }
        // An empty cache result leaves the current rows as they are, rather than blanking the
        // list.
        if (tempNews.size() > 0) {
            newsList.clear();
            newsList.addAll(tempNews);
            // tempNews and newsList hold the same News objects after addAll, so whatever this call
            // changes on them shows after the notify.
            Utils.applyNewsStatesList(tempNews);
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the adapter's expand panel only when it is open.
     */
    private void collapseExpandPanel() {
        if (newsAdapter != null) {
            boolean isVisible = newsAdapter.isExpandPanelVisible();
            if (isVisible) {
                newsAdapter.collapseExpandPanel();
            }
        }
    }

    /**
     * on back pressed.
     */
    @Override
    public void onBackPressed() {
        // Uses the same slide-out transition as the title bar's navigation button.
        this.finish();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    // footer
    private void showFooterLoading() {
        // Making the spinner visible here is what blocks further loadNextPage calls until
        // updateFooterText hides it.
        footerText.setText(R.string.refreshing_label);
        footerText.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches hide the spinner, which re-arms loadNextPage. Only the hint text differs:
     * "load next" when more pages exist, "done" when they do not.
     */
    final void updateFooterText(boolean hasMore) {

        if (hasMore) {
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_load_next_hint));
            footerProgressBar.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_done_hint));
            footerProgressBar.setVisibility(View.GONE);
        }
    }

    // scroll listener
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every state change at the list end tries to load the next page; loadNextPage's spinner
        // check stops duplicate requests.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrollIdle = true;
                // load next page
                if ((visibleEnd == totalItemCount) && (totalItemCount != 0)) {
                    // Becoming idle at the end loads the next page. In this branch the check below
                    // does not run again, because scrollIdle is true.
                    loadNextPage();
                }
                break;

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrollIdle = false;
                // A touch scroll closes the adapter's expand panel; the instanceof check passes
                // whenever the adapter is non-null.
                if (newsAdapter instanceof NewsListAdapter4) {
                    newsAdapter.collapseExpandPanel();
                }
                break;

            case OnScrollListener.SCROLL_STATE_FLING:
                scrollIdle = false;
                break;
        }
        // load next page while still scrolling at the end of the list
        if (!scrollIdle && (visibleEnd == totalItemCount) && (totalItemCount != 0)) {
            // Also loads while a touch scroll or fling starts at the end, so the user does not
            // have to wait for scrolling to stop.
            loadNextPage();
        }

    }

    /**
     * Only records positions; the load decision is made in onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The totals include header and footer views. Example: first 15, visible 6 and total 21
        // gives visibleEnd 21, which counts as the end.
        visibleEnd = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
}
