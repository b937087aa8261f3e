/*
 * Lists the news of one subscribed source as a refreshable page. onCreate reads the source id,
 * name and rank type from the arguments, builds SubsSimplyInfoListController with a ListHandler2
 * bound to this fragment, and registers for page, theme, title and ratio events. onActivityCreated
 * asks the controller for the locally stored journal. The package-visible fields (subscribeInfo,
 * loadFromLocal, loadingMore, hasNextPage) and the final helpers are reachable from that handler.
 * Tapping an item opens either the native detail screen or the browser, depending on the item's
 * display URL.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.news.NewsApplication;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectList;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public class SubscribeNewsFragment extends BaseRefreshListFragment {
    static final String TAG = SubscribeNewsFragment.class.getSimpleName();
    private SubsSimplyInfoListController newsLoader = null;
    private NewsListAdapter2<News> newsAdapter = null;
    ArrayList<News> newsList = new ArrayList<News>();
    
    SubjectList subscribeInfo = null ;

    private String sourceId = null;
    private String sourceName = null;
    /**
     * Replaced in onCreate by the rank type mapped from the "subscribe_type" argument.
     */
    private String subscribeType = "other";
    private boolean onSelected = false;
    boolean loadFromLocal = false;
    boolean loadingMore = false;
    boolean hasNextPage = true;

    private Handler listHandler = new ListHandler2(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        // The arguments bundle must be present, or this dereference fails. The name is read under
        // the key "souce_name" as written, so callers must use that exact key.
        sourceId = args.getString("source_id");
        sourceName = args.getString("souce_name");
        subscribeType = ChannelUtils.getRankType(args.getInt(
                "subscribe_type"));
        // Starts unread so that logStatus can trigger the first automatic load.
        this.isRead = false;
        newsLoader = new SubsSimplyInfoListController(NewsApplication.getAppContext(), listHandler, sourceName);
        // Registered for the fragment's whole life and released in onDestroy, not with the view.
        registerEvents();
    }
    private void registerEvents() {
        EventBus.getDefault().register(this, PageEvent.class, ThemeEvent.class,
                TitleEvent.class, RatioEvent.class);
    }

    private void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RatioEvent event) {
        refreshNewsList();
    }

    /**
     * A theme change re-applies the controller's theme mode and redraws the list.
     */
    public void onEventMainThread(ThemeEvent event) {
        setNewsAdapter();
    }

    public void onEventMainThread(PageEvent event) {
        // A page event clears the base class state before redrawing.
        resetState();
        refreshNewsList();
    }

    public void onEventMainThread(TitleEvent event) {
        String nid = event.text;
        // The event's text carries a news id. An empty id is ignored; only the first item with
        // that id gets its states re-applied, followed by one redraw.
        if (Utils.isEmpty(nid)) {
            return;
        }
        for (News news : newsList) {
            if (nid.equals(news.newsId)) {
                Utils.applyNewsStates(news);
                refreshNewsList();
                return;
            }
        }
    }
    
    @Override
    public void onViewInflated() {
        super.onViewInflated();
        onSelected = true;
        logStatus();
    }

    final void logStatus() {
        AppLog.logDetail(TAG, "name = " + sourceName + " mLoadFromLocal = "
                + loadFromLocal + ", mOnSelected = " + onSelected
                + ", hasAutoRefresh = " + isRead());
        // Loads automatically only when three conditions hold together: the local data has
        // arrived, the page has been shown, and it is not yet marked read.
        if (loadFromLocal && onSelected && !isRead()) {
            setLoading(true);
        }
    }
    
    
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loadLocalData();
    }

    final void loadLocalData() {
        newsLoader.loadLocalJournal(sourceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvents();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup)inflater.inflate(R.layout.info, null);
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        newsAdapter = new NewsListAdapter2<News>(NewsApplication.getAppContext(), newsList, 1);
        newsAdapter.setChannelInfo(11, getTopicKey(), 0);
        newsAdapter.setToolBarVisible(false);
        this.setAdapter(newsAdapter);
        this.setNewsAdapter();
    }

    private void setNewsAdapter() {
        super.applyTheme(newsLoader.getThemeMode());
        refreshNewsList();
    }

    /**
     * Redraws the list after a load, then ends the refresh.
     */
    final void updateListView() {
        refreshNewsList();
        finishRefresh();
    }

    /**
     * A load of this page has ended (markAsRead), so no automatic load starts again and a later
     * failure is told.
     */
    final boolean hasNetworkError() {
        return isRead();
    }

    /**
     * True for a missing list, missing columns, or zero columns.
     */
    final boolean isSubscribeEmpty() {
        return subscribeInfo == null || subscribeInfo.columns == null
                || subscribeInfo.columns.size() == 0;
    }
    private void requestNews(boolean isLoadPage) {
        if (newsLoader != null) {
            newsLoader.loadSimplyInfoList(sourceId, isLoadPage,subscribeType);
        }
    }

    /**
     * Copies the first column's items into newsList, looking at no more than 20 entries and
     * keeping only News items that have a title. Returns true if the column had more than 20
     * entries. For example, 25 entries: the first 20 are examined, the loop breaks at i == 20
     * after calling refreshNewsList, and it returns true. With 20 or fewer, no redraw happens
     * here, so the caller must redraw. i counts every entry, so skipped items still use up the 20.
     */
    final boolean loadCachedNews() {
        boolean truncated = false;
        if (!isSubscribeEmpty()) {
            ArrayList<SubjectColumn> columnList = subscribeInfo.columns;
            if (columnList.size() > 0) {
                if (newsList == null) {
                    newsList = new ArrayList<News>();
                } else {
                    newsList.clear();
                }
                ArrayList<Object> objectList = columnList.get(0).items;
                if (objectList != null && objectList.size() > 0) {
                    int i = 0;
                    if (objectList.size() > 20) {
                        truncated = true;
                    }
                    for (Object object : objectList) {
                        if (i == 20) {
                            refreshNewsList();
                            break;
                        }
                        if (object instanceof News
                                && ((News) object).hasTitle()) {
                            newsList.add((News) object);
                        }
                        i++;
                    }
                }
            }
        }
        return truncated;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position includes the list's header views, so they are subtracted to index newsList.
        int index = position - getListView().getHeaderViewsCount();
        if (newsList != null && newsList.size() > 0 && index >= 0
                && index < newsList.size()) {
            stopLoading();
            News news = newsList.get(index);
            Intent intent;
            // Items without a valid display URL open the native detail screen. The others open in
            // the browser and are marked read here.
            if (!news.isDisplayUrlValid()) {
                intent = new Intent(getActivity(), NewsDetailActivity.class);
                ArrayList<News> listTmp = new ArrayList<News>();
                listTmp.add(news);
                ArrayList<String> nid_list = new ArrayList<String>();
                int list_size = newsList.size();
                // The detail screen gets the ids from the tapped item to the end of the list, but
                // only the tapped item as its news list, at index 0.
                for (int i=index; i<list_size; i++){
                    nid_list.add(newsList.get(i).newsId);
                }
                intent.putStringArrayListExtra("nids_list", nid_list);
                intent.putExtra("news_list", listTmp);
                intent.putExtra("index_in_list", 0);
                intent.putExtra("current_news_count", newsList.size());
                intent.putExtra("sid", sourceId);
                // Requires subscribeInfo to be set, since its installmentId is read here.
                intent.putExtra("jid", subscribeInfo.installmentId);
                intent.putExtra("news_from", 16);
                intent.putExtra("news_type", news.type);
                intent.putExtra("topic_name", sourceName);
                intent.putExtra("has_nextpage", hasNextPage);
                // Request code 1001 is the one onActivityResult checks for "reload_data".
                getActivity().startActivityForResult(intent,1001);
            } else {
                intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("column_id", 11);
                intent.putExtra("topic_name", sourceName);
                intent.putExtra("url", news.displayUrl);
                intent.putExtra("news", news);
                Utils.startActivitySafely(getActivity(), intent);
                Utils.postNewsRead(news);
            }
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            // Reports the tap with the index after header adjustment, on both paths.
            newsLoader.reportAction(index,sourceId, news.newsId, sourceName, news.type);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    protected String getLastUpdatedLabel() {
        return newsLoader.getRefreshTimeLabel();
    }

    @Override
    protected void loadMore() {
        // While loadingMore is true, further calls do nothing. The offset is the current list
        // size: with 20 items shown, the next page is requested from 20. Requires subscribeInfo to
        // be non-null.
        if (!loadingMore) {
            this.newsLoader.loadMoreSubsInfo(sourceId,
                    subscribeInfo.installmentId, newsList.size(),subscribeType);
            loadingMore = true;
            setFooterRefreshing(true);
        }
    }
    
    @Override
    protected void setLoading(boolean auto) {
        // Any open expand panel is closed first. The first page is requested only when no
        // load-more is in flight.
        stopLoading();
        AppLog.logDetail(TAG, "startRefresh");
        if (!loadingMore) {
            requestNews(false);
            updateEmptyView();
            this.refreshContent();
        }
    }

    @Override
    protected boolean isAutoLoad() {
        // Reports loadingMore, the flag loadMore sets.
        return loadingMore;
    }

    @Override
    public String getTopicKey() {
        // The same key is passed to the adapter in initViews.
        return "subscribe_" + sourceName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is the platform's RESULT_OK. The list is reloaded only when the detail screen returns
        // "reload_data" set to true.
        if (-1 == resultCode
                && 1001 == requestCode) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("reload_data")
                        && data.getExtras().getBoolean(
                                "reload_data")) {
                    setupSwipeListView();
                }
            }
        }
    }

    public void setupSwipeListView() {
        // This local list shadows the field. The cached items are appended to the existing list
        // rather than replacing it, and the read states are applied to those same objects before
        // the redraw.
        ArrayList<News> newsList = new ArrayList<News>();
        if (null != newsLoader) {
            newsList = newsLoader
                    .loadNewsFromCache(new Pair<String, String>(sourceId,
                            subscribeInfo.installmentId));
        }
        if (newsList.size() > 0) {
            this.newsList.addAll(newsList);
            Utils.applyNewsStatesList(newsList);
            refreshNewsList();
        }
        
    }
    @Override
    public void showEmptyView() {
        // For this page, an empty state only closes the adapter's expand panel.
        stopLoading();
    }
    private void stopLoading() {
        if (newsAdapter != null && newsAdapter instanceof NewsListAdapter2 && newsAdapter.isExpandPanelShowing()) {
            newsAdapter.hideExpandPanel();
        }
    }
}
