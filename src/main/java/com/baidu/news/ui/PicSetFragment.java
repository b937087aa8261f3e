/*
 * Shows picture sets for one source in a pull-to-refresh staggered grid, with an overlay empty
 * view for loading, errors and retry. On creation it builds a PicSetController wired to a
 * RefreshHandler. loadPicSet then shows cached items or asks the controller to refresh, and the
 * handler later delivers results back into this fragment's adapter and views. The isLoading flag,
 * set here and cleared by the handler, keeps refresh and load-more requests from overlapping.
 * Pull-down, a click on the empty view, a footer click, pull-up and scrolling to the end all lead
 * into setLoading or loadMore.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.ImageInfo;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.picset.PicSetController;
import com.baidu.news.ui.picset.PicSetImgPreActivity;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;
import com.origamilabs.library.views.l;
import com.origamilabs.library.views.n;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Fragment that displays picture sets in a pull-to-refresh staggered grid.
 */
public class PicSetFragment extends BaseNewsFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, l, n {

    static final String TAG = PicSetFragment.class.getSimpleName();
    PullToRefreshStaggeredGridView pullToRefreshView;
    PicSetsAdapter adapter;
    /**
     * The scroll callback fills these, and the scroll-state callback compares them to detect that
     * the list end is on screen.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    private String sourceName = null;
    /**
     * Set once the content view is inflated and cleared in releaseViews; loadIfPending starts an
     * automatic refresh only while it is true.
     */
    private boolean loadPending = false;
    View emptyView = null;
    ImageView emptyProgressBar = null;
    private ImageView emptyImageView = null;
    TextView emptyPromptText = null;
    private PicSetController picSetManager = null;
    /**
     * These are static, so every instance shares the month and day suffixes last read in onCreate;
     * getLastUpdatedText inserts them into its date pattern.
     */
    private static String monthFormat = "";
    private static String dateFormat = "";
    /**
     * whether a refresh or load-more request is in progress
     **/
    boolean isLoading = false;
    /**
     * Handler use for handle messages
     **/
    private Handler handler = new RefreshHandler(this);

    /**
     * Starts a refresh only when the view is inflated and the topic is not already marked read; it
     * is called after inflation and after cached items are shown.
     */
    private void loadIfPending() {
        if (loadPending && !isRead()) {
            setLoading(true);
        }
    }

    @Override
    public void showEmptyView() {
    }

