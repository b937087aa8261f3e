/*
 * Shows a topic's picture-set news in a pull-to-refresh list, reading the topic name and sub type
 * from the fragment arguments and handing all loading to a PicSetLoader that reports back through
 * a RefreshHandler2. The first load starts in onActivityCreated; pull refresh and footer paging go
 * through refresh and loadMore, and both return early while the loader is busy. Tapping a row
 * opens PictureDetailActivity with request code 1001, and when that activity returns
 * need_reload_data the rows are replaced from the loader. Theme, title and ratio events from
 * EventBus re-theme or redraw the list.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * 媒体内图集列表展示页面
 *
 *
 */
public class PictureListFragment extends BaseRefreshListFragment {

    /**
     * Used as the log tag in onActivityResult.
     */
    static final String TAG = PictureListFragment.class.getSimpleName();

    /**
     * Handed to the adapter in initViews and to the loader, and changed in place (clear, addAll)
     * rather than reassigned, so the adapter keeps seeing the same rows.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    BaseAdapter adapter = null;
    String topicName = null;
    private String subType;
    private PicSetLoader loader;
    /**
     * Read only by loadIfReady; a refresh starts there only when this and resumed are both true.
     */
    boolean pendingLoad = false;
    private boolean resumed = false;
    /**
     * Passed to the PicSetLoader in onCreate, so loader results come back on the main thread
     * through this handler.
     */
    private Handler handler = new RefreshHandler2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intent = getArguments();
        if (intent != null) {
            if (intent.containsKey("topic_name_picture")) {
                topicName = intent
                        .getString("topic_name_picture");
            }
            if (intent.containsKey("sub_type_picture")) {
                subType = intent
                        .getString("sub_type_picture");
            }
        }
        // Created after the arguments are read so the loader gets the topic name, which stays null
        // when topic_name_picture is absent.
        loader = new PicSetLoader(context, handler, topicName);
        // Paired with unregisterEventBus in onDestroy, so events stop once the fragment is gone.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * An empty request URL is ignored. On a cache hit, paging follows the topic's visibility and
     * the list is redrawn; on a miss, paging is switched off and only the content area is
     * refreshed.
     */
    private void onDataUpdated(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl))
            return;
        if (getPullRefreshView() != null) {
            getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
        }
        if (loader.loadNewsFromCache(
                newsList, loader.truncateTitle(topicName), subType)) {
            setHasMore(loader.getTopic().isVisible());
            notifyDataChanged();
            updateEmptyView();
        } else {
            setHasMore(false);
            refreshContent();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        resumed = true;
        loadIfReady();
    }

    final void loadIfReady() {
        // Needs a pending load, a shown fragment and no refresh already running, so repeated
        // onShow calls do not stack refreshes.
        if (pendingLoad && resumed && !isRefreshing()) {
            refresh(true);
        }
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
        // Runs after onCreate has built the loader and initViews has attached the adapter, so
        // results land in a list the adapter already displays.
        loader.refreshNews(newsList, loader.truncateTitle(topicName), subType);
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new NewsPicAdapter(context, newsList);
        setAdapter(adapter);
        // Applies the loader's theme and then redraws the rows.
        refreshAdapter();
    }

    private void refreshAdapter() {
        super.applyTheme(loader.getThemeMode());
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions count header views; with one header, tapping list position 3 gives row 2,
        // and taps on the header give a negative index that is ignored.
        position = position - getListView().getHeaderViewsCount();
        if (position >= 0) {
            if (view.equals(getFooterView())) {
                Object flagObj = view.getTag();
                // The footer's tag holds an Integer state; only 1 starts loading more, any other
                // state does nothing.
                switch ((Integer) flagObj) {
                    case 1:
                        loadMore();
                        break;
                    default:
                        break;
                }
            } else {
                // Checked against the adapter count so a tap beyond the loaded rows does nothing.
                if (adapter != null && position < adapter.getCount()) {

                    News news = newsList.get(position);
                    Intent intent = new Intent(context,
                            PictureDetailActivity.class);
                    intent.putExtra(
                            "key_from", 0);
                    intent.putExtra(
                            "topic_name_picture",
                            topicName
                    );
                    intent.putExtra(
                            "key_news_from",
                            loader.truncateTitle(topicName)
                    );
                    intent.putExtra(
                            "key_news_type",
                            news.type
                    );
                    intent.putExtra(
                            "sub_type_picture",
                            subType
                    );
                    intent.putExtra(
                            "key_news",
                            news
                    );
                    // Request code 1001 is the one onActivityResult checks before reloading the
                    // list.
                    Utils.startActivityForResultSafely(getActivity(),
                            intent, 1001);
                    getActivity().overridePendingTransition(
                            R.anim.in_from_right, R.anim.stay);
                    // The row index passed here is already corrected for header views.
                    loader.reportEvent(position, news.newsId, topicName, news.type);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected String getLastUpdatedLabel() {
        String lastUpdatedLabel;
        // With no topic name the label is empty; otherwise the name is parsed as epoch
        // milliseconds and formatted as month, localized month suffix, day, localized day suffix
        // and 24-hour time (kk runs 1 to 24).
        if (Utils.isEmpty(loader.getTopicName())) {
            lastUpdatedLabel = "";
        } else {
            Object lastRefreshTime = DateFormat.format("M"
                    + context.getString(R.string.monthStr) + "d"
                    + context.getString(R.string.dateStr) + " kk:mm", Long.parseLong(loader
                    .getTopicName()));
            lastUpdatedLabel = lastRefreshTime.toString();
        }
        return lastUpdatedLabel;
    }

    @Override
    protected void loadMore() {
        // A null or busy loader makes the footer tap a no-op.
        if (loader == null || loader.isLoading())
            return;
        // The footer spinner is shown only when the loader reports that loading more has started.
        if (loader.loadNewsCached(
                loader.truncateTitle(topicName), subType)) {
            setFooterRefreshing(true);
        } else {
            setFooterRefreshing(false);
        }
    }

    @Override
    protected void refresh(boolean isPullRefresh) {

        AppLog.logTagged("media", topicName, "refresh");
        // Returns without touching the views while a load is in flight, so a second pull cannot
        // start a parallel request.
        if (loader == null || loader.isLoading())
            return;
        // Views are updated before the async request starts, so the empty view and content reflect
        // the refreshing state from the first frame.
        updateEmptyView();
        refreshContent();
        loader.loadNewsAsync(isPullRefresh,
                loader.truncateTitle(topicName), subType);
    }


    @Override
    protected boolean isLoading() {
        // A missing loader counts as not loading.
        return loader != null && loader.isLoading();
    }

    @Override
    public String getTopicKey() {
        return topicName;
    }

    private void registerEventBus() {
        // Registers only for these three event types; each is handled by an onEventMainThread
        // method, which EventBus delivers on the main thread.
        EventBus.getDefault().register(this, ThemeEvent.class, TitleEvent.class, RatioEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到该事件后刷新列表数据
     */
    public void onEventMainThread(RatioEvent event) {
        // Only redraws the rows; no data is reloaded.
        notifyDataChanged();
    }


    public void onEventMainThread(ThemeEvent event) {
        refreshAdapter();
    }

    public void onEventMainThread(TitleEvent event) {
        // The event text carries a news id; an empty id is ignored.
        String newsId = event.text;
        if (!TextUtils.isEmpty(newsId)) {
            boolean notifyFlag = false;
            // Only the first row with a matching id gets its state reapplied, and the list is
            // redrawn only if one was found.
            for (News news : newsList) {
                if (newsId.equals(news.newsId)) {
                    Utils.applyNewsStates(news);
                    notifyFlag = true;
                    break;
                }
            }
            if (notifyFlag)
                notifyDataChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLog.logDetail(TAG, "onActivityResult:" + topicName);
        // Reloads only for a successful result of request 1001 whose extras contain
        // need_reload_data set to true.
        if (Activity.RESULT_OK == resultCode
                && 1001 == requestCode
                && intent != null && intent.getExtras() != null
                && intent.getExtras().containsKey("need_reload_data")
                && intent.getExtras().getBoolean("need_reload_data")) {
            // Filled by the loader; the visible rows are replaced only when it returns at least
            // one item, so an empty result keeps the current list.
            ArrayList<News> morePics = new ArrayList<News>();
            if (loader != null) {
                loader.saveNews(morePics);
            }
            if (morePics.size() > 0) {
                newsList.clear();
                newsList.addAll(morePics);
                Utils.applyNewsStatesList(morePics);
                notifyDataChanged();
            }
        }
    }
}
