/*
 * Reads search_key, open_from_tab, open_from and from_preview from its arguments and falls back to
 * a saved search_key. Once the activity exists, it looks up or loads the SearchTopic and then
 * issues either loadSearchNews in tab mode or a full refresh. refresh and loadMore pick the
 * manager call by mode: openFrom 22 or tab mode uses the paged and latest requests with column 15,
 * and any other mode uses column 5. Taps open NewsDetailActivity with up to ten items, or
 * BrowserActivity for items with a valid display URL, and are logged; the push bar switch toggles
 * pushBeans.subscribe and saves it through PushUtils.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.news.event.PageEvent;
import com.baidu.news.event.PauseEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.SearchTopic;
import com.baidu.news.model.Sentiment;
import com.baidu.news.search.SearchManager;
import com.baidu.news.search.SearchManagerProvider;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.PushUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * Shows search results for searchKey with a push-subscription bar as the first list header.
 * searching blocks overlapping requests. Results arrive through SearchNewsCallback and are applied
 * on messageHandler.
 */
public class SearchResultFragment extends BaseRefreshListFragment {
    private static final String TAG = SearchResultFragment.class.getSimpleName();

    /**
     * Becomes true in onViewInflated; tryAutoRefresh needs it together with pendingApply.
     */
    private boolean resumed = false;
    /**
     * Set by the handler after a cached (what 5) result. It makes tryAutoRefresh start a refresh
     * once the view is ready and nothing is loading.
     */
    boolean pendingApply = false;

    /**
     * Set when refresh or loadMore has a request accepted, and cleared by SearchNewsCallback on
     * every reply. Both methods do nothing while it is true.
     */
    volatile boolean searching = false;
    private NewsListAdapter2<News> newsAdapter = null;

    private View pushBarView;
    private View pushBarRoot;
    private TextView pushBarText;
    private View pushBarCheck;
    private View pushBarDivider;
    private View pushBarDividerAbove;
    private View pushBarDividerBelow;

    /**
     * Replaced by each search reply. refreshPushBar only copies the locally stored subscribe value
     * into it, while isShowBanner is read from the reply's object.
     */
    PushBeans pushBeans = new PushBeans();
    Sentiment sentiment = new Sentiment();

    private AppPreferences themeManager = null;
    LogService statistics = null;
    private SearchManager newsManager = null;
    private Preferences preferences = null;

    private String searchKey = null;

    boolean openFromTab = false;
    /**
     * Defaults to 7, but when the arguments hold search_key it is read with a default of 4. The
     * value 22 selects the column-15 request path and statistics code.
     */
    private int openFrom = 7;
    /**
     * Passed to newsAdapter in initViews. The handler changes it in place and then calls
     * notifyDataChanged.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    private SearchTopic searchTopic;

    /**
     * Both are created with the fragment, so they exist before onCreate. The no-argument Handler
     * is bound to the looper of the thread that constructs the fragment.
     */
    private SearchNewsCallback searchCallback = new SearchNewsCallback(this);
    Handler messageHandler = new SearchNewsHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeManager = AppPreferencesHolder.getInstance();
        statistics = LogServiceHolder.getInstance();
        newsManager = SearchManagerProvider.getInstance();
        preferences = StoreProvider.getPreferences();

        Bundle bundle = getArguments();
        // open_from_tab and open_from are read only when search_key is present; otherwise they
        // keep false and 7.
        if (bundle != null && bundle.containsKey("search_key")) {
            searchKey = bundle.getString("search_key");
            openFromTab = bundle.getBoolean("open_from_tab", false);
            openFrom = bundle.getInt("open_from", 4);
        }
        if (bundle != null && bundle.containsKey("from_preview")) {
            // from_preview sets the inherited loading flag, which refreshPushBar uses to hide the
            // banner.
            loading = bundle.getBoolean("from_preview", false);
        }

