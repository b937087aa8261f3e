/*
 * Screen that lists videos for one category with pull-to-refresh, paging, an order bar and a
 * filter panel. setParams seeds the shared VideoListData query, onCreateView builds the loader and
 * binds views, and onActivityCreated schedules the first load through the handler. The loader is
 * given the handler, and VideoListHandler routes result codes to onCacheLoaded, onRefreshCompleted
 * and onLoadMoreCompleted, which copy data out of the query into the adapter's list. The helper
 * listener classes in this package reach into package-private fields (query, orders,
 * refreshListView, handler, videoType) to change the query and trigger startLoad or startLoadMore.
 */
package com.baidu.news.video;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.http.ErrorType;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * Also the click listener for the title bar buttons and the no-content view, switched on view id
 * in onClick.
 */
public class VideoListFragment extends BaseVideoActivity implements
    View.OnClickListener {
    static final String TAG = VideoListFragment.class.getSimpleName();

    // Handler message codes
    static final int RESTART_LOAD_MESSAGE = -10001;
    /**
     * Negative codes are posted by this fragment itself (delayed restart, filter auto-collapse);
     * codes 0 to 4 are load results that VideoListHandler turns into onCacheLoaded,
     * onRefreshCompleted and onLoadMoreCompleted calls.
     */
    static final int FILTER_AUTO_COLLAPSE = -1;
    static final int LOAD_FROM_CACHE_SUCCESS = 0;
    static final int REFRESH_SUCCESS = 1;
    static final int REFRESH_ERROR = 2;
    static final int LOAD_MORE_SUCCESS = 3;
    static final int LOAD_MORE_ERROR = 4;

    private VideoListLoader loader;
    private AppPreferences settings;
    /**
     * Empty unless initResources matches the title to one of two fixed strings; handed to the
     * loader, and not the same value as setParams' areaName argument.
     */
    private String areaName = "";
    private ImageButton navigationButton = null;
    private ImageButton refreshButton = null;
    private ImageView refreshProgressBar = null;
    private AnimationDrawable loadingAnimation = null;
    private TextView titleText = null;
    private View titleDivider = null;
    private ViewGroup titleBar = null;

    /**
     * Package-private because the filter and order listeners hide it while a reload runs.
     */
    PullToRefreshListView refreshListView;
    private ListView listView;

    private OrderView orderView;
    private FilterView filterView;

    private Animation hideAnimation;
    private Animation showAnimation;

    private LoadMoreView loadMoreView;
    private Theme themeMode;

    private VideoListAdapter adapter;
    /**
     * Shared request state and result holder: the filter and order listeners change its selection,
     * startLoad resets it, and the completion methods read pages and results back out of it.
     */
    final VideoListData query = new VideoListData();
    /**
     * Backing list given to the adapter; the completion methods change it in place and then call
     * notifyDataSetChanged.
     */
    private final List<VideoInfo> videos = new LinkedList<VideoInfo>();
    /**
     * 筛选项
     */
    private final List<VideoFilter> filterOptions = new ArrayList<VideoFilter>();
    /**
     * 排序项
     */
    final List<VideoFilter> orders = new ArrayList<VideoFilter>();
    /**
     * Built with the no-argument Handler constructor during field initialization, so messages run
     * on the Looper of the thread that constructed the fragment.
     */
    Handler handler = new VideoListHandler(this);
    /**
     * Set by setParams and stamped onto each tapped video before its detail screen opens.
     */
    int videoType;
    /**
     * Each listener below holds this fragment and calls back into it.
     */
    private OnAdapterItemClickListener adapterItemClickListener =
        new VideoItemClickListener2(this);

    private OnSelectListener filterClickListener = new FilterItemClickListener(
        this);

    private OnOrderChangedListener orderExpandListener = new OrderExpandListener(
        this);

    private OnPositionChangedListener orderClickListener = new OrderItemClickListener(
        this);

    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    private OnRefreshListener<ListView> refreshListener = new RefreshListener(
        this);

    /**
     * The areaName argument sets the query's selected area, which VideoListRequest2 uses as the
     * base URL; the areaName field is left alone. initResources calls title.equals, so title must
     * be non-null before onCreateView, and this is one place that sets it.
     */
    public void setParams(String vipText, int videoType, String areaName,
            String order) {
        this.title = vipText;
        this.videoType = videoType;
        query.setLoadType(this.videoType);
        query.setSelectedArea(areaName);
        query.setSelectedOrder(order);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the EventBus register call with this and ThemeEvent.class. onDestroy makes the
        // matching unregister call through unregisterEventBus.
        hideErrorView();
    }

    private void hideErrorView() {
        EventBus.getDefault().register(this, ThemeEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers ThemeEvent here on the main thread; showLoading re-reads the theme and
     * recolors the views.
     */
    public void onEventMainThread(ThemeEvent event) {
        showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any pull-to-refresh still showing when the fragment pauses.
        refreshListView.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initResources must come first: setupViews reads context, and its closing showLoading
        // call reads loader.
        initResources();
        // Inflated without a parent; the returned view is attached by the fragment framework.
        contentContainer = (ViewGroup) inflater.inflate(
            R.layout.channel_videolist_frame, null);
        setupViews();
        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.logDetail(TAG, "onActivityCreated....." + "mItems.size()="
            + videos.size());
        // Only an empty list triggers the initial load, so a recreated view whose list still holds
        // videos keeps them; the load is posted 300 ms later through RESTART_LOAD_MESSAGE.
        if (videos.size() == 0) {
            showDefaultLoading();
            refreshListView.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(RESTART_LOAD_MESSAGE, 300);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initResources() {
        // Base context of the host activity, used for resources, animations, the adapter and
        // toasts.
        this.context = getActivity().getBaseContext();
        this.settings = AppPreferencesHolder.getInstance();
        // Title picks the area: each of two fixed titles maps to its own area string; any other
        // title keeps areaName empty.
        if (title.equals(context.getString(R.string.meiju))) {
            areaName = context.getString(R.string.meiguo);
        } else if (title.equals(context.getString(R.string.hanju))) {
            areaName = context.getString(R.string.hanguo);
        }
        // The loader receives the fragment's handler and the derived areaName.
        loader = new VideoListLoader(getActivity().getApplicationContext(),
            handler, areaName);
        showAnimation = AnimationUtils.loadAnimation(context,
            R.anim.in_from_top_v);
        hideAnimation = AnimationUtils.loadAnimation(context,
            R.anim.out_to_top_v);
    }

    /**
     * Finds the title bar, list, order and filter views in contentContainer, wires every listener,
     * and ends by applying the current theme; needs contentContainer inflated and initResources
     * already run.
     */
    private void setupViews() {
        Log.d(TAG, "===========setupViews");
        titleBar = (ViewGroup) this.contentContainer
            .findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton) this.contentContainer
            .findViewById(R.id.navigation_image_button);
        titleText = (TextView) this.contentContainer
            .findViewById(R.id.title_text_view);
        refreshButton = (ImageButton) this.contentContainer
            .findViewById(R.id.refresh_image_button);
        titleDivider = this.contentContainer
            .findViewById(R.id.title_bar_divider);
        navigationButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        this.refreshProgressBar = (ImageView) this.contentContainer
            .findViewById(R.id.refresh_progress_bar);
        // 获取下拉刷新的ListView
        this.refreshListView = (PullToRefreshListView) this.contentContainer
            .findViewById(R.id.list_vew);
        refreshListView.setDisableScrollingWhileRefreshing(true);
        // 添加footer view
        this.loadMoreView = new LoadMoreView(context);

        this.orderView = (OrderView) this.contentContainer
            .findViewById(R.id.order_view);
        this.filterView = (FilterView) this.contentContainer
            .findViewById(R.id.filter_view);
        // 设置load more数据
        refreshListView.setDisableScrollingWhileRefreshing(true);
        // The inner ListView carries the footer, adapter and scroll listener; the pull-to-refresh
        // wrapper only gets the refresh listener.
        this.listView = this.refreshListView.getRefreshableView();
        // The footer is added before setAdapter, which older ListView versions require;
        // onRefreshCompleted and onLoadMoreCompleted re-add it after a network error has removed
        // it.
        this.listView.addFooterView(loadMoreView, null, true);
        this.adapter = new VideoListAdapter(context, videos, 3);
        this.listView.setAdapter(adapter);
        this.orderView
            .setOnExpandStateChangeListener(this.orderExpandListener);
        this.listView.setOnScrollListener(scrollListener);
        this.adapter.setOnItemClickListener(adapterItemClickListener);
        this.filterView.setOnItemClickListener(filterClickListener);
        this.orderView.setOnItemClickListener(orderClickListener);

        // 设置refresh
        this.refreshListView.setOnRefreshListener(refreshListener);
        showLoading();
    }

    /**
     * Reads the current Theme from loader.getDataList and applies it: LIGHT gets the day colors
     * and drawables, any other value the night ones; then the theme goes to the loading and error
     * views, the order, filter and list views, the adapter and the footer. Called from setupViews
     * and on every ThemeEvent.
     */
    public void showLoading() {
        Theme curTheme = this.loader.getDataList();
        this.themeMode = curTheme;
        if (curTheme == Theme.LIGHT) {
            this.titleBar.setBackgroundColor(context.getResources().getColor(
                R.color.title_bar_backgroud_color));
            this.navigationButton
                .setImageResource(R.drawable.title_navigation_btn_selector);
            this.refreshButton
                .setImageResource(R.drawable.title_refresh_btn_selector);
            this.refreshProgressBar
                .setBackgroundResource(R.drawable.refresh_loading);
            this.titleText.setTextColor(getResources().getColor(
                R.color.title_bar_title_color));
            this.titleDivider.setBackgroundColor(getResources().getColor(
                R.color.title_bar_bottom_divider_color));
            this.refreshListView.setBackgroundColor(getResources().getColor(
                R.color.list_bg_color));
            this.listView.setBackgroundColor(getResources().getColor(
                R.color.list_bg_color));
            this.contentContainer.setBackgroundResource(R.drawable.frame_bg);
        } else {
            this.titleBar.setBackgroundColor(context.getResources().getColor(
                R.color.title_bar_backgroud_night_color));
            this.navigationButton
                .setImageResource(R.drawable.title_navigation_btn_selector_night);
            this.refreshButton
                .setImageResource(R.drawable.title_refresh_btn_selector_night);
            this.refreshProgressBar
                .setBackgroundResource(R.drawable.refresh_loading_night);
            this.titleText.setTextColor(getResources().getColor(
                R.color.title_bar_title_night_color));
            this.titleDivider.setBackgroundColor(getResources().getColor(
                R.color.title_bar_bottom_divider_night_color));
            this.refreshListView.setBackgroundColor(getResources().getColor(
                R.color.list_bg_color_night));
            this.listView.setBackgroundColor(getResources().getColor(
                R.color.list_bg_color_night));
            this.contentContainer
                .setBackgroundResource(R.drawable.night_mode_frame_bg);
        }
        setLoadingViewMode(curTheme);
        setErrorViewMode(themeMode);
        this.orderView.setViewMode(curTheme);
        this.filterView.setViewMode(curTheme);
        this.refreshListView.setViewMode(curTheme);

        // notifyDataSetChanged makes the visible rows rebind with the new theme.
        this.adapter.setTheme(themeMode);
        this.adapter.notifyDataSetChanged();
        this.loadMoreView.setViewMode(curTheme);
    }

    /**
     * Starts over from the first page: sets the last-updated label from settings under key 8192
     * and title, hides errors, resets the query and title, fetches filter and order options only
     * while either list is still empty, then requests videos. Reached from the delayed restart,
     * the refresh button, full retry, and filter or order picks.
     */
    final void startLoad() {
        // 设置刷新时间显示
        AppLog.logDetail(TAG, "startLoad..");
        this.refreshListView.setLastUpdatedLabel(this.settings
            .getKeyedValue(8192, title));
        hideError();
        this.query.reset();
        // 设置标题
        this.titleText.setText(this.title);
        if (filterOptions.size() == 0 || orders.size() == 0) {
            loader.loadFilters(this.query);
        }

        loader.loadVideos(this.query);
    }

    /**
     * Ignored while a load is running or the query reports no more pages, so repeated scroll
     * callbacks start at most one request at a time.
     */
    final void startLoadMore() {
        AppLog.logDetail(TAG, "startLoadMore...");
        if (!loader.isLoading() && query.hasMore()) {
            this.loadMoreView.showLoading();
            query.getConds();
            loader.loadMoreVideos(query);
        }
    }

    /**
     * Fills the order and filter views at most once: after the first successful call with order
     * options, orders is non-empty and later calls skip the block.
     */
    void onCacheLoaded(boolean success) {
        if (success && query.getOrders().size() > 0 && orders.size() == 0) {
            // 初始化order view
            orders.clear();
            orders.addAll(query.getOrders());
            this.orderView.setOrders(orders);

            // 初始化filter view
            filterOptions.clear();
            filterOptions.addAll(query.getConds());
            // filterView gets a fresh copy of the conditions, not the filterOptions list itself.
            List<VideoFilter> filters = new ArrayList<VideoFilter>();
            for (int i = 0; i < filterOptions.size(); i++) {
                filters.add(filterOptions.get(i));
            }

            this.filterView.setFilters(this.orders, filters);
            this.filterView.setVisibility(View.GONE);
            AppLog.logDetail(TAG,
                "order visable is " + (orderView.getVisibility() == View.VISIBLE));
            // A per-title flag shows the filter panel once, then clears itself and posts
            // FILTER_AUTO_COLLAPSE to hide the panel 2000 ms later; otherwise the panel starts
            // hidden.
            if (settings.isFilterEnabled(title)) {
                setFilterVisible(true, false);
                settings.setFilterEnabled(title, false);
                handler.sendMessageDelayed(handler
                    .obtainMessage(FILTER_AUTO_COLLAPSE), 2000);
            } else {
                this.setFilterVisible(false, false);
            }

        }
    }

    /**
     * Handles a first-page result: stops the loading and refresh indicators, then either replaces
     * the whole list or handles a network error.
     */
    void onRefreshCompleted(boolean success, ErrorType errorType) {
        hideLoadingView();
        refreshListView.onRefreshComplete();
        if (success) {
            // Footer state comes from the query's video count and has-more flag.
            loadMoreView.showLoadState(query.getVideoNum(), query.hasMore());
            // 保存数据
            videos.clear();
            videos.addAll(query.getVideos());
            adapter.notifyDataSetChanged();
            // Jumps to the top because the list now holds the first page only.
            listView.setSelection(0);
            // Saves the refresh time under key 8192 and title, the same pair startLoad reads for
            // its label.
            this.settings
                .saveTimeRecord(8192,
                    title, System.currentTimeMillis());
            // An empty page shows the no-data error (using this package's ErrorType, not the
            // imported http one), hides the list and leaves the filter panel open.
            if (videos.size() == 0) {
                showError(com.baidu.news.video.ErrorType.OtherError,
                    getString(R.string.no_data_tips));
                refreshListView.setVisibility(View.GONE);
                this.setFilterVisible(true, false);
            } else {
                hideError();
                refreshListView.setVisibility(View.VISIBLE);
                // Re-adds the footer if a network error removed it.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(loadMoreView, null, true);
                }
                refreshListView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only NET_EXCEPTION changes the screen: the list is emptied, the network error shown
            // and the footer removed; any other error leaves the previous list in place.
            switch (errorType) {
            case NET_EXCEPTION:
                AppLog.logDetail(TAG, "net exception....");
                videos.clear();
                adapter.notifyDataSetChanged();
                // 显示无网络连接
                this.showNetError(0);
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(loadMoreView);
                }
                break;
            default:
                break;
            }
        }
        AppLog.logDetail(TAG, "onRefreshCompleted.success=" + success
            + ", size = " + videos.size());
    }

    /**
     * Handles a further page: appends it, or replaces the list when the query reports the result
     * came from the first page. On failure the footer shows a network or server tip, and any
     * non-network error also raises a toast.
     */
    void onLoadMoreCompleted(boolean success, ErrorType errorType) {
        if (success) {
            loadMoreView.showLoadState(query.getVideoNum(), query.hasMore());
            if (query.isFromFirstPage()) {
                videos.clear();
            }
            videos.addAll(query.getVideos());
            adapter.notifyDataSetChanged();
            // Only a non-empty list brings back the list view and footer after an earlier error or
            // empty state.
            if (videos.size() > 0) {
                hideError();
                if (refreshListView.getVisibility() != View.VISIBLE) {
                    refreshListView.setVisibility(View.VISIBLE);
                }
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(loadMoreView, null, true);
                }
            }
        } else {
            switch (errorType) {
            case NET_EXCEPTION:
                loadMoreView.showTip(R.string.net_error);
                break;
            default:
                loadMoreView.showTip(R.string.server_error);
                Toast.makeText(context, R.string.server_error,
                    Toast.LENGTH_SHORT).show();
                break;
            }
        }
        AppLog.logDetail(TAG, "onLoadMoreCompleted.success=" + success
            + ", size = " + videos.size());
    }

    /**
     * Shows or hides the filter panel and keeps the order view's expanded state in step; nothing
     * happens while no filter options are known. Showing puts the loading and error views below
     * the filter view, hiding puts them at the parent's top. Showing an already visible panel
     * returns before setExpanded, while hiding an already hidden one still calls
     * setExpanded(false).
     */
    private void setFilterVisible(boolean visible, boolean animated) {
        if (filterOptions.size() == 0) {
            return;
        }
        if (visible) {
            if (filterView.getVisibility() == View.VISIBLE) {
                return;
            }
            filterView.setVisibility(View.VISIBLE);
            // The animation is set after the visibility change.
            if (animated) {
                filterView.setAnimation(showAnimation);
                showAnimation.start();
            }

            RelativeLayout.LayoutParams contentFrameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentFrameParams.addRule(RelativeLayout.BELOW, R.id.filter_view);
            setLoadingLayoutParams(contentFrameParams);
            setErrorLayoutParams(contentFrameParams);
        } else {
            if (filterView.getVisibility() == View.VISIBLE) {
                filterView.setVisibility(View.GONE);
                if (animated) {
                    filterView.setAnimation(hideAnimation);
                    hideAnimation.start();
                }
                RelativeLayout.LayoutParams contentFrameParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                contentFrameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                setLoadingLayoutParams(contentFrameParams);
                setErrorLayoutParams(contentFrameParams);
            }
        }
        orderView.setExpanded(visible);
    }

    /**
     * Used by the scroll, order-expand and auto-collapse paths.
     */
    void setFilterVisibleAnimated(boolean visible) {
        setFilterVisible(visible, true);
    }

    /**
     * Handles retry taps; the view's tag holds the button id as an Integer. Full retry reloads
     * from the first page; bottom retry requests the next page and hides the error.
     */
    @Override
    protected void onViewAttached(View view) {

        int viewtag = (Integer) view.getTag();
        switch (viewtag) {
        case R.id.btn_full_retry:
            AppLog.logDetail(TAG,
                "click ConnectErrorView.RETRY_FULL_VIEWTAG");
            showDefaultLoading();
            startLoad();
            break;
        case R.id.btn_bottom_retry:
            AppLog.logDetail(TAG,
                "click ConnectErrorView.RETRY_BOTTOM_VIEWTAG");
            startLoadMore();
            hideError();
            break;
        }
    }

    /**
     * Passes the video id, type and this list's title as extras, then slides the detail screen in
     * from the right.
     */
    void openVideoDetail(String videoId, int videoType) {
        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("video_type", videoType);
        intent.putExtra("video_parent_name", title);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right,
            R.anim.stay);
    }

    /**
     * Back finishes the host activity with a slide-out; refresh reloads at once; tapping the
     * no-content view schedules the same 300 ms delayed restart as pull-to-refresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.navigation_image_button:
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.stay,
                R.anim.out_to_right);
            break;
        case R.id.refresh_image_button:
            // 开始刷新
            showDefaultLoading();
            startLoad();
            break;
        case R.id.no_content_view:// 全频点击屏幕刷新
            handler.sendEmptyMessageDelayed(RESTART_LOAD_MESSAGE, 300);
            break;
        default:
            break;
        }

    }
}
