/*
 * Shows the reading-history list from user info loaded by RequestLoader, whose results come back
 * through ReadingHistoryHandler into loadNews and the load-more path. On creation it makes the
 * loader and registers for theme events; once the activity exists it starts the first load. The
 * bus registration is dropped in onDestroyView. Pull-to-refresh is turned off, so new content
 * comes from setLoading and footer taps. Tapping an item opens a browser, subject or detail
 * screen, depending on the news.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class ReadingHistoryFragment extends BaseRefreshListFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = ReadingHistoryFragment.class.getSimpleName();
    private NewsListAdapter2<News> newsAdapter = null;
    /**
     * Package-private so ReadingHistoryHandler can cancel it on error code 6.
     */
    RequestLoader historyLoader = null;
    /**
     * Passed to the adapter in initViews. loadNews replaces its contents in place and
     * ReadingHistoryHandler appends to it, each followed by notifyDataChanged.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    private AppPreferences appPreferences = null;
    private NetworkMonitor networkMonitor;

    private Handler loadHandler = new ReadingHistoryHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreferences = AppPreferencesHolder.getInstance();
        historyLoader = new RequestLoader(context, loadHandler);
        networkMonitor = NetworkMonitorProvider.getInstance();
        registerEventBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        // Stores the inflated root in contentContainer as well as returning it.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.reading_history, null);
        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInitialNews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        newsAdapter = new NewsListAdapter2<News>(getActivity(), newsList, 1);
        // The values 16 and 24 match the column_id and news_from extras used when an item is
        // opened.
        newsAdapter.setChannelInfo(16, getTopicKey(), 24);
        // Pull-down refresh is disabled for this list.
        pullRefreshView.setPullToRefreshEnabled(false);
        setAdapter(newsAdapter);
        // Applies the saved view mode after the adapter is attached, so the rows redraw with the
        // right theme.
        applyTheme(appPreferences.getViewMode());
    }

    @Override
    public void applyTheme(Theme theme) {
        super.applyTheme(theme);
        // Rows are redrawn after the base class re-themes the list.
        notifyDataChanged();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this, ThemeEvent.class);
    }

    /**
     * Re-applies the current view mode when a {@link ThemeEvent} arrives.
     *
     * @param event {@link ThemeEvent } data
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme(appPreferences.getViewMode());
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recreates the loader if needed and logs out an expired account. It then asks for range 1,1
     * when the network is up and the user is logged in, and otherwise calls refresh.
     */
    public void loadInitialNews() {
        if (historyLoader == null) {
            historyLoader = new RequestLoader(context, loadHandler);
        }
        UserAccountManager accountManager = UserAccountManager.getInstance();
        accountManager.logoutIfExpired();
        if (networkMonitor.isAvailable() && accountManager.isLoggedIn()) {
            historyLoader.loadRange(1, 1);
        } else {
            historyLoader.refresh();
        }
    }

    /**
     * Replaces the list with the readNewsList of a UserInfoBeans payload; an appendType of 1 means
     * more pages exist. Any other payload, or a null or empty list, only ends the refresh: the
     * current rows are kept and hasMore is left as it was.
     */
    void loadNews(Object data, int appendType) {
        boolean hasMore = (appendType == 1);
        if (data == null || !(data instanceof UserInfoBeans)) {
            finishRefresh();
            return;
        }
        UserInfoBeans userInfoBeans = (UserInfoBeans) data;
        if (userInfoBeans == null) {
            finishRefresh();
            return;
        }
        ArrayList<News> newsArrayList = userInfoBeans.readNewsList;

        if (newsArrayList == null || newsArrayList.isEmpty()) {
            finishRefresh();
            return;
        }
        if (!newsList.isEmpty()) {
            newsList.clear();
        }
        newsList.addAll(newsArrayList);
        notifyDataChanged();
        setHasMore(hasMore);
        finishRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows, so they are subtracted; a tap on a header gives a
        // negative index and is ignored.
        int index = position - getListView().getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        News news;
        collapseExpandPanel();
        // A footer tag of 1 means more can be loaded; other footer tags are ignored.
        if (view.equals(getFooterView())) {
            switch ((Integer) view.getTag()) {
                case 1:
                    loadMore();
                    break;
                default:
                    break;
            }
        } else {
            if (null == newsAdapter) {
                return;
            }
            if (index >= newsAdapter.getCount()) {
                return;
            }
            if (newsAdapter instanceof NewsListAdapter2<?>) {
                Object obj = newsAdapter.getItemAt(index);
                // In display mode 2, banner rows are not opened.
                if (appPreferences.getNewsListDisplayMode() == 2
                        && obj instanceof BannerItem) {
                    return;
                }
                if (!(obj instanceof News)) {
                    return;
                }
                news = (News) obj;
            } else {
                news = newsList.get(index);
            }
            AppLog.logInfo("click", news.title);
            // A valid display URL opens in the in-app browser and is reported as read. Otherwise
            // type 26 opens a subject page and every other type opens the detail pager.
            if (news.isDisplayUrlValid()) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("column_id", 16);
                intent.putExtra("topic_name", context.getString(R.string.last_reading_news));
                intent.putExtra("url", news.displayUrl);
                intent.putExtra("news", news);
                Utils.startActivitySafely(getActivity(), intent);
                Utils.postNewsRead(news);
            } else {
                if (news.type != 26) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("news_from", 24);
                    intent.putExtra("news_type", news.type);
                    /**
                     * Add news list to intent data
                     */
                    ArrayList<News> newsListData = new ArrayList<News>(newsList.size());
                    // Passes at most 10 items starting at the tapped one, so the tapped item sits
                    // at index 0. Example: with 25 items, index 20 copies items 20 to 24, and
                    // index 3 copies items 3 to 12.
                    int remainingCount = newsList.size() - index;
                    int copyCount = Math.min(remainingCount, 10);
                    List<News> loadList = newsList.subList(index, index + copyCount);
                    for (News news2 : loadList) {
                        newsListData.add(news2);
                    }
                    intent.putExtra("news_list", newsListData);
                    /**
                     * Set the index of clicked news item in list
                     */
                    intent.putExtra("index_in_list", 0);
                    Utils.startActivitySafely(getActivity(), intent);
                } else {
                    Intent subjectIntent = new Intent(context, SubjectActivity.class);
                    subjectIntent.putExtra("subject_id", news.zId);
                    subjectIntent.putExtra("news_object", news);
                    subjectIntent.putExtra("suject_title", news.title);
                    startActivity(subjectIntent);
                }
            }
            // Applied after any of the three launches, including the subject screen started with
            // startActivity.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
        }
    }

    @Override
    public void showEmptyView() {
        // Only the expand panel is collapsed here.
        collapseExpandPanel();
    }

    private void collapseExpandPanel() {
        // Does nothing unless the adapter is a NewsListAdapter2.
        if (newsAdapter == null || !(newsAdapter instanceof NewsListAdapter2<?>)) {
            return;
        }
        if (newsAdapter.isExpandPanelShowing()) {
            newsAdapter.hideExpandPanel();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks are not consumed.
        return false;
    }

    @Override
    protected String getLastUpdatedLabel() {
        // No last-updated label is supplied.
        return null;
    }

    @Override
    protected void loadMore() {
        // Ignored while a load runs. The next page starts at the current item count, and the
        // footer spinner reflects whether the loader accepted the request. Example: with 20 rows
        // loaded, the request starts at item 20.
        if (historyLoader.isLoading()) {
            return;
        }
        int startItem = newsList.size();
        boolean result = historyLoader.startLoad(startItem);
        if (result) {
            setFooterRefreshing(true);
        } else {
            setFooterRefreshing(false);
        }
    }

    @Override
    protected void setLoading(boolean useCache) {
        // Collapses the panel even when a load is already running. Otherwise it shows the empty or
        // list view, refreshes the content and restarts the initial load.
        collapseExpandPanel();
        if (historyLoader.isLoading()) {
            return;
        }
        updateEmptyView();
        refreshContent();
        loadInitialNews();
    }

    @Override
    protected boolean isAutoLoad() {
        // Automatic loading is off; the first load comes from onActivityCreated.
        return false;
    }

    @Override
    public String getTopicKey() {
        return "最近阅读";
    }

}
