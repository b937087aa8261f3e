/*
 * Shows a pull-to-refresh staggered grid of pictures for one source name, backed by a
 * BeautyGirlController that is given ListHandler as its handler. onCreate builds the controller
 * and registers the theme and page event subscriptions and the "need_reload" receiver; onDestroy
 * removes them. loadData, called from onActivityCreated, needs initViews to have created the grid,
 * adapter and empty view. The isRefreshing flag, read through isAutoLoad, blocks a second refresh
 * or page load until ListHandler clears it. Pictures the controller already holds are shown first,
 * and a refresh then runs while the fragment is active and not yet read.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;
import com.origamilabs.library.views.l;
import com.origamilabs.library.views.n;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public class BeautyGirlFragment extends BaseNewsFragment implements OnClickListener,
        OnRefreshListener2, l, n {
    static final String TAG = BeautyGirlFragment.class.getSimpleName();
    PullToRefreshStaggeredGridView pullRefreshView;
    BeautyGirlAdapter adapter;
    /**
     * Both values are updated on every scroll callback. When they are equal the last item is on
     * screen, and the idle scroll state then calls loadMore.
     */
    private int lastVisibleIndex;
    private int totalItemCount;
    private String sourceName = null;
    /**
     * These are static, so every instance shares them and each onCreate overwrites them.
     * formatLastUpdated splices them into its date pattern.
     */
    private static String monthLabel = "";
    private static String dayLabel = "";
    /**
     * True between onViewInflated and releaseViews; loadDataIfActive refreshes only in that
     * window.
     */
    private boolean isActive = false;

    View emptyView = null;
    ImageView progressBar = null;
    private ImageView defaultImage = null;
    TextView promptText = null;

    BeautyGirlController model = null;
    /**
     * Set when a refresh or page load starts and cleared by ListHandler, so a second request waits
     * for the first to finish.
     */
    boolean isRefreshing = false;

    /**
     * Registered in registerEvents and unregistered in unregisterEvents, so both calls must stay
     * paired with onCreate and onDestroy.
     */
    private BroadcastReceiver reloadReceiver = new ReloadReceiver(this);

    /**
     * Passed to the controller in onCreate. ListHandler ignores any message that arrives while the
     * fragment is not added.
     */
    private Handler handler = new ListHandler(this);

    /**
     * Starts a refresh only when the view is live and the read flag is unset. ListHandler marks
     * the fragment read after each refresh result, so later calls do nothing.
     */
    final void loadDataIfActive() {
        if (isActive && !isRead()) {
            setLoading(true);
        }
    }

    /**
     * Picks a toast by the type of msg.obj: server error, parse error, or otherwise network error,
     * which also covers a null obj. A null message does nothing.
     */
    public void showMessageError(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.obj instanceof ErrorCodeException) {
            Utils.showToast(R.string.server_exception);
        } else if (msg.obj instanceof ParseException2) {
            Utils.showToast(R.string.json_data_error);
        } else {
            Utils.ignoreMessage(msg);
            Utils.showToast(R.string.network_exception);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the default source name is used. With arguments that lack
        // "source_name", getString yields null and getTopicKey returns "beauty_girl_null".
        Bundle bundle = getArguments();
        if (bundle == null) {
            sourceName = "美女";
        } else {
            sourceName = bundle.getString("source_name");
        }
        monthLabel = this.context.getString(R.string.monthStr);
        dayLabel = this.context.getString(R.string.dateStr);
        this.model = new BeautyGirlController(this.context, this.handler, sourceName);
        registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterEvents();
    }

    private void registerEvents() {
        EventBus.getDefault().register(this, ThemeEvent.class, PageEvent.class);
        IntentFilter intentFilter = new IntentFilter("need_reload");
        this.context.registerReceiver(this.reloadReceiver, intentFilter);
    }

    private void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        this.context.unregisterReceiver(this.reloadReceiver);
    }

    /**
     * Theme changes that arrive before initViews or after releaseViews are skipped, because
     * contentContainer is null then.
     */
    public void onEventMainThread(ThemeEvent event) {
        if (this.contentContainer != null) {
            applyTheme();
        }
    }

    public void onEventMainThread(PageEvent event) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadData(sourceName);
    }

    /**
     * Shows the loading state and switches the controller to the name. If the controller holds no
     * pictures, it starts a refresh. Otherwise it posts them as code 5, so ListHandler adds them
     * and then calls loadDataIfActive.
     */
    private void loadData(String name) {
        showLoadingState();
        this.model.switchTopic(name);

        // Requires initViews to have run, since pullRefreshView is used here without a null check.
        this.pullRefreshView.setLastUpdatedLabel(formatLastUpdated());
        ArrayList<ImageInfo2> list = this.model.getPictures(name);
        if (list == null || list.size() == 0) {
            setLoading(true);
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(5, list));
        }
    }

    /**
     * Does nothing before initViews. The animation is started through handler.post, so it runs
     * after this call returns and after the refresh_loading background has been set.
     */
    private void showLoadingState() {
        if (this.pullRefreshView != null) {
            this.pullRefreshView.setLastUpdatedLabel(formatLastUpdated());
            this.emptyView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.promptText.setText(R.string.pull_up_to_refresh_refreshing_label);
            this.progressBar.setBackgroundResource(R.drawable.refresh_loading);
            this.handler.post(new LoadingAnimationStarter2(this));
        }
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        this.isActive = true;
        loadDataIfActive();
    }

    /**
     * Requests the next page only when no request is running and loadNextPage returns true. The
     * footer spinner then stays on until ListHandler resets it.
     */
    private void loadMore() {
        if (!isAutoLoad()) {
            if (this.model.loadNextPage()) {
                this.isRefreshing = true;
                this.adapter.setFooterLoading(true);
                postRefreshEvent(true);
            }
        }
    }

    /**
     * The page id is parsed as a millisecond timestamp and formatted as month number, month label,
     * day number, day label, then the time as kk:mm. An empty id gives an empty label, and a
     * non-numeric id makes Long.parseLong throw NumberFormatException.
     */
    private String formatLastUpdated() {
        if (model != null) {
            String label;
            if (Utils.isEmpty(model.getPageId())) {
                label = "";
            } else {
                label = DateFormat.format("M" + monthLabel + "d" + dayLabel + " kk:mm",
                        Long.parseLong(model.getPageId())).toString();
            }

            return label;
        }
        return "";
    }

    /**
     * The argument is ignored. If a request is already running, this only ends the pull animation
     * and hides the empty view when there is no adapter or it has items. Otherwise it shows the
     * loading state if the grid is empty, posts the refresh event, sets isRefreshing before
     * model.refresh, and leaves the result to ListHandler.
     */
    @Override
    protected void setLoading(boolean change) {
        if (model != null) {
            if (isAutoLoad()) {
                this.pullRefreshView.onRefreshComplete();
                if ((this.adapter == null) || (this.adapter.getCount() > 0)) {
                    this.emptyView.setVisibility(View.GONE);
                }
            } else {
                if (adapter == null || adapter.getCount() <= 0) {
                    showLoadingState();
                }
                postRefreshEvent(true);

                isRefreshing = true;
                this.model.refresh();
            }
        }
    }

    @Override
    protected boolean isAutoLoad() {
        return this.isRefreshing;
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.beauty_tab_fragment, null);
    }

    /**
     * Clearing isActive stops loadDataIfActive from refreshing until the view is inflated again.
     * Clearing contentContainer makes theme events skip applyTheme.
     */
    @Override
    protected void releaseViews() {
        contentContainer = null;
        isActive = false;
        if (adapter != null) {
            adapter.clearPictures();
        }
    }

    /**
     * Wires pull-down refresh and the grid callbacks to this fragment and builds a new adapter on
     * each call. The empty view starts hidden, and showLoadingState makes it visible.
     */
    @Override
    protected void initViews() {
        pullRefreshView = (PullToRefreshStaggeredGridView) contentContainer
                .findViewById(R.id.pull_refresh_staggeredGridView);
        pullRefreshView.setMode(Mode.PULL_FROM_START);
        pullRefreshView.setOnRefreshListener(this);

        StaggeredGridView grid = pullRefreshView.getRefreshableView();
        int margin = (int) (getResources().getDimension(R.dimen.beauty_item_margin));
        grid.setPadding(margin, 0, margin, 0);
        grid.setSelector(null);
        grid.setOnItemClickListener(this);
        grid.setOnScrollListener(this);

        // adapter
        adapter = new BeautyGirlAdapter(this.getActivity());
        grid.setAdapter(adapter);
        adapter.setFooterClickListener(this);

        emptyView = contentContainer.findViewById(R.id.empty_view);
        defaultImage = (ImageView) emptyView.findViewById(R.id.empty_default_image_view);
        progressBar = (ImageView) emptyView.findViewById(R.id.empty_progress_bar);
        promptText = (TextView) emptyView.findViewById(R.id.empty_prompt_text_view);

        progressBar.setBackgroundResource(R.drawable.refresh_loading);

        emptyView.setVisibility(View.GONE);
        applyTheme();
    }

    /**
     * Needs model from onCreate and the views from initViews. The footer spinner is reset only
     * when no request is running, so a page load in progress keeps showing it.
     */
    private void applyTheme() {
        Theme theme = model.getThemeMode();
        Resources res = getResources();
        if (theme == Theme.LIGHT) {
            this.contentContainer.setBackgroundColor(res.getColor(R.color.list_bg_color));
            defaultImage.setBackgroundResource(R.drawable.default_pic);
        } else {
            this.contentContainer.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            defaultImage.setBackgroundResource(R.drawable.night_mode_default_pic);
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
            if (!isAutoLoad()) {
                adapter.setFooterLoading(false);
            }
        }

        this.pullRefreshView.setViewMode(theme);
    }

    @Override
    public String getTopicKey() {
        return "beauty_girl_" + sourceName;
    }

    /**
     * Handles the preview started with request code 1. When reload_data is true (the default) and
     * a page came back, the controller's page is replaced. A non-empty returned list then swaps
     * out the grid's pictures.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data != null && data.getExtras() != null) {
                    boolean reload = data.getBooleanExtra("reload_data", true);
                    Parcelable parcelable = data.getParcelableExtra("parcelable");
                    if (reload && parcelable != null) {
                        ArrayList<ImageInfo2> pics = model.updatePage((BeautyGirlPage) parcelable);
                        if (pics == null) {
                            break;
                        }
                        AppLog.logDetail(TAG, "refresh size = " + pics.size());
                        if (pics.size() > 0 && adapter != null) {
                            adapter.clearPictures();
                            adapter.addPictures(pics);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The empty view gets this listener only after a failed refresh that left no pictures, so
     * tapping it retries. A footer tap loads the next page unless a request is running.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.empty_view) {
            setLoading(false);
        } else if (id == R.id.newsListFooter) {
            if (!isAutoLoad()) {
                loadMore();
            }
        }
    }

    @Override
    public void a(StaggeredGridView parent, View v, int position, long id) {

        if (adapter == null || position >= adapter.getCount()) {
            return;
        }

        ImageInfo2 picture = (ImageInfo2) adapter.getItem(position);

        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra("from", 12);
        intent.putExtra("topic", sourceName);
        intent.putExtra("key", picture.objUrl);
        intent.putExtra("imageUrl", picture.objUrl);
        intent.putExtra("parcelable", this.model.getPage());

        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }

    @Override
    public void a(StaggeredGridView view, int scrollState) {
        switch (scrollState) {
            case 0:
                // Idle at the end of the list: load the next page
                if (this.totalItemCount == this.lastVisibleIndex) {
                    loadMore();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: first 10 and visible 6 give lastVisibleIndex 16. With a total of 16 the two are
     * equal, so the next idle scroll state calls loadMore.
     */
    @Override
    public void a(StaggeredGridView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        this.totalItemCount = totalItemCount;
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoading(false);
    }

    /**
     * Loads the next page under the same guard as footer taps and idle scrolling.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMore();
    }

    /**
     * Returns the grid once initViews has run, otherwise null.
     */
    @Override
    public ViewGroup getRootContainer() {
        ViewGroup container = null;
        if (this.pullRefreshView != null) {
            container = this.pullRefreshView.getRefreshableView();
        }
        return container;
    }

    @Override
    public void showEmptyView() {
    }
}
