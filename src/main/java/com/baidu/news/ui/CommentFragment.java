/*
 * Shows a news item's comments in an expandable list with up to three groups (top, hot, latest)
 * and a bottom bar for writing or replying. On start it restores cached lists from the comment
 * store, or else requests the first page. Results come back as RefreshEvent and LoadNextEvent on
 * the main thread, and the next page is requested when scrolling reaches the footer. Server pages
 * and the user's own stored comments are merged into latestComments. rebuildGroups then refills
 * groups and groupChildren, which the adapter was built over. Tapping a comment opens a copy/reply
 * popup, and a reply opens the embedded comment bar fragment.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.comment.CommentManager;
import com.baidu.news.comment.CommentService;
import com.baidu.news.comment.LoadNextEvent;
import com.baidu.news.comment.RefreshEvent;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.event.ShareTextEvent;
import com.baidu.news.model.Comment;
import com.baidu.news.model.News;
import com.baidu.news.model.SortOrder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.CommentPopupMenu;
import com.baidu.news.ui.widget.MenuItemListener;
import com.baidu.news.ui.widget.SoftKeyboardRelativeLayout;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CommentFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener, PageRefreshListener,
        MenuItemListener {

    private static final String TAG = CommentFragment.class.getSimpleName();

    /**
     * Package-private so ScrollToTopRunnable can reset its position.
     */
    ExpandableListView listView;

    /**
     * Last total reported by onScroll; compared with lastVisibleItem to detect that the list end
     * is visible.
     */
    private int totalItemCount;

    /**
     * Read from the "from" argument and passed to every load request, the adapter and the comment
     * bar.
     */
    private int fromSource = 1;

    private News news = null;

    private View titleView;

    // comment bottom bar
    private ViewGroup addCommentLayout;

    private ImageView emptyImage = null;

    private ViewGroup emptyLayout = null;

    private CommentPopupMenu copyPopup = null;

    // bottom comment bar
    private ImageButton backButton;

    private View commentSayButton;

    private TextView sayText;

    private TextView title;

    private TextView siteName;

    private TextView time;

    private View splitLine;

    /**
     * Copy of the comment being replied to, handed to the comment bar by showCommentBar; null
     * means a new top-level comment.
     */
    private Comment replyComment;

    /**
     * Comment input bar, put into R.id.comment_bar on first use; it also receives soft-keyboard
     * events and forwarded activity results.
     */
    private CommentFragment2 mCommentFragment = new CommentFragment2();

    /**
     * Group and child index saved by onChildClick; onMenuItemSelected checks them again against
     * selectedComment before acting.
     */
    private int selectedGroup = 0;

    private int selectedChild = 0;

    private Comment selectedComment = null;

    private CommentService commentStore = null;

    private AppPreferences mThemeManager = null;

    // 最新评论信息
    private CommentListAdapter adapter;

    /**
     * The user's stored comments first, then pageComments; rebuilt on every refreshCommentList and
     * used as the paging cursor and context-menu index.
     */
    private ArrayList<Comment> latestComments = new ArrayList<Comment>();

    /**
     * The user's own posted comments, re-read from the store whenever the list is rebuilt.
     */
    private ArrayList<Comment> cachedComments = new ArrayList<Comment>();

    /**
     * Server pages in arrival order: replaced on a refresh, appended to on each next page.
     */
    private ArrayList<Comment> pageComments = new ArrayList<Comment>();

    private ArrayList<Comment> topComments = new ArrayList<Comment>();

    private ArrayList<Comment> hotComments = new ArrayList<Comment>();

    // 组显示的信息
    private ArrayList<CommentGroup> groups = new ArrayList<CommentGroup>();

    /**
     * Parallel to groups: entry i holds the children of group i, and these are the same list
     * objects as topComments, hotComments and latestComments.
     */
    private ArrayList<ArrayList<Comment>> groupChildren = new ArrayList<ArrayList<Comment>>();

    /**
     * True only while the store has accepted a request whose event has not yet arrived; it keeps a
     * second first-page or next-page request from starting.
     */
    private boolean isLoading = false;

    /**
     * Saved with the cached lists in onDestroy() and reapplied to the footer by refreshCommentList.
     */
    private boolean hasMoreCache = false;

    private String doneHint = NewsApplication.getInstance().getString(R.string.loading_done_hint);

    private String loadNextHint = NewsApplication.getInstance().getString(R.string.loading_load_next_hint);

    private PauseOnScrollListener scrollListener = null;

    PullToRefreshAdapterViewBase pullRefreshView = null;

    private TextView footerText = null;

    private View footerView = null;

    ImageView footerProgress = null;

    protected View emptyView = null;

    protected ImageView emptyProgress = null;

    protected ImageView emptyImageView = null;

    protected TextView emptyPromptText = null;

    private Handler handler = new Handler();

    protected Theme theme = null;

    private boolean isScrollIdle = false;

    private int lastVisibleItem = 0;

    /**
     * Set only by updateFooter; both load-more checks in onScrollStateChanged require it.
     */
    private boolean hasMore;

    private String newsName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present; "from", "news" and "name" come from it.
        Bundle bd = getArguments();
        fromSource = bd.getInt("from");
        // news must be present: news.newsId is read in nearly every path.
        news = (News) bd.getParcelable("news");
        newsName = bd.getString("name");
        commentStore = CommentManager.getInstance();
        mThemeManager = AppPreferencesHolder.getInstance();
        // Subscribes in onCreate and unsubscribes in onDestroy, so events reach the fragment only
        // between these calls.
        subscribeEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fills the three lists in place; the returned flag is later treated as "more pages
        // exist".
        boolean cacheLoaded = commentStore.getCachedComments(news.newsId, pageComments,
                topComments, hotComments);

        cachedComments = commentStore.getUserComments(news.newsId);

        // With no cached page, it requests the network and shows the loading state. Otherwise it
        // renders straight from the cache without a request.
        if (pageComments.size() == 0) {
            loadFirstPage();

            updateFooter(false);

            showLoadingState();
        } else {
            hasMoreCache = cacheLoaded;

            refreshCommentList();

            updateEmptyState();

            updateFooter(cacheLoaded);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCommentFragment != null) {
            mCommentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void subscribeEvents() {
        EventBus.getDefault().register(this, RefreshEvent.class);
        EventBus.getDefault().register(this, LoadNextEvent.class);
        EventBus.getDefault().register(this, ShareTextEvent.class);
    }

    private void unsubscribeEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-reads the stored user comments so a just-posted comment shows at the top of the latest
     * group.
     */
    public void onEventMainThread(ShareTextEvent event) {
        cachedComments = commentStore.getUserComments(news.newsId);
        refreshCommentList();
    }

    /**
     * Level 1 means success. The lists are replaced: the event's hotComments feed topComments and
     * its replyComments feed hotComments.
     */
    public void onEventMainThread(RefreshEvent event) {
        isLoading = false;

        if (event.level == 1) {
            pageComments.clear();
            pageComments.addAll(event.comments);

            topComments.clear();
            topComments.addAll(event.hotComments);

            hotComments.clear();
            hotComments.addAll(event.replyComments);

            // Runs before refreshCommentList so that user comments the server now returns are
            // dropped from the store before the merge. Otherwise they would appear twice.
            markExistingComments();

            refreshCommentList();

            // Recorded so that formatLastUpdated can label the pull-down header with the time of
            // this refresh.
            commentStore.setTimestamp(news.newsId, System.currentTimeMillis());

            adapter.notifyDataSetChanged();

            updateFooter(event.hasMore);

            hasMoreCache = event.hasMore;
            // 刷新下拉到顶部
            Handler handler = new Handler();

            // Posted rather than run at once, so the scroll happens after the current main-thread
            // work, including the list update above.
            handler.post(new ScrollToTopRunnable(this));

            updateEmptyState();

            pullRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(formatLastUpdated());
            pullRefreshView.onRefreshComplete();

        } else {
            // On failure the cause is wrapped in a Message only to reuse showRequestError, and the
            // pull-down spinner is stopped.
            Message msg = new Message();
            msg.obj = event.cause;
            showRequestError(msg);
            if (pullRefreshView != null) {
                pullRefreshView.onRefreshComplete();
            }
            updateEmptyState();
        }
    }

    /**
     * ErrorCodeException and ParseException2 give the server message. Any other cause, including a
     * null one, gives the network message; a null msg shows nothing.
     */
    public void showRequestError(Message msg) {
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
     * Footer tag 1 marks "more available" and 2 marks "done"; setFooterLoading uses 3 while
     * loading. The flag is also stored in hasMore, which gates scroll loading.
     */
    protected void updateFooter(boolean show) {
        hasMore = show;
        if (show) {
            footerText.setVisibility(View.VISIBLE);
            footerView.setTag(1);
            footerText.setText(loadNextHint);

        } else {
            footerView.setTag(2);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(doneHint);
        }
    }

    /**
     * With false, it resets the footer to tag 1 with the pull-up hint and hides the progress
     * image. In LoadNextEvent, updateFooter follows at once and sets the final text and tag.
     */
    protected void setFooterLoading(boolean loading) {
        if (loading) {
            //正在加载中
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

    /**
     * A stored user comment is removed from the store when any page comment has the same text and
     * user name. Example: a stored ("nice", "amy") and a page entry ("nice", "amy") make one
     * removal. Entries with empty text or name are never matched, and the inner loop stops at the
     * first match.
     */
    private void markExistingComments() {

        for (int i = 0; i < cachedComments.size(); i++) {
            Comment oldComment = cachedComments.get(i);
            String oldContent = oldComment.text;
            String oldUserName = oldComment.userName;

            if (Utils.isEmpty(oldContent) || TextUtils.isEmpty(oldUserName)) {
                continue;
            }

            for (Comment latestComment : pageComments) {
                String commentContent = latestComment.text;
                String commentUserName = latestComment.userName;

                if (oldContent.equals(commentContent) && oldUserName.equals(commentUserName)) {
                    commentStore.removeUserComment(news.newsId, oldComment);
                    break;
                }
            }
        }
    }

    /**
     * Groups are added in the fixed order top, hot, latest, and an empty list adds no group. So
     * with no top comments the hot group has index 0. Every group is expanded because
     * GroupClickBlocker stops the user from expanding them.
     */
    private void rebuildGroups() {
        groups.clear();
        groupChildren.clear();
        if (topComments.size() > 0) {
            groups.add(new CommentGroup("大V评论", CommentGroup.TYPE_NONE));
            groupChildren.add(topComments);
        }
        if (hotComments.size() > 0) {
            groups.add(new CommentGroup("最热评论", CommentGroup.TYPE_HOT));
            groupChildren.add(hotComments);
        }
        if (latestComments.size() > 0) {
            groups.add(new CommentGroup("最新评论", CommentGroup.TYPE_NORMAL));
            groupChildren.add(latestComments);
        }
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);
            }
        }

    }

    /**
     * The lists are refilled in place rather than replaced, so groupChildren and the adapter keep
     * seeing the same objects. The footer and empty state are updated only when there is at least
     * one latest comment.
     */
    private void refreshCommentList() {
        if (news == null) {
            return;
        }

        latestComments.clear();
        cachedComments = commentStore.getUserComments(news.newsId);
        latestComments.addAll(cachedComments);
        latestComments.addAll(pageComments);

        rebuildGroups();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (latestComments.size() > 0) {
            updateEmptyState();
            updateFooter(hasMoreCache);
        }
    }

    /**
     * Runs updateListVisibility first and then hides emptyView in both branches. The comment-empty
     * layout is shown only when no group exists.
     */
    protected void updateEmptyState() {
        updateListVisibility();
        //如果没有评论数据
        if (groups.size() == 0) {
            emptyView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            emptyView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The group count comes from the adapter, so this reflects the last rebuildGroups followed by
     * a notify.
     */
    protected void updateListVisibility() {
        if (adapter == null || (adapter.getGroupCount() <= 0)) {
            listView.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(this);
                emptyProgress.setVisibility(View.GONE);
                emptyPromptText.setText(R.string.empty_prompt_text_view);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoadingState() {
        resetListForLoading();
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * The loading spinner replaces the list only when the adapter has no groups; otherwise the
     * existing list stays visible during the reload.
     */
    protected void resetListForLoading() {
        listView.setSelection(0);
        listView.scrollTo(0, 0);

        String label = formatLastUpdated();
        pullRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        if (adapter == null || adapter.getGroupCount() < 1) {

            listView.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyProgress.setVisibility(View.VISIBLE);
                emptyPromptText.setText(R.string.pull_up_to_refresh_refreshing_label);
                emptyProgress.setBackgroundResource(R.drawable.refresh_loading);
                // The frame animation is started from a posted runnable rather than directly, so
                // it runs after the current main-thread pass.
                handler.post(new ResetProgressAnimationStarter(this));
            }
        }
    }

    /**
     * isLoading is cleared on both success and failure, so a failed page can be requested again by
     * scrolling.
     */
    public void onEventMainThread(LoadNextEvent event) {
        isLoading = false;

        if (event.level == 1) {
            boolean hasNext = event.hasMore;

            // Appended, not replaced: each next page extends the server list that
            // refreshCommentList merges after the user's comments.
            pageComments.addAll(event.comments);

            markExistingComments();

            refreshCommentList();

            setFooterLoading(false);

            updateFooter(hasNext);

            hasMoreCache = hasNext;

        } else {
            Message msg = new Message();
            msg.obj = event.cause;
            showRequestError(msg);
            setFooterLoading(false);
        }
    }

    /**
     * isLoading takes the store's return value, so a request the store declines leaves no lock
     * behind.
     */
    private void loadFirstPage() {
        if (!isLoading) {
            isLoading = commentStore.loadComments(news.newsId,
                    fromSource, SortOrder.TIME);
        }

    }

    /**
     * The cursor is the id and timestamp of the last latestComments entry. Because user comments
     * come first, this is the last server comment whenever a page is loaded. With an empty list
     * both values are "0".
     */
    private void loadNextPage() {
        if (!isLoading) {

            String lastId = latestComments.size() > 0 ? latestComments.get(
                    latestComments.size() - 1).id : "0";
            String timeStamp = latestComments.size() > 0 ? latestComments.get(
                    latestComments.size() - 1).timestamp + "" : "0";

            isLoading = commentStore.loadReplies(timeStamp, news.newsId, fromSource,
                    SortOrder.TIME, lastId);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The item id carries the clicked list position, which onContextItemSelected reads back as an index into
        // latestComments.
        menu.add(0, ((AdapterView.AdapterContextMenuInfo) menuInfo).position, 0,
                context.getString(R.string.copy));
    }

    /**
     * An id outside latestComments does nothing. The method returns false in every case.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        if (index >= 0 && index < latestComments.size()) {
            Comment comment = latestComments.get(index);
            copyToClipboard(comment.text);
            Toast.makeText(context, R.string.copy_tip, Toast.LENGTH_SHORT).show();

        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentContainer = (ViewGroup) inflater.inflate(
                R.layout.comment, null);
        initViews();
        return this.contentContainer;
    }

    /**
     * rebuildGroups runs before the adapter exists. At that point the lists are empty, so no group
     * is expanded yet.
     */
    public void initViews() {
        initListView();
        rebuildGroups();
        adapter = new CommentListAdapter(context, groups, groupChildren,
                news.newsId, fromSource);
        listView.setAdapter(adapter);

        theme = mThemeManager.getViewMode();

        emptyImage = (ImageView) contentContainer.findViewById(R.id.image_view);
        emptyLayout = (ViewGroup) contentContainer.findViewById(R.id.empty);

        // comment bottom bar
        SoftKeyboardRelativeLayout root = (SoftKeyboardRelativeLayout) (contentContainer
                .findViewById(R.id.root));

        // Keyboard show/hide goes to the comment bar, and the bar calls back onRefresh (through
        // setRefreshListener) to hide itself.
        root.setOnSoftKeyboardListener(mCommentFragment);
        mCommentFragment.setRefreshListener(this);

        copyPopup = new CommentPopupMenu(context);
        copyPopup.setListener(this);

        addCommentLayout = (ViewGroup) contentContainer
                .findViewById(R.id.add_comment_layout);

        backButton = (ImageButton) contentContainer.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        commentSayButton = contentContainer.findViewById(R.id.comment_say);
        commentSayButton.setOnClickListener(this);
        sayText = (TextView) contentContainer.findViewById(R.id.say_sth);

        titleView = contentContainer.findViewById(R.id.title_comment);

        title = (TextView) contentContainer
                .findViewById(R.id.title_comment_txt);
        title.getPaint().setFakeBoldText(true);

        time = (TextView) contentContainer.findViewById(R.id.comment_title_time);
        siteName = (TextView) contentContainer
                .findViewById(R.id.comment_title_site);

        // A null or non-numeric timestamp leaves the time label empty.
        try {
            time.setText(DateUtils.formatRelativeTime(Long.parseLong(news.timestamp)));
        } catch (Exception e) {
            time.setText("");
        }

        title.setText(news.title);

        siteName.setText(news.site);

        splitLine = contentContainer.findViewById(R.id.comment_title_line);
        pullRefreshView.setLastUpdatedLabel(formatLastUpdated());

    }

    /**
     * Only pull-down is enabled. Further pages are loaded by the scroll listener when the footer
     * comes into view. PauseOnScrollListener pauses image loading while scrolling or flinging and
     * passes each scroll event on to this fragment.
     */
    protected void initListView() {
        pullRefreshView = (PullToRefreshAdapterViewBase) contentContainer
                .findViewById(R.id.pull_refresh_list);

        pullRefreshView.setOnRefreshListener(new PullRefreshListener(this));
        pullRefreshView.setDisableScrollingWhileRefreshing(true);
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        listView = (ExpandableListView) pullRefreshView.getRefreshableView();
        footerView = LayoutInflater.from(context).inflate(
                R.layout.news_list_footer, null);

        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ImageView) footerView
                .findViewById(R.id.footer_progress_bar);

        listView.addFooterView(footerView, null, true);
        scrollListener = new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true, this);
        listView.setOnScrollListener(scrollListener);
        listView.setSelector(R.drawable.transparent);
        listView.setCacheColorHint(context.getResources()
                .getColor(R.color.transparent));
        listView.setBackgroundColor(context.getResources().getColor(
                R.color.transparent));
        listView.setGroupIndicator(null);

        // Consumes every group header click, so groups stay as rebuildGroups expanded them.
        listView.setOnGroupClickListener(new GroupClickBlocker(this));

        listView.setOnChildClickListener(this);
        emptyView = contentContainer.findViewById(R.id.empty_view);
        emptyImageView = (ImageView) contentContainer
                .findViewById(R.id.empty_default_image_view);

        emptyProgress = (ImageView) contentContainer
                .findViewById(R.id.empty_progress_bar);

        emptyPromptText = (TextView) contentContainer
                .findViewById(R.id.empty_prompt_text_view);
        // The list starts hidden behind the animated empty view until the first data arrives.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyProgress.setBackgroundResource(R.drawable.refresh_loading);

            handler.post(new InitProgressAnimationStarter(this));
        }
        listView.setVisibility(View.GONE);
        listView.setDividerHeight(0);
    }

    /**
     * Called from onResume(); the adapter is notified so rows pick up the new colors.
     */
    private void applyTheme() {
        Theme theme = mThemeManager.getViewMode();
        setTheme(theme);
        if (theme == Theme.LIGHT) {
            pullRefreshView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            titleView.setBackgroundResource(R.drawable.comment_list_selector_color);
            contentContainer.setBackgroundColor(getResources().getColor(
                    R.color.bg_color));

            emptyImage.setImageResource(R.drawable.comment_empty);
            addCommentLayout.setBackgroundColor(getResources().getColor(
                    R.color.color_fffafafa));
            backButton.setImageResource(R.drawable.back_btn_selector);
            commentSayButton.setBackgroundResource(R.drawable.comment_input_box);
            sayText.setTextColor(getResources().getColor(
                    R.color.comment_say_text_color));
            title.setTextColor(getResources().getColor(R.color.comment_item_content_color));
            time.setTextColor(getResources().getColor(R.color.comment_item_time_color));
            siteName.setTextColor(getResources().getColor(R.color.comment_item_time_color));
            splitLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_line));
        } else {
            pullRefreshView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            contentContainer.setBackgroundColor(getResources().getColor(
                    R.color.bg_color_night));
            titleView.setBackgroundColor(getResources().getColor(R.color.bg_color_night));
            emptyImage
                    .setImageResource(R.drawable.night_mode_comment_empty);
            addCommentLayout.setBackgroundColor(getResources().getColor(
                    R.color.news_detail_bar_bg_color_night));
            backButton.setImageResource(R.drawable.back_btn_selector_night);
            commentSayButton
                    .setBackgroundResource(R.drawable.night_mode_comment_input_box);
            sayText.setTextColor(getResources().getColor(
                    R.color.comment_say_text_color_night));
            title.setTextColor(getResources().getColor(R.color.comment_item_content_color_night));
            time.setTextColor(getResources().getColor(R.color.comment_item_time_color_night));
            siteName.setTextColor(getResources().getColor(R.color.comment_item_time_color_night));
            splitLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.night_mode_list_line));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the footer, default image and progress drawables for the chosen mode, then pushes the
     * mode to the pull-to-refresh view.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
        if (theme == Theme.LIGHT) {
            footerView
                    .setBackgroundResource(R.drawable.info_news_list_selector);
            if (emptyImageView != null) {
                emptyImageView.setBackgroundResource(R.drawable.default_pic);
            }

            footerProgress
                    .setBackgroundResource(R.drawable.refresh_loading);
            handler.post(new OwnerBackgroundAnimationStarter(this));
        } else {
            footerView
                    .setBackgroundResource(R.drawable.info_news_list_selector_night);
            if (emptyImageView != null) {
                emptyImageView.setBackgroundResource(R.drawable.night_mode_default_pic);
            }
            footerProgress
                    .setBackgroundResource(R.drawable.refresh_loading_night);
            handler.post(new LoadingBackgroundAnimationStarter(this));
        }
        pullRefreshView.setViewMode(theme);
    }

    private void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    public void onBackPressed() {
        finishActivity();
    }

    /**
     * The transition override is applied right after finish so the closing activity uses these
     * enter/exit animations.
     */
    private void finishActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists exactly what onActivityCreated() restores through getCachedComments, including hasMoreCache.
        // Unsubscribing here stops events from reaching the fragment after onDestroy().
        commentStore.cacheComments(news.newsId, pageComments, topComments, hotComments, hasMoreCache);
        unsubscribeEvents();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comment_say) {
            replyTo(null, false);
        } else if (id == R.id.back) {
            finishActivity();
        } else if (id == R.id.empty_view) {
            // Tapping the empty view retries the first page.
            loadComments(false);
        }
    }

    /**
     * replyComment is replaced when a comment is given and cleared otherwise.
     */
    private void replyTo(Comment comment, boolean isReply) {

        if (comment != null) {
            replyComment = new Comment();
            replyComment.copyFrom(comment);
            replyComment.isReply = true;
            replyComment.replyUserName = comment.userName;
        } else {
            replyComment = null;
        }

        String userName = buildReplyPrefix(comment);

        showCommentBar(userName);
    }

    /**
     * Returns an empty string for a new comment, or a reply prefix ending in the replied user's
     * name and a colon.
     */
    private String buildReplyPrefix(Comment comment) {

        String content = "";
        if (comment != null) {
            content += "回复" + comment.userName + ":";
        }
        return content;
    }

    /**
     * Delegates to loadFirstPage whatever forceRefresh is.
     */
    protected void loadComments(boolean forceRefresh) {
        loadFirstPage();
    }

    /**
     * A stored timestamp of 0 gives an empty label. Otherwise the pattern is month and day, each
     * followed by its localized suffix, then 24-hour time, for example month 3, day 15 at "09:05".
     */
    protected String formatLastUpdated() {
        long timestamp = commentStore.getTimestamp(news.newsId);
        if (timestamp == 0) {
            return "";
        } else {
            String formate = "M" + context.getString(R.string.monthStr)
                    + "d" + context.getString(R.string.dateStr) + " kk:mm";
            return DateFormat.format(formate, timestamp).toString();
        }
    }

    protected void loadMore() {
        loadNextPage();
    }

    @Override
    public void onMenuItemSelected(int id) {

        // The selection is ignored when it no longer points at the comment chosen in onChildClick.
        if (selectedGroup < 0 || selectedGroup >= groups.size()) {
            return;
        }

        ArrayList<Comment> subComments = groupChildren.get(selectedGroup);
        if (selectedChild < 0 || selectedChild >= subComments.size()
                || subComments.get(selectedChild) != selectedComment) {
            return;
        }
        Comment comment = subComments.get(selectedChild);
        if (id == R.id.copy) {
            copyToClipboard(comment.text);
            Toast.makeText(context, R.string.copy_tip, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.reply) {
            replyTo(comment, true);
        }
    }

    /**
     * The first call puts the bar into R.id.comment_bar and later calls only show it again.
     * commitAllowingStateLoss avoids an exception if the activity state was already saved.
     */
    private void showCommentBar(String userName) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        AppLog.logDetail(TAG,"content = " + userName);
        if (!mCommentFragment.isAdded()) {
            transaction.replace(R.id.comment_bar, mCommentFragment);
        } else {
            transaction.show(mCommentFragment);
        }
        transaction.commitAllowingStateLoss();
        mCommentFragment.bindComment(newsName, userName, news.newsId, news.url, fromSource, news.title,
                news.summary, replyComment);

    }

    /**
     * Hides the comment bar when the bar reports it is done. Transaction errors are printed and do
     * not propagate.
     */
    @Override
    public void onRefresh() {
        // Returns early if the activity, getFragmentManager(), the bar, or the isHidden() check rules the transaction out.
        if (getActivity() == null || getFragmentManager() == null
                || mCommentFragment == null || mCommentFragment.isHidden()) {
            return;
        }
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mCommentFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: firstVisibleItem 10 and visibleItemCount 5 give lastVisibleItem 15; with
     * totalItemCount 15 and hasMore set, the next page is requested. loadNextPage ignores calls
     * while isLoading, so the two checks below cannot start duplicate requests.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrollIdle = true;
                // check if we want to load more
                if (lastVisibleItem == totalItemCount && totalItemCount != 0 && hasMore) {
                    loadMore();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrollIdle = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScrollIdle = false;
                break;
        }
        // while still scrolling at the end of the list, load more as well
        if (!isScrollIdle && lastVisibleItem == totalItemCount && totalItemCount != 0 && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Holds one past the last visible position, which equals totalItemCount exactly when the
        // last row (the footer) is on screen.
        lastVisibleItem = (firstVisibleItem + visibleItemCount);
        this.totalItemCount = totalItemCount;
    }

    /**
     * Saves which comment was tapped for onMenuItemSelected, then opens the copy/reply popup
     * anchored at the row. Returns false.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        selectedComment = groupChildren.get(groupPosition).get(childPosition);
        copyPopup.show(v);
        return false;
    }


}