        // A saved key is used only when the arguments supplied none.
        if (Utils.isEmpty(searchKey) && savedInstanceState != null
                && savedInstanceState.containsKey("search_key")) {
            String key = savedInstanceState.getString("search_key");
            if (!Utils.isEmpty(key)) {
                searchKey = key;
            }
        }
        // Pairs with unregisterEventBus in onDestroy(). The four event classes listed match the
        // onEventMainThread overloads below.
        registerEventBus();
    }

    @Override
    protected boolean isAutoLoad() {
        return isRequesting();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this, PageEvent.class, ThemeEvent.class,
                TitleEvent.class, PauseEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PageEvent event) {
        applyBackground();
        notifyDataChanged();
    }

    public void onEventMainThread(ThemeEvent event) {
        setupSwipeListView();
    }

    public void onEventMainThread(PauseEvent event) {
        refreshPushBar();
        notifyDataChanged();
    }

    /**
     * TitleEvent.text carries a news id. The first matching item in newsList is updated and
     * redrawn, and the others are left alone.
     */
    public void onEventMainThread(TitleEvent event) {
        String newsId = event.text;
        if (Utils.isEmpty(newsId)) {
            return;
        }
        for (News news : newsList) {
            if (newsId.equals(news.newsId)) {
                Utils.applyNewsStates(news);
                notifyDataChanged();
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initSearchTopic must run first because refreshPushBar reads searchTopic in
        // syncPushBeans.
        initSearchTopic();
        refreshPushBar();
    }

    final void loadSearchNews() {
        // Neither checks nor sets searching, but replies still arrive through searchCallback.
        newsManager.requestSearch(searchCallback, searchKey);
    }

    private void initSearchTopic() {
        // A cached topic is used if one is found; otherwise loadTopic supplies one for searchKey.
        this.searchTopic = newsManager.findTopic(searchKey);
        if (searchTopic == null) {
            searchTopic = newsManager.loadTopic(searchKey);
        }
        if (openFromTab) {
            loadSearchNews();
        } else {
            refresh(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions include the push bar header, so index 0 is the first news item and taps on
        // headers are ignored.
        int index = position - getListView().getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        // A footer tag of 1 means load more; other tags do nothing.
        if (view.equals(getFooterView())) {
            int tag = (Integer) view.getTag();
            switch (tag) {
            case 1:
                loadMore();
                return;
            }
        } else if (index < newsList.size()) {
            dismissPopup();
            News news = newsList.get(index);
            if (!news.isDisplayUrlValid()) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("news_open_from", openFrom);
                intent.putExtra("news_from", 4);
                intent.putExtra("news_type", news.type);
                intent.putExtra("topic_name", searchKey);

                // hand at most 10 items, starting at the clicked one, to the detail page
                int max = Math.min(newsList.size() - index, 10);
                // For example, with 15 items and a tap at index 8, max is min(7, 10) = 7 and items
                // 8 to 14 are passed, with index_in_list 0 pointing at the tapped item.
                ArrayList<News> list = new ArrayList<News>(newsList.size());
                for (News item : newsList.subList(index, max + index)) {
                    list.add(item);
                }

                intent.putExtra("news_list", list);
                intent.putExtra("index_in_list", 0);
                Utils.startActivitySafely(getActivity(), intent);

            } else {
                Intent intent = new Intent(context, BrowserActivity.class);
                // Column 15 for openFrom 22 and 5 otherwise, matching the statistics code logged
                // below.
                intent.putExtra("column_id", (openFrom == 22) ? 15 : 5);
                intent.putExtra("topic_name", searchKey);
                intent.putExtra("url", news.displayUrl);
                intent.putExtra("news", news);
                Utils.startActivitySafely(getActivity(), intent);
                Utils.postNewsRead(news);
            }
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.stay);
            if (openFrom == 22) {
                statistics.recordTextCodes(
                        15, searchKey,
                        news.newsId, index, news.type);
            } else {
                statistics.recordTextCodes(
                        5, searchKey,
                        news.newsId, index, news.type);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        newsAdapter = new NewsListAdapter2<News>(context, newsList, 1);
        newsAdapter.setChannelInfo(5, getTopicKey(), 4);

        pushBarView = inflater().inflate(R.layout.tag_list_push_bar, null);
        pushBarRoot = pushBarView.findViewById(R.id.tag_push_bar_root);
        pushBarText = (TextView) pushBarView
                .findViewById(R.id.tag_push_bar_text_id);
        pushBarCheck = pushBarView.findViewById(R.id.tag_push_bar_check_bg);
        pushBarDivider = pushBarView
                .findViewById(R.id.tag_push_bar_divider_id);
        pushBarDividerAbove = pushBarView
                .findViewById(R.id.tag_push_bar_divider_id_above);
        pushBarDividerBelow = pushBarView
                .findViewById(R.id.tag_push_bar_divider_id_below);
        pushBarCheck.setOnClickListener(this);

        // The push bar is added as a header before setAdapter, and onItemClick subtracts the
        // header count to account for it.
        getListView().addHeaderView(pushBarView);

        setAdapter(newsAdapter);
        setTheme(themeManager.getViewMode());

        setupSwipeListView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    protected void setupSwipeListView() {
        // Also serves as the ThemeEvent handler: it reapplies the base theme, redraws the items
        // and recolours the push bar.
        Theme theme = themeManager.getViewMode();
        super.applyTheme(theme);
        notifyDataChanged();
        applyTheme3(theme);
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        resumed = true;
        tryAutoRefresh();
    }

    final void tryAutoRefresh() {
        // Starts at most one refresh per call. pendingApply is not reset here, so later calls can
        // refresh again.
        if (pendingApply && resumed && !isLoading()) {
            refresh(true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected String getLastUpdatedLabel() {
        long time = System.currentTimeMillis();
        // The key is built per searchKey, and a missing or unparsable value falls back to the
        // current time.
        String value = preferences.getString("search_news_last_update_"
                + searchKey, null);
        if (!Utils.isEmpty(value)) {
            try {
                time = Long.parseLong(value);
            } catch (Exception e) {
            }
        }
        // The pattern is built from M, the monthStr string, d, the dateStr string and kk:mm.
        return DateFormat.format((new StringBuilder("M"))
                .append(context.getString(R.string.monthStr)).append("d")
                .append(context.getString(R.string.dateStr)).append(" kk:mm")
                .toString(), time).toString();
    }

    final void saveLastUpdateTime() {
        long time = System.currentTimeMillis();
        // Stored as a decimal string that getLastUpdatedLabel reads back with Long.parseLong.
        preferences.putString("search_news_last_update_" + searchKey,
                time + "");
        preferences.commit();
    }

    @Override
    protected void loadMore() {
        // Ignored while any refresh or page load is pending.
        if (searching) {
            return;
        }

        searching = true;

        boolean added = false;
        // Tab mode or openFrom 22 pages with requestLatest and column 15; any other mode uses
        // requestMore with column 5.
        if (openFrom == 22 || openFromTab) {
            searchCallback.columnId = 15;
            added = newsManager.requestLatest(searchCallback, searchKey);
        } else {
            searchCallback.columnId = 5;
            added = newsManager.requestMore(searchCallback, searchKey);
        }

        // If the manager refuses the request, searching is undone so later calls are not blocked.
        if (added) {
            setFooterRefreshing(true);
        } else {
            searching = false;
            setFooterRefreshing(false);
        }
    }

    @Override
    protected void refresh(boolean cancelOnFeed) {
        // Skipped while any request is pending, or before onCreate() has fetched the manager.
        if (searching || newsManager == null) {
            return;
        }
        // On acceptance, both paths set searching, update the empty view and call refreshContent.
        // A refused request changes nothing.
        if (openFrom == 22 || openFromTab) {
            searchCallback.columnId = 15;
            if (newsManager.requestSearchResultsPaged(searchCallback, searchKey,
                    openFromTab, cancelOnFeed)) {
                // searching is set only when the manager accepted the request.
                searching = true;
                updateEmptyView();
                refreshContent();
            }
        } else {
            if (newsManager.requestSearchResultsEx(searchCallback, searchKey,
                    20, openFromTab, false, cancelOnFeed)) {
                searchCallback.columnId = 5;
                searching = true;
                updateEmptyView();
                refreshContent();
            }
        }
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater().inflate(R.layout.info, null);
    }

    protected boolean isRequesting() {
        return searching;
    }

    @Override
    public String getTopicKey() {
        return searchKey;
    }

    @Override
    public void showEmptyView() {
        // An empty result only hides an open expand panel; no separate empty view is shown here.
        dismissPopup();
    }

    private void dismissPopup() {
        if (newsAdapter != null && newsAdapter instanceof NewsListAdapter2) {
            if (newsAdapter.isExpandPanelShowing()) {
                newsAdapter.hideExpandPanel();
            }
        }
    }

    final void refreshPushBar() {
        // The banner shows only when the reply's pushBeans asks for it and loading is false. The
        // switch icon is updated in either case.
        if (pushBeans != null) {
            syncPushBeans();
            if (pushBeans.isShowBanner()) {
                if (!loading) {
                    pushBarRoot.setVisibility(View.VISIBLE);
                } else {
                    pushBarRoot.setVisibility(View.GONE);
                }
            } else {
                pushBarRoot.setVisibility(View.GONE);
            }
            updatePushSwitchIcon();
        } else {
            AppLog.logDetail(TAG, "create push bar : null");
        }
    }

    private void syncPushBeans() {
        // Builds a key from the topic's type and id and copies subscribe from the first equal
        // locally stored item. With no match the 1 passed here stays, so pushBeans.subscribe
        // becomes 1.
        PushBeans beans = new PushBeans(searchTopic.getType(),
                searchTopic.id, 1);
        for (PushBeans item : PushUtils.readLocalPushItems()) {
            if (item.equals(beans)) {
                beans.subscribe = item.subscribe;
                break;
            }
        }
        pushBeans.subscribe = beans.subscribe;
    }

    private void applyTheme3(Theme theme) {
        if (theme == Theme.LIGHT) {
            if (pushBarView != null) {
                pushBarView.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
            }
            if (pushBarText != null) {
                pushBarText.setTextColor(getResources().getColor(
                        R.color.color_ff262b31));
            }
            if (pushBarDivider != null) {
                pushBarDivider.setBackgroundColor(getResources().getColor(
                        R.color.color_fff8f9fa));
            }
            // These two dividers are used without null checks, so initViews must have run before
            // any theme change.
            pushBarDividerAbove.setBackgroundResource(R.drawable.list_line);
            pushBarDividerBelow.setBackgroundResource(R.drawable.list_line);
        } else {
            if (pushBarView != null) {
                pushBarView.setBackgroundResource(R.color.bg_color_night);
            }
            if (pushBarText != null) {
                pushBarText.setTextColor(getResources().getColor(
                        R.color.color_ff565656));
            }
            if (pushBarDivider != null) {
                pushBarDivider.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
            }
            pushBarDividerAbove
                    .setBackgroundResource(R.drawable.night_mode_list_line);
            pushBarDividerBelow
                    .setBackgroundResource(R.drawable.night_mode_list_line);
        }
        updatePushSwitchIcon();
    }

    private void updatePushSwitchIcon() {
        if (themeManager.getViewMode() == Theme.LIGHT) {
            // Picks the on or off icon from pushBeans.isSubscribed(), in day or night variants.
            pushBarCheck
                    .setBackgroundResource(pushBeans.isSubscribed() ? R.drawable.icon_turn_on
                            : R.drawable.icon_turn_off);
        } else {
            pushBarCheck
                    .setBackgroundResource(pushBeans.isSubscribed() ? R.drawable.night_icon_turn_on
                            : R.drawable.night_icon_turn_off);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.tag_push_bar_check_bg) {
            // toggle the push subscription (1 = on, 0 = off)
            if (pushBeans.subscribe == 1) {
                pushBeans.subscribe = 0;
                updatePushSwitchIcon();
                // The new value is shown first and then saved for the current searchTopic.
                onMenuItemSelected(pushBeans.subscribe);
            } else {
                pushBeans.subscribe = 1;
                updatePushSwitchIcon();
                onMenuItemSelected(pushBeans.subscribe);
            }
        }
    }

    public void savePushBeans(String key, String type, int subscr) {
        // Saves a single item through PushUtils: first with the context, then as an update, and
        // finally by writing the whole getPushItems list to prefs.
        PushBeans beans = new PushBeans(type, key, subscr);
        ArrayList<PushBeans> beansArray = new ArrayList<PushBeans>();
        beansArray.add(beans);
        PushUtils.saveItemsWithContext(context, beansArray);
        PushUtils.updateItem(beans);
        PushUtils.writePrefs(PushUtils
                .getPushItems());
    }

    private void onMenuItemSelected(int item) {
        // Uses the topic's id as the key along with its type, so searchTopic must be set by
        // initSearchTopic before the switch is used.
        savePushBeans(searchTopic.id,
                searchTopic.getType(), item);
    }
}
