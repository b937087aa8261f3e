/*
 * Shows a pull-to-refresh list of past radio episodes for one topic and lets the user start
 * playing one. The topic and channel id come from the fragment arguments, and pages are requested
 * through the media manager, with one callback receiving all results. While isLoading is set, no
 * further request is sent. A list handed in before the view exists can make the first network
 * refresh unnecessary. The adapter's highlighted entry follows both the id set from outside and
 * radio state events from the event bus.
 */
package com.baidu.news.ui;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.RadioState;
import com.baidu.news.event.RadioStateEvent;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.media.MediaManager;
import com.baidu.news.media.MediaApi;
import com.baidu.news.media.RadioListCallback;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.RadioList;
import com.baidu.news.model.RadioList.RadioModel;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class AudioHistoryFragment extends BaseRefreshListFragment {

    private TextView titleView, backView;

    private RadioTopic audioTopic;

    private String channelId;

    /**
     * The adapter is built over this list object, and setHistoryList refills it in place instead
     * of assigning a new list.
     */
    ArrayList<RadioList.RadioModel> historyList = new ArrayList<RadioList.RadioModel>();

    AudioHistoryAdapter historyAdapter;

    /**
     * Nid to highlight; if set before onActivityCreated, it is applied when the adapter is
     * created.
     */
    public String currentId;

    private MediaApi mediaManager;

    private View nightModeView;

    private OnClickListener backClickListener = null;

    Handler uiHandler = new HistoryHandler(this);

    /**
     * Set when a refresh or load-more request is sent; while true, both refresh and loadMore
     * return without sending anything.
     */
    boolean isLoading = false;

    private RadioListCallback mediaCallback = new RadioListListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: with no bundle, getString throws a NullPointerException.
        Bundle bundle = getArguments();
        channelId = bundle.getString("channel_id");
        audioTopic = (RadioTopic) bundle.getParcelable("audio_topic");
        mediaManager = MediaManager.getInstance();
        // Paired with the unregister in onDestroy, so only RadioStateEvent is received, from
        // onCreate until onDestroy.
        registerEventBus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created only here, so earlier setHistoryList and setCurrentId calls just
        // store values that take effect now.
        historyAdapter = new AudioHistoryAdapter(this, context, historyList);
        historyAdapter.selectNid(currentId);
        setAdapter(historyAdapter);
        // More than one preloaded entry counts as ready data, so the refresh is closed and paging
        // allowed. With zero or one entry, for example a single item passed to setHistoryList, a
        // manual refresh starts instead.
        if (historyList.size() > 1) {
            finishRefresh();
            setHasMore(true);
        } else {
            refresh(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this, RadioStateEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread by the event bus; the list is redrawn only when selectNid returns
     * true. Events without a model, or arriving before the adapter exists, are ignored.
     */
    public void onEventMainThread(RadioStateEvent event) {
        RadioModel model = event.radioModel;
        if (model != null && historyAdapter != null && historyAdapter.selectNid(model.getNid())) {
            notifyDataChanged();
        }
    }

    public void setCurrentId(String cId) {
        currentId = cId;
        if (historyAdapter != null) {
            historyAdapter.selectNid(cId);
        }
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        contentContainer = (ViewGroup) inflater.inflate(R.layout.layout_audio_history_list, null);
        return contentContainer;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        applyTheme(AppPreferencesHolder.getInstance().getViewMode());
    }

    /**
     * A null list makes addAll throw. Before the adapter exists, only the data is stored, and
     * onActivityCreated later decides from its size whether to load.
     */
    public void setHistoryList(ArrayList<RadioModel> list) {
        historyList.clear();
        historyList.addAll(list);
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
            finishRefresh();
            setHasMore(true);
        }
    }

    /**
     * Returns the field itself, not a copy; changes made through it alter the list onItemClick
     * indexes into.
     */
    public ArrayList<RadioModel> setupSwipeListView() {
        return historyList;
    }

    public void setBackClickListener(OnClickListener l) {
        backClickListener = l;
    }

    private void initTitleBar() {
        nightModeView = contentContainer.findViewById(R.id.viewBgForNightMode);
        titleView = (TextView) contentContainer.findViewById(R.id.title_text_view);
        backView = (TextView) contentContainer.findViewById(R.id.back_text_view);
        titleView.setText("往期列表");
        // The listener is read only here; one set through setBackClickListener after the views are
        // built is never attached.
        backView.setOnClickListener(backClickListener);
        applyNightMode(AppPreferencesHolder.getInstance().getViewMode());
        setPageBackground(CoverBlurManager.getInstance().getAlbumDrawable());
    }

    public void setPageBackground(Drawable d) {
        contentContainer.setBackgroundDrawable(d);
    }

    private void applyNightMode(Theme theme) {
        Resources resources = getResources();
        // Only LIGHT gets the transparent overlay and white title; every other theme takes the
        // night colors.
        if (theme == Theme.LIGHT) {
            nightModeView.setBackgroundColor(resources.getColor(android.R.color.transparent));
            titleView.setTextColor(resources.getColor(R.color.color_white));
            backView.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);
        } else {
            nightModeView.setBackgroundColor(resources
                    .getColor(R.color.title_bar_backgroud_night_color));
            titleView.setTextColor(resources.getColor(R.color.home_channel_label_night_color));
            backView.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);
        }
    }

    /**
     * The pull-to-refresh colors are the same white resources for both themes; only the loading
     * images and the footer text color differ per theme.
     */
    @Override
    public void applyTheme(Theme theme) {
        ((PullToRefreshListView) pullRefreshView).setViewMode(theme, R.color.text_color_white,
                R.color.text_color_white, R.color.text_color_white, R.color.text_color_white_alpha_60,
                R.color.text_color_white_alpha_60, R.color.text_color_white_alpha_60);
        footerView.setBackgroundResource(R.drawable.transparent);
        if (theme == Theme.LIGHT) {
            emptyImageView.setBackgroundResource(R.drawable.white_default_pic);
            if (footerProgress != null) {
                footerProgress.setBackgroundResource(R.drawable.refresh_white_loading);
            }
            loadingAnimation = (AnimationDrawable) getResources().getDrawable(
                    R.drawable.refresh_white_loading);
            // setCompoundDrawables draws with the drawable's existing bounds, so the size is set
            // first; a freshly loaded drawable would otherwise have empty bounds.
            loadingAnimation.setBounds(0, 0, getResources().getDimensionPixelSize(
                    R.dimen.empty_loading_width), getResources().getDimensionPixelSize(
                    R.dimen.empty_loading_height));
            emptyTextView.setCompoundDrawables(loadingAnimation, null, null, null);
            // The animation start is posted to uiHandler rather than run here, so it runs after
            // this method returns.
            uiHandler.post(new StartAnimationRunnable(this));
            footerText.setTextColor(getResources().getColor(R.color.text_color_white));
        } else {
            emptyImageView.setBackgroundResource(R.drawable.night_mode_white_default_pic);
            if (footerProgress != null) {
                footerProgress.setBackgroundResource(R.drawable.refresh_white_loading_night);
            }
            loadingAnimation = (AnimationDrawable) getResources().getDrawable(
                    R.drawable.refresh_white_loading_night);
            loadingAnimation.setBounds(0, 0, getResources().getDimensionPixelSize(
                    R.dimen.empty_loading_width), getResources().getDimensionPixelSize(
                    R.dimen.empty_loading_height));
            emptyTextView.setCompoundDrawables(loadingAnimation, null, null, null);
            uiHandler.post(new BannerAnimationStarter(this));
            footerText.setTextColor(getResources().getColor(R.color.text_color_white_alpha_60));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.equals(getFooterView())) {
            // The footer tag is unboxed as an Integer; only tag 1 loads the next page, and other
            // values do nothing.
            switch ((Integer) view.getTag()) {
                // footer tag 1: load the next page
                case 1:
                    loadMore();
                    break;
            }
        } else {
            // List positions run ahead of historyList by the list's header rows.
            RadioModel model = historyList.get(position - getListView().getHeaderViewsCount());
            historyAdapter.selectNid(model.getNid());
            RadioStateEvent event = new RadioStateEvent();
            event.radioModel = model;
            event.radioTopic = audioTopic;
            event.state = RadioState.START;
            // This fragment is itself registered for RadioStateEvent, so the posted START event
            // also comes back through onEventMainThread.
            EventBus.getDefault().post(event);
            // The raw list position, including header rows, is reported, not the historyList
            // index.
            reportClick(model.getChannel_id(), audioTopic.getTitle(), position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected String getLastUpdatedLabel() {
        // lastUpdate is read as epoch milliseconds. Empty text gives an empty label, and
        // non-numeric text makes Long.parseLong throw. The pattern is the month number, the
        // monthStr text, the day, the dateStr text, then the hour and minutes.
        String lastTime = mediaManager.getRadioHistoryTopic(audioTopic, channelId).lastUpdate;
        return Utils.isEmpty(lastTime) ? ""
                : DateFormat.format(
                        "M" + context.getString(R.string.monthStr) + "d"
                                + context.getString(R.string.dateStr) + " kk:mm",
                        Long.parseLong(lastTime)).toString();
    }

    @Override
    protected void loadMore() {
        if (!isLoading) {
            isLoading = true;
            mediaManager.loadMoreRadio(audioTopic, mediaCallback, ChannelUtils
                    .toChannelType(audioTopic.id, 33),
                    audioTopic.subtitle, channelId);
        }
    }

    @Override
    protected void refresh(boolean manual) {
        if (!isLoading) {
            // The empty view is updated only when a request will really be sent.
            updateEmptyView();
            isLoading = true;
            mediaManager.loadRadioList(audioTopic, mediaCallback, ChannelUtils
                    .toChannelType(audioTopic.id, 33),
                    audioTopic.subtitle, channelId, manual);
        }
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    public String getTopicKey() {
        // The topic id is followed directly by the subtitle with no separator, so id 12 and
        // subtitle "am" give "12am".
        return new StringBuilder().append(audioTopic.id).append(audioTopic.subtitle)
                .toString();
    }

    public void reportClick(String realChannelId, String topicTitle, int position) {
        LogServiceHolder.getInstance().recordTextCode(14, topicTitle, realChannelId, position);
    }
}
