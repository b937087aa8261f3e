/*
 * Lists products held by the shared YuqingManager and returns the one the user picks. onCreate
 * reads the selection arguments, builds a ProductTopicController that reports through
 * productHandler, and registers for bus events. initViews binds a SameProductAdapter over the
 * manager's product list. onActivityCreated then shows cached products or starts a first load.
 * Picking a row returns its bid, pid, position and tag type to the calling activity, which then
 * finishes. Pull-to-refresh clears the manager and reloads from page 1. onDestroy saves the topic
 * and unregisters from the bus.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.CommentStats;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.news.yuqing.YuqingManager;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("HandlerLeak")
public class YuqingSameProductFragment extends BaseRefreshListFragment
        implements ImageLoadingListener {
    /**
     * Built over the list returned by YuqingManager.getProducts(), so redraws show whatever the
     * manager holds at that moment.
     */
    private BaseAdapter listAdapter;
    private ProductTopicController dataManager;

    /**
     * Starts from the arguments. SameProductAdapter overwrites it when it draws the row whose pid
     * matches productPid, and loadData selects this row.
     */
    int currentPosition;
    /**
     * The pid of the product to mark as selected; rows are compared to it by equals, and an empty
     * value marks none.
     */
    String productPid;
    private String topicKey;
    private String tagType;

    /**
     * Created with the field so it exists before onCreate hands it to the controller. It also runs
     * the posted scroll-reset and animation tasks.
     */
    @SuppressLint("HandlerLeak")
    private Handler productHandler = new SameProductHandler(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read only if its key is present; missing keys leave null or 0.
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("product_tag_type")) {
            tagType = arg.getString("product_tag_type");
        }
        if (arg != null && arg.containsKey("product_pid")) {
            productPid = arg.getString("product_pid");
        }
        if (arg != null && arg.containsKey("product_current_position")) {
            currentPosition = arg.getInt("product_current_position");
        }
        // Built with the manager's current category. Its results come back through productHandler.
        dataManager = new ProductTopicController(context, productHandler, YuqingManager
                .getInstance().getCurrentTopic());
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole lifetime, even while no view exists.
        registerEvents();
    }

    @Override
    protected boolean isBusy() {
        return isLoading();
    }

    /**
     * 注册 Event
     */
    private void registerEvents() {
        // Subscribes only to these four event types; each is delivered to the matching
        // onEventMainThread method on the main thread.
        EventBus.getDefault().register(this, PageEvent.class, ThemeEvent.class, TitleEvent.class,
                RatioEvent.class);
    }

    /**
     * 取消注册 Event
     */
    private void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RatioEvent ratio) {
        notifyDataChanged();
    }

    public void onEventMainThread(PageEvent event) {
        // The background is applied first; the adapter notify then also re-reads the theme inside
        // SameProductAdapter.
        applyBackground();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Theme 切换 Event
     */
    public void onEventMainThread(ThemeEvent event) {
        // Only the refresh view, footer and empty view are themed again here; list rows pick up
        // the new mode at the adapter's next notify.
        setupSwipeListView();
    }

    /**
     * 列表中含有该产品时刷新
     */
    public void onEventMainThread(TitleEvent event) {
        // The event text is matched against product pids; an empty text is ignored, and the scan
        // stops at the first match. The list is redrawn only when a loaded product has that pid.
        String title = event.text;
        if (!Utils.isEmpty(title)) {
            List<CommentStats> comments = YuqingManager.getInstance().getProducts();
            boolean hasNews = false;
            for (CommentStats info : comments) {
                if (title.equals(info.pid)) {
                    hasNews = true;
                    break;
                }
            }
            if (hasNews) {
                notifyDataChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
    }

    /**
     * With no products loaded, the first page is requested. If loadTopic returns false, loading
     * more is switched off and refreshContent runs. Otherwise the loaded products are shown and
     * currentPosition is reselected.
     */
    private void loadData() {
        updateRefreshLabel();
        if (YuqingManager.getInstance().getProducts().size() == 0) {
            if (dataManager.loadTopic(true)) {
                notifyDataChanged();
                // Posting delays the scroll reset until this method has returned and the main
                // thread handles the queue.
                productHandler.post(new ScrollResetRunnable(YuqingSameProductFragment.this));
                updateEmptyView();
                getListView().setSelection(currentPosition);
                setHasMore(YuqingManager.getInstance().hasMore());
            } else {
                setHasMore(false);
                // Loading more is turned off before refreshContent runs, so the footer cannot
                // start a second load.
                refreshContent();
            }
        } else {
            notifyDataChanged();
            // The same reset as in the first branch, used when the manager already held products.
            productHandler.post(new ScrollResetTask(YuqingSameProductFragment.this));
            updateEmptyView();
            getListView().setSelection(currentPosition);
            setHasMore(YuqingManager.getInstance().hasMore());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState3) {
        super.onActivityCreated(savedInstanceState3);
        // Loading starts only once the activity exists, because loadData calls getListView() and
        // sets the list selection.
        loadData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter gets the manager's list so that products added by SameProductHandler appear
        // after notifyDataChanged.
        listAdapter = new SameProductAdapter(YuqingSameProductFragment.this, getActivity(), YuqingManager
                .getInstance().getProducts());
        setAdapter(listAdapter);
        setTheme(dataManager.getTheme());
        setupSwipeListView();
    }

    @Override
    protected String getLastUpdateLabel() {
        // The stored update time is parsed as epoch milliseconds and formatted with the localized
        // month and day strings. An empty value gives an empty label, and a non-numeric one throws
        // NumberFormatException.
        return Utils.isEmpty(dataManager.getLastUpdateTime()) ? "" : DateFormat
                .format("M" + context.getString(R.string.monthStr) + "d"
                        + context.getString(R.string.dateStr) + " kk:mm",
                        Long.parseLong(dataManager.getLastUpdateTime())).toString();
    }

    private void updateRefreshLabel() {
        if (getPullRefreshView() != null) {
            getPullRefreshView().setLastUpdatedLabel(getLastUpdateLabel());
        }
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

    @SuppressWarnings("deprecation")
    public void setupSwipeListView() {
        // The theme comes from the controller, so the refresh header, footer and empty view follow
        // its view mode.
        Theme theme = dataManager.getTheme();
        ((PullToRefreshListView) pullRefreshView).setViewMode(
                theme,
                R.color.text_color_white,
                R.color.text_color_white,
                R.color.text_color_white,
                R.color.text_color_white_alpha_60,
                R.color.text_color_white_alpha_60,
                R.color.text_color_white_alpha_60);
        // The footer is transparent in both themes; only its spinner and text colour change.
        footerView.setBackgroundResource(R.drawable.transparent);
        if (theme == Theme.LIGHT) {
            emptyImageView.setBackgroundResource(R.drawable.white_default_pic);
            if (footerProgress != null) {
                footerProgress.setBackgroundResource(R.drawable.refresh_white_loading);
            }
            // A new animation replaces the old one each time. setCompoundDrawables uses the
            // drawable's own bounds, so setBounds must come first or the image would not show.
            loadingAnimation = (AnimationDrawable) getResources().getDrawable(
                    R.drawable.refresh_white_loading);
            loadingAnimation.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.empty_loading_width),
                    getResources().getDimensionPixelSize(R.dimen.empty_loading_height));
            emptyTextView.setCompoundDrawables(loadingAnimation, null, null, null);
            // The animation is started from a posted task rather than here, once the drawables are
            // in place.
            productHandler.post(new AnimStartRunnable(YuqingSameProductFragment.this));
            footerText.setTextColor(getResources()
                    .getColor(R.color.text_color_white));
        } else {
            emptyImageView
                    .setBackgroundResource(R.drawable.night_mode_white_default_pic);
            if (footerProgress != null) {
                footerProgress.setBackgroundResource(R.drawable.refresh_white_loading_night);
            }
            loadingAnimation = (AnimationDrawable) getResources().getDrawable(
                    R.drawable.refresh_white_loading_night);
            loadingAnimation.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.empty_loading_width),
                    getResources().getDimensionPixelSize(R.dimen.empty_loading_height));
            emptyTextView.setCompoundDrawables(loadingAnimation, null, null, null);
            productHandler.post(new NightAnimStartRunnable(YuqingSameProductFragment.this));
            footerText.setTextColor(getResources()
                    .getColor(R.color.text_color_white_alpha_60));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Footer taps read an Integer tag: 1 loads more and any other value is ignored.
        if (view.equals(getFooterView())) {
            switch ((Integer)view.getTag()) {
                case 1:
                    loadMore();
                    break;
                default:
                    break;
            }
        } else {
            // List positions are one ahead of the product list, so position 1 is product 0, and
            // position - 1 is also what gets returned.
            CommentStats data = YuqingManager.getInstance().getProducts()
                    .get(position - 1);
            // The keys match those read in onCreate, so the caller can pass this bundle back to
            // restore the selection.
            Bundle b = new Bundle();
            b.putString("product_bid", data.bid);
            b.putString("product_pid", data.pid);
            b.putInt("product_current_position", position - 1);
            b.putString("product_tag_type", tagType);
            Intent intent = new Intent();
            // The bundle travels nested under one extra rather than as separate extras.
            intent.putExtra("product_extr", b);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    protected void loadMore() {
        // Ignored while a load is running. The footer spinner turns on only when refreshTopic
        // reports that a request started.
        if (!isLoading()) {
            if (dataManager.refreshTopic()) {
                setFooterRefreshing(true);
            } else {
                setFooterRefreshing(false);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void setRefreshing(final boolean isManual) {
        // Ignored while loading or before onCreate has built the controller. The order matters:
        // the manager is cleared and the empty list redrawn, then the controller's count is reset
        // to 1 before loadTopic. A manual refresh with 40 products cached thus shows an empty list
        // until page 1 arrives through SameProductHandler.
        if (!isLoading() && dataManager != null) {
            updateEmptyView();
            refreshContent();
            YuqingManager.getInstance().clear();
            notifyDataChanged();
            dataManager.setCount(1);
            dataManager.loadTopic(isManual);
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        // Redraws after the base release so the adapter reflects the manager's current contents.
        notifyDataChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The topic is saved before unregistering, while the controller still holds its state.
        dataManager.saveTopic();
        unregisterEvents();
    }

    @Override
    public String getTopicKey() {
        return topicKey;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.viewpager:
                // A tap on the viewpager is only logged.
                AppLog.logDetail("YuqingSameProductFragment", "viewpager click");
                break;
            default:
                break;
        }
    }

    protected boolean isLoading() {
        // False when there is no controller yet, so callers that check isLoading() may go ahead
        // before onCreate.
        return dataManager != null && dataManager.isLoading();
    }
}
