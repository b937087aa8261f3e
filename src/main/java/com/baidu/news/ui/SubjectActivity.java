/*
 * Displays one subject page as a grouped, expandable news list with an optional headline header,
 * built from data that CachedNewsLoader returns from its cache or loads for the subject id in the
 * launching intent. onCreate sets up the views, reads the intent, and creates a SubjectHandler
 * before the loader, because the loader is constructed with that handler. It then builds the
 * adapter and tries loadSubject(true). The same subjectItems and childItems list objects are
 * handed to SubjectAdapter and are later cleared and refilled in place by bindSubjectData,
 * followed by notifyDataSetChanged. Refresh state lives in the title-bar progress view that
 * setRefreshing toggles, and the theme is reapplied on every resume.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectInfo;
import com.baidu.news.model.SubjectTheme;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.FlippingLinearLayout;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Created in onCreate only after the handler exists and the intent check has passed. It serves
     * cache lookups, loads, refresh labels, images and the theme mode.
     */
    CachedNewsLoader subjectManager = null;

    private Handler handler = null;

    String subjectId = null;

    private String subjectTitle = null;

    /**
     * Stays null until a cache hit fills it in loadSubject. loadSubject uses null to choose
     * between a fresh lookup and a plain rebind.
     */
    SubjectInfo subjectData = null;

    // views

    private View titleBarLayout = null;

    private ImageButton navigationButton = null;

    private TextView titleView = null;

    private ImageButton refreshButton = null;

    private ImageView refreshProgressBar = null;

    private View titleDivider = null;

    RelativeLayout emptyView = null;

    private ImageView emptyImageView = null;

    ImageView emptyProgressBar = null;

    TextView emptyPromptView = null;

    private LinearLayout headerRoot = null;

    private View headerContent = null;

    ImageView headerBgIcon = null;

    private ImageView headerImage = null;

    private TextView headerTitle = null;

    private TextView headerSummary = null;

    private ImageView shadowImage;

    private FlippingLinearLayout rootLayout = null;

    private SubjectAdapter listAdapter = null;

    private SubjectAdapter placeholderAdapter = null;

    private ExpandableListView expandableList = null;

    PullToRefreshExpandableListView pullRefreshList = null;

    /**
     * Parallel to childItems: index i here is group i, and childItems.get(i) holds that group's
     * rows. bindSubjectData adds to both lists together, so they keep the same length.
     */
    List<SubjectTheme> subjectItems = new ArrayList<SubjectTheme>();

    List<List<Object>> childItems = new ArrayList<List<Object>>();

    News intentNews = null;

    // whether the automatic refresh has already been done, kept across recreation
    boolean autoRefreshed = false;

    /**
     * Built once with this activity and passed to every header image load in bindHeader.
     */
    private ImageLoadingListener imageLoadingListener = new SubjectImageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_layout);

        initViews();

        // The window background becomes the cover drawable, so it shows wherever the layout does
        // not paint over it.
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());

        // Restores the flag under the same "has_auto_refresh" key that onSaveInstanceState writes.
        // Without the key, the field keeps its false default.
        if (savedInstanceState != null && savedInstanceState.containsKey("has_auto_refresh")) {
            autoRefreshed = savedInstanceState.getBoolean("has_auto_refresh");
        }

        // initViews must run first, because readIntentExtras writes to titleView. A missing or
        // empty subject_id ends the activity here, before any loader or adapter is created.
        if (!readIntentExtras()) {
            Utils.showToast(R.string.subject_id_not_exits);
            this.finish();
            return;
        }

        AppLog.logInfo("Suject", "mSubjectId:" + subjectId);

        // The handler must exist before CachedNewsLoader is built, since the manager receives
        // it.
        initHandler();

        subjectManager = new CachedNewsLoader(getApplicationContext(), handler);

        // The pull-to-refresh header shows the loader's last-refresh text from the start, even
        // though pull-to-refresh is disabled in initViews.
        pullRefreshList.setLastUpdatedLabel(subjectManager.getRefreshTimeText());

        // The adapter gets the application context plus the shared group and child lists. Its view
        // pagers are passed to the root layout before the adapter is attached to the list.
        listAdapter = new SubjectAdapter(getApplicationContext(), subjectId, subjectTitle, subjectItems, childItems);
        rootLayout.setViewPagerList(listAdapter.getViewPagers());
        listAdapter.setActivity(this);
        expandableList.setAdapter(listAdapter);

        // true selects the entering path: on a cache miss it shows the loading state and starts a
        // load instead of showing the retry prompt.
        loadSubject(true);

        loadNewsFromIntent();
    }

    private void loadNewsFromIntent() {
        if (getIntent() != null) {
            // intentNews is set only when the extra exists and is a News instance. Otherwise it
            // stays null.
            Parcelable newsParcelable = getIntent().getParcelableExtra("news_object");
            if (newsParcelable != null && newsParcelable instanceof News) {
                intentNews = (News) newsParcelable;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Theme resources are reapplied on every resume, so a theme change made on another screen
        // appears when the user returns here.
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity reads the same value back in onCreate.
        outState.putBoolean("has_auto_refresh", autoRefreshed);
    }

    private boolean readIntentExtras() {
        // Returns true only when the intent carries a non-empty subject_id. The title view always
        // gets the fixed subject_title string, and the "suject_title" extra only fills
        // subjectTitle, which updateTitle may later replace.
        boolean success = false;
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("subject_id")) {
                subjectId = intent.getStringExtra("subject_id");
                if(!TextUtils.isEmpty(subjectId)) {
                    success = true;
                }
            }

            if (intent.hasExtra("suject_title")) {
                subjectTitle = intent.getStringExtra("suject_title");
                titleView.setText(getString(R.string.subject_title));
            } else {
                titleView.setText(getString(R.string.subject_title));
            }
        }

        return success;
    }

    private void initHandler() {
        handler = new SubjectHandler(this);
    }

    private void initViews() {
        rootLayout = (FlippingLinearLayout) findViewById(R.id.layoutSubjectRoot);
        rootLayout.setFlingListener(new SubjectFlingListener(this));

        pullRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
        // Pulling is switched off, but the refresh listener is still registered.
        pullRefreshList.setPullToRefreshEnabled(false);
        pullRefreshList.setOnRefreshListener(new SubjectRefreshListener(this));
        // The inner ExpandableListView does the actual grouping. Removing the group indicator
        // leaves group headers to the adapter's own views.
        expandableList = pullRefreshList.getRefreshableView();
        expandableList.setGroupIndicator(null);
        expandableList.setOnGroupClickListener(new SubjectGroupClickListener(this));
        expandableList.setItemsCanFocus(false);
        expandableList.setFocusable(false);

        shadowImage = (ImageView) findViewById(R.id.subject_shadow_id);

        titleBarLayout = findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton) findViewById(R.id.navigation_image_button);
        navigationButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_text_view);
        refreshButton = (ImageButton) findViewById(R.id.refresh_image_button);
        refreshButton.setOnClickListener(this);
        refreshProgressBar = (ImageView) findViewById(R.id.refresh_progress_bar);
        titleDivider = findViewById(R.id.viewHeaderDivider);

        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        emptyImageView = (ImageView) findViewById(R.id.empty_default_image_view);
        emptyProgressBar = (ImageView) findViewById(R.id.empty_progress_bar);
        emptyPromptView = (TextView) findViewById(R.id.empty_prompt_text_view);
        // The cast requires the empty progress view's background to be an AnimationDrawable. The
        // animation starts at once, although the view may be hidden later.
        AnimationDrawable anim = (AnimationDrawable) emptyProgressBar.getBackground();
        anim.start();

        // The header is inflated with no parent, so it is not attached anywhere until bindHeader
        // adds it to the list. Its click listener is dispatched in onClick under layoutHeaderRoot.
        headerRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.subject_layout_header, null);
        headerRoot.setPadding((int) getResources().getDimension(R.dimen.subject_list_padding), 0,
                (int) getResources().getDimension(R.dimen.subject_list_padding), 0);
        headerRoot.setOnClickListener(this);
        headerContent = headerRoot.findViewById(R.id.layoutHeader);
        headerBgIcon = (ImageView) headerRoot.findViewById(R.id.imgViewBgIcon);
        headerImage = (ImageView) headerRoot.findViewById(R.id.imgViewHeader);
        headerTitle = (TextView) headerRoot.findViewById(R.id.txtHeaderTitle);
        headerSummary = (TextView) headerRoot.findViewById(R.id.txtHeaderSummary);
    }

    // on entering, loads the subject when nothing is cached; otherwise shows the empty view
    final void loadSubject(boolean isEnter) {
        // Three outcomes follow. A cache miss with isEnter true shows the spinner and starts a
        // load. A cache miss with isEnter false shows a tappable retry prompt. A hit binds the
        // data and hides the empty view. When subjectData is already set, the cache is not
        // consulted and the data is only rebound.
        if (subjectData == null) {
            subjectData = subjectManager.takeCachedNews(subjectId);
            AppLog.logInfo("Subject", "mSubjectData==null:" + (subjectData == null));
            if (subjectData == null) {
                if (isEnter) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyProgressBar.setVisibility(View.VISIBLE);
                    emptyPromptView.setText(R.string.pull_up_to_refresh_refreshing_label);
                    // The empty view stays unclickable while a load is in flight, so repeated taps
                    // cannot queue more loads.
                    emptyView.setOnClickListener(null);
                    subjectManager.loadNews(subjectId);
                } else {
                    // empty view
                    emptyView.setVisibility(View.VISIBLE);
                    emptyProgressBar.setVisibility(View.GONE);
                    emptyPromptView.setText(R.string.empty_prompt_text_view);
                    // Clicks are routed to the empty_view case in onClick, which repeats the
                    // loading steps above.
                    emptyView.setOnClickListener(this);
                }
            } else {
                bindSubjectData();
                emptyView.setVisibility(View.GONE);
                emptyView.setOnClickListener(null);

                // Cached data is shown first, then a network refresh follows unless the saved flag
                // says one was already done.
                if (!autoRefreshed) {
                    refreshData();
                }
            }
        } else {
            bindSubjectData();
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
        }
    }

    final void updateTitle() {
        // A blank or missing desc leaves the existing title. Otherwise, desc replaces it in both
        // the title bar and the adapter's topic name.
        if (subjectData != null && !TextUtils.isEmpty(subjectData.desc)) {
            subjectTitle = subjectData.desc;

            if (titleView != null) {
                titleView.setText(subjectTitle);
            }

            if (listAdapter != null) {
                listAdapter.setTopicName(subjectTitle);
            }
        }
    }

    private void bindSubjectData() {
        bindHeader();
        ArrayList<SubjectColumn> columns = subjectData.columns;
        // With null or empty columns, the previous groups are kept rather than cleared. The header
        // and title are still rebound.
        if (columns != null && columns.size() > 0) {
            subjectItems.clear();
            childItems.clear();
            for (SubjectColumn oneColmn : columns) {
                if (oneColmn != null) {
                    SubjectTheme subjectTheme = new SubjectTheme();
                    // Every group receives the same three values taken from subjectData, so all
                    // group headers share one look.
                    subjectTheme.titleLineColor = subjectData.total;
                    subjectTheme.titleBgColor = subjectData.style;
                    subjectTheme.titleColor = subjectData.position;
                    subjectTheme.tag = oneColmn.smallClass;
                    subjectTheme.name = oneColmn.type;

                    List<Object> subItems = new ArrayList<Object>();
                    // Picture and video columns become a single child, the column itself. Text and
                    // text-with-picture columns contribute each item as its own child. Any other
                    // type yields no children, so that column is dropped.
                    if ("z_pic".equals(oneColmn.type)
                            || "z_video".equals(oneColmn.type)) {
                        subItems.add(oneColmn); // add the item
                    } else if ("z_text".equals(oneColmn.type)
                            || "z_textpic".equals(oneColmn.type)) {
                        for (Object item : oneColmn.items) {
                            subItems.add(item);
                        }
                    }

                    // A group is kept only when the column has items and produced children. For
                    // example, a z_pic column with 3 items and a z_text column with 2 items give
                    // two groups, with children [column] and [item1, item2].
                    if (oneColmn.items.size() > 0 && subItems.size() > 0) {
                        subjectItems.add(subjectTheme);
                        if (subItems.size() > 0) {
                            childItems.add(subItems);
                        }
                    }
                }
            }
        }

        updateTitle();

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // expand all
        for (int i = 0; i < subjectItems.size(); i++) {
            expandableList.expandGroup(i);
        }
    }

    private void bindHeader() {
        if (subjectData != null) {
            // Removing the header first prevents it from being added twice when data is rebound.
            expandableList.removeHeaderView(headerRoot);
            // detach the adapter while the header view is changed
            expandableList.setAdapter(placeholderAdapter);
            if (subjectData.topPic != null && subjectData.topPic.news != null) {
                News carouselNews = subjectData.topPic.news;
                // The header title and summary are filled at once, while the picture loads
                // asynchronously and reports to imageLoadingListener.
                subjectManager.loadImage(carouselNews, headerImage, imageLoadingListener);
                headerTitle.setText(carouselNews.title);
                headerSummary.setText(carouselNews.summary);
                // add the headerView
                expandableList.addHeaderView(headerRoot);
                // Tells the adapter whether a header row sits at the top of the list.
                listAdapter.setHasHeader(true);
            } else {
                listAdapter.setHasHeader(false);
            }
            // Reattaching listAdapter after the header change lets the list wrap the adapter
            // together with its current header set.
            expandableList.setAdapter(listAdapter);
        }
    }

    private void applyTheme() {
        Theme theme = subjectManager.getThemeMode();
        // Only Theme.LIGHT uses day resources. Any other value falls through to the night set.
        if (theme == Theme.LIGHT) {
            shadowImage.setImageResource(R.drawable.main_shadow);
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            refreshButton.setImageResource(R.drawable.subject_title_refresh_btn_selector);
            refreshProgressBar.setImageResource(R.drawable.refresh_loading);
            titleDivider.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_color));
            pullRefreshList.setBackgroundColor(getResources().getColor(R.color.list_bg_color));

            emptyImageView.setBackgroundResource(R.drawable.default_pic);
            emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));

            headerContent.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            headerBgIcon.setImageResource(R.drawable.news_tpoic_default_pic);
            headerImage.setAlpha(255);
            headerTitle.setTextColor(getResources().getColor(R.color.info_list_title_normal_color));
            headerSummary.setTextColor(getResources().getColor(R.color.info_list_abs_normal_color));

            expandableList.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
        } else {
            shadowImage.setImageResource(R.drawable.main_shadow_night);
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            refreshButton.setImageResource(R.drawable.subject_title_refresh_btn_selector_night);
            refreshProgressBar.setImageResource(R.drawable.refresh_loading_night);
            titleDivider.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_night_color));
            pullRefreshList.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));

            emptyImageView.setBackgroundResource(R.drawable.night_mode_default_pic);
            emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));

            headerContent.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            headerBgIcon.setImageResource(R.drawable.night_mode_news_tpoic_default_pic);
            // Alpha 153 of 255 dims the header image to 60 percent in night mode. The light branch
            // restores full opacity with 255.
            headerImage.setAlpha(153);
            headerTitle.setTextColor(getResources().getColor(R.color.info_list_title_normal_color_night));
            headerSummary.setTextColor(getResources().getColor(R.color.info_list_abs_normal_color_night));

            expandableList.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
        }

        // Notifying the adapter makes existing rows redraw with the new theme colors.
        pullRefreshList.setViewMode(theme);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.empty_view:
                // Retry from the empty view repeats the entering path of loadSubject: spinner on,
                // prompt changed, clicks disabled, load started.
                emptyProgressBar.setVisibility(View.VISIBLE);
                emptyPromptView.setText(R.string.pull_up_to_refresh_refreshing_label);
                emptyView.setOnClickListener(null);
                subjectManager.loadNews(subjectId);
                break;

            case R.id.navigation_image_button:
                returnToHome();
                break;

            case R.id.refresh_image_button:
                refreshData();
                break;

            case R.id.layoutHeaderRoot:
                // Does nothing unless a headline news exists. A valid display URL opens
                // BrowserActivity with that URL. Otherwise NewsDetailActivity opens with the
                // subject id and topic name. The slide-in transition is applied in both cases.
                if (subjectData != null && subjectData.topPic != null && subjectData.topPic.news != null) {
                    News news = subjectData.topPic.news;
                    if (news.isDisplayUrlValid()) {
                        Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
                        intent.putExtra("column_id", 2);
                        intent.putExtra("topic_name", subjectTitle);
                        intent.putExtra("url", news.displayUrl);
                        intent.putExtra("news", news);
                        Utils.startActivitySafely(this, intent);
                        Utils.postNewsRead(news);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                        intent.putExtra("news", news);
                        intent.putExtra("sid", subjectId);
                        intent.putExtra("news_from", 10);
                        intent.putExtra("news_type", news.type);
                        intent.putExtra("topic_name", subjectTitle);
                        startActivity(intent);
                    }

                    overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                }

                break;

            default:
                break;
        }
    }

    private void refreshData() {
        // A load starts only when setRefreshing reports that it just switched into the refreshing
        // state. A tap while the progress view is already visible starts nothing.
        if (setRefreshing(true)) {
            subjectManager.loadNews(subjectId);
        }
    }

    final boolean setRefreshing(boolean isRefreshing) {
        // Returns true only on the change from hidden to visible progress. It returns false when
        // progress was already showing and always on the stop path. The stop path hides progress
        // and restores the refresh button, whatever the previous state.
        boolean loading = false;
        if (isRefreshing) {
            if (refreshProgressBar.getVisibility() != View.VISIBLE) {
                refreshProgressBar.setVisibility(View.VISIBLE);

                Drawable drawable = refreshProgressBar.getBackground();
                // The animation runs only when the view's background is present, and it must then
                // be an AnimationDrawable for the cast to succeed.
                if (drawable != null) {
                    AnimationDrawable anim = (AnimationDrawable) drawable;
                    anim.start();
                }

                refreshButton.setVisibility(View.GONE);
                loading = true;
            }
        } else {
            refreshProgressBar.setVisibility(View.GONE);
            Drawable drawable = refreshProgressBar.getBackground();
            if (drawable != null) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.stop();
            }

            refreshButton.setVisibility(View.VISIBLE);
        }

        return loading;
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the navigation button: it returns to SmartNewsActivity instead
        // of simply popping this screen.
        returnToHome();
    }

    final void returnToHome() {
        Intent intent = new Intent(this, SmartNewsActivity.class);
        // CLEAR_TOP removes any activities above an existing SmartNewsActivity. This activity then
        // finishes and slides out to the right.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

}
