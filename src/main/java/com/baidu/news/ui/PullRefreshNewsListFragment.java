/*
 * Base list screen that wires a pull-to-refresh list with a load-more footer and an empty-state
 * panel, leaving loading to subclasses through refresh, loadMore and getLastUpdatedLabel.
 * Subclasses call setupListView once contentContainer is inflated, before setAdapter and
 * applyTheme, which use the views found there. Scroll events arrive through a
 * PauseOnScrollListener that pauses image loading and forwards them here; when the list end is on
 * screen and hasMore is set, loadMore runs. Footer state lives in the footer view's tag and text,
 * while small Runnables read the package-private progress fields to start the spinner animations.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public abstract class PullRefreshNewsListFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        OnRefreshListener2<ListView> {

    /**
     * Set only by setFooterHasMore; it gates the automatic loadMore in onScrollStateChanged.
     */
    private boolean hasMore;
    private boolean scrollIdle = false;
    /**
     * Despite its name, this holds the first visible position plus the visible count, one past the
     * last visible row; see onScroll.
     */
    private int firstVisible = 0;
    /**
     * Holds the total item count, footer included, from the latest onScroll.
     */
    private int visibleCount;

    private PullToRefreshListView pullRefreshList = null;
    private ListView listView = null;
    private TextView footerText = null;
    private View footerView = null;
    /**
     * Package-private so the footer animation Runnables can start its AnimationDrawable
     * background.
     */
    ImageView footerProgress = null;
    private BaseAdapter listAdapter = null;
    protected Theme theme = null;

    protected View emptyView = null;
    protected ImageView emptyProgress = null;

    protected ImageView emptyImage = null;
    protected TextView emptyText = null;

    private PauseOnScrollListener scrollListener = null;

    /**
     * Resolved from the application instance when the fragment is constructed, before any context
     * is attached.
     */
    private String doneHint = NewsApplication.getInstance().getString(R.string.loading_done_hint);
    private String loadMoreHint = NewsApplication.getInstance().getString(R.string.loading_load_next_hint);

    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only to post the
     * spinner-start Runnables.
     */
    private Handler handler = new Handler();

    PullRefreshNewsListFragment() {
        // Wraps this fragment so that image loading pauses during touch scroll and fling, while
        // every scroll callback is still forwarded to onScroll and onScrollStateChanged below.
        scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this);
    }

    /**
     * Must run after contentContainer and context are set. It finds the list, installs the footer
     * and listeners, and starts in the loading state with the list hidden and the empty view
     * spinning.
     */
    protected void setupListView() {
        pullRefreshList = (PullToRefreshListView) contentContainer.findViewById(R.id.pull_refresh_list);
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.setDisableScrollingWhileRefreshing(true);
        pullRefreshList.setMode(Mode.PULL_DOWN_TO_REFRESH);
        listView = pullRefreshList.getRefreshableView();
        footerView = LayoutInflater.from(context).inflate(
                R.layout.news_list_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ImageView) footerView
                .findViewById(R.id.footer_progress_bar);

        // The footer is added as a selectable item, so a tap on it reaches onItemClick with the
        // footer as the view.
        listView.addFooterView(footerView, null, true);
        listView.setOnItemClickListener(this);
        // The wrapping listener is installed instead of this fragment so that image pausing
        // applies.
        listView.setOnScrollListener(this.scrollListener);
        listView.setOnLongClickListener(this);
        listView.setSelector(R.drawable.transparent);
        listView.setCacheColorHint(context.getResources().getColor(
                R.color.transparent));

        emptyView = contentContainer.findViewById(R.id.empty_view);
        emptyImage = (ImageView) contentContainer
                .findViewById(R.id.empty_default_image_view);
        emptyProgress = (ImageView) contentContainer
                .findViewById(R.id.empty_progress_bar);
        emptyText = (TextView) contentContainer.findViewById(R.id.empty_prompt_text_view);

        // When the layout has an empty view, its progress image is also used without a check, so
        // both must exist together.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyProgress.setBackgroundResource(R.drawable.refresh_loading);
            // Posted rather than started inline, so the animation begins on a later main-loop pass
            // after the new background is in place.
            handler.post(new EmptyLoadingAnimStarter(this));
        }
        listView.setVisibility(View.GONE);

        listView.setDividerHeight(0);
    }

    /**
     * Stores the adapter, and attaches it only if setupListView has already created the list view.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.listAdapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    protected void setThemeMode(Theme theme) {
        this.theme = theme;
    }

    protected PullToRefreshListView getPullRefreshList() {
        return pullRefreshList;
    }

    protected ListView getListView() {
        return listView;
    }

    /**
     * Jumps to the top and refreshes the pull header's last-updated text from the subclass. Only
     * when there are no rows does it hide the list and show the empty view with a running spinner
     * and the refreshing label.
     */
    protected void showLoadingState() {
        listView.setSelection(0);
        listView.scrollTo(0, 0);
        String string = getLastUpdatedLabel();
        pullRefreshList.setLastUpdatedLabel(string);
        if (listAdapter == null || listAdapter.getCount() < 1) {
            listView.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyProgress.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.pull_up_to_refresh_refreshing_label);
                emptyProgress
                        .setBackgroundResource(R.drawable.refresh_loading);
                handler.post(new EmptyLoadingAnimRestarter(this));
            }
        }
    }

    /**
     * Shows the list when the adapter has at least one row. Otherwise it hides the list and turns
     * the empty view into a tap-to-retry prompt, whose click reaches onClick and calls
     * refresh(false).
     */
    protected void updateEmptyView() {
        if (listAdapter != null && listAdapter.getCount() > 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(this);
                emptyProgress.setVisibility(View.GONE);
                emptyText.setText(R.string.empty_prompt_text_view);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Any theme other than LIGHT takes the night resources. The footer spinner gets a new
     * drawable, so its animation is started again, and the list background is recomputed from the
     * newly stored theme.
     */
    public void applyTheme(Theme theme) {
        this.theme = theme;
        setThemeMode(theme);
        if (theme == Theme.LIGHT) {
            footerView.setBackgroundResource(R.drawable.info_news_list_selector);
            if (emptyImage != null) {
                emptyImage.setBackgroundResource(R.drawable.default_pic);
            }
            footerProgress.setBackgroundResource(R.drawable.refresh_loading);
            handler.post(new FooterLoadingAnimStarter(this));
        } else {
            footerView.setBackgroundResource(R.drawable.info_news_list_selector_night);
            if (emptyImage != null) {
                emptyImage.setBackgroundResource(R.drawable.night_mode_default_pic);
            }
            footerProgress
                    .setBackgroundResource(R.drawable.refresh_loading_night);
            handler.post(new FooterLoadingAnimRestarter(this));
        }
        pullRefreshList.setViewMode(theme);
        applyListBackground();
    }

    /**
     * Reads this.theme, so call it after the theme is stored. Display modes 0 and 2 use the plain
     * list colour, and any other mode uses the card backdrop colour, each in a light or night
     * variant.
     */
    public void applyListBackground() {
        int displayMode = AppPreferencesHolder.getInstance().getNewsListDisplayMode();
        if (theme == Theme.LIGHT) {
            if (displayMode == 0
                    || displayMode == 2) {
                getPullRefreshList().setBackgroundColor(
                        getResources().getColor(R.color.list_bg_color));
            } else {
                getPullRefreshList().setBackgroundColor(
                        getResources().getColor(R.color.card_listitem_behind_color));
            }
        } else {
            if (displayMode == 0
                    || displayMode == 2) {
                getPullRefreshList().setBackgroundColor(
                        getResources().getColor(R.color.list_bg_color_night));
            } else {
                getPullRefreshList().setBackgroundColor(
                        getResources().getColor(R.color.card_listitem_behind_night_color));
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A manual pull always asks the subclass for a fresh load, passing false for useCache.
        refresh(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMore();
    }

    protected void notifyDataChanged() {
        if (null != listAdapter) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fires loadMore when the scroll state changes while the list end is visible and more data
     * exists. Example: onScroll saw first 7, visible 3 and total 10, so firstVisible and
     * visibleCount are both 10 and the end counts as reached.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollIdle = true;
                if (firstVisible == visibleCount && visibleCount != 0
                        && hasMore) {
                    loadMore();
                }
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrollIdle = false;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrollIdle = false;
                break;
        }
        // scrollIdle is false here after a fling or touch-scroll state, so this check covers those
        // states, while the idle case was handled inside the switch.
        if (!scrollIdle && firstVisible == visibleCount && visibleCount != 0
                && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Stores the position one past the last visible row; it equals the total when the list
        // end, footer included, is on screen. Example: rows 12 to 19 visible out of 20 gives 12
        // plus 8, which equals 20.
        firstVisible = firstVisibleItem + visibleItemCount;
        visibleCount = totalItemCount;
    }

    /**
     * Footer tag 1 marks ready to load more and tag 2 marks the end; the text shows the matching
     * hint. The progress image's visibility is left unchanged.
     */
    protected void setFooterHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            footerText.setVisibility(View.VISIBLE);
            footerView.setTag(1);
            footerText.setText(loadMoreHint);
        } else {
            footerView.setTag(2);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(doneHint);
        }
    }

    /**
     * Tag 3 marks a load in progress, with the spinner shown. Ending a load resets the footer to
     * tag 1 with the pull-up prompt and hides the spinner, without consulting hasMore.
     */
    protected void setFooterLoading(boolean loading) {
        if (loading) {
            footerView.setTag(3);
            footerText.setText(R.string.refreshing_label);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            footerView.setTag(1);
            footerText.setText(R.string.pull_up_load_more);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only a tap on the empty view is handled, as a retry that reloads without cache.
        switch (view.getId()) {
            case R.id.empty_view:
                refresh(false);
                break;

            default:
                break;
        }
    }

    /**
     * A null message shows nothing. Error-code and parse exceptions give the server message, and
     * any other payload, null included, gives the network message.
     */
    public void showErrorToast(Message msg) {
        if (msg != null) {
            if (msg.obj instanceof ErrorCodeException) {
                Toast.makeText(context, context.getString(R.string.server_exception),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.obj instanceof ParseException2) {
                Toast.makeText(context, context.getString(R.string.server_exception),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.network_exception),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Supplies the text for the pull header's last-updated label; it is read on each
     * showLoadingState.
     */
    protected abstract String getLastUpdatedLabel();

    /**
     * Called when the list end comes into view with hasMore set, or on a pull-up.
     */
    protected abstract void loadMore();

    /**
     * Called with useCache set to false on pull-down and when the empty view is tapped.
     */
    protected abstract void refresh(boolean useCache);
}
