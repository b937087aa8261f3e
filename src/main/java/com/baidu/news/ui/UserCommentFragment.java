/*
 * Hosts the user's comment list in a pull-to-refresh list. CommentPresenter fetches pages and
 * returns results through commentHandler. The presenter and the EventBus registration are created
 * in onCreate, and loadData runs in onActivityCreated, so the presenter exists before the first
 * fetch; onDestroy unregisters. initViews builds a UserCommentAdapter over the comments list using
 * getViewType's row type. Theme, page and ratio events re-theme or redraw the list, and a row tap
 * opens the comment's news following the same rules as ReplyClickListener.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.news.model.Comment2;
import com.baidu.news.model.News;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.SelectionEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.newsload.UnreadRepositoryFactory;
import com.baidu.news.theme.Theme;
import com.baidu.news.usercomment.CommentPresenter;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import de.greenrobot.event.EventBus;

@SuppressLint("HandlerLeak")
public class UserCommentFragment extends BaseRefreshListFragment implements ImageLoadingListener {

    /**
     * Created in onCreate. isLoading treats a null presenter as idle, and setLoading skips
     * fetching while it is null.
     */
    CommentPresenter presenter = null;

    /**
     * Backing list handed to the adapter in initViews.
     */
    ArrayList<Comment2> comments = new ArrayList<Comment2>();
    /**
     * Set in onViewInflated and cleared in releaseViews; refreshIfNeeded requires both this and
     * isLoadPending.
     */
    private boolean isVisible = false;

    private boolean isLoadPending = false;

    private BaseAdapter commentAdapter = null;
    private String topicName = "usercomment";
    @SuppressLint("HandlerLeak")
    private Handler commentHandler = new UserCommentHandler(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts a load only when one is pending, the view is inflated, and isRead() returns false.
     */
    private void refreshIfNeeded() {
        if (isLoadPending && isVisible && !isRead()) {
            setLoading(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new CommentPresenter(context, commentHandler, topicName);

        registerEventBus();
    }

    @Override
    protected boolean isAutoLoad() {
        // Auto-load follows the presenter's loading flag.
        return isLoading();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this, PageEvent.class,
                ThemeEvent.class, RatioEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RatioEvent event) {
        notifyDataChanged();
    }

    /**
     * Reapplies the background, then redraws through the adapter; a UserCommentAdapter re-reads
     * the theme in its notifyDataSetChanged.
     */
    public void onEventMainThread(PageEvent event) {
        applyBackground();
        if (null != commentAdapter)
            commentAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ThemeEvent event) {
        setupSwipeListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        isVisible = true;
        refreshIfNeeded();
    }

    /**
     * The paging footer is turned off here. The presenter's fetch results arrive through
     * commentHandler.
     */
    private void loadData() {
        fetchFirstPage();
        setHasMore(false);
        refreshContent();
        updateLastUpdatedLabel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        commentAdapter = new UserCommentAdapter(getActivity(), comments,
                getViewType());
        setAdapter(commentAdapter);

        setTheme(presenter.getTheme());
        setupSwipeListView();
    }

    @Override
    protected String getLastUpdatedLabel() {
        // An empty topic id gives an empty label. Otherwise the id is parsed as epoch milliseconds
        // and formatted as month and day numbers, each followed by the monthStr and dateStr
        // strings, then kk:mm in 24-hour form. A non-numeric id throws NumberFormatException.
        return Utils.isEmpty(presenter.getTopicId()) ? "" : DateFormat
                .format("M" + context.getString(R.string.monthStr) + "d" + context.getString(R.string.dateStr) + " kk:mm",
                        Long.parseLong(presenter.getTopicId()))
                .toString();
    }

    private void updateLastUpdatedLabel() {
        if (getPullRefreshView() != null)
            getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logMessage("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Applies the base theme, hides emptyTextView, and swaps the footer and empty-image drawables
     * to match the theme. footerView is null-checked but emptyImageView is not, so it must exist
     * whenever initViews or a ThemeEvent calls this.
     */
    public void setupSwipeListView() {
        Theme theme = presenter.getTheme();
        super.applyTheme(theme);

        if (null != emptyTextView) {
            emptyTextView.setVisibility(View.GONE);
        }

        if (theme == Theme.LIGHT) {
            if (null != footerView) {
                footerView.setBackgroundResource(R.drawable.info_news_list_selector);
            }

            emptyImageView.setBackgroundResource(R.drawable.img_comment_empty);
        } else {
            if (null != footerView) {
                footerView.setBackgroundResource(R.drawable.info_news_list_selector_night);
            }

            emptyImageView.setBackgroundResource(R.drawable.night_img_comment_empty);
        }

        notifyDataChanged();
    }

    @Override
    protected void loadMore() {
        // Skipped while a fetch is running. The footer spinner shows only when fetchNextPage
        // returns true.
        if (!isLoading()) {
            // set the footer is loading
            if (fetchNextPage()) {
                setFooterRefreshing(true);
            } else {
                setFooterRefreshing(false);
            }
        }
    }

    /**
     * The adapter's row type: 1 the user's comments.
     */
    protected int getViewType() {
        // Passed to the adapter in initViews. 1 gives comment rows; a subclass returning 2 gets
        // reply rows with ReplyClickListener.
        return 1;
    }

    protected boolean fetchFirstPage() {
        return presenter.fetchComments();
    }

    protected boolean fetchNextPage() {
        return presenter.loadHistory();
    }

    protected void resetState() {

    }

    /**
     * Clears the stored unread count and posts a SelectionEvent with index 0 on the default bus.
     */
    final void clearUnreadCount() {
        UnreadRepositoryFactory.getInstance().clearUnreadCount();

        SelectionEvent bd_ev = new SelectionEvent();
        bd_ev.index = 0;
        EventBus.getDefault().post(bd_ev);
    }

    /**
     * The argument is not read. A fetch starts only when the presenter is idle, after the empty
     * view and content are refreshed; otherwise only resetState runs.
     */
    @Override
    public void setLoading(boolean isLoading) {

        resetState();

        if (!isLoading() && null != presenter) {
            updateEmptyView();
            refreshContent();
            fetchFirstPage();
        }
    }

    protected boolean isLoading() {
        return null != presenter && presenter.isLoading();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            final Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Converts the list position to an adapter index by removing the header rows; taps on
        // headers give a negative index and are ignored.
        int postion = position - getListView().getHeaderViewsCount();

        if (postion >= 0) {
            resetState();

            if (v.equals(getFooterView())) {
                // The footer's tag must be an Integer. 1 requests the next page, and other values
                // do nothing.
                int viewType = (Integer) v.getTag();

                switch (viewType) {
                    case 1:
                        loadMore();
                    break;
                    default:
                    break;
                }
            } else {
                // Indices at or past the adapter's count are ignored.
                if (null == commentAdapter || postion >= commentAdapter.getCount()) {
                    return;
                }

                Comment2 comment = null;
                if (commentAdapter instanceof UserCommentAdapter) {
                    comment = ((UserCommentAdapter) commentAdapter).getComment(postion);
                } else {
                    comment = this.comments.get(postion);
                }

                // Same order as ReplyClickListener: network check, then a titled news item, then a
                // browser URL before type 26.
                if (!Utils.isNetworkAvailable()) {
                    Utils.showToast(R.string.version_dialog_net_fail_prompt);
                    return;
                }
                if (null == comment || null == comment.news
                        || !comment.news.hasTitle()) {
                    Utils.showToast(R.string.user_comment_reply_news_deleted_open);
                    return;
                }

                News nws = comment.news;

                if (nws.isDisplayUrlValid()) {
                    Intent newsIntent = new Intent(context, BrowserActivity.class);
                    newsIntent.putExtra("column_id", 1);
                    newsIntent.putExtra("topic_name",
                            topicName);
                    newsIntent.putExtra("url", nws.url);
                    newsIntent.putExtra("news", nws);
                    Utils.startActivitySafely(getActivity(), newsIntent);
                    Utils.postNewsRead(nws);
                }else if( nws.type == 26) {
				
					Intent subject_intent = new Intent(context,
							SubjectActivity.class);
					subject_intent.putExtra("subject_id", nws.zId);
					subject_intent.putExtra("news_object", nws);
					subject_intent.putExtra("suject_title", nws.title);
					startActivity(subject_intent);
				} else {

                    Intent intent = new Intent(context, NewsDetailActivity.class);

                    ArrayList<News> newsList = new ArrayList<News>();
                    newsList.add(nws);
                    intent.putExtra("news_list", newsList);
                    intent.putExtra("index_in_list", 0);
                    intent.putExtra("news_from", 0);
                    intent.putExtra("from_user_comment", true);
                    intent.putExtra("news_type", nws.type);
                    intent.putExtra("topic_name",
                            topicName);


                    startActivityForResult(intent, 1001);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                }

                // Runs for every branch, so the browser and subject screens also slide in from the
                // right.
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);

            }
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) (inflater.inflate(R.layout.user_comment_reply_frg, null));
    }

    @Override
    public void releaseViews() {
        super.releaseViews();

        // A fresh list replaces the reference. Both flags are reset, so refreshIfNeeded does
        // nothing until they are set again.
        comments = new ArrayList<Comment2>();

        notifyDataChanged();

        isVisible = false;
        isLoadPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public String getTopicKey() {
        return null;
    }
}
