/*
 * Displays one author's news in a pull-to-refresh list with a load-more footer and opens a tapped
 * item in a browser or detail screen. Once the activity exists, it fills newsList from the
 * manager's memory cache, else its disk cache, else a network refresh. The isLoading flag guards
 * loadMore and setLoading against starting a second request. refreshIfReady starts a network
 * refresh only after data is loaded and the view is inflated. Page, theme, title and ratio events
 * redraw the list.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.news.author.AuthorManager;
import com.baidu.news.author.AuthorManagerProvider;
import com.baidu.news.author.AuthorNewsListener;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * Shows one author's news list. AuthorManager results reach AuthorLoadCallback, which posts them
 * to listHandler (AuthorListHandler), and only that handler changes newsList.
 */
public class AuthorNewsFragment extends BaseRefreshListFragment {

    /** TAG */
    private static final String TAG = AuthorNewsFragment.class.getSimpleName();

    /** 专栏 */
    private Author author = null;

    /**
     * Backing list for newsAdapter; the handler, onActivityResult and releaseViews change it, and
     * releaseViews replaces it with a fresh empty list.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    /** 是否已显示 */
    private boolean isResumed = false;

    /** 是否已获取数据 */
    boolean isDataLoaded = false;

    /** 是否正在刷新 */
    boolean isLoading = false;

    /** newsList适配器 */
    private NewsListAdapter2 newsAdapter = null;

    /** imageLoader */
    private DisplayImageOptions imageLoader = null;

    /** 专栏Manager */
    private AuthorManager authorManager = null;

    /** topicStore */
    private AppPreferences topicStore = null;

    /** 统计点击数 */
    LogService statisticsLogger = null;

    /** 数据处理Handler */
    Handler listHandler = new AuthorListHandler(this);

