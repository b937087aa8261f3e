/*
 * Shows the subscription center: a header row with the subscribed count, and below it an
 * expandable list of source groups, each holding its columns and always shown expanded.
 * onCreateView inflates both layouts, wires the views, builds the handler and then the controller
 * that is given it, attaches the adapter to the shared groups/children lists, and calls
 * loadData(true). loadData first shows what the controller already holds, then starts a network
 * refresh. SubscribeCenterHandler2 receives the outcome, stores it in subjectData and calls
 * loadData(false), or shows the failure state. The refresh spinner's visibility doubles as the
 * "refresh running" flag, HistoryEvent updates the count text, and onResume re-applies the theme.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.ad.api.ClassListResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.event.HistoryEvent;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.model.SourceItem;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class SubscribeCenterFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Package-visible so SubscribeCenterHandler2 logs under the same tag.
     */
    static final String TAG = SubscribeCenterFragment.class.getSimpleName();
    /**
     * Created in onCreateView only after initHandler, because its constructor takes uiHandler.
     */
    private SubscribeCenterController dataManager = null;
    private Handler uiHandler = null;
    /**
     * Null means nothing is loaded yet, and loadData branches on that. The handler assigns the
     * refreshed response here directly.
     */
    ClassListResponse subjectData = null;
    // view interfaces
    private View titleBarLayout = null;
    private ImageButton navigationButton = null;
    private TextView titleTextView = null;
    private ImageButton refreshButton = null;
    private ImageView refreshProgressBar = null;
    private View headerDivider = null;
    /**
     * The empty-state views are package-visible so the handler can switch them to the retry prompt
     * after a failed load.
     */
    RelativeLayout emptyView = null;
    private ImageView emptyDefaultImage = null;
    ImageView emptyProgressBar = null;
    TextView emptyPromptText = null;
    private LinearLayout headerLayout = null;
    private ImageView headerBgIcon = null;
    private ImageView headerImage = null;
    private TextView headerTitle = null;
    private TextView headerSummary = null;
    private View rootLayout = null;
    private SubscribeCenterAdapter2 subjectAdapter;

    private View userInfoHead = null;
    private View channelUserInfoLayout = null;
    private TextView userChannelText = null;
    private TextView userLineText = null;
    private TextView editText = null;
    private ImageView arrowImage = null;
    private View line1 = null;

    private ExpandableListView expandableListView = null;
    /**
     * Package-visible because the handler calls onRefreshComplete on it after every load outcome.
     */
    PullToRefreshExpandableListView pullRefreshList = null;
    /**
     * groups and children are parallel: children.get(i) holds the columns of groups.get(i). The
     * adapter is built over these same list objects, so they are refilled in place and never
     * reassigned.
     */
    List<SourceItem> groups = new ArrayList<SourceItem>();
    List<ArrayList<ColumnInfo>> children = new ArrayList<ArrayList<ColumnInfo>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // contentContainer must be set before initViews runs, since initViews looks up every title
        // bar, list and empty-state view inside it.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.subscribe_center, null);
        userInfoHead = inflater.inflate(R.layout.subscribe_user_info_head, null);

        initViews();
        initHandler();

        dataManager = new SubscribeCenterController(context, uiHandler);
        subjectAdapter = new SubscribeCenterAdapter2(getActivity(), groups, children);
        // The header is added before setAdapter because older platform versions reject headers
        // added to a list that already has an adapter.
        expandableListView.addHeaderView(userInfoHead);
        expandableListView.setAdapter(subjectAdapter);

        // true makes a missing list show the loading state and start a refresh, instead of the
        // tap-to-retry prompt.
        loadData(true);
        registerEventBus();
        return contentContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus in onCreateView, so no HistoryEvent reaches a fragment whose
        // views are gone.
        unregisterEventBus();
    }

    private void initHandler() {
        // The no-argument Handler constructor binds to the calling thread's Looper; this runs in
        // onCreateView, so messages are handled on the main thread.
        uiHandler = new SubscribeCenterHandler2(this);
    }

    private void initViews() {
        channelUserInfoLayout = (RelativeLayout) userInfoHead.findViewById(R.id.channel_user_info_lay);
        channelUserInfoLayout.setOnClickListener(this);
        userChannelText = (TextView) userInfoHead.findViewById(R.id.userchanneltextview);
        userLineText = (TextView) userInfoHead.findViewById(R.id.txtuserline);
        editText = (TextView) userInfoHead.findViewById(R.id.edittextview);
        arrowImage = (ImageView) userInfoHead.findViewById(R.id.channel_center_arrow_into);
        arrowImage.setOnClickListener(this);
        line1 = userInfoHead.findViewById(R.id.channel_center_line1);


        rootLayout = contentContainer.findViewById(R.id.layoutSubjectRoot);
        pullRefreshList = (PullToRefreshExpandableListView) contentContainer.findViewById(
                R.id.pull_refresh_expandable_list);
        // The pull gesture is off, so a refresh starts only from the refresh button, the empty
        // view or loadData.
        pullRefreshList.setPullToRefreshEnabled(false);
        expandableListView = pullRefreshList.getRefreshableView();
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new SubscribeCenterGroupClickListener(this));

        titleBarLayout = contentContainer.findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton) contentContainer.findViewById(
                R.id.navigation_image_button);
        navigationButton.setOnClickListener(this);
        titleTextView = (TextView) contentContainer.findViewById(R.id.title_text_view);
        titleTextView.setText(getResources().getText(R.string.add_topic_center));
        refreshButton = (ImageButton) contentContainer.findViewById(R.id.refresh_image_button);
        refreshButton.setOnClickListener(this);
        refreshProgressBar = (ImageView) contentContainer
                .findViewById(R.id.refresh_progress_bar);
        headerDivider = contentContainer.findViewById(R.id.viewHeaderDivider);

        emptyView = (RelativeLayout) contentContainer.findViewById(R.id.empty_view);
        emptyDefaultImage = (ImageView) contentContainer
                .findViewById(R.id.empty_default_image_view);
        emptyProgressBar = (ImageView) contentContainer.findViewById(R.id.empty_progress_bar);
        emptyPromptText = (TextView) contentContainer.findViewById(R.id.empty_prompt_text_view);
        // The empty progress view's background must be an AnimationDrawable, or this cast throws.
        // It is started here so the spinner already animates when loadData shows the loading
        // state.
        AnimationDrawable frameAnim = (AnimationDrawable) emptyProgressBar
                .getBackground();
        frameAnim.start();

        headerLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.subject_layout_header, null);
        headerLayout.setOnClickListener(this);
        headerBgIcon = (ImageView) headerLayout.findViewById(R.id.imgViewBgIcon);
        headerImage = (ImageView) headerLayout.findViewById(R.id.imgViewHeader);
        headerTitle = (TextView) headerLayout.findViewById(R.id.txtHeaderTitle);
        headerSummary = (TextView) headerLayout.findViewById(R.id.txtHeaderSummary);
    }

    /**
     * First call (subjectData null): if the controller already has a list, show it and refresh. If
     * it has none and isLocal is true, show "refreshing" and refresh. If isLocal is false (called
     * by the handler after a result), show the retry prompt and make the empty view clickable. For
     * example, a refresh that completes with a null response sets subjectData to null, so this
     * asks the controller again; if that is still null, the retry prompt appears.
     */
    void loadData(boolean isLocal) {
        if (subjectData == null) {
            subjectData = dataManager.getSubscribeList();
            AppLog.logDetail("Subject", "mSubjectData==null:" + (subjectData == null));
            if (subjectData != null) {
                updateListData();
                emptyView.setVisibility(View.GONE);
                // Hidden empty view loses its listener so it cannot trigger a retry.
                emptyView.setOnClickListener(null);
                // Data held locally is shown at once but still refreshed from the network.
                requestRefresh();
            } else {
                if (isLocal) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyProgressBar.setVisibility(View.VISIBLE);
                    emptyPromptText
                            .setText(R.string.pull_up_to_refresh_refreshing_label);
                    emptyView.setOnClickListener(null);
                    requestRefresh();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyProgressBar.setVisibility(View.GONE);
                    emptyPromptText.setText(R.string.empty_prompt_text_view);
                    // The tap is handled by onClick's empty_view case, which retries.
                    emptyView.setOnClickListener(this);
                }
            }
        }
        else{
            // subjectData was set by the handler after a refresh. This branch requests nothing, so
            // a completed refresh does not start another one.
            updateListData();
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
        }
    }

    private void updateListData() {
        if (subjectData == null) {
            return;
        }
        // Clearing in place keeps the adapter's references valid. The lists are emptied even when
        // the response has no classes, which leaves an empty list.
        groups.clear();
        children.clear();
        if (subjectData != null && subjectData.classes != null && subjectData.classes.size() > 0) {
            for (Pair<SourceItem, ArrayList<ColumnInfo>> item : subjectData.classes) {
                // Pairs with a null group are skipped together with their columns, so the two
                // lists stay index-aligned. A null column list is still added.
                if (item.first != null) {
                    groups.add(item.first);
                    children.add(item.second);
                }
            }
        }

        if (subjectAdapter != null) {
            subjectAdapter.notifyDataSetChanged();
        }

        // Every group is expanded after each rebuild. SubscribeCenterGroupClickListener keeps them from
        // being collapsed.
        for (int i = 0; i < groups.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * A request goes out only when showRefreshProgress(true) actually switched the spinner on.
     * Taps while a refresh is running do nothing, until the handler hides the spinner again.
     */
    private void requestRefresh() {
        if (showRefreshProgress(true)) {
            dataManager.registerListener();
            dataManager.refresh();
        }
    }

    /**
     * Returns true only when it has just made the spinner visible. Hiding always returns false.
     * For example, the first refresh tap returns true; a second tap before the handler's
     * showRefreshProgress(false) finds the spinner visible and returns false.
     */
    boolean showRefreshProgress(boolean show) {
        if (show) {
            if (refreshProgressBar.getVisibility() != View.VISIBLE) {
                refreshProgressBar.setVisibility(View.VISIBLE);
                Drawable bg = refreshProgressBar.getBackground();
                // The spinner background is assumed to be an AnimationDrawable; a null background
                // is tolerated.
                if (bg != null) {
                    ((AnimationDrawable) bg).start();
                }
                refreshButton.setVisibility(View.GONE);
                return true;
            }
        } else {
            refreshProgressBar.setVisibility(View.GONE);
            Drawable bg = refreshProgressBar.getBackground();
            if (bg != null) {
                ((AnimationDrawable) bg).stop();
            }
            refreshButton.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Reports whether the adapter recorded any subscription change.
     */
    public boolean hasSubscribed() {
        return subjectAdapter.isChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view:
                // Retry from the empty view: show the spinner and loading text, and drop the
                // listener so repeated taps cannot queue several refreshes.
                emptyProgressBar.setVisibility(View.VISIBLE);
                emptyPromptText
                        .setText(R.string.pull_up_to_refresh_refreshing_label);
                emptyView.setOnClickListener(null);
                requestRefresh();
                break;

            case R.id.refresh_image_button:
                requestRefresh();
                break;

            case R.id.navigation_image_button:
                // Changed subscriptions are synced before the screen closes. With no change, it
                // closes without a sync.
                if (subjectAdapter.isChanged()) {
                    UserSyncFactory.getInstance().syncUserData(false);
                }
                getActivity().finish();
                // The transition is set right after finish(), as the platform requires for it to
                // apply to this exit.
                getActivity().overridePendingTransition(R.anim.stay,
                        R.anim.out_to_right);
                break;

            case R.id.channel_user_info_lay:
            case R.id.channel_center_arrow_into:
                // Opens the channel edit screen on tab index 1, with request code 101.
                Intent intent = new Intent(getActivity(), ChannelCenterEditActivity.class);
                intent.putExtra("select_index",1);
                startActivityForResult(intent, 101);

                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
                break;

            default:
                break;
        }
    }

    private void registerEventBus() {
        // Only HistoryEvent is routed to this fragment; the event bus delivers it on the main
        // thread via onEventMainThread.
        EventBus.getDefault().register(this, HistoryEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(HistoryEvent event) {
        updateCountText();
    }

    private void updateCountText() {
        if (userChannelText != null) {
            // The count comes from the controller and fills the format string's placeholder. The
            // null check covers a call before initViews has run.
            userChannelText.setText(String.format(getString(R.string.subscribe_center_count_desc), dataManager.getSubscribeCount()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme and count are re-applied on every resume, so changes made while the fragment was
        // paused show up.
        applyTheme();
        updateCountText();
    }

    /**
     * Theme.LIGHT gets the day resources; any other theme value gets the night set.
     */
    private void applyTheme() {
        Theme theme = dataManager.getTheme();
        Resources rs = getResources();

        if (theme == Theme.LIGHT) {
            channelUserInfoLayout.setBackgroundColor(rs.getColor(R.color.bg_color));
            userChannelText.setTextColor(rs.getColor(R.color.channel_center_list_item_textcolor));
            userLineText.setTextColor(rs.getColor(R.color.channel_center_list_item_textcolor));
            editText.setTextColor(rs.getColor(R.color.channeledit_btn_textcolor));
            arrowImage.setImageResource(R.drawable.settings_list_arrow);
            line1.setBackgroundColor(rs.getColor(R.color.channel_center_line_bg));


            rootLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleTextView.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector);
            refreshProgressBar.setImageResource(R.drawable.refresh_loading);
            headerDivider.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_color));
            pullRefreshList.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            emptyDefaultImage.setBackgroundResource(R.drawable.default_pic);
            emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            headerLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            headerBgIcon.setImageResource(R.drawable.news_tpoic_default_pic);
            // 255 is fully opaque. The night branch uses 153, which is 60% of 255.
            headerImage.setAlpha(255);
            headerTitle.setTextColor(getResources().getColor(R.color.info_list_title_normal_color));
            headerSummary.setTextColor(getResources().getColor(R.color.info_list_abs_normal_color));
            expandableListView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
        } else {
            channelUserInfoLayout.setBackgroundColor(rs.getColor(R.color.bg_color_night));
            userChannelText.setTextColor(rs.getColor(R.color.night_mode_channel_center_list_item_textcolor));
            userLineText.setTextColor(rs.getColor(R.color.night_mode_channel_center_list_item_textcolor));
            editText.setTextColor(rs.getColor(R.color.channeledit_btn_textcolor_night));
            arrowImage.setImageResource(R.drawable.night_mode_settings_list_arrow);
            line1.setBackgroundColor(rs.getColor(R.color.night_mode_channel_center_line_bg));

            rootLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            navigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleTextView.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector_night);
            refreshProgressBar.setImageResource(R.drawable.refresh_loading_night);
            headerDivider.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_night_color));
            pullRefreshList.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            emptyDefaultImage.setBackgroundResource(R.drawable.night_mode_default_pic);
            emptyView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            headerLayout.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            headerBgIcon.setImageResource(R.drawable.night_mode_news_tpoic_default_pic);
            headerImage.setAlpha(153);
            headerTitle.setTextColor(getResources().getColor(R.color.info_list_title_normal_color_night));
            headerSummary.setTextColor(getResources().getColor(R.color.info_list_abs_normal_color_night));
            expandableListView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
        }

        // The pull-to-refresh wrapper takes the theme value itself.
        pullRefreshList.setViewMode(theme);

        // Rows are rebound so that visible items pick up the new theme.
        if (subjectAdapter != null) {
            subjectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses the toast by the type of msg.obj: ErrorCodeException gives the server message,
     * ParseException2 gives the data-format message, and anything else, including a null obj,
     * gives the network message. A null message shows nothing.
     */
    void handleError(Message msg) {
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
}
