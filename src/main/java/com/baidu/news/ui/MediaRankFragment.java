/*
 * Shows a media-rank news list under a header that holds a banner page indicator. The list is
 * filled from a MediaRankInfoController, which reports back through a MediaRankHandler. When the
 * activity is created, handleLoadResult shows what the controller already holds. The handler later
 * replaces or appends items, and after message 6 it sets dataReady, so refreshIfReady can start a
 * server refresh once the view is also inflated. Event-bus events redraw the list when the theme,
 * page, ratio or a title state changes. Tapping a news row opens a browser, subject or detail
 * screen, and a detail result can reload the list from cache.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@SuppressLint("HandlerLeak")
public class MediaRankFragment extends BaseRefreshListFragment implements ImageLoadingListener {
    /**
     * Topic key returned by getTopicKey and handed to the controller; taken from the arguments
     * first and from saved state only when still empty.
     */
    private String currentTopicName;
    private CirclePageIndicator pageIndicator = null;

    private ViewGroup headerView = null;

    private ViewGroup titleBar = null;
    private ArrayList<BannerItem> bannerNews = new ArrayList<BannerItem>();

    private MediaRankInfoController dataManager = null;
    ArrayList<News> newsList = new ArrayList<News>();
    /**
     * Id of the shown list; when empty, handleLoadResult and handleLoadFailure return at once. The
     * handler also reads it for logging and failure handling.
     */
    String currentNid = null;
    /**
     * Passed to the controller as the request source; stays "other" unless the arguments carry a
     * "from" key.
     */
    private String fromSource = "other";

    /**
     * Kept across recreation through the "banner_index" state key.
     */
    private int bannerIndex = 0;

    /**
     * Set in onViewInflated and cleared in releaseViews; one of the two conditions refreshIfReady
     * waits for.
     */
    private boolean resumed = false;
    /**
     * Set by the handler when message 6 arrives and cleared in releaseViews; the other condition
     * refreshIfReady waits for.
     */
    boolean dataReady = false;
    private NewsListAdapter adapter = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new MediaRankHandler(this);

    private int screenWidth = Utils.getScreenWidth(context.getApplicationContext());

    private int bannerHeight = context.getResources().getDimensionPixelSize(R.dimen.news_banner_height);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("banner_index", bannerIndex);
        outState.putString("current_nid", currentNid);
        outState.putString("current_topic_name", currentTopicName);
        AppLog.logDetail("MediaRankFragment", "onSaveInstanceState name = " + currentNid);
    }

    /**
     * Starts a server refresh only when data and view are both ready and the page is not marked
     * read. Whichever of onViewInflated or the handler's message 6 comes second is the one that
     * triggers it.
     */
    final void refreshIfReady() {
        if (dataReady && resumed && !isRead()) {
            setLoading(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments take priority; the saved-state blocks below only fill values that are still
        // empty, so an nid in the arguments wins over a restored one.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("current_nid")) {
            currentNid = bundle.getString("current_nid");
        }

        if (bundle != null && bundle.containsKey("from_preview")) {
            // "from_preview" presets the base-class loading flag.
            loading = bundle.getBoolean("from_preview", false);
        }

        if (bundle != null && bundle.containsKey("current_topic_name")) {
            currentTopicName = bundle.getString("current_topic_name");
        }

        if (bundle != null && bundle.containsKey("from")) {
            fromSource = bundle.getString("from");
        }

        AppLog.logTagged("info", currentNid, "create");
        if (Utils.isEmpty(currentNid) && savedInstanceState != null && savedInstanceState.containsKey("current_nid")) {
            String nid = savedInstanceState.getString("current_nid");
            if (!Utils.isEmpty(nid)) {
                currentNid = nid;
            }
        }
        if (savedInstanceState != null) {
            if (Utils.isEmpty(currentNid) && savedInstanceState.containsKey("current_nid")) {
                String nid = savedInstanceState.getString("current_nid");
                if (!Utils.isEmpty(nid)) {
                    currentNid = nid;
                }
            }

            if (Utils.isEmpty(currentTopicName) && savedInstanceState.containsKey("current_topic_name")) {
                String topicName = savedInstanceState.getString("current_topic_name");
                if (!Utils.isEmpty(topicName)) {
                    currentTopicName = topicName;
                }
            }
            if (savedInstanceState.containsKey("banner_index")) {
                bannerIndex = savedInstanceState.getInt("banner_index");
            }
        }

        // The controller gets the settled nid, topic and source, plus the handler through which
        // its results reach MediaRankHandler.
        dataManager = new MediaRankInfoController(context, handler, currentNid, currentTopicName, fromSource);
        registerEventBus();
    }

    @Override
    protected boolean isAutoLoad() {
        // Auto-load is reported as on exactly while the controller has a request running.
        return isLoading();
    }

    private void registerEventBus() {
        // Registers for the four event types handled by the onEventMainThread overloads below;
        // onDestroy removes the registration.
        EventBus.getDefault()
                .register(this, PageEvent.class, ThemeEvent.class, TitleEvent.class, RatioEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RatioEvent event) {
        notifyDataChanged();
    }

    public void onEventMainThread(PageEvent event) {
        // Reapplies the background and keeps the title bar hidden before redrawing the rows.
        applyBackground();
        hideTitleBar();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ThemeEvent event) {
        // Re-reads the theme from the controller and recolours the list and indicator.
        setupSwipeListView();
    }

    // Updates the matching news or banner item and redraws the list when one matched.
    public void onEventMainThread(TitleEvent event) {
        String link = event.text;
        boolean shouldShow = false;
        // An empty link matches nothing, so nothing is updated or redrawn. Each loop stops at its
        // first match, so at most one news item and one banner item change.
        if (!Utils.isEmpty(link)) {
            for (News news : newsList) {
                if (link.equals(news.newsId)) {
                    Utils.applyNewsStates(news);
                    shouldShow = true;
                    break;
                }
            }
            for (BannerItem item : bannerNews) {
                if (link.equals(item.getLink())) {
                    Utils.applyFavoriteState(item);
                    shouldShow = true;
                    break;
                }
            }
            if (shouldShow) {
                notifyDataChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        resumed = true;
        refreshIfReady();
    }

    /**
     * With no controller, bannerNews becomes an empty list and the title bar is left alone.
     * Otherwise a null list is replaced by an empty one, and in both remaining branches the title
     * bar is hidden.
     */
    final void initBannerNews() {
        if (dataManager == null) {
            bannerNews = new ArrayList<BannerItem>();
        } else if (bannerNews == null) {
            bannerNews = new ArrayList<BannerItem>();
            hideTitleBar();
        } else {
            AppLog.logDetail("banner", "setup mBannerNews:" + bannerNews.size());
            ArrayList<BannerItem> mBannerNews = new ArrayList<BannerItem>();
            mBannerNews.addAll(bannerNews);
            hideTitleBar();
        }
    }

    /**
     * Shows the controller's stored data for the given nid. When nothing is loaded, paging is
     * turned off and refreshContent is called instead.
     */
    private void handleLoadResult(String nid) {
        if (Utils.isEmpty(nid)) {
            return;
        }

        MediaRankForwardTopic topic = dataManager.getTopic();
        if (topic != null) {
            updateLastUpdatedLabel(topic.id);
        }

        // newsList is handed to the controller to fill, and its boolean result picks the branch
        // below.
        boolean data = dataManager.loadNewsList(newsList);

        if (data) {
            initBannerNews();
            // More pages are offered only when a topic exists and reports itself visible.
            boolean hasmore = topic != null && topic.isVisible();
            setHasMore(hasmore);
            notifyDataChanged();

            // Posted rather than run inline, so the scroll reset happens after the list has taken
            // the data change.
            handler.post(new ScrollResetRunnable2(this));
            updateEmptyView();
        } else {
            setHasMore(false);
            refreshContent();
        }
    }

    /**
     * Called by the handler after a failed refresh. It updates the time label, asks the controller
     * to refresh its news, and turns paging off.
     */
    void handleLoadFailure(String nid) {
        if (Utils.isEmpty(nid)) {
            return;
        }
        MediaRankForwardTopic topic = dataManager.getTopic();
        if (topic != null) {
            updateLastUpdatedLabel(topic.id);
        }

        dataManager.refreshNews();
        setHasMore(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows whatever the controller already holds for currentNid before any server refresh.
        handleLoadResult(currentNid);
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerView = (ViewGroup) inflater().inflate(R.layout.news_list_header, null);
        titleBar = (ViewGroup) headerView.findViewById(R.id.list_title_bar);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        // The header must be added before setAdapter below, because older ListView versions reject
        // headers added after an adapter is set.
        getListView().addHeaderView(headerView, null, true);

        initBannerNews();

        // The adapter is built on this fragment's newsList, which the handler changes in place
        // with clear and addAll.
        adapter = new NewsListAdapter(getActivity(), newsList, 1);
        adapter.setTagInfo(1, getTopicKey(), 0);
        setAdapter(adapter);

        // The theme and indicator colours are applied here because setupSwipeListView needs the
        // pageIndicator found above.
        applyTheme(dataManager.getUserConfig());
        setupSwipeListView();
    }

    @Override
    protected String getLastUpdatedLabel() {
        String label = "";
        // Parses the topic title as milliseconds since the epoch and formats it as month, day and
        // 24-hour time, with the month and day suffixes taken from string resources. With no
        // title, the label stays empty.
        if (!Utils.isEmpty(dataManager.getTopicTitle())) {
            label = DateFormat.format("M" + context.getString(R.string.monthStr) + "d" + context.getString(R.string.dateStr) + " kk:mm",
                    Long.parseLong(dataManager.getTopicTitle())).toString();
        }
        return label;
    }

    private void updateLastUpdatedLabel(String title) {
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

    public void setupSwipeListView() {
        // The light theme gets the day indicator colours and every other theme gets the night
        // ones. pageIndicator must already have been set by initViews.
        Theme theme = dataManager.getUserConfig();

        super.applyTheme(theme);
        if (theme == Theme.LIGHT) {
            pageIndicator.setFillColor(getResources().getColor(R.color.indicator_fill_color));
            pageIndicator.setPageColor(getResources().getColor(R.color.indicator_page_color));
        } else {
            pageIndicator.setFillColor(getResources().getColor(R.color.indicator_fill_color_night));
            pageIndicator.setPageColor(getResources().getColor(R.color.indicator_page_color_night));
        }

        notifyDataChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows, so subtracting them gives adapter positions:
        // with one header, a tap on row 3 becomes 2, and a tap on the header becomes negative and
        // is ignored.
        position -= getListView().getHeaderViewsCount();
        if (position >= 0) {
            stopBannerScroll();

            if (view.equals(getFooterView())) {
                // The footer's tag holds its state, and only tag 1 (load more) acts.
                switch ((Integer) view.getTag()) {
                    case 1:// loadmore
                        loadMore();
                        break;
                    default:
                        break;
                }
            } else {

                if (adapter == null || position >= adapter.getCount())
                    return;
                News news = null;
                if (adapter instanceof NewsListAdapter) {
                    Object item = adapter.getItemAt(position);
                    // Banner entries are not opened when the controller's page size is 2, and any
                    // other item that is not a News is ignored.
                    if (dataManager.getPageSize() == 2 && item instanceof BannerItem) {
                        return;
                    } else if (item instanceof News) {
                        news = (News) item;
                    } else {
                        return;
                    }
                } else {
                    news = newsList.get(position);
                }
                AppLog.logInfo("click", news.title);

                // Routing: a valid display URL opens the in-app browser, type 26 opens a subject
                // page, and everything else opens the detail screen.
                if (news.isDisplayUrlValid()) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("column_id", 1);
                    intent.putExtra("topic_name", dataManager.getTopic().id);
                    intent.putExtra("url", news.url);
                    intent.putExtra("news", news);
                    Utils.startActivitySafely(getActivity(), intent);
                    Utils.postNewsRead(news);

                } else if (news.type == 26) {
                    Intent intent = new Intent(context, SubjectActivity.class);
                    intent.putExtra("subject_id", news.zId);
                    intent.putExtra("news_object", news);
                    intent.putExtra("suject_title", news.title);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("from_mediarankforward", true);
                    intent.putExtra("news_from", 0);
                    intent.putExtra("news_type", news.type);
                    intent.putExtra("topic_name", dataManager.getTopic().id);
                    // The detail screen receives a list holding only this item, at index 0;
                    // request code 1001 ties its result to onActivityResult.
                    ArrayList<News> newsList = new ArrayList<News>();
                    newsList.add(news);
                    intent.putExtra("news_list", newsList);
                    intent.putExtra("index_in_list", 0);
                    Utils.startActivityForResultSafely(getActivity(), intent, 1001);

                }

                // The slide-in animation and the click record apply after each of the three
                // routes.
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                dataManager.recordAction(position, news.newsId, currentNid, news.type);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDetail("bug", "onActivityResult:" + currentNid);
        // -1 is Activity.RESULT_OK; only results from the detail screen opened with 1001 are
        // handled.
        if (-1 == resultCode && 1001 == requestCode) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("reload_data")) {
                    boolean needReload = data.getExtras().getBoolean("reload_data");
                    if (needReload) {
                        ArrayList<News> newsList = new ArrayList<News>();
                        if (dataManager != null) {
                            dataManager.fillNewsFromCache(newsList);
                        }
                        // An empty cache leaves the current list in place instead of clearing it.
                        if (newsList.size() > 0) {
                            this.newsList.clear();
                            this.newsList.addAll(newsList);
                            Utils.applyNewsStatesList(newsList);
                            notifyDataChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void loadMore() {
        // Paging is skipped while a refresh is running. The footer spinner shows only when the
        // controller accepts the request, and the handler's messages 3 and 4 turn it off.
        if (!isLoading()) {
            if (dataManager.loadMore()) {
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
    public void setLoading(boolean ani) {
        // Collapses any expanded row first, then starts a server refresh unless one is already
        // running; the handler receives the outcome.
        stopBannerScroll();
        AppLog.logTagged("info", currentNid, "refresh");
        if (!isLoading() && dataManager != null) {
            updateEmptyView();
            refreshContent();
            dataManager.refreshFromServer(ani);
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void releaseViews() {
        // Clears both readiness flags, so after the view is rebuilt refreshIfReady waits again for
        // both inflation and fresh data.
        super.releaseViews();
        newsList = new ArrayList<News>();
        notifyDataChanged();
        resumed = false;
        dataReady = false;
        bannerNews = new ArrayList<BannerItem>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDetail("MediaRankFragment", "onDestroy name = " + currentNid);
        // Drops the controller's topic cache and the event-bus registration made in onCreate.
        dataManager.removeTopicCache();
        unregisterEventBus();
    }

    @Override
    public String getTopicKey() {
        return currentTopicName;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.viewpager:
                AppLog.logDetail("MediaRankFragment", "viewpager click");
                break;
            default:
                break;
        }
    }

    protected boolean isLoading() {
        // A missing controller counts as not loading.
        return dataManager != null && dataManager.isLoading();
    }

    @Override
    public void showEmptyView() {
        stopBannerScroll();
    }

    private void stopBannerScroll() {
        // Collapses an expanded row; called before refreshing, on item clicks and when showing the
        // empty view.
        if (adapter != null && adapter.isExpanded()) {
            adapter.collapse();
        }
    }
}
