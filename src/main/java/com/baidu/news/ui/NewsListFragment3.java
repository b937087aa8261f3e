/*
 * Shows one topic's news as a pull-to-refresh list topped by a banner pager, with data flowing
 * from the shared NewsClassManager singleton. onCreate points that controller at a
 * NewsListHandler3, and the handler's messages fill newsList and headerItems through this class's
 * package methods. Taps on banners and list rows are routed to detail, browser, subject or topic
 * screens by item type. EventBus events re-theme the views or refresh read and favourite states.
 * An automatic refresh needs both the view to be shown (onViewInflated) and the first cached load
 * to have arrived (handler code 8), in either order.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baidu.news.NewsApplication;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.model.SubjectBanner;
import com.baidu.news.model.UrlBanner;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.CardSource;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.HeaderViewPager;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

@SuppressLint("HandlerLeak")
public class NewsListFragment3 extends BaseRefreshListFragment implements
        AbsListView.OnScrollListener, ImageLoadingListener {

    private HeaderViewPager bannerPager = null;
    private BannerPagerAdapter bannerAdapter = null;
    private CirclePageIndicator pageIndicator = null;
    private ViewGroup headerView = null;
    private ViewGroup titleBar = null;
    /**
     * Banners for the header pager, or, when the view mode needs switching, extra rows handed to
     * the list adapter; replaced wholesale on each cache load.
     */
    private ArrayList<BannerItem> headerItems = new ArrayList<BannerItem>();

    /**
     * The list adapter is built on this same list object, so the handler changes it with clear and
     * addAll followed by a notify instead of reassigning it.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    /**
     * Process-wide controller; onCreate gives it this fragment's handler and topic name, and
     * releaseControllers clears its cache and its singleton instance.
     */
    NewsClassManager newsController = null;
    private NewsListAdapter2 listAdapter = null;
    private int bannerHeight = 0;
    /**
     * Set in onViewInflated and cleared in releaseViews; one of the two flags tryLoadNews
     * requires.
     */
    private boolean visible = false;
    /**
     * Set by handler code 8 after the first cached load and cleared in releaseViews; the other
     * flag tryLoadNews requires.
     */
    boolean initialLoaded = false;
    private int bannerIndex = 0;
    AppPreferences settings = null;
    private int bannerWidth = 0;
    /**
     * Used as the controller's class name, the log tag and the topic_name extra; a non-empty saved
     * topic_name_news value replaces it in onCreate.
     */
    String topicName = "头条";

    private boolean headerAdded = false;

    public NewsListFragment3() {
        super();
        // Pager width is the full screen width and its height a fixed dimension; initViews applies
        // both as the pager's layout size.
        bannerWidth = Utils.getScreenWidth(context.getApplicationContext());
        bannerHeight = NewsApplication.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.news_banner_height);
        settings = AppPreferencesHolder.getInstance();
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new NewsListHandler3(this);

    /**
     * Chooses a destination from the banner's getType string and returns true for the four known
     * types; any other type returns false, which lets onItemClick fall back to treating the item
     * as News.
     */
    boolean handleBannerClick(BannerItem banner) {
        boolean res = false;
        if ("news".equals(banner.getType())) {
            News news = (News) banner;
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("news", news);

            intent.putExtra("topic_name", topicName);

            intent.putExtra("news_from", 6);
            intent.putExtra("news_type", news.type);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_staying);
            // The click is logged with the banner's index in headerItems, which is -1 if the
            // banner is not in that list.
            newsController.logClick(headerItems.indexOf(banner), news.newsId,
                    topicName, news.type);
            res = true;
        } else if ("urlbanner".equals(banner.getType())) {
            UrlBanner urlBanner = (UrlBanner) banner;
            // The same object is also taken as a News so the browser screen can receive it as the
            // news extra.
            News news = (News) banner;
            // Only the action openbrowserinsideapp uses the in-app browser; a null or other action
            // hands the URL to the system with ACTION_VIEW.
            if (urlBanner.action != null
                    && urlBanner.action
                            .equals("openbrowserinsideapp")) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url", urlBanner.url);
                intent.putExtra("news", news);
                Utils.startActivitySafely(getActivity(), intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlBanner.url));
                Utils.startActivitySafely(getActivity(), intent);
            }
            Utils.saveWithDelay(banner, messageHandler);
            res = true;
        } else if ("subjectbanner".equals(banner.getType())) {
            SubjectBanner subjectBanner = (SubjectBanner) banner;
            Intent intent = new Intent(getActivity(), SubjectActivity.class);
            intent.putExtra("subject_id", subjectBanner.zId);
            intent.putExtra("suject_title", subjectBanner.title);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            Utils.saveWithDelay(banner, messageHandler);
            res = true;
        } else if ("internetbanner".equals(banner.getType())) {
            InternetBanner internetBanner = (InternetBanner) banner;
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("dataset",
                    internetBanner.dataset);
            intent.putExtra("id", internetBanner.internetId);
            intent.putExtra("display_name",
                    internetBanner.internetName);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            Utils.saveWithDelay(banner, messageHandler);
            res = true;
        }

        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logTagged("headlines", topicName, "create");
        // The topic name is restored before setClassName below, so the controller receives the
        // restored name rather than the default.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("topic_name_news")) {
                String temp = savedInstanceState.getString("topic_name_news");
                if (!Utils.isEmpty(temp)) {
                    topicName = temp;
                }
            }
            if (savedInstanceState.containsKey("banner_index")) {
                bannerIndex = savedInstanceState.getInt("banner_index");
            }
        }

        newsController = NewsClassManager.getInstance();
        // The handler is set before any load is started, so results from loads triggered later in
        // the lifecycle reach this fragment.
        newsController.setHandler(messageHandler);
        newsController.setClassName(topicName);
        subscribeEvents();
    }

    @Override
    protected boolean isAutoLoad() {
        // Automatic loading is reported only while the controller already has a load in progress.
        return isControllerLoading();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the pager's current page, so initViews must already have created bannerPager.
        bannerIndex = bannerPager.getCurrentItem();
        outState.putInt("banner_index", bannerIndex);
        AppLog.logDetail("NewsFragment",
                "onSaveInstanceState " + getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists because loadTopic touches the list view and the
        // pull-refresh view.
        loadTopic(topicName);
    }

    /**
     * When the controller is busy or mergeNews returns false, the list is left in its refreshing
     * state and the top timer starts (handler code 7 stops it); otherwise cached banners and news
     * are shown right away.
     */
    private void loadTopic(String topicName) {
        AppLog.logDetail("NewsFragment", "========loadClass NAME=" + topicName);
        NewsClass nc = newsController.getNewsClass();
        if (nc != null) {
            updateLastUpdated(nc.id);
            getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
        }
        AppLog.logDetail("NewsFragment",
                "controller isLoading = " + newsController.isLoading());
        if (newsController.isLoading()
                || !newsController.mergeNews(newsList)) {
            setHasMore(false);
            refreshContent();
            ElapsedTimer.start("top");
            return;
        }
        // Banners are looked up here by the class id, while loadBannerList looks them up by
        // topicName.
        headerItems = newsController.loadCachedItems(newsController.getNewsClass().id);
        if (headerItems == null) {
            headerItems = new ArrayList<BannerItem>();
        }
        // With no banners the header is removed so no empty band shows; it is re-added only when
        // the list has no header, so it is never added twice.
        if (headerItems == null || headerItems.size() == 0) {
            getListView().removeHeaderView(headerView);
        } else {
            if (getListView().getHeaderViewsCount() == 0) {
                getListView().addHeaderView(headerView, null, true);
            }
        }
        updateHeaderVisibility();
        notifyDataChanged();
        setHasMore(nc.hasMore);
        updateEmptyView();
    }

    /**
     * Reached from handler code 6 after a failed refresh: it updates the time label, has the
     * controller refresh from its cache and turns off paging.
     */
    void reloadTopic(String name) {
        AppLog.logMessage("loadClass name = " + name);
        NewsClass nc = newsController.getNewsClass();
        if (nc != null) {
            updateLastUpdated(nc.id);
            getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
        }
        newsController.refreshFromCache();
        setHasMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Registers for four event types; each is delivered to the matching onEventMainThread overload
     * on the main thread, and releaseControllers unregisters.
     */
    private void subscribeEvents() {
        {
            EventBus.getDefault().register(
                    this,
                    PageEvent.class, ThemeEvent.class, TitleEvent.class,
                    RatioEvent.class);
        }
    }

    public void onEventMainThread(RatioEvent e) {
        notifyDataChanged();
    }

    private void unsubscribeEvents() {
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any exception while re-theming is caught and printed, so it does not escape the event
     * dispatch.
     */
    public void onEventMainThread(PageEvent e) {
        try {
            applyBackground();
            updateHeaderVisibility();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            if (bannerAdapter != null) {
                bannerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void onEventMainThread(ThemeEvent e) {
        setupSwipeListView();
    }

    /**
     * The event text is used as an id: the first news whose newsId matches and the first banner
     * whose link matches are updated, then the list is redrawn once if either matched.
     */
    public void onEventMainThread(TitleEvent event) {
        boolean needRefreshList = false;
        String id = event.text;
        if (!Utils.isEmpty(id)) {
            for (News news : newsList) {
                if (id.equals(news.newsId)) {
                    Utils.applyNewsStates(news);
                    needRefreshList = true;
                    break;
                }
            }
            for (BannerItem item : headerItems) {
                if (id.equals(item.getLink())) {
                    Utils.applyFavoriteState(item);
                    needRefreshList = true;
                    break;
                }
            }
            if (needRefreshList) {
                notifyDataChanged();
            }
        }
    }

    public void setupSwipeListView() {
        // Theme.LIGHT selects the day indicator colours and every other theme the night ones;
        // pageIndicator and bannerAdapter must already exist from initViews.
        Theme theme = newsController.getPageState();
        super.applyTheme(theme);
        AppPreferencesHolder.getInstance().getNewsListDisplayMode();
        if (theme == Theme.LIGHT) {
            pageIndicator.setFillColor(getResources()
                    .getColor(R.color.indicator_fill_color));
            pageIndicator.setPageColor(getResources()
                    .getColor(R.color.indicator_page_color));
        } else {
            pageIndicator.setFillColor(getResources()
                    .getColor(R.color.indicator_fill_color_night));
            pageIndicator.setPageColor(getResources()
                    .getColor(R.color.indicator_page_color_night));
        }
        bannerAdapter.setTheme(theme);
        notifyDataChanged();
    }

    /**
     * In view-switch mode the pager header is hidden and the banners become extra list rows;
     * otherwise the header shows only with banners and the list gets no extra rows. The pager is
     * shown for one page or more, and INVISIBLE keeps its space when empty; the indicator appears
     * only for two or more pages, so one banner gives a pager with no indicator.
     */
    final void updateHeaderVisibility() {
        if (settings.needsViewModeSwitch()) {
            titleBar.setVisibility(View.GONE);
            if (listAdapter != null) {
                listAdapter.setExtraItems(headerItems);
            }
        } else {
            if (bannerAdapter != null) {
                if (headerItems == null || headerItems.size() == 0) {
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    bannerAdapter.notifyDataSetChanged();
                    bannerPager
                            .setVisibility(bannerAdapter.getCount() > 0 ? View.VISIBLE
                                    : View.INVISIBLE);
                    pageIndicator
                            .setVisibility(bannerAdapter.getCount() > 1 ? View.VISIBLE
                                    : View.GONE);
                }
            }
            if (listAdapter != null) {
                listAdapter.setExtraItems(null);
            }
        }
    }

    /**
     * A null cache result becomes an empty list and leaves the adapter's banners untouched;
     * otherwise the adapter gets a copy, so later replacement of headerItems does not change the
     * list it holds.
     */
    final void loadBannerList() {
        headerItems = newsController.loadCachedItems(topicName);
        if (headerItems == null) {
            headerItems = new ArrayList<BannerItem>();
            updateHeaderVisibility();
            return;
        }
        ArrayList<BannerItem> list = new ArrayList<BannerItem>();
        list.addAll(headerItems);
        bannerAdapter.setBanners(list);
        updateHeaderVisibility();
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerView = (ViewGroup) inflater().inflate(
                R.layout.news_list_header, null);
        titleBar = (ViewGroup) headerView.findViewById(R.id.list_title_bar);
        bannerPager = (HeaderViewPager) headerView.findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so neighbouring banners are not
        // rebuilt while swiping.
        bannerPager.setOffscreenPageLimit(2);
        bannerAdapter = new BannerPagerAdapter(context, headerItems,
                itemClickListener);
        bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth, bannerHeight));
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator = (CirclePageIndicator) headerView
                .findViewById(R.id.indicator);
        pageIndicator.setViewPager(bannerPager);
        getListView().addHeaderView(headerView, null, true);
        headerAdded = true;
        loadBannerList();
        // The adapter wraps newsList directly; that shared list is how handler updates reach the
        // screen.
        listAdapter = new NewsListAdapter2<News>(getActivity(), newsList, 2);
        setAdapter(listAdapter);
        setTheme(newsController.getPageState());
        listAdapter.setChannelInfo(2, getTopicKey(), 1);
        setupSwipeListView();
    }

    /**
     * Created as a field, so it already exists when initViews passes it to the banner adapter.
     */
    private View.OnClickListener itemClickListener = new BannerClickListener2(this);

    @Override
    public CardSource getStateView() {
        return bannerPager;
    }

    private void updateLastUpdated(String id) {
        getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected void setLoading(boolean refresh) {
        dismissOverlay();
        AppLog.logTagged("headlines", topicName, "refresh");
        if (newsController != null && !newsController.isLoading()) {
            updateEmptyView();
            refreshContent();
            newsController.refreshNews(refresh);
        }
    }

    @Override
    protected String getLastUpdatedLabel() {
        return Utils.isEmpty(newsController.getClassId()) ? "" : DateFormat.format("M"
                + context.getString(R.string.monthStr) + "d"
                + context.getString(R.string.dateStr) + " kk:mm",
                        Long.parseLong(newsController.getClassId())).toString();
    }

    @Override
    protected void loadMore() {
        if (newsController != null && !newsController.isLoading()) {
            AppLog.logDetail("shibai", "startLoadNext");
            if (newsController.tryLoadMore()) {
                setFooterRefreshing(true);
            } else {
                setHasMore(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int headerCount = getListView().getHeaderViewsCount();
        // List positions count header rows, so with one header a tap at position 3 maps to adapter
        // index 2; header taps give a negative offset and are ignored here.
        final int offset = position - headerCount;

        if (offset >= 0) {
            dismissOverlay();
            if (view.equals(getFooterView())) {
                // The footer's tag must be an Integer; only tag 1 loads the next page.
                switch ((Integer) view.getTag()) {
                case 1:
                    loadMore();
                    break;
                default:
                    break;
                }
            } else {
                if (listAdapter != null && offset < listAdapter.getCount()) {
                    Object obj = listAdapter.getItemAt(offset);
                    boolean handled = false;
                    // Only in display mode 2 can a list row be a banner, so only then is it tried
                    // as one first.
                    if (settings.getNewsListDisplayMode() == 2) {
                        if (obj instanceof BannerItem) {
                            BannerItem banner = (BannerItem) obj;
                            handled = handleBannerClick(banner);
                        }
                    }
                    // A News row opens the in-app browser if its display URL is valid,
                    // SubjectActivity for type 26, and otherwise the detail screen with request
                    // code 1001 so a reload can be requested on return.
                    if (!handled && obj instanceof News) {
                        News news = (News) obj;
                        AppLog.logInfo("click", news.title);

                        String u = news.displayUrl;
                        boolean urlAvailable = news.isDisplayUrlValid();

                        if (urlAvailable) {
                            Intent intent = new Intent(context,
                                    BrowserActivity.class);
                            intent.putExtra("column_id", 2);
                            intent.putExtra("topic_name", newsController
                                    .getNewsClass().id);
                            intent.putExtra("url", u);
                            intent.putExtra("news", news);
                            Utils.startActivitySafely(getActivity(), intent);
                            Utils.postNewsRead(news);
                        } else if (news.type == 26) {
                            Intent intent = new Intent(context,
                                    SubjectActivity.class);
                            intent.putExtra("subject_id", news.zId);
                            intent.putExtra("news_object", news);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,
                                    NewsDetailActivity.class);
                            intent.putExtra("news_from", 1);
                            intent.putExtra("news_type", news.type);
                            intent.putExtra("topic_name", newsController
                                    .getNewsClass().id);
                            // The detail screen receives a one-item list with index 0 rather than
                            // the whole feed.
                            ArrayList<News> temp = new ArrayList<News>();
                            temp.add(news);
                            intent.putExtra("news_list", temp);
                            intent.putExtra("index_in_list", 0);
                            Utils.startActivityForResultSafely(getActivity(), intent,
                                    1001);
                        }
                        getActivity().overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_staying);
                        newsController.logClick(offset, news.newsId, topicName,
                                news.type);
                    }
                }
            }
        }
    }

    private void dismissOverlay() {
        if (listAdapter != null && listAdapter.isExpandPanelShowing()) {
            listAdapter.hideExpandPanel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1001 that carries reload_data set to true reloads the
        // list.
        if (Activity.RESULT_OK == resultCode
                && 1001 == requestCode) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("reload_data")) {
                    boolean reloadData = data.getExtras().getBoolean(
                            "reload_data");
                    if (reloadData) {
                        reloadNews();
                    }
                }
            }
        }
    }

    /**
     * The list is replaced only when the controller supplies at least one item; an empty result
     * keeps what is already shown.
     */
    public void reloadNews() {
        if (newsController != null && getAdapter() != null) {
            ArrayList<News> temp = new ArrayList<News>();
            newsController.fillNews(temp);
            if (temp.size() > 0) {
                newsList.clear();
                newsList.addAll(temp);
                Utils.applyNewsStatesList(temp);
                notifyDataChanged();
            }
        }
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        visible = true;
        // If handler code 8 has not yet arrived, this call does nothing, and code 8 calls
        // tryLoadNews itself once it arrives.
        tryLoadNews();
    }

    final void tryLoadNews() {
        // A refresh starts only when both flags are set and the content is not already marked as
        // read.
        if (initialLoaded && visible) {
            if (!isRead()) {
                setLoading(true);

            }
        }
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
    public ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        // Both flags are reset, so after the views are rebuilt a refresh again waits for a fresh
        // first load and a fresh onViewInflated.
        visible = false;
        initialLoaded = false;
    }

    @Override
    public void releaseControllers() {
        super.releaseControllers();
        unsubscribeEvents();
        newsController.clearCache();
        NewsClassManager.getInstance().clearInstance();

    }


    @Override
    public String getTopicKey() {
        return topicName;
    }

    protected boolean isControllerLoading() {
        return newsController != null && newsController.isLoading();
    }

    @Override
    public void showEmptyView() {
        dismissOverlay();
    }
}
