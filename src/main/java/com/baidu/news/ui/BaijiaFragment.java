/*
 * Shows subscribed news as an expandable list grouped by source, with pull-to-refresh and a view
 * for the empty and loading states. When the activity is created, the fragment asks the loader for
 * cached data and posts it to BaijiaFragmentHandler as message 3. The handler fills groupList and
 * childList and then marks the fragment created. A refresh comes from a pull, a click on the empty
 * page, or an automatic load. It sets refreshing and subscribes the loader's listener, whose
 * results come back through the loader's handler. Theme, page and title events arrive through
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.baidu.news.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.ad.api.ChannelNewsResult;
import com.baidu.news.ad.api.SourceTag;
import com.baidu.news.error.ParseException2;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.News;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class BaijiaFragment extends BaseNewsFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshExpandableListView pullToRefresh;

    ExpandableListView listView;

    private ImageView emptyImageView;

    private TextView emptyPromptView;

    private View emptyView;

    ImageView emptyProgressView;

    BaijiaDataLoader dataLoader;

    NewsExpandableAdapter adapter;

    /**
     * groupList and childList are parallel: index i of childList holds the news for the source at
     * index i of groupList. Both are passed to the adapter, and the handler clears and refills
     * these same list objects before notifying it.
     */
    List<SourceTag> groupList = new ArrayList<SourceTag>();

    List<ArrayList<News>> childList = new ArrayList<ArrayList<News>>();

    /**
     * visible turns true once the view is inflated. Together with created it gates tryAutoRefresh.
     */
    private boolean visible = false;

    /**
     * refreshing stays true from the start of a load until the handler receives message 0 or 1.
     * isAutoLoad returns it, so a refresh requested while one is running only ends the pull
     * gesture.
     */
    boolean refreshing = false;

    /**
     * Set by the handler once cached data from message 3 has been applied.
     */
    boolean created = false;

    private Handler handler = new BaijiaFragmentHandler(this);

    // fragment creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.logDetail("BaijiaFragment", "=====onCreate");
        dataLoader = new BaijiaDataLoader(context, handler);
        registerEventBus();
    }

    // the hosting activity has been created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.logDetail("BaijiaFragment", "=====onActivityCreated");
        loadLocalData();
    }

    /**
     * Shows the loading state first. Cached data is posted as message 3; if nothing is cached, a
     * network load starts at once with reporting enabled.
     */
    private void loadLocalData() {
        showLoadingState();

        ChannelNewsResult dataResult = dataLoader.getLocalData();
        AppLog.logDetail("BaijiaFragment", "=== load localdata dataResult =" + dataResult);
        if (dataResult != null) {
            handler.sendMessage(handler.obtainMessage(3, dataResult));
        } else {
            setLoading(true);
        }
    }

    /**
     * Posts cached data the same way as loadLocalData, but without the loading state and without a
     * fallback load. The handler calls it after a failed refresh so the cached news is shown
     * again.
     */
    final void sendLocalData() {
        ChannelNewsResult dataResult = dataLoader.getLocalData();
        if (dataResult != null) {
            handler.sendMessage(handler.obtainMessage(3, dataResult));
        }
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        visible = true;
        tryAutoRefresh();
    }

    /**
     * An automatic load needs three things: cached data already applied, an inflated view, and
     * isRead() returning false. It then passes true as the reporting flag.
     */
    final void tryAutoRefresh() {
        if (created && visible && !isRead()) {
            setLoading(true);
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this, ThemeEvent.class, PageEvent.class,
                TitleEvent.class);
    }

    public void onEventMainThread(PageEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Both checks matter because releaseViews nulls the loader and the content view, so theme
     * events that arrive after that do nothing.
     */
    public void onEventMainThread(ThemeEvent event) {
        if (dataLoader == null || contentContainer == null) {
            return;
        }
        applyTheme();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {

        return (ViewGroup) inflater.inflate(R.layout.baijia_lay, null);
    }

    /**
     * Only pulling from the start refreshes. Group indicators, the selector and the dividers are
     * turned off, and group clicks are consumed. The empty view starts visible and the list hidden
     * until updateEmptyView sees data.
     */
    @Override
    protected void initViews() {
        pullToRefresh = (PullToRefreshExpandableListView) contentContainer
                .findViewById(R.id.expandable_list);
        pullToRefresh.setOnRefreshListener(this);
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullToRefresh.getRefreshableView();
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new BaijiaGroupClickListener(this));
        adapter = new NewsExpandableAdapter(getActivity(), groupList, childList);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.transparent);
        listView.setDividerHeight(0);
        listView.setOnScrollListener(this);

        emptyView = contentContainer.findViewById(R.id.empty_view);
        emptyImageView = (ImageView) emptyView
                .findViewById(R.id.empty_default_image_view);
        emptyProgressView = (ImageView) emptyView
                .findViewById(R.id.empty_progress_bar);
        emptyPromptView = (TextView) emptyView
                .findViewById(R.id.empty_prompt_text_view);

        emptyView.setVisibility(View.VISIBLE);
        pullToRefresh.setVisibility(View.INVISIBLE);
        applyTheme();
    }

    /**
     * Any theme other than LIGHT gets the night resources. The empty-view images are always set,
     * while the list and adapter are updated only when they exist.
     */
    private void applyTheme() {
        Theme viewMode = dataLoader.getTheme();
        Resources res = getResources();
        if (viewMode == Theme.LIGHT) {
            contentContainer.setBackgroundColor(res
                    .getColor(R.color.list_bg_color));
            emptyImageView.setBackgroundResource(R.drawable.default_pic);
            emptyProgressView
                    .setBackgroundResource(R.drawable.refresh_loading);
        } else {
            contentContainer.setBackgroundColor(res
                    .getColor(R.color.list_bg_color_night));
            emptyImageView
                    .setBackgroundResource(R.drawable.night_mode_default_pic);
            emptyProgressView
                    .setBackgroundResource(R.drawable.refresh_loading_night);
        }
        if (pullToRefresh != null) {
            pullToRefresh.setViewMode(viewMode);
        }
        if (adapter != null) {
            adapter.applyTheme(viewMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The empty page appears when either list is null or empty. For example, after a result with
     * no sources both lists are empty, so the prompt shows and the list is hidden. In that state a
     * click on the content container calls onClick, which starts a refresh without reporting.
     */
    protected void updateEmptyView() {
        if (groupList == null || groupList.size() <= 0 || childList == null
                || childList.size() <= 0) {
            setEmptyViewVisibility(View.VISIBLE);
            if (pullToRefresh != null) {
                pullToRefresh.setVisibility(View.INVISIBLE);
            }

            // a click on the empty page reloads
            if (contentContainer != null) {
                contentContainer.setOnClickListener(this);
            }

            if (emptyPromptView != null) {
                emptyPromptView.setText(R.string.empty_prompt_text_view);
                emptyPromptView.setCompoundDrawables(null, null, null, null);
            }

        } else {
            setEmptyViewVisibility(View.GONE);
            if (pullToRefresh != null) {
                pullToRefresh.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Picks the toast by the type of msg.obj: a server error for ErrorCodeException, a data error
     * for ParseException2, and a network error for anything else.
     */
    void handleResultMessage(Message msg) {
        if (msg != null) {
            if (msg.obj instanceof ErrorCodeException) {
                Utils.showToast(R.string.server_exception);
            } else if (msg.obj instanceof ParseException2) {
                Utils.showToast(R.string.json_data_error);
            } else {
                Utils.showToast(msg);
                Utils.showToast(R.string.network_exception);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * fromNewsClick becomes the listener's reporting flag: clicks and pulls pass false, while the
     * initial and automatic loads pass true. If a load is already running, only the pull animation
     * is ended. Otherwise the list scrolls to the top, the loading view shows when there are no
     * groups yet, a refresh-start event is posted and the loader subscribes.
     */
    @Override
    protected void setLoading(boolean fromNewsClick) {
        // The loader is null after releaseViews, so requests that arrive after that are ignored.
        if (dataLoader == null) {
            return;
        }

        if (!isAutoLoad()) {
            listView.setSelection(0);
            listView.scrollTo(0, 0);

            if (adapter == null || groupList.size() <= 0) {
                showLoadingState();
            }
            postRefreshEvent(true);
            refreshing = true;
            dataLoader.setLoadListenerEnabled(fromNewsClick);
        } else {
            pullToRefresh.onRefreshComplete();
        }
    }

    protected String getUpdateLabel() {
        return dataLoader.getUpdateTime();
    }

    /**
     * Returns early when initViews has not run yet. The frame animation is started in a later
     * message on the handler's thread rather than directly.
     */
    private void showLoadingState() {
        if (pullToRefresh == null) {
            return;
        }

        pullToRefresh.setVisibility(View.INVISIBLE);
        pullToRefresh.setLastUpdatedLabel(getUpdateLabel());

        emptyView.setVisibility(View.VISIBLE);
        emptyProgressView.setVisibility(View.VISIBLE);
        emptyPromptView.setText(R.string.pull_up_to_refresh_refreshing_label);
        handler.post(new LoadingAnimationStarter(this));
    }

    /**
     * The progress image is hidden whatever the argument is, so any call ends the loading state.
     * Only the default image and the prompt follow viewVisibility.
     */
    private void setEmptyViewVisibility(int viewVisibility) {
        if (emptyImageView != null) {
            emptyImageView.setVisibility(viewVisibility);
        }
        if (emptyPromptView != null) {
            emptyPromptView.setVisibility(viewVisibility);
        }
        if (emptyProgressView != null) {
            emptyProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isAutoLoad() {

        return refreshing;
    }

    @Override
    protected void releaseViews() {
        contentContainer = null;
        dataLoader = null;
        visible = false;
        created = false;
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public String getTopicKey() {

        return "subscribe_baijia";
    }

    @Override
    public void onClick(View v) {
        setLoading(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoading(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Any change of scroll state closes the adapter's open bar.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != adapter) {
            adapter.closeOpenBar();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * event.text is a news id. Every child list that contains the id gets
     * Utils.applyNewsStatesList on the whole list, and the adapter is redrawn once afterwards. The
     * break leaves only the inner loop, so the lists of all sources are still searched.
     */
    public void onEventMainThread(TitleEvent event) {
        AppLog.logDetail("BaijiaFragment",
                "==== onEventMainThread UpdateReadEvent =");
        String newsId = event.text;
        if (!Utils.isEmpty(newsId)) {
            boolean isChanged = false;
            News news = null;
            for (ArrayList<News> list : childList) {
                for (int i = 0; i < list.size(); i++) {
                    news = list.get(i);
                    if (newsId.equals(news.newsId)) {
                        isChanged = true;
                        Utils.applyNewsStatesList(list);
                        break;
                    }
                }
            }

            if (isChanged) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the expandable list itself, not the content container.
     */
    @Override
    public ViewGroup getRootContainer() {
        return listView;
    }

}
