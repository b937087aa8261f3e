/*
 * Shows push news in a pull-to-refresh list. A PushNewsManager created in onCreate does the
 * loading and reports through PushNewsHandler, which fills newsList and drives the refresh and
 * footer views. onActivityCreated clears the new-push flag and loads stored push news; setLoading
 * requests a server refresh and loadMore requests more items. Taps open a browser for items with a
 * valid display URL, or the news detail screen with up to 21 items starting at the tapped one.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * The fragment showing the list of push news.
 */
@SuppressLint("HandlerLeak")
public class PushNewsFragment extends BaseRefreshListFragment implements
        AbsListView.OnScrollListener {
    /**
     * Shared with PushNewsHandler, which replaces or appends its contents; the adapter reads this
     * same list.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    private PushNewsManager newsManager = null;

    private NewsListAdapter2 listAdapter = null;
    /**
     * Set to true at {@link #onViewInflated} and to false at
     * {@link #releaseViews}.
     */
    private boolean resumed = true;
    /**
     * Set once cached push news are shown; the list is then reloaded when the
     * view is inflated again.
     */
    boolean needsRefresh = false;
    /**
     * The display title
     */
    private String title = "推送消息";
    /**
     * The handler for appending and refreshing news data
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new PushNewsHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsManager = new PushNewsManager(context, uiHandler);
        loading = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies stored news states before redrawing, so changes made while the fragment was
        // away show up.
        Utils.applyNewsStatesList(newsList);
        notifyDataChanged();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The new-push flag is cleared before the stored topic is loaded through the manager.
        newsManager.setPushEnabled(false);
        newsManager.registerPush();
    }

    public void setupSwipeListView() {
        super.applyTheme(newsManager.getLoadState());
        notifyDataChanged();
    }

    @Override
    protected boolean isAutoLoad() {
        return isLoadingNews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        listAdapter = new NewsListAdapter2<News>(context, newsList, 2);
        listAdapter.setChannelInfo(4, getTopicKey(), 3);
        listAdapter.setToolBarVisible(false);
        setAdapter(listAdapter);
        setTheme(newsManager.getLoadState());
        setupSwipeListView();
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        // The argument is not used; every call asks for a server refresh of the push topic and
        // updates the empty view and content.
        this.newsManager.unregisterPush();
        updateEmptyView();
        refreshContent();
    }

    @Override
    protected String getLastUpdatedLabel() {
        return this.newsManager.getUpdateTimeText();
    }

    @Override
    protected void loadMore() {
        // Skips when the manager is gone after onDestroy or a request is still running.
        if (newsManager == null || newsManager.isLoading()) {
            return;
        }

        // A started request shows the footer spinner until the handler's message 4 or 5 clears it;
        // if none starts, the list is marked as having no more.
        if (newsManager.requestPushLoad()) {
            setFooterRefreshing(true);
        } else {
            setHasMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        // Removes header rows to turn the adapter position into a list index; taps outside the
        // list range are ignored.
        int index = position - this.getListView().getHeaderViewsCount();

        if (index < 0 || index >= newsList.size())
            return;

        stopSlideshow();

        News news = newsList.get(index);
        if (news == null) {
            return;
        }

        if (news.isDisplayUrlValid()) {
            Intent intent = new Intent(
                    context, BrowserActivity.class);
            intent.putExtra("column_id", 4);
            intent.putExtra("topic_name", newsManager.getTopic().title);
            intent.putExtra("url", news.url);
            intent.putExtra("news", news);
            Utils.startActivitySafely(this.getActivity(), intent);
            Utils.postNewsRead(news);
        } else {
            // n counts the items after the tapped one, capped at 20, so the detail screen gets n+1
            // items. For example, 30 items tapped at index 25 gives n = 4, so items 25 through 29
            // are passed, starting at index 0.
            int n = Math.min(20, newsList.size() - 1 - index);
            Intent intent = new Intent(context,
                    NewsDetailActivity.class);
            ArrayList<News> sub = new ArrayList<News>(newsList.size());
            for (int m = 0; m <= n; m++) {
                News item = newsList.get(index + m);
                sub.add(item);
            }
            intent.putExtra("news_list", sub);
            intent.putExtra("index_in_list", 0);
            intent.putExtra("news_from", 19);
            intent.putExtra("news_type", news.newsType);
            startActivity(intent);
        }

        this.getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.stay);

        // Logged with the list index under the fixed push label.
        newsManager.logEvent(index, news.newsId, "推送", news.type);
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        resumed = true;
        refreshIfNeeded();
    }

    private void refreshIfNeeded() {
        // Reloads only when cached news were shown, the view is live again and isRead() is false.
        if (needsRefresh && resumed && !isRead()) {
            setLoading(true);
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        resumed = false;
        // With needsRefresh cleared, only a new message 3 can cause a reload on the next
        // inflation.
        needsRefresh = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        newsManager = null;
    }

    @Override
    public String getTopicKey() {
        return title;
    }

    protected boolean isLoadingNews() {
        return newsManager != null && newsManager.isLoading();
    }

    @Override
    public void showEmptyView() {
        stopSlideshow();
    }

    /**
     * Closes the adapter's expand panel if open; used before the empty view shows and before a
     * tapped item opens.
     */
    private void stopSlideshow() {
        if (listAdapter != null && (listAdapter instanceof NewsListAdapter2)) {
            if (listAdapter.isExpandPanelShowing()) {
                listAdapter.hideExpandPanel();
            }
        }
    }
}