    /**
     * Picks a toast by the type of msg.obj: server error, parse error, or anything else treated as
     * a network failure; a null message shows nothing.
     */
    public void showError(Message msg) {
        if (msg != null) {
            if (msg.obj instanceof ErrorCodeException) {
                Utils.showToast(R.string.server_exception);
            } else if (msg.obj instanceof ParseException2) {
                Utils.showToast(R.string.json_data_error);
            } else {
                Utils.ignoreMessage(msg);
                Utils.showToast(R.string.network_exception);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments a fixed default source name is used; if the arguments lack
        // source_name, getString yields null, and that null flows into the controller and the
        // topic key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            sourceName = "美女";
        } else {
            sourceName = bundle.getString("source_name");
        }
        // This must run before any getLastUpdatedText call, or the date pattern would lack the
        // localized suffixes.
        monthFormat = context.getString(R.string.monthStr);
        dateFormat = context.getString(R.string.dateStr);
        // The controller is given handler, so its results reach RefreshHandler and come back into
        // this fragment.
        picSetManager = new PicSetController(context, handler, sourceName);
        // Registered here and unregistered only in onDestroy, so events keep arriving while the
        // view is released; the event handlers below check for that.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this, ThemeEvent.class, PageEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ThemeEvent event) {
        // contentContainer is null after releaseViews, and updateTheme touches views, so theme
        // changes are skipped until the views exist again.
        if (contentContainer != null) {
            updateTheme();
        }
    }

    public void onEventMainThread(PageEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only once the views exist, because loadPicSet touches pullToRefreshView and
        // emptyView.
        loadPicSet(sourceName);
    }

    private void loadPicSet(String src) {
        // The spinner is shown first; if cached items are found, the empty view is hidden again a
        // few steps later.
        showLoadingState();
        picSetManager.switchTopic(src);
        pullToRefreshView.setLastUpdatedLabel(getLastUpdatedText());
        // A null or empty cache triggers a network refresh through setLoading; otherwise the
        // cached items fill the adapter, and loadIfPending may still start a refresh.
        ArrayList<ImageInfo> items = picSetManager.loadPicSets(src);
        if (items == null || items.size() == 0) {
            setLoading(true);
        } else {
            if (adapter != null) {
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
            }
            if (emptyView.getVisibility() == View.VISIBLE) {
                AppLog.logDetail(TAG, "set gone");
                emptyView.setVisibility(View.GONE);
            }
            loadIfPending();
        }
    }

    private void showLoadingState() {
        pullToRefreshView.setLastUpdatedLabel(getLastUpdatedText());
        emptyView.setVisibility(View.VISIBLE);
        emptyProgressBar.setVisibility(View.VISIBLE);
        emptyPromptText.setText(R.string.pull_up_to_refresh_refreshing_label);
        emptyProgressBar.setBackgroundResource(R.drawable.refresh_loading);
        // Posted rather than started directly, so LoadingAnimationRunner starts the animation in a
        // later handler turn, on the background just set.
        handler.post(new LoadingAnimationRunner(this));
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        loadPending = true;
        loadIfPending();
    }

    private void loadMore() {
        // isAutoLoad returns isLoading, so this does nothing while any request is running.
        if (!isAutoLoad()) {
            isLoading = true;
            // refreshPicSets returns whether a request went out; on false the flag is rolled back
            // so later attempts are not blocked. Load-more passes 9 here, where setLoading passes
            // 8.
            if (picSetManager.refreshPicSets(9)) {
                adapter.setLoading(true);
                postRefreshEvent(true);
            } else {
                isLoading = false;
            }
        }
    }

    private String getLastUpdatedText() {
        // Returns empty when there is no controller or no timestamp. Otherwise the timestamp
        // string is parsed as epoch milliseconds and formatted, so March 5 at 14:07 shows as 3,
        // the month suffix, 5, the day suffix, then 14:07. A non-numeric timestamp makes
        // Long.parseLong throw.
        return (picSetManager != null) ? (Utils.isEmpty(picSetManager.currentTimestamp())) ? "" :
                DateFormat.format("M" + monthFormat + "d" + dateFormat + " kk:mm",
                        Long.parseLong(picSetManager.currentTimestamp())).toString() : "";
    }

    @Override
    protected void setLoading(boolean needRefresh) {
        // Returns early when onCreate has not run yet, since there is no controller to ask.
        if (picSetManager == null) {
            return;
        }
        // When idle, this starts a refresh; when a request is already running, it only ends the
        // pull gesture so the indicator does not hang.
        if (!isAutoLoad()) {
            // The full-screen spinner appears only when the grid has nothing to show; when items
            // exist, the pull header alone shows progress.
            if (adapter == null || adapter.getCount() <= 0) {
                showLoadingState();
            }
            postRefreshEvent(true);
            isLoading = true;
            picSetManager.refreshPicSets(8);
        } else {
            pullToRefreshView.onRefreshComplete();
            // Hides the empty view when the grid already has items or no adapter exists; with an
            // empty adapter the spinner stays up for the running request.
            if (adapter == null || adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isAutoLoad() {
        return isLoading;
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.beauty_tab_fragment, null);
    }

    /**
     * picSetManager stays, as only onCreate makes it and the fragment may be attached again. loadPending
     * is reset, so the view must be inflated again before an automatic refresh.
     */
    @Override
    protected void releaseViews() {
        // Nulling contentContainer makes the ThemeEvent handler skip updateTheme while the views
        // are gone.
        contentContainer = null;
        loadPending = false;
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    protected void initViews() {
        pullToRefreshView = (PullToRefreshStaggeredGridView) contentContainer
                .findViewById(R.id.pull_refresh_staggeredGridView);
        // Only pull-down is enabled; load-more comes from the footer click and the scroll-to-end
        // check.
        pullToRefreshView.setMode(Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setDisableScrollingWhileRefreshing(true);

        StaggeredGridView refreshableView = pullToRefreshView.getRefreshableView();
        int margin = (int) getResources().getDimension(R.dimen.beauty_item_margin);
        refreshableView.setPadding(margin, 0, margin, 0);
        refreshableView.setSelector(null);
        refreshableView.setOnItemClickListener(this);
        refreshableView.setOnScrollListener(this);

        adapter = new PicSetsAdapter(getActivity());
        refreshableView.setAdapter(adapter);
        // Footer clicks reach onClick, which starts loadMore when the view id is newsListFooter.
        adapter.setFooterClickListener(this);

        emptyView = contentContainer.findViewById(R.id.empty_view);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.empty_default_image_view);
        emptyProgressBar = (ImageView) emptyView.findViewById(R.id.empty_progress_bar);
        emptyPromptText = (TextView) emptyView.findViewById(R.id.empty_prompt_text_view);
        emptyProgressBar.setBackgroundResource(R.drawable.refresh_loading);
        // Stays hidden until showLoadingState or a failed refresh needs it.
        emptyView.setVisibility(View.GONE);
        // updateTheme reads picSetManager, so initViews must follow onCreate.
        updateTheme();
    }

    private void updateTheme() {
        // The theme is read from the controller, not from the ThemeEvent, so every call reflects
        // the current setting.
        Theme mode = picSetManager.getThemeMode();
        Resources resources = getResources();
        if (mode == Theme.LIGHT) {
            contentContainer.setBackgroundColor(resources.getColor(R.color.list_bg_color));
            emptyImageView.setBackgroundResource(R.drawable.default_pic);
        } else {
            contentContainer.setBackgroundColor(resources.getColor(R.color.list_bg_color_night));
            emptyImageView.setBackgroundResource(R.drawable.night_mode_default_pic);
        }
        // Rebinding lets the items redraw in the new theme; the footer spinner is cleared only
        // when no request is running.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (!isAutoLoad()) {
                adapter.setLoading(false);
            }
        }
        pullToRefreshView.setViewMode(mode);
    }

    @Override
    public String getTopicKey() {
        // The key depends on the source; for example, source_name "x" gives pic_set_x, and a
        // missing source_name gives pic_set_null.
        return "pic_set_" + sourceName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty view gets this listener only after a failed refresh, so a click there is a
        // retry.
        if (id == R.id.empty_view) {
            setLoading(false);
        } else if (id == R.id.newsListFooter) {
            if (!isAutoLoad()) {
                loadMore();
            }
        }
    }

    @Override
    // Click items
    public void a(StaggeredGridView parent, View view, int position, long id) {
        // Ignores positions at or beyond the adapter count.
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }
        ImageInfo dataBean = (ImageInfo) adapter.getItem(position);

        // The preview activity receives the source name and the tapped item's packageFlag.
        Intent intent = new Intent(getActivity(), PicSetImgPreActivity.class);
        intent.putExtra("topic", sourceName);
        intent.putExtra("keyPkgFlag", dataBean.packageFlag);
        startActivity(intent);
        // Slides the new screen in from the right while this one stays in place.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }

    @Override
    // Scroll state changes
    public void a(StaggeredGridView view, int scrollState) {
        switch (scrollState) {
            // Only state 0 is acted on. The end test uses the values stored by the scroll
            // callback: first 10 plus 6 visible gives 16, and against a total of 16 that triggers
            // loadMore.
            case 0:
                // reached the end of the list
                if (totalItemCount == lastVisibleItem) {
                    loadMore();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void a(StaggeredGridView view, int firstVisibleItem, int visibleItemCount,
            int totalCount) {
        totalItemCount = totalCount;
        // This is the index one past the last visible item, so it equals totalCount exactly when
        // the final item is on screen.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ignored while a request is running, so refreshes do not overlap.
        if (!isAutoLoad()) {
            setLoading(false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!isAutoLoad()) {
            loadMore();
        }
    }

    @Override
    public ViewGroup getRootContainer() {
        // Returns the inner grid, not the pull-to-refresh wrapper.
        return pullToRefreshView.getRefreshableView();
    }

}
