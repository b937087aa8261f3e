/*
 * Shows the subscribable sources of one source class, with an ad banner pager as the list header
 * and the source rows below it. onCreate reads the class id and title from the intent, builds the
 * views and both adapters, then creates a SubscribeManager that is handed the
 * SubscribeSourceHandler, and calls loadData. loadData chooses between drawing data already held,
 * a loading or tap-to-retry empty view, and a network fetch; refreshUi copies the held
 * SourceListResponse into both adapters. setLoadingState swaps the title refresh button for a
 * spinner and blocks overlapping refreshes, and leaving syncs user data only when the list adapter
 * reports a change.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.ad.api.SourceListResponse;
import com.baidu.news.error.CancelException;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.UninterceptableViewPager;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SubscribeSourceListActivity extends SafeSwipeBackActivity 
        implements View.OnClickListener {
    
    private static final String TAG = SubscribeSourceListActivity.class.getName();
    
    /**
     * Created in onCreate after the handler, because the manager takes that handler in its
     * constructor. It serves getSource reads, fetches, reports and the theme mode.
     */
    SubscribeManager dataManager = null;
   
    private Handler handler = null;

    //订阅源分类id
    String subClassId = null;
    
    //订阅源分类标题
    String subClassTitle = null;
    
    /**
     * While this is null, loadData tries getSource. Once it is non-null, loadData only redraws
     * from it, and refreshUi depends on it being non-null.
     */
    SourceListResponse subClassData = null;
     
    private View titleBar = null;
    private ImageButton navButton = null;
    private TextView titleText = null;
    private ImageButton refreshButton = null;
    private ImageView refreshProgress = null;
    
    //标题栏分割线
    private View headerDivider = null;
    
    //empty view
    RelativeLayout emptyView = null;
    private ImageView emptyImage = null;
    ImageView emptyProgress = null;
    TextView emptyPrompt = null;
    
    //上层viewpager布局
    private ViewGroup headerView = null;
    private UninterceptableViewPager viewPager = null;
    private CirclePageIndicator pageIndicator = null;
    
    //Root view
    private View rootView = null;
    
    //下层订阅源列表
    private SourceSubscribeAdapter listAdapter = null;
    private SubscribeBannerAdapter pagerAdapter = null;
    private ListView listView = null;
    /**
     * initViews turns pulling off on this list. Its inner ListView, kept in listView, holds the
     * banner header and the source adapter.
     */
    PullToRefreshListView pullRefreshList = null;
    
    //是否已经自动刷新过，如果已经自动刷新过，则只读取本地缓存
    boolean hasAutoRefresh = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_source_list_layout);
        
        titleText = (TextView) findViewById(R.id.title_text_view);
        
        // The flag must be restored before loadData runs. When it is true, a recreated screen that
        // already has data redraws from it without starting another fetch.
        if (savedInstanceState != null && savedInstanceState.containsKey(
                "has_auto_refresh")) {
            hasAutoRefresh = savedInstanceState.getBoolean("has_auto_refresh");
        }
        
        // Without a class id there is nothing to load, so the screen shows a toast and closes
        // before any view or manager is set up.
        if (!readIntentExtras()) {
            Utils.showToast(Integer.valueOf(R.string.sub_source_id_not_exits));
            finish();
            return;
        }
        
        // This must come after readIntentExtras, because both adapters are built with subClassId
        // and subClassTitle.
        initViews();
        
        AppLog.logDetail(TAG, "mSubClassId:" + subClassId);
        
        initHandler();
        dataManager = new SubscribeManager(getApplicationContext(), handler);
        
        // Passing true lets loadData start a network fetch when getSource has nothing for this
        // class.
        loadData(true);
    }
    
    @Override
    public void onResume(){
        super.onResume();      
        // Applying the theme on every resume picks up a day or night switch made while this screen
        // was in the background.
        applyTheme();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the auto-refresh flag across recreation; onCreate reads it back under the same
        // key.
        outState.putBoolean("has_auto_refresh", hasAutoRefresh);
    }
    
    /**
     * Returns true only when the class id extra is present. The title is set whenever an intent
     * exists, falling back to the default list title. It writes titleText, so it must run after
     * titleText is looked up.
     */
    private boolean readIntentExtras() {
        boolean ret = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("key_sub_class_id")) {
                subClassId = intent.getStringExtra("key_sub_class_id");
                ret = true;
            }
            if (intent.hasExtra("key_sub_class_title")) {
                subClassTitle = intent.getStringExtra("key_sub_class_title");
                titleText.setText(subClassTitle);
            } else {
                titleText.setText(getString(R.string.sub_source_list_title));
            }
        }
        return ret;
    }
    
    private void initHandler() {
        this.handler = new SubscribeSourceHandler(this);
    }
    
    private void initViews() {
        rootView = findViewById(R.id.layout_root);
        
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullRefreshList.setPullToRefreshEnabled(false);
        pullRefreshList.setOnRefreshListener(new SubscribeSourceRefreshListener(this));
        listView = pullRefreshList.getRefreshableView();
        
        titleBar = findViewById(R.id.title_bar_layout);
        navButton = (ImageButton) findViewById(R.id.navigation_image_button);
        navButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text_view);
        refreshButton = (ImageButton) findViewById(R.id.refresh_image_button);
        refreshButton.setOnClickListener(this);
        refreshProgress = (ImageView) findViewById(R.id.refresh_progress_bar);
        headerDivider = findViewById(R.id.viewHeaderDivider);
        
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        emptyImage = (ImageView) findViewById(R.id.empty_default_image_view);
        emptyProgress = (ImageView) findViewById(R.id.empty_progress_bar);
        emptyPrompt = (TextView) findViewById(R.id.empty_prompt_text_view);
        
        ((AnimationDrawable)emptyProgress.getBackground()).start();
        
        // The header is attached before setAdapter. refreshUi may later remove it or add it again,
        // depending on whether ads exist.
        headerView = (ViewGroup) getLayoutInflater().inflate(
                R.layout.subscribe_source_list_header, null);
        listView.addHeaderView(headerView);
        
        // The list starts empty; refreshUi later gives it the real sources.
        listAdapter = new SourceSubscribeAdapter(getApplicationContext(),
                subClassId, subClassTitle, new ArrayList<>());
        listAdapter.setActivity(this);
        listView.setAdapter(listAdapter);
        listView.setDividerHeight(0);
        
        viewPager = (UninterceptableViewPager) headerView.findViewById(R.id.view_pager);
        // The pager starts with no banners (null) until refreshUi passes it subAdSources.
        pagerAdapter = new SubscribeBannerAdapter(getApplicationContext(),
                subClassId, subClassTitle, null, viewPager);
        pagerAdapter.setActivity(this);
        viewPager.setAdapter(pagerAdapter);
        
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setRadius(Utils.dipToPx(getApplicationContext(), 2.5f));
        
        pageIndicator.setCurrentItem(0);
        // The page dots appear only with two or more pages. INVISIBLE keeps their space in the
        // layout.
        pageIndicator.setVisibility((pagerAdapter.getCount() > 1) ? 
                View.VISIBLE : View.INVISIBLE);
    }
    
    /**
     * Picks the toast text from the type of msg.obj. ErrorCodeException and CancelException both
     * show the server error text, and ParseException2 shows the data error text. Any other object,
     * including null, shows the network error text after Utils.ignoreMessage. A null msg shows
     * nothing.
     */
    public void showErrorToast(Message msg) {
        if (null != msg) {
            if (msg.obj instanceof ErrorCodeException) {
                Toast.makeText(this, getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
            }
            else if (msg.obj instanceof CancelException) {
                Toast.makeText(this, getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
            }
            else if (msg.obj instanceof ParseException2) {
                Toast.makeText(this, getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
            } else {
                Utils.ignoreMessage(msg);
                Toast.makeText(this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * With no data held, it reads getSource. If that returns null and autoRefresh is true, the
     * empty view shows a spinner and a fetch and report start. If autoRefresh is false, it shows
     * the empty prompt and becomes a tap target that onClick turns into a fetch. If getSource
     * returns data, the page is drawn and, unless hasAutoRefresh is set, reloadData fetches fresh
     * data behind it. With data already held, it only redraws and hides the empty view.
     */
    final void loadData(boolean autoRefresh) {
        if (subClassData == null) {
            //首次加载数据
            subClassData = dataManager.getSource(subClassId);
            if (subClassData == null) {
                if (autoRefresh) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyProgress.setVisibility(View.VISIBLE);
                    emptyPrompt.setText(R.string.pull_up_to_refresh_refreshing_label);
                    // Removing the click listener while loading stops taps on the empty view from
                    // starting a second fetch.
                    emptyView.setOnClickListener(null);
                    dataManager.fetchSource(subClassId);
                    dataManager.reportSource(subClassId, subClassTitle);
                }
                else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyProgress.setVisibility(View.GONE);
                    emptyPrompt.setText(R.string.empty_prompt_text_view);
                    emptyView.setOnClickListener(this);
                }
                // Both adapters are notified even though no data arrived, so they redraw in their
                // current state.
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
            else {
                refreshUi();
                emptyView.setVisibility(View.GONE);
                emptyView.setOnClickListener(null);
                if (!hasAutoRefresh) {
                    // reloadData gates the fetch through setLoadingState, so the title spinner
                    // shows and a second call while loading does nothing.
                    reloadData();
                }
            }    
        }
        else {
            refreshUi();
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
        }
    }
    
    /**
     * An empty or missing subSources list leaves the list adapter's current rows in place rather
     * than clearing them. The banner header is kept only when there are ads: with ads it is added
     * again if the list has no headers, and without ads it is removed.
     */
    private void refreshUi() {
        if (subClassTitle != null) {
            titleText.setText(subClassTitle);
        }
        
        if (subClassData.subSources != null && subClassData.subSources.size() > 0 
                && listAdapter != null) {
            listAdapter.setSources(subClassData.subSources);
            listAdapter.notifyDataSetChanged();
        }
        
        //更新广告数据
        if (subClassData.subAdSources != null && subClassData.subAdSources.size() > 0) {
            // The header count check keeps the header from being added twice when data is redrawn.
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(headerView);
            }
            if (pagerAdapter != null) {
                pagerAdapter.setBanners(subClassData.subAdSources);
                pagerAdapter.notifyDataSetChanged();
                // Same rule as in initViews: for example, one banner hides the dots and three
                // banners show them.
                pageIndicator.setVisibility((pagerAdapter.getCount() > 1) ? 
                        View.VISIBLE : View.INVISIBLE);
            }
        }
        else {
            listView.removeHeaderView(headerView);
        }
    }
    
    /**
     * Any mode other than Theme.LIGHT takes the night branch. Each themed view gets its colour or
     * drawable. The pull-to-refresh list then receives the mode, and both adapters rebuild their
     * display options and rebind so their rows take the new look.
     */
    private void applyTheme() {
        Theme mode = dataManager.getThemeMode();
        if (mode == Theme.LIGHT) {
            rootView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color));
            titleBar.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_backgroud_color));
            navButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleText.setTextColor(getResources().getColor(
                    R.color.title_bar_title_color));
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector);
            refreshProgress.setImageResource(R.drawable.refresh_loading);
            headerDivider.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_bottom_divider_color));
            pullRefreshList.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color));
            emptyImage.setBackgroundResource(R.drawable.default_pic);
            emptyView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color));
            listView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color));
            pageIndicator.setFillColor(getResources().getColor(
                    R.color.indicator_fill_color));
            pageIndicator.setPageColor(getResources().getColor(
                    R.color.indicator_page_color));
        }
        else {
            rootView.setBackgroundColor(
                    getResources().getColor(R.color.list_bg_color_night));
            titleBar.setBackgroundColor(
                    getResources().getColor(R.color.title_bar_backgroud_night_color));
            navButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleText.setTextColor(getResources().getColor(
                    R.color.title_bar_title_night_color));
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector_night);
            refreshProgress.setImageResource(R.drawable.refresh_loading_night);
            headerDivider.setBackgroundColor(
                    getResources().getColor(R.color.title_bar_bottom_divider_night_color));
            pullRefreshList.setBackgroundColor(
                    getResources().getColor(R.color.list_bg_color_night));
            emptyImage.setBackgroundResource(R.drawable.night_mode_default_pic);
            emptyView.setBackgroundColor(
                    getResources().getColor(R.color.list_bg_color_night));
            listView.setBackgroundColor(
                    getResources().getColor(R.color.list_bg_color_night));
            pageIndicator.setFillColor(getResources().getColor(
                    R.color.indicator_fill_color_night));
            pageIndicator.setPageColor(getResources().getColor(
                    R.color.indicator_page_color_night));
        }
        
        pullRefreshList.setViewMode(mode);
        if (listAdapter != null) {
            listAdapter.refreshDisplayOptions();
            listAdapter.notifyDataSetChanged();
        }
        
        if (pagerAdapter != null) {
            pagerAdapter.refreshDisplayOptions();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.navigation_image_button:
            //返回
            exitWithTransition();
            break;
        // The empty view is clickable only after loadData ran with autoRefresh false and found
        // nothing. Its listener is removed, so further taps do nothing while the fetch runs.
        case R.id.empty_view:
            emptyProgress.setVisibility(View.VISIBLE);
            emptyPrompt.setText(R.string.pull_up_to_refresh_refreshing_label);
            emptyView.setOnClickListener(null);
            dataManager.fetchSource(subClassId);
            dataManager.reportSource(subClassId, subClassTitle);
            break;
        case R.id.refresh_image_button:
            //刷新
            reloadData();
            break;
        }
    }
    
    /**
     * Fetches and reports only when setLoadingState(true) reports a state change, so repeated taps
     * during a load cause a single fetch.
     */
    private void reloadData() {
        if (setLoadingState(true)) {
            dataManager.fetchSource(subClassId);
            dataManager.reportSource(subClassId, subClassTitle);
        }
    }
    
    /**
     * With isLoading true, it shows the spinner, starts its background animation and hides the
     * refresh button. It returns true only if the spinner was not already visible; a second call
     * while loading returns false and changes nothing. With false, it hides and stops the spinner,
     * shows the button again and returns false. A null background skips the animation start or
     * stop.
     */
    final boolean setLoadingState(boolean isLoading) {
        if (isLoading) {
            if (refreshProgress.getVisibility() != View.VISIBLE) {
                refreshProgress.setVisibility(View.VISIBLE);
                Drawable mProgress = refreshProgress.getBackground();
                if (mProgress != null) {
                    ((AnimationDrawable) mProgress).start();
                }
                refreshButton.setVisibility(View.GONE);
                return true;
            }
        }
        else {
            refreshProgress.setVisibility(View.GONE);
            Drawable mProgress = refreshProgress.getBackground();
            if (mProgress != null) {
                ((AnimationDrawable) mProgress).stop();
            }
            refreshButton.setVisibility(View.VISIBLE);
        }
        return false;
    }
    
    @Override
    public void onBackPressed() {
        // The back key and the navigation button share one exit path.
        exitWithTransition();
    }
    
    private void exitWithTransition() {
        // Syncs user data only when the list adapter reports a change. finish comes before
        // overridePendingTransition, so the slide-out-right animation replaces the default exit.
        if (listAdapter.isChanged()) {
            UserSyncFactory.getInstance().syncUserData(false);
        }
        finish();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }
}
