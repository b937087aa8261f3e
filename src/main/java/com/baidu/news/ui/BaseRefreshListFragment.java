package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.error.DataException;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.swipe.list.SwipeableListView;

/**
 * Base news fragment, includes the pull refresh list view functionality.
 */
public abstract class BaseRefreshListFragment extends BaseNewsFragment implements View.OnClickListener,
        View.OnLongClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    protected PullToRefreshAdapterViewBase pullRefreshView = null;
    protected TextView footerText = null;
    protected View footerView = null;
    protected ImageView footerProgress = null;
    protected AnimationDrawable loadingAnimation = null;
    protected ImageView emptyImageView = null;
    protected TextView emptyTextView = null;
    private boolean scrolling = false;
    private int visibleEnd = 0;
    private boolean hasMore;
    private ListView listView = null;
    private BaseAdapter adapter = null;
    private Theme theme = null;
    private PauseOnScrollListener scrollListener = null;
    private int totalCount;
    private String doneHint = NewsApplication.getInstance().getString(R.string.loading_done_hint);
    private String loadMoreHint = NewsApplication.getInstance().getString(R.string.loading_load_next_hint);

    private Handler handler = new Handler();
    protected boolean loading = false;

    private boolean hasHeaderViews = false;

    /**
     * Cleared by a page that wants its first refresh to run; isRead() answers for the topic key.
     */
    protected boolean isRead = false;

    /**
     * Image loading is paused during both touch scrolling and flinging. Scroll events are still
     * passed on to this fragment's onScroll and onScrollStateChanged.
     */
    BaseRefreshListFragment() {
        scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this);
    }

    /**
     * Expects contentContainer to hold a pull_refresh_list that is a
     * PullToRefreshExpandableListView or a PullToRefreshListView. Any other type fails the cast.
     */
    @Override
    protected void initViews() {
        pullRefreshView = (PullToRefreshAdapterViewBase) contentContainer
                .findViewById(R.id.pull_refresh_list);
        pullRefreshView.setOnRefreshListener(this);
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (pullRefreshView instanceof PullToRefreshExpandableListView) {
            listView = ((PullToRefreshExpandableListView) pullRefreshView)
                    .getRefreshableView();
        } else {
            listView = ((PullToRefreshListView) pullRefreshView)
                    .getRefreshableView();
        }
        footerView = inflater().inflate(R.layout.news_list_footer, null);
        footerText = (TextView) footerView
                .findViewById(R.id.footer_text);
        footerProgress = (ImageView) footerView
                .findViewById(R.id.footer_progress_bar);
        // The footer is added here, before setAdapter attaches an adapter, because ListView on
        // older platform versions refuses footers added after an adapter is set.
        listView.addFooterView(footerView, null, true);
        listView.setOnItemClickListener(this);
        // The wrapping listener is registered, not this fragment, so image pausing and the
        // load-more checks both see every scroll event.
        listView.setOnScrollListener(scrollListener);
        listView.setOnLongClickListener(this);
        listView.setSelector(R.drawable.transparent);
        listView.setCacheColorHint(context.getResources().getColor(
                R.color.transparent));
        emptyImageView = (ImageView) contentContainer
                .findViewById(R.id.empty_default_image_view);
        emptyTextView = (TextView) contentContainer
                .findViewById(R.id.empty_prompt_text_view);
        // The list starts hidden behind the empty views until refreshContent or updateEmptyView
        // finds content.
        onMenuItemSelected(View.VISIBLE);
        pullRefreshView.setVisibility(View.INVISIBLE);
        listView.setDividerHeight(0);
        setupSwipeListView();
    }

    private void onMenuItemSelected(int visibility) {
        if (emptyImageView != null) {
            emptyImageView.setVisibility(visibility);
        }
        if (emptyTextView != null) {
            emptyTextView.setVisibility(visibility);
        }
    }

    /**
     * Stores the adapter, but it reaches the list only if the list view already exists.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    protected PullToRefreshAdapterViewBase getPullRefreshView() {
        return pullRefreshView;
    }

    protected ListView getListView() {
        return listView;
    }

    protected View getFooterView() {
        return footerView;
    }
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * When true, header views on the list count as content, so the list stays visible even with an
     * empty adapter.
     */
    public void setHasHeaderViews(boolean hasHeaderViews) {
        this.hasHeaderViews = hasHeaderViews;
    }

    /**
     * Scrolls to the top and shows the loading state. The list counts as empty unless
     * hasHeaderViews is set and at least one header exists. For example, no items and no headers
     * shows the refreshing text with the loading animation.
     */
    protected void refreshContent() {
        if(listView != null){
            listView.setSelection(0);
            listView.scrollTo(0, 0);
        }
        postRefreshEvent(true);
        String label = getLastUpdatedLabel();
        if (pullRefreshView != null) {
            pullRefreshView.setLastUpdatedLabel(label);
        }
        boolean isEmpty = false;
        if (hasHeaderViews) {
            if (getListView() == null) {
                isEmpty = true;
            } else {
                isEmpty = getListView().getHeaderViewsCount() < 1;
            }
        } else {
            isEmpty = true;
        }
        if ((adapter == null || adapter.getCount() < 1) && isEmpty ) {
            if (pullRefreshView != null) {
                pullRefreshView.setVisibility(View.INVISIBLE);
            }
            onMenuItemSelected(View.VISIBLE);
            if (emptyTextView != null) {
                emptyTextView.setText(R.string.pull_up_to_refresh_refreshing_label);
                if (loadingAnimation != null) {
                    Drawable[] ds = emptyTextView.getCompoundDrawables();
                    // updateEmptyView clears the compound drawables, so the animation is put back
                    // only when the left slot is empty.
                    if (ds == null || ds[0] == null) {
                        emptyTextView.setCompoundDrawables(
                                loadingAnimation, null, null, null);
                    }
                }
            }
        } else {
            if (pullRefreshView != null) {
                pullRefreshView.setVisibility(View.VISIBLE);
            }
            onMenuItemSelected(View.GONE);
        }
    }

    /**
     * Uses the same emptiness rule as refreshContent, but shows the "no content" prompt without
     * the animation.
     */
    protected void updateEmptyView() {
        boolean hasHeaders = hasHeaderViews && getListView() != null
                && getListView().getHeaderViewsCount() > 0;
        if ((adapter == null || adapter.getCount() <= 0) && !hasHeaders) {
            onMenuItemSelected(View.VISIBLE);
            if (pullRefreshView != null) {
                pullRefreshView.setVisibility(View.INVISIBLE);
            }
            if (contentContainer != null) {
                // Tapping the empty area reaches onClick, which acts only when the clicked view's
                // id is R.id.root.
                contentContainer.setOnClickListener(this);
            }
            if (emptyTextView != null) {
                emptyTextView.setText(R.string.empty_prompt_text_view);
                emptyTextView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            onMenuItemSelected(View.GONE);
            if (pullRefreshView != null) {
                pullRefreshView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean isEmptyViewShown() {
        return (emptyImageView != null && emptyImageView.getVisibility() == View.VISIBLE);
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    /**
     * Needs initViews to have run, because footerView, emptyImageView, emptyTextView and
     * pullRefreshView are used without null checks.
     */
    public void applyTheme(Theme theme) {
        this.theme = theme;
        if (theme == Theme.LIGHT) {
            footerView
                    .setBackgroundResource(R.drawable.info_news_list_selector);
            emptyImageView.setBackgroundResource(R.drawable.default_pic);
            if (footerProgress != null) {
                footerProgress.setBackgroundResource(R.drawable.refresh_loading);
            }
            loadingAnimation = (AnimationDrawable) resources().getDrawable(R.drawable.refresh_loading);
            loadingAnimation.setBounds(0, 0, resources().getDimensionPixelSize(R.dimen.empty_loading_width),
                    resources().getDimensionPixelSize(R.dimen.empty_loading_height));
            emptyTextView.setCompoundDrawables(loadingAnimation, null, null, null);
            // Starting the animations is posted rather than done inline, so it happens after the
            // new drawables are set on the views.
            handler.post(new LoadingAnimationRunnable(this));
        } else {
            footerView
                    .setBackgroundResource(R.drawable.info_news_list_selector_night);
            emptyImageView
                    .setBackgroundResource(R.drawable.night_mode_default_pic);
            if (footerProgress != null) {
                footerProgress.setBackgroundResource(R.drawable.refresh_loading_night);
            }
            loadingAnimation = (AnimationDrawable) resources().getDrawable(R.drawable.refresh_loading_night);
            loadingAnimation.setBounds(0, 0, resources().getDimensionPixelSize(R.dimen.empty_loading_width),
                    resources().getDimensionPixelSize(R.dimen.empty_loading_height));
            emptyTextView.setCompoundDrawables(loadingAnimation, null, null, null);
            handler.post(new NightLoadingAnimationRunnable(this));
        }
        pullRefreshView.setViewMode(theme);
        applyBackground();
    }

    /**
     * List styles 0 and 2 use the plain list background, and any other value uses the card
     * background. Any theme other than LIGHT gets the night colors, including null after
     * releaseViews.
     */
    public void applyBackground() {
        AppPreferences prefsHolder = AppPreferencesHolder.getInstance();
        int imageNetworkMode = prefsHolder.getNewsListDisplayMode();
        if (theme == Theme.LIGHT) {
            if (imageNetworkMode == 0 || imageNetworkMode == 2) {
                contentContainer.setBackgroundColor(resources().getColor(R.color.list_bg_color));
            } else {
                contentContainer.setBackgroundColor(resources().getColor(R.color.card_listitem_behind_color));
            }
        } else {
            if (imageNetworkMode == 0 || imageNetworkMode == 2) {
                contentContainer.setBackgroundColor(resources().getColor(R.color.list_bg_color_night));
            } else {
                contentContainer.setBackgroundColor(resources().getColor(R.color.card_listitem_behind_night_color));
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoading(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // load more news
        loadMore();
    }

    protected String getLastUpdatedLabel() {
        return getLastUpdateLabel();
    }

    /**
     * getLastUpdatedLabel under the name some pages give it; each page overrides one of them.
     */
    protected String getLastUpdateLabel() {
        return null;
    }

    /**
     * Clearing hasMore stops later scroll events from calling loadMore.
     */
    @Override
    public void releaseViews() {
        hasMore = false;
        theme = null;
    }

    protected void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * notifyDataChanged under the name some pages use.
     */
    protected void refreshNewsList() {
        notifyDataChanged();
    }

    /**
     * On a change of the list's display mode the background follows it.
     */
    protected void resetState() {
        applyBackground();
    }

    /**
     * The loading step. Pages of this kind give it one of three names, setLoading, setRefreshing
     * or refresh, and each page overrides one of them; the others lead to it.
     */
    @Override
    protected void setLoading(boolean loading) {
        setRefreshing(loading);
    }

    public void setRefreshing(boolean loading) {
        refresh(loading);
    }

    protected boolean isLoading() {
        return loading;
    }

    /**
     * isLoading under the names some pages give it.
     */
    protected boolean isRefreshing() {
        return isLoading();
    }

    @Override
    protected boolean isAutoLoad() {
        return needsLoad();
    }

    protected boolean needsLoad() {
        return isBusy();
    }

    protected boolean isBusy() {
        return isLoading();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // scrolling mode overed
                scrolling = true;
                // Preloads near the end. For example, visibleEnd 46 and totalCount 50 gives 46 + 5
                // >= 50, which calls loadMore. totalCount includes header and footer views.
                if ((visibleEnd + 5) >= totalCount && totalCount != 0 && hasMore) {
                    loadMore();
                }
                break;

            case SCROLL_STATE_TOUCH_SCROLL:
                // scrolling by touch
                scrolling = false;
                // A touch scroll closes any open expand panel in a NewsListAdapter2.
                if (adapter instanceof NewsListAdapter2) {
                    ((NewsListAdapter2) adapter).hideExpandPanel();
                }
                break;

            case SCROLL_STATE_FLING:
                // flinging
                scrolling = false;
                break;

            default:
                break;
        }
        // During a touch scroll or fling, loadMore is called only once the last row, footer
        // included, is visible.
        if (!scrolling) {
            // the last item has been reached
            if ((visibleEnd == totalCount) && totalCount != 0 && hasMore) {
                loadMore();
            }
        }
    }

    protected abstract void loadMore();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, rows 10 to 14 visible gives visibleEnd 15, which onScrollStateChanged
        // compares with totalCount.
        visibleEnd = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    /**
     * Footer tag values set here and below: 1 for more available or idle, 2 for all loaded, 3 for
     * loading. With hasMore true, the progress indicator's visibility is left as it was.
     */
    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            footerView.setTag(Integer.valueOf(1));
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(loadMoreHint);
        } else {
            footerView.setTag(Integer.valueOf(2));
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(doneHint);
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Also posts the refresh event. Passing false returns the footer to tag 1 with the pull-up
     * hint and a hidden progress indicator.
     */
    protected void setFooterRefreshing(boolean refreshing) {
        postRefreshEvent(refreshing);
        if (refreshing) {
            footerView.setTag(Integer.valueOf(3));
            footerText.setText(R.string.refreshing_label);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            footerView.setTag(Integer.valueOf(1));
            footerText.setText(R.string.pull_up_load_more);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The empty state and label are updated before the pull header is collapsed, and the
     * refresh-done event is posted last.
     */
    protected void finishRefresh() {
        updateEmptyView();
        getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
        getPullRefreshView().onRefreshComplete();
        postRefreshEvent(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root: {
                setLoading(false);
            }
            break;
        }
    }

    /**
     * A null message shows nothing, and a DataException shows no toast. Any other object,
     * including a null obj, gets the network error text.
     */
    public void showErrorToast(Message msg) {
        if (msg != null) {
            if (msg.obj instanceof ErrorCodeException) {
                Toast.makeText(context, context.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
            } else if (msg.obj instanceof ParseException2) {
                Toast.makeText(context, context.getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
            } else if(msg.obj instanceof DataException) {
                // no toast for this error
            } else {
                Toast.makeText(context, context.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null until initViews has run.
     */
    @Override
    public ViewGroup getRootContainer() {
        return listView;
    }

    /**
     * Only a SwipeableListView gets swipe setup, and its listener ignores every event.
     */
    private void setupSwipeListView() {
        if (getListView() instanceof SwipeableListView) {
            SwipeableListView list = (SwipeableListView) getListView();
            list.initSwipe();
            list.setSwipeListViewListener(new SwipeListenerAdapter(this));
        }
    }
}