    /** 数据请求回调 */
    private AuthorNewsListener callback = new AuthorLoadCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authorManager = AuthorManagerProvider.getInstance();
        statisticsLogger = LogServiceHolder.getInstance();
        topicStore = AppPreferencesHolder.getInstance();
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("from_preview")) {
                // from_preview, when present, seeds the inherited loading flag; otherwise that
                // flag keeps its default.
                loading = bundle.getBoolean("from_preview", false);
            }
        }

        String author_id = bundle.getString("author_id");
        String author_name = bundle.getString("author_name");

        // The id-only lookup is tried first. insertAuthor with the name runs only when
        // it returns null.
        author = authorManager.getAuthor(author_id);

        if (author == null) {
            // 直接获取author
            author = authorManager.insertAuthor(author_id, author_name);
        }

        // This is paired with unregisterEventBus in onDestroy(), which also drops the manager's news for
        // this author.
        registerEventBus();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------- Event
    // ------------------------------------
    // ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 注册eventbus回调
     */
    private void registerEventBus() {
        // Only these four event classes are registered, and each has an onEventMainThread method
        // below, which EventBus delivers on the main thread.
        EventBus.getDefault().register(this,
                PageEvent.class, 
                ThemeEvent.class, 
                TitleEvent.class,
                RatioEvent.class);
    }

    public void onEventMainThread(RatioEvent event) {
        // A ratio change needs only a redraw of the current items.
        this.notifyDataChanged();
    }
    
    /**
     * 注销eventbus回调
     */
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PageEvent event) {
        // applyBackground is inherited; the adapter redraw runs only after initViews has created
        // the adapter.
        applyBackground();

        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ThemeEvent event) {
        bindTopic();
    }

    /**
     * 更新对应新闻的状态
     */
    public void onEventMainThread(TitleEvent event) {
        // event.text carries a news id; only the first item with that id has its states reapplied,
        // and the loop stops there.
        String id = event.text;

        if (Utils.isEmpty(id) == false) {
            for (News entry : newsList) {
                String key = entry.newsId;

                if (id.equals(key)) {
                    Utils.applyNewsStates(entry);
                    this.notifyDataChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the author's news from the manager's memory cache, so a later fragment for the
        // same author finds that cache empty in setupSwipeListView and goes to disk or network.
        authorManager.clearNews(author);

        unregisterEventBus();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------- Binding
    // --------------------------------------
    // ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 判断是否该绑定数据
     */
    final void refreshIfReady() {
        // All three must hold: a cached list arriving before onViewInflated only sets
        // isDataLoaded, and the later onViewInflated call then triggers the refresh.
        if (isDataLoaded && isResumed && (isRead() == false)) {
            // setLoading(true) asks AuthorManager for a network refresh with update true, unless a
            // request is already running.
            setLoading(true);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------- UI
    // ---------------------------------------------
    // ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void initViews() {
        super.initViews();

        // The adapter wraps the current newsList instance, so changes to that list show after
        // notifyDataChanged.
        newsAdapter = new NewsListAdapter2(context, newsList, 1);
        // 10 is the same column id put in the browser intent and the statistics record, and 18
        // matches news_from in the detail intent.
        newsAdapter.setChannelInfo(10, getTopicKey(), 18);
        setAdapter(newsAdapter);

        // A transparent cache colour hint keeps the list background visible while it scrolls.
        getListView().setCacheColorHint(context.getResources().getColor(R.color.transparent));
        
        bindTopic();
    }

    private void bindTopic() {
        Theme theme = topicStore.getViewMode();
        
        super.applyTheme(theme);
        
        setTheme(theme);

        this.notifyDataChanged();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------- DATA
    // --------------------------------------------
    // ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after the view hierarchy exists.
        loadTopic();
    }

    private void loadTopic() {
        AppLog.logDetail(TAG, "loadTopic");

        // setupSwipeListView picks the data source and sets isLoading before the check below reads
        // it.
        setupSwipeListView();

        // isLoading is true only when a disk or network request was started, so only then is a
        // refresh event posted.
        if (isLoading()) {
            postRefreshEvent(true);
        }

        // The footer stays off until a handler message sets has-more from the author's visibility.
        setHasMore(false);
        refreshContent();
    }

    /**
     * 自定义方法，获取数据
     */
    public void setupSwipeListView() {
        ArrayList<News> list = new ArrayList<News>();
        // The memory cache is tried first; a non-empty result is passed to the callback at once,
        // so the handler later receives code 6.
        authorManager.fillCachedNews(author, list);

        AppLog.logDetail(TAG, "requestLoadInfo list size = " + list.size());
        if (list.size() == 0) {
            if (authorManager.hasDiscCache(author)) {
                AppLog.logDetail(TAG, "hasDiscCache");
                // loadLocalNews returns no result here, so isLoading is set by hand, unlike
                // refreshNews, whose boolean says whether a request started.
                authorManager.loadLocalNews(author, callback);
                isLoading = true;
            } else {
                AppLog.logDetail(TAG, "not hasDiscCache");
                // refreshNews returns whether a request actually started; true is passed as the
                // update flag.
                isLoading = authorManager.refreshNews(author, callback, true);
            }
        } else {
            // 非首次加载触发刷新逻辑
            callback.onLocalLoaded(author, list);
            // onLocalLoaded has already cleared isLoading, and it stays false because no request
            // was started.
            isLoading = false;
        }
    }

    /**
     * 判断是否正在获取数据
     * 
     * @return boolean
     */
    protected boolean isLoading() {
        return isLoading;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();

        isResumed = true;
        refreshIfReady();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Positions count header views, so subtracting them maps a click to a newsList index; with
        // one header, position 3 becomes index 2, and header clicks go negative and are ignored.
        index -= getListView().getHeaderViewsCount();

        if ((index >= 0) && (index < newsList.size())) {
            // Here showEmptyView only hides an open expand panel, through stopAdapter.
            showEmptyView();
            News entry = newsList.get(index);

            // Items with a valid display URL open in the in-app browser and are marked read at
            // once; others open NewsDetailActivity.
            if (entry.isDisplayUrlValid()) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("column_id", 10);
                intent.putExtra("topic_name", author.name);
                intent.putExtra("url", entry.displayUrl);
                intent.putExtra("news", entry);
                Utils.startActivitySafely(getActivity(), intent);
                Utils.postNewsRead(entry);
            } else {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // The detail screen gets a one-item list at index 0 plus author_id, the same keys
                // AuthorNewsPagerFragment reads from its arguments.
                ArrayList<News> list = new ArrayList<News>();
                list.add(entry);
                intent.putExtra("news_list", list);
                intent.putExtra("index_in_list", 0);
                intent.putExtra("news_from", 18);
                intent.putExtra("news_type", entry.type);
                intent.putExtra("author_id", author.id);
                intent.putExtra("topic_name", author.name);

                // Request code 1001 is checked in onActivityResult to reload the list from the
                // memory cache.
                Utils.startActivityForResultSafely(getActivity(), intent, 1001);
            }

            // The slide-in transition applies to both branches.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
            // The logged index is the header-adjusted list position, not the raw adapter position.
            statisticsLogger.recordTextCodes(10, author.getTitle(), 
                    entry.newsId, index, entry.type);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    protected String getLastUpdatedLabel() {
        // author.timestamp is parsed as epoch milliseconds and formatted as month, localized month
        // word, day, day word and a 1-24 hour kk:mm time; a null author or empty timestamp gives
        // an empty label.
        CharSequence result = (author != null) ? (Utils.isEmpty(author.timestamp) ? "" : DateFormat.format("M"
                + context.getString(R.string.monthStr) + "d" + context.getString(R.string.dateStr) + " kk:mm",
                Long.parseLong(author.timestamp))) : "";

        return result.toString();
    }

    @Override
    protected void loadMore() {
        // A load-more is skipped while a refresh or an earlier load-more is running.
        if (isLoading() == false) {
            isLoading = authorManager.loadMoreNews(author, callback);

            if (isLoading) {
                setFooterRefreshing(true);
            } else {
                // A false return means no request started, so has-more is turned off instead of
                // leaving the footer spinning.
                setHasMore(false);
            }
        }
    }

    @Override
    protected void setLoading(boolean update) {
        // Any open expand panel is closed before a refresh.
        stopAdapter();

        if (isLoading() == false) {
            // update is passed straight to refreshNews, and the returned flag says whether a
            // request started.
            isLoading = authorManager.refreshNews(author, callback, update);
            AppLog.logDetail(TAG, "startRefresh isLoading = " + isLoading);

            if (isLoading) {
                refreshContent();
                postRefreshEvent(true);
            }
        } else {
            // A request is already running, so this pull ends at once and the empty view is
            // updated without a second request.
            getPullRefreshView().onRefreshComplete();
            updateEmptyView();
            postRefreshEvent(false);
        }
    }

    @Override
    protected boolean isAutoLoad() {
        return isLoading();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void releaseViews() {
        super.releaseViews();

        // A new instance rather than clear(), followed by a redraw.
        newsList = new ArrayList<News>();
        this.notifyDataChanged();

        // Resets the readiness gate, so refreshIfReady waits for new data and a new
        // onViewInflated.
        isResumed = false;
        isDataLoaded = false;
    }

    @Override
    public String getTopicKey() {
        // The author name also serves as the topic key passed to the adapter's channel info.
        return author.name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the detail screen opened with 1001 that set reload_data trigger a
        // reload.
        if ((Activity.RESULT_OK == resultCode) && (1001 == requestCode)) {
            if ((data != null) && (data.getExtras() != null)) {
                if (data.getExtras().containsKey("reload_data") && data.getExtras().getBoolean("reload_data")) {
                    ArrayList<News> list = new ArrayList<News>();

                    if (authorManager != null) {
                        // The reload reads only the memory cache; an empty cache leaves the shown
                        // list as it is.
                        authorManager.fillCachedNews(author, list);
                    }

                    if (list.size() > 0) {
                        newsList.clear();
                        newsList.addAll(list);

                        // States are applied through list, whose items are the same objects now
                        // held in newsList.
                        Utils.applyNewsStatesList(list);
                        this.notifyDataChanged();
                    }
                }
            }
        }
    }

    @Override
    public void showEmptyView() {
        // Showing the empty view here only closes an open expand panel.
        stopAdapter();
    }

    private void stopAdapter() {
        // newsAdapter stays null until initViews creates it.
        if ((newsAdapter != null) && (newsAdapter.isExpandPanelShowing())) {
            newsAdapter.hideExpandPanel();
        }
    }
}
