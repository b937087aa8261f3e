/*
 * Shows one topic's news feed: a list of news under a header holding a paging banner and its
 * indicator, driven by an InfoTopicController that reports back through InfoHandler. onCreate
 * resolves the topic name from the arguments or saved state, creates the controller and registers
 * for EventBus events. initViews builds the header and picks the list adapter, and
 * onActivityCreated fills the list through loadTopic. A network refresh starts only through
 * refreshIfReady, once the handler has set isDataLoaded and onViewInflated has set isResumed, and
 * only while the topic is unread. newsList is handed to the list adapter, and InfoHandler clears,
 * fills or appends to it before calling notifyDataChanged.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectBanner;
import com.baidu.news.model.UrlBanner;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.CardSource;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.HeaderViewPager;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@SuppressLint("HandlerLeak")
public class TopicFeedFragment extends BaseRefreshListFragment implements
        ImageLoadingListener {
    private HeaderViewPager bannerPager = null;// 大图滚动
    private BannerPagerAdapter bannerAdapter = null;// 大图滚动adapter
    private CirclePageIndicator pageIndicator = null;// 指示器
    private ViewGroup headerView = null;// 头部view
    private ViewGroup titleBar = null;
    private ArrayList<BannerItem> bannerNews = new ArrayList<BannerItem>();// 大图
    /**
     * Created in onCreate with infoHandler, so the results of its loads and refreshes arrive as
     * InfoHandler messages.
     */
    private InfoTopicController topicPresenter = null;
    ArrayList<News> newsList = new ArrayList<News>();// 新闻列表
    String topicName = null;
    /**
     * Banner page written in onSaveInstanceState and restored in onCreate.
     */
    private int bannerIndex = 0;
    /**
     * Set in onViewInflated and cleared in releaseViews; it is one of the two conditions
     * refreshIfReady waits for.
     */
    private boolean isResumed = false;
    /**
     * Set by InfoHandler after the initial load and cleared in releaseViews; together with
     * isResumed it gates the first network refresh.
     */
    boolean isDataLoaded = false;
    private BaseAdapter listAdapter = null; // 新闻Adapter

    private View.OnClickListener bannerClickListener = new BannerClickListener(this);// 大图点击监听器

    @SuppressLint("HandlerLeak")
    private Handler infoHandler = new InfoHandler(this);
    /**
     * Field initializers run during construction, so context must already be set by the superclass
     * constructor; the banner spans the screen width at a fixed dimension height.
     */
    private int bannerWidth = Utils.getScreenWidth(context
            .getApplicationContext());
    private int bannerHeight = context.getResources()
            .getDimensionPixelSize(R.dimen.news_banner_height);

    /**
     * Opens the screen that matches the banner's type string, and returns true only for the four
     * known types so callers can tell handled banners from others. Each cast relies on the type
     * string matching the object's class, and a urlbanner is cast to both UrlBanner and News. A
     * news banner opens the detail screen and reports its banner position as a stat; the other
     * three kinds pass the item to Utils.saveWithDelay with infoHandler.
     */
    boolean handleBannerClick(BannerItem bannerItem) {
        boolean ret = false;
        if ("news".equals(bannerItem.getType())) {
            ret = true;
            News item = (News) bannerItem;
            Intent intent = new Intent(getActivity(),
                    NewsDetailActivity.class);
            intent.putExtra("news", item);
            intent.putExtra("topic_name", topicName);
            intent.putExtra("news_from", 6);
            intent.putExtra("news_type", item.type);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(
                    R.anim.in_from_right,
                    R.anim.out_staying);
            topicPresenter.reportStat(
                    bannerNews.indexOf(bannerItem),
                    item.newsId,
                    topicName,
                    item.type);
        } else if ("urlbanner".equals(bannerItem.getType())) {
            ret = true;
            UrlBanner urlBanner = (UrlBanner) bannerItem;
            News news = (News) bannerItem;
            // Only the action openbrowserinsideapp opens the in-app browser; any other action, or
            // none, opens the URL through ACTION_VIEW.
            if (urlBanner.action != null
                    && urlBanner.action
                    .equals("openbrowserinsideapp")) {
                Intent intent = new Intent(getActivity(),
                        BrowserActivity.class);
                intent.putExtra("url", urlBanner.url);
                intent.putExtra("news", news);
                Utils.startActivitySafely(getActivity(), intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlBanner.url));
                Utils.startActivitySafely(getActivity(), intent);
            }
            Utils.saveWithDelay(bannerItem, infoHandler);
        } else if ("subjectbanner".equals(bannerItem.getType())) {
            ret = true;
            SubjectBanner subjectBanner = (SubjectBanner) bannerItem;
            Intent intent = new Intent(getActivity(),
                    SubjectActivity.class);
            intent.putExtra("subject_id",
                    subjectBanner.zId);
            intent.putExtra("suject_title",
                    subjectBanner.title);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity()
                    .overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
            Utils.saveWithDelay(bannerItem, infoHandler);
        } else if ("internetbanner".equals(bannerItem.getType())) {
            ret = true;
            InternetBanner internetBanner = (InternetBanner) bannerItem;
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("dataset",
                    internetBanner.dataset);
            intent.putExtra("id", internetBanner.internetId);
            intent.putExtra("display_name",
                    internetBanner.internetName);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            Utils.saveWithDelay(bannerItem, infoHandler);
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pager is read directly, so initViews must have run before state is saved.
        bannerIndex = bannerPager.getCurrentItem();
        outState.putInt("banner_index", bannerIndex);
        outState.putString("topic_name_info", topicName);
        AppLog.logDetail("InfoFragment", "onSaveInstanceState name = "
                + topicName);
    }

    /**
     * Both paths that set the two flags, the initial-load message and onViewInflated, call this,
     * so the refresh starts when the later of the two arrives; an already read topic is not
     * refreshed.
     */
    final void refreshIfReady() {
        if (isDataLoaded && isResumed && !isRead()) {
            refresh(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // from_preview sets the superclass loading flag; a missing key leaves that flag unchanged.
        if (args != null && args.containsKey("topic_name_info")) {
            topicName = args.getString("topic_name_info");
        }
        if (args != null && args.containsKey("from_preview")) {
            loading = args.getBoolean("from_preview", false);
        }
        AppLog.logTagged("info", topicName, "create");

        // The arguments take priority; saved state supplies the topic name only when the arguments
        // gave none or an empty one.
        if (Utils.isEmpty(topicName) && savedInstanceState != null
                && savedInstanceState.containsKey("topic_name_info")) {
            String saveTopic = savedInstanceState
                    .getString("topic_name_info");
            if (!Utils.isEmpty(saveTopic)) {
                topicName = saveTopic;
            }
        }
        if (savedInstanceState != null) {
            if (Utils.isEmpty(topicName)
                    && savedInstanceState
                    .containsKey("topic_name_info")) {
                String saveTopic = savedInstanceState
                        .getString("topic_name_info");
                if (!Utils.isEmpty(saveTopic)) {
                    topicName = saveTopic;
                }
            }
            // The banner index is restored from saved state whenever the key is present.
            if (savedInstanceState.containsKey("banner_index")) {
                bannerIndex = savedInstanceState
                        .getInt("banner_index");
            }
        }

        // The controller receives the name as resolved so far, which can still be null or empty if
        // neither source had one.
        topicPresenter = new InfoTopicController(context, infoHandler,
                topicName);

        // This registration is undone in onDestroy.
        registerEventBus();
    }

    @Override
    protected boolean isAutoLoad() {
        // Auto-load is reported only while the controller is loading.
        return isTopicLoading();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this, PageEvent.class, ThemeEvent.class,
                TitleEvent.class, RatioEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RatioEvent event) {
        notifyDataChanged();
    }

    /**
     * On a page event the background, list rows and banners are redrawn, and the title bar is
     * hidden again.
     */
    public void onEventMainThread(PageEvent event) {
        applyBackground();
        hideTitleBar();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ThemeEvent event) {
        setupSwipeListView();
    }

    /**
     * event.text is used as a news id. The first list item with that newsId gets its stored states
     * reapplied, and the first banner whose link equals it gets its favourite state. The views are
     * redrawn only if either one matched.
     */
    public void onEventMainThread(TitleEvent event) {
        String newsId = event.text;
        if (!Utils.isEmpty(newsId)) {
            boolean isChanged = false;
            for (News info : newsList) {
                if (newsId.equals(info.newsId)) {
                    isChanged = true;
                    Utils.applyNewsStates(info);
                    break;
                }
            }

            for (BannerItem info : bannerNews) {
                if (newsId.equals(info.getLink())) {
                    isChanged = true;
                    Utils.applyFavoriteState(info);
                    break;
                }
            }
            if (isChanged) {
                notifyDataChanged();
            }
        }
    }

    /**
     * 页面View销毁时调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * View初始化之后，用来初始化数据
     */
    @Override
    public void onViewInflated() {
        // Marks the view ready, then tries the refresh that may have been waiting for it.
        super.onViewInflated();
        isResumed = true;
        refreshIfReady();
    }

    /**
     * 加载上次缓存的大图数据
     */
    final void loadBannerNews() {
        // Without a controller the banners are simply emptied and the adapter is left as it is.
        if (topicPresenter == null) {
            bannerNews = new ArrayList<BannerItem>();
            return;
        }
        // A null cache result becomes an empty list and the adapter is not touched. Otherwise the
        // adapter gets a new list holding the same items, so it does not share bannerNews.
        // bannerAdapter must exist, so initViews has to run first, and the title bar is hidden on
        // both paths.
        bannerNews = topicPresenter.loadCachedList(topicName); // 获取缓存数据
        if (bannerNews == null) {
            bannerNews = new ArrayList<BannerItem>();
            hideTitleBar();
        } else {
            AppLog.logDetail("banner", "setup mBannerNews:"
                    + bannerNews.size());
            ArrayList<BannerItem> newBannerNews = new ArrayList<BannerItem>();
            newBannerNews.addAll(bannerNews);
            bannerAdapter.setBanners(newBannerNews);
            hideTitleBar();
        }
    }

    /**
     * An empty topic name does nothing. When the controller reports that it filled newsList, the
     * banners, hasMore (from the topic's visibility) and the list are refreshed, and a
     * RefreshRunnable is posted to scroll to the top after the current message. Otherwise paging
     * is switched off and refreshContent runs.
     */
    private void loadTopic(String topic) {
        if (!Utils.isEmpty(topic)) {
            InfoTopic info = topicPresenter.getTopic();
            if (info != null) {
                updateLastUpdatedLabel(info.id);
            }
            boolean isNewsUpdated = topicPresenter.loadNews(newsList);
            if (isNewsUpdated) {
                loadBannerNews();
                setHasMore(info != null && info.isVisible());
                notifyDataChanged();
                infoHandler.post(new RefreshRunnable(this));
                updateEmptyView();
            } else {
                setHasMore(false);
                refreshContent();
            }
        }
    }

    /**
     * InfoHandler calls this after a failed refresh: it asks the controller for cached news and
     * turns paging off.
     */
    void refreshTopic(String topic) {
        if (!Utils.isEmpty(topic)) {
            InfoTopic info = topicPresenter.getTopic();
            if (info != null) {
                updateLastUpdatedLabel(info.id);
            }
            topicPresenter.loadCachedNews();
            setHasMore(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTopic(topicName);
    }

    @Override
    protected void initViews() {
        super.initViews();

        headerView = (ViewGroup) inflater().inflate(
                R.layout.news_list_header, null);
        titleBar = (ViewGroup) headerView
                .findViewById(R.id.list_title_bar);
        bannerPager = (HeaderViewPager) headerView
                .findViewById(R.id.viewpager);
        bannerPager.setOnClickListener(this);
        bannerAdapter = new BannerPagerAdapter(context,
                new ArrayList<BannerItem>(), bannerClickListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                bannerWidth, bannerHeight);
        bannerPager.setLayoutParams(params);
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator = (CirclePageIndicator) headerView
                .findViewById(R.id.indicator);
        pageIndicator.setViewPager(bannerPager);

        // The header counts as a list row, which onItemClick removes from the position through
        // getHeaderViewsCount.
        getListView().addHeaderView(headerView, null, true);
        // Banners are loaded only after bannerAdapter exists, because loadBannerNews passes them
        // to it.
        loadBannerNews();
        // The one topic whose name equals this literal uses the card adapter inside a swing-in
        // animation adapter; every other topic uses NewsListAdapter2 keyed by the topic name. Both
        // adapters are built on newsList.
        if (isFunnyTopic()) {
            listAdapter = new NewsCardAdapter(context, newsList);
            com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(
                    listAdapter);
            animAdapter.setAbsListView(getListView());
            setAdapter(animAdapter);
        } else {
            listAdapter = new NewsListAdapter2<News>(
                    getActivity(), newsList, 1);
            ((NewsListAdapter2<News>) listAdapter)
                    .setChannelInfo(1,
                            getTopicKey(), 0);
            setAdapter(listAdapter);
        }

        // setupSwipeListView needs pageIndicator and bannerAdapter, so it runs after both are
        // built.
        setTheme(topicPresenter.getSettings());
        setupSwipeListView();
        
    }

    @Override
    protected String getLastUpdatedLabel() {
        // The topic id is parsed as a millisecond timestamp and shown as month and day, using
        // localized month and day markers, followed by 24-hour time. An empty id gives an empty
        // label, and a non-numeric id makes parseLong throw.
        return Utils.isEmpty(topicPresenter.getTopicId()) ? ""
                : DateFormat.format(
                        "M" + context.getString(R.string.monthStr) + "d"
                                + context.getString(R.string.dateStr) + " kk:mm",
                        Long.parseLong(topicPresenter.getTopicId())).toString();
    }
    
    private boolean isFunnyTopic() {
        return "搞笑".equals(topicName);
    }
    
    private void updateLastUpdatedLabel(String id) {
        if (getPullRefreshView() != null) {
            getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logMessage("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    public CardSource getStateView() {
        return bannerPager;
    }

    /**
     * Applies the controller's theme to the list, picks light or night colours for the indicator,
     * passes the theme to the banner adapter and redraws. It needs initViews to have built the
     * indicator and adapter, and it runs again on every ThemeEvent.
     */
    public void setupSwipeListView() {
        Theme theme = topicPresenter.getSettings();
        super.applyTheme(theme);
        if (theme == Theme.LIGHT) {
            pageIndicator
                    .setFillColor(getResources().getColor(
                            R.color.indicator_fill_color));
            pageIndicator
                    .setPageColor(getResources().getColor(
                            R.color.indicator_page_color));
        } else {
            pageIndicator
                    .setFillColor(getResources().getColor(
                            R.color.indicator_fill_color_night));
            pageIndicator
                    .setPageColor(getResources().getColor(
                            R.color.indicator_page_color_night));
        }
        bannerAdapter.setTheme(theme);
        notifyDataChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions are counted from the first header row, so a header click gives a negative
        // index and is ignored.
        int listPosition = position - getListView().getHeaderViewsCount();
        if (listPosition >= 0) {
            pauseBannerScroll();
            // The footer's tag must be an Integer; tag 1 loads the next page.
            if (view.equals(getFooterView())) {
                switch ((Integer) view.getTag()) {
                case 1: // footer offers more items
                    loadMore();
                    break;
                default:
                    break;

                }
            } else if (listAdapter != null
                    && listPosition < listAdapter.getCount()) {
                News item = null;
                if (listAdapter instanceof NewsListAdapter2) {
                    Object obj = ((NewsListAdapter2<?>) listAdapter)
                            .getItemAt(listPosition);
                    // Returns early when the row is not a News, or when the refresh interval is 2
                    // and the row is a banner that handleBannerClick opened. A banner of unknown
                    // type that is also a News falls through and opens like a news item.
                    if (topicPresenter.getRefreshInterval() == 2 &&
                            obj instanceof BannerItem && handleBannerClick((BannerItem) obj)
                            || !(obj instanceof News)) {
                        return;
                    }
                    item = (News) obj;
                } else {
                    item = newsList.get(listPosition);
                }

                AppLog.logInfo("click", item.title);
                // A valid display URL opens the browser and type 26 opens the subject screen.
                // Anything else opens the detail pager with a one-item list at index 0, using
                // request code 1001 so that onActivityResult can reload the feed afterwards.
                if (item.isDisplayUrlValid()) {
                    Intent intent = new Intent(context,
                            BrowserActivity.class);
                    intent.putExtra("column_id",
                            1);
                    intent.putExtra("topic_name", topicPresenter
                            .getTopic().id);
                    intent.putExtra("url", item.displayUrl);
                    intent.putExtra("news", item);
                    Utils.startActivitySafely(getActivity(), intent);
                    Utils.postNewsRead(item);
                } else if (item.type == 26) { // subject news
                    Intent intent = new Intent(context,
                            SubjectActivity.class);
                    intent.putExtra("subject_id", item.zId);
                    intent.putExtra("news_object", item);
                    intent.putExtra("suject_title",
                            item.title);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(context,
                            NewsDetailActivity.class);
                    intent.putExtra("news_from",
                            0);
                    intent.putExtra("news_type", item.type);
                    intent.putExtra("topic_name", topicPresenter
                            .getTopic().id);
                    ArrayList<News> newsList = new ArrayList<News>();
                    newsList.add(item);
                    intent.putExtra("news_list", newsList);
                    intent.putExtra("index_in_list", 0);
                    Utils.startActivityForResultSafely(getActivity(), intent, 1001);
                }
                getActivity().overridePendingTransition(
                        R.anim.in_from_right,
                        R.anim.stay);
                // The stat uses the position among the news rows, with header rows excluded.
                topicPresenter.reportStat(
                        listPosition,
                        item.newsId,
                        topicName,
                        item.type);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDetail("bug", "onActivityResult:" + topicName);
        // Only a successful return from the detail screen started with 1001, carrying reload_data
        // true, rebuilds the list from the controller; an empty result keeps the current list.
        if (Activity.RESULT_OK == resultCode
                && 1001 == requestCode) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("reload_data")) {
                    boolean changeTopic = data.getExtras().getBoolean(
                            "reload_data");
                    if (changeTopic) {
                        ArrayList<News> retList = new ArrayList<News>();
                        if (topicPresenter != null) {
                            topicPresenter.fillNewsList(retList);
                        }
                        if (retList.size() > 0) {
                            newsList.clear();
                            newsList.addAll(retList);
                            Utils.applyNewsStatesList(retList);
                            notifyDataChanged();
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void loadMore() {
        // Nothing starts while the controller is loading; otherwise the footer spinner follows
        // whether the controller accepted the request.
        if (!isTopicLoading() ) {
            if (topicPresenter.refreshTopic()) {
                setFooterRefreshing(true);
            } else {
                setFooterRefreshing(false);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void refresh(boolean needRefresh) {
        pauseBannerScroll();
        AppLog.logTagged("info", topicName, "refresh");
        // The expand panel is closed first; the reload is then skipped entirely if the controller
        // is busy or not yet created.
        if (!isTopicLoading() && topicPresenter != null) {
            updateEmptyView();
            refreshContent();
            topicPresenter.refresh(needRefresh);
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        // The list and banners are replaced with new empty ones and both refresh conditions are
        // cleared, so once the view is rebuilt the first refresh again waits for isDataLoaded and
        // isResumed.
        newsList = new ArrayList<News>();
        notifyDataChanged();
        isResumed = false;
        isDataLoaded = false;
        bannerNews = new ArrayList<BannerItem>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDetail("InfoFragment", "onDestroy name = " + topicName);
        // This relies on onCreate having created the controller; the EventBus registration made in
        // onCreate ends here.
        topicPresenter.clearCache();
        unregisterEventBus();
    }

    @Override
    public String getTopicKey() {
        return topicName;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.viewpager:
            AppLog.logDetail("InfoFragment", "viewpager click");
            break;
        default:
            break;
        }
    }

    protected boolean isTopicLoading() {
        // False when no controller exists yet.
        return topicPresenter != null && topicPresenter.isLoading();
    }
    
    @Override
    public void showEmptyView() {
        // An empty view only closes the list's expand panel.
        pauseBannerScroll();
    }
    
    /**
     * Closes the NewsListAdapter2 expand panel if it is showing. With the card adapter it does
     * nothing.
     */
    private void pauseBannerScroll() {
        if (listAdapter != null && listAdapter instanceof NewsListAdapter2
                && ((NewsListAdapter2<?>) listAdapter).isExpandPanelShowing()) {
            ((NewsListAdapter2<?>) listAdapter).hideExpandPanel();
        }
    }

}
