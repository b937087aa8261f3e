/*
 * Edits the user's channel list on one screen: a reorderable grid of the user's own items sits on
 * top, and four tabbed candidate grids below hold tags, more channels, media and authors. Tapping
 * a candidate, or dragging it out of the tag or channel grid, reserves a placeholder at index 1 of
 * userChannels and posts a delayed runnable with a snapshot of the cell. The moveFrom methods take
 * an item out of its source list and insert it at index 1, and removeItem sends a removed item
 * back to a candidate list chosen by its id. All lists come from the shared navigate manager and
 * are written back to it, and channelChanged records any edit so that exitPage can sync, save push
 * settings and report flags to the caller. Tab data arrives through asynchronous recommendation
 * requests, and theme and manager refreshes arrive as EventBus events that are registered in
 * onCreate and dropped in onDestroy.
 */
package com.baidu.news.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.content.ContentManagerFactory;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.ui.widget.DragGridView;
import com.baidu.news.ui.widget.DragPositionListener;
import com.baidu.news.ui.widget.OnDragViewListener;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.PushUtils;
import com.baidu.newsgov.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * 自定义tag/权威/分类
 * 
 */
public class ContentCustomActivity extends BaseActivity2 implements
        OnClickListener, OnItemClickListener, OnCheckedChangeListener,
        DragPositionListener, OnDragViewListener, InputSubmitListener {
    /**
     * Tag passed to every AppLog call in this class.
     */
    static final String TAG = ContentCustomActivity.class.getSimpleName();

    /**
     * Root container whose background is set to the cover drawable in initViews.
     */
    private View rootView;
    private ScrollView scrollView;

    /**
     * Grid of the user's own items, backed by userChannels through topicAdapter; initViews fixes
     * its first position so that it cannot be moved.
     */
    DynamicGridView dynamicGridView;
    /**
     * Candidate grids, one per tab; updateTabVisibility shows only the grid for the checked radio
     * button and hides the other three.
     */
    private DragGridView tagGridView;
    private DragGridView channelGridView;
    private DragGridView mediaGridView;
    private DragGridView authorGridView;

    private RelativeLayout titleBarLayout;
    private ImageButton navigationButton;
    private Drawable navigationLightDrawable;
    private TextView titleTextView;
    private RelativeLayout tabChooseLayout;
    private TextView channelEditText;
    private TextView channelTitleView;
    /**
     * Hint text that toggleEditMode shows only while edit mode is on.
     */
    private TextView toastView;
    private View taggridParent;
    private RelativeLayout channelTitleLayout; // 我的频道布局
    private TextView subscribeTitleView;
    private View dividerView1;
    private View dividerView2;
    private View dividerView3;
    private View dividerView4;
    private View dividerView5;
    private View dividerView6;

    /**
     * Close control; it runs the same exitPage path as the navigation button.
     */
    private ImageView doneButton;
    private RelativeLayout searchTopicLayout;
    private LinearLayout searchEditLayout;
    private ImageView searchHintIcon;
    private TextView searchAddText;

    private RadioGroup tabGroup;
    private RadioButton recommendRadio;
    private RadioButton channelRadio;
    private RadioButton mediaRadio;
    private RadioButton authorRadio; // 权威账号
    /**
     * Loading spinner that showLoading swaps in place of changeDataButton while a tab reload runs.
     */
    private ImageView refreshProgress;
    private Button changeDataButton;
    private TextView mediaJoinText;

    /**
     * Adapter of the user grid, built over userChannels in initViews and handed userChannels again
     * in refreshData.
     */
    org.askerov.dynamicgrid.c topicAdapter;
    /**
     * Adapters of the four candidate grids, all typed as ChannelGridAdapter2;
     * onDragPositionChanged relies on that type when it casts a grid's adapter.
     */
    ChannelGridAdapter2 tagAdapter;
    ChannelGridAdapter2 channelAdapter;
    ChannelGridAdapter2 mediaAdapter;
    ChannelGridAdapter2 authorAdapter;

    /**
     * Fetched lazily from refreshProgress's background the first time showLoading(true) runs, then
     * reused.
     */
    private AnimationDrawable loadingAnimation;
    com.baidu.news.nav.NavigateManager userChannelManager; // 推荐数据管理
    private com.baidu.news.topic3.TopicManager topicManager;
    private com.baidu.news.tag.TagTopicManager mediaManager;
    private com.baidu.news.content.ContentManager contentManager;

    /**
     * Comma-separated types sent with recommendation requests; it starts with all four for the
     * first load, and the change-data button narrows it to the checked tab's single type.
     */
    private String contentTypes = "tag,channel,media,author";
    /**
     * Per-tab ids that the change-data handler copies into currentTabId for the tag, media and
     * author tabs; each starts at "0".
     */
    String tagTabId = "0";
    String mediaTabId = "0";
    String authorTabId = "0";
    /**
     * The tab id sent with the latest change-data request.
     */
    private String currentTabId = "0";
    /**
     * Last theme painted by applyTheme; it starts null, so the first applyTheme call always
     * differs and paints every view.
     */
    private Theme currentTheme;
    private com.baidu.news.theme.AppPreferences themeManager = null;
    com.baidu.news.account2.LogService statsReporter = null;
    private com.baidu.news.usersync.UserSync settingsManager = null;
    /**
     * Used for a 10 ms pulse on each tab change.
     */
    private Vibrator vibrator;

    // dynamic 动画持续时间
    private int animDuration = 250;

    // 我的频道数据
    ArrayList<NavigateItem> userChannels = new ArrayList<NavigateItem>();
    // 推荐话题（标签）数据
    ArrayList<NavigateItem> tagItems = new ArrayList<NavigateItem>();
    // 更多频道数据
    ArrayList<NavigateItem> channelItems = new ArrayList<NavigateItem>();
    // 推荐媒体（看点）数据
    ArrayList<NavigateItem> mediaItems = new ArrayList<NavigateItem>();
    // 权威账号
    ArrayList<NavigateItem> authorItems = new ArrayList<NavigateItem>();

    // 我的频道是否被修改
    boolean channelChanged = false;
    // 我的频道、新闻频道或媒体频道是否被点击过
    boolean itemClicked = false;
    // 是否正在移动
    private boolean itemMoving = false;
    // 是否处于删除模式
    boolean editMode = false;

    NavigateItem pendingItem;
    /**
     * Blank item with id -1 that reserves a slot while an item flies into place; the same instance
     * is always inserted, so the contains checks in insertPlaceholder keep at most one copy per
     * list, and animateItem treats id -1 as nothing to animate.
     */
    private NavigateItem placeholderItem;
    /**
     * Handler created on the main thread when the activity is constructed, wrapped in
     * TopicEditHandler with this activity.
     */
    Handler uiHandler = new TopicEditHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_channel_lay);

        // Theme preferences, stats reporting and user sync are held as singletons for the life of
        // the screen.
        themeManager = AppPreferencesHolder.getInstance();
        statsReporter = LogServiceHolder.getInstance();
        settingsManager = UserSyncFactory.getInstance();

        // Data managers: the navigate manager owns every list shown here, and the topic and media
        // managers are used by removeItem to delete topics by name.
        userChannelManager = (NavigateManager) NavigateManagerProvider.getInstance();
        topicManager = TopicManagerFactory.getInstance();
        mediaManager = TagTopicManagerHolder.getInstance();
        contentManager = ContentManagerFactory.getInstance();

        // Empties the manager's selected-item collection before any edits, so that removeItem's
        // addSelectedItem calls hold only items removed during this visit.
        userChannelManager.getSelectedItems().clear();

        // Loads the five lists from the manager before the views are bound, because initViews
        // builds the adapters over these references.
        userChannels = userChannelManager.getDefaultItems();
        channelItems = userChannelManager.getMoreChannels();
        tagItems = userChannelManager.getRecommendTags();
        mediaItems = userChannelManager.getRecommendMedia();
        authorItems = userChannelManager.getRecommendAuthors();

        // When the manager has preset items, the more-channels list becomes those presets minus
        // anything already in userChannels and is saved back; when presets are null, the stored
        // more-channels list is kept.
        ArrayList<NavigateItem> moreItems = userChannelManager
                .getPresetItems();
        if (moreItems == null) {
            channelItems = userChannelManager.getMoreChannels();
        } else {
            channelItems = filterNewItems(moreItems);
            userChannelManager.setMoreChannels(channelItems);
        }

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        // Id -1 is the value that animateItem and onItemClick check for to recognise this
        // placeholder.
        placeholderItem = new NavigateItem(-1, "", true);

        // Views must exist before applyTheme, which paints them and the adapters, and before
        // registerEvents, whose handlers call applyTheme and refreshData.
        initViews();
        applyTheme();

        registerEvents();

        // First load asks for all four content types with tab id "0"; results come back through
        // NavigateGroupLoadCallback.
        loadTabItems(contentTypes, "0");
    }

    /**
     * 加载各个类型Tab数据
     */
    private void loadTabItems(String types, String tabid) {
        // Asynchronous request; NavigateGroupLoadCallback holds this activity and receives the
        // result.
        userChannelManager.requestRecommendList(
                new NavigateGroupLoadCallback(this), types, tabid);
    }

    private void registerEvents() {
        // Registers for the two event classes; the handlers below are named onEventMainThread, so
        // EventBus delivers them on the main thread.
        EventBus.getDefault().register(this, NavManager.class, ThemeEvent.class);
    }

    private void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-reads userChannels from the manager, then returns the items that userChannels does not
     * contain, in their original order. For example, items [A, B, C] with user channels [Head, B]
     * give [A, C], and an empty input gives an empty list.
     */
    ArrayList<NavigateItem> filterNewItems(ArrayList<NavigateItem> items) {
        userChannels = userChannelManager.getDefaultItems();
        AppLog.logDetail(TAG, "NeedDisplayNavigateItem mChannelItems="
                + userChannels.size());
        ArrayList<NavigateItem> freshItems = new ArrayList<NavigateItem>();
        for (NavigateItem item : items) {
            if (!userChannels.contains(item)) {
                freshItems.add(item);
            }
        }
        return freshItems;
    }

    /**
     * Re-paints only if the stored theme now differs from currentTheme; otherwise applyTheme does
     * nothing.
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
    }

    /**
     * A manager refresh event reloads the user, more-channel and tag lists and rebinds the visible
     * grids.
     */
    public void onEventMainThread(NavManager event) {
        AppLog.logDetail(TAG, "==== onEventMainThread RefreshUserChannelEvent");
        refreshData();
    }

    private void initViews() {
        rootView = findViewById(R.id.rootview);
        // Uses the blurred cover image as the page background.
        rootView.setBackgroundDrawable(CoverBlurManager.getInstance()
                .getCoverDrawable());
        scrollView = (ScrollView) findViewById(R.id.scrollroot_view);
        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton) findViewById(R.id.navigation_image_button);
        navigationLightDrawable = navigationButton.getDrawable();
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        titleTextView.setText(getResources().getString(
                R.string.content_custom_title));

        channelTitleLayout = (RelativeLayout) findViewById(R.id.channel_center_grid_title_lay);
        channelTitleView = (TextView) findViewById(R.id.channel_grid_title_textview);
        toastView = (TextView) findViewById(R.id.channel_grid_imageviewtost);
        tabChooseLayout = (RelativeLayout) findViewById(R.id.channel_tab_choose_lay);
        channelEditText = (TextView) findViewById(R.id.channel_grid_edit_text_id);
        channelEditText.setOnClickListener(this);
        subscribeTitleView = (TextView) findViewById(R.id.subscribe_column_textview);

        dividerView1 = findViewById(R.id.custom_channel_divider1_id);
        dividerView2 = findViewById(R.id.custom_channel_divider2_id);
        dividerView3 = findViewById(R.id.custom_channel_divider3_id);
        dividerView4 = findViewById(R.id.custom_channel_divider4_id);
        dividerView5 = findViewById(R.id.custom_channel_divider5_id);
        dividerView6 = findViewById(R.id.custom_channel_divider6_id);

        taggridParent = findViewById(R.id.taggridview_parent_id);

        dynamicGridView = (DynamicGridView) findViewById(R.id.topicgridview);
        // The user grid starts out of edit mode, with no wobble; toggleEditMode turns edit mode on
        // and off later.
        dynamicGridView.setWobbleInEditMode(false);
        dynamicGridView.a();
        dynamicGridView.setEditModeEnabled(false);

        tagGridView = (DragGridView) findViewById(R.id.taggridview);
        channelGridView = (DragGridView) findViewById(R.id.channelgridview);
        mediaGridView = (DragGridView) findViewById(R.id.mediagridview);
        authorGridView = (DragGridView) findViewById(R.id.authorgridview);

        // Candidate grids can't reorder themselves; each one reports finished sorts to this
        // activity and scrolls the outer ScrollView while an item is dragged.
        tagGridView.setCanDragOP(false);
        tagGridView.setDirectSortFinishListener(this);
        tagGridView.setParentScrollView(scrollView);
        channelGridView.setCanDragOP(false);
        channelGridView.setDirectSortFinishListener(this);
        channelGridView.setParentScrollView(scrollView);
        mediaGridView.setCanDragOP(false);
        mediaGridView.setDirectSortFinishListener(this);
        mediaGridView.setParentScrollView(scrollView);
        authorGridView.setCanDragOP(false);
        authorGridView.setDirectSortFinishListener(this);
        authorGridView.setParentScrollView(scrollView);

        // Drags that leave one of these grids come back to onDragViewChanged.
        tagGridView.setOnOutofEreaListener(this);
        channelGridView.setOnOutofEreaListener(this);
        mediaGridView.setOnOutofEreaListener(this);
        authorGridView.setOnOutofEreaListener(this);

        // User-grid clicks, long clicks and drags go to helper listener classes that each receive
        // this activity, not to onItemClick.
        topicAdapter = new org.askerov.dynamicgrid.c(this, userChannels, 3);
        topicAdapter.b(0);
        topicAdapter.a(new ChannelGridItemClickListener(this));
        dynamicGridView.setAdapter(topicAdapter);

        dynamicGridView.setOnItemClickListener(new ChannelItemClickListener(
                this));
        dynamicGridView.setOnItemLongClickListener(new ChannelItemLongClickListener(
                this));
        dynamicGridView.setOnDragListener(new ChannelDragListener(this));
        // Position 0 stays fixed; every insert in this class goes to index 1 or later, so the
        // first item always stays first.
        dynamicGridView.setFirstPositionMoveAble(false);
        topicAdapter.b(true);

        // Each candidate grid has its own adapter subclass over its list, no reordering, and
        // clicks that go to onItemClick.
        tagAdapter = new TagGridAdapter(this, tagItems);
        tagGridView.setAdapter(tagAdapter);
        tagGridView.setChangeAble(false);
        tagGridView.setOnItemClickListener(this);

        channelAdapter = new ChannelGridAdapter(this, channelItems);
        channelGridView.setAdapter(channelAdapter);
        channelGridView.setChangeAble(false);
        channelGridView.setOnItemClickListener(this);

        mediaAdapter = new NavigateAdapter2(this, mediaItems);
        mediaGridView.setAdapter(mediaAdapter);
        mediaGridView.setChangeAble(false);
        mediaGridView.setOnItemClickListener(this);

        authorAdapter = new NavigateAdapter(this, authorItems);
        authorGridView.setAdapter(authorAdapter);
        authorGridView.setChangeAble(false);
        authorGridView.setOnItemClickListener(this);

        tabGroup = (RadioGroup) findViewById(R.id.radiogroup);
        recommendRadio = (RadioButton) findViewById(R.id.recommend_btn);
        channelRadio = (RadioButton) findViewById(R.id.newschannel_btn);
        mediaRadio = (RadioButton) findViewById(R.id.recommend_media_btn);
        authorRadio = (RadioButton) findViewById(R.id.recommend_author_btn);
        doneButton = (ImageView) findViewById(R.id.content_custom_done);
        doneButton.setOnClickListener(this);

        searchTopicLayout = (RelativeLayout) findViewById(R.id.search_topic_lay);
        searchTopicLayout.setOnClickListener(this);
        searchEditLayout = (LinearLayout) findViewById(R.id.search_topicedit_lay);
        searchHintIcon = (ImageView) this.findViewById(R.id.search_hint);
        searchAddText = (TextView) this.findViewById(R.id.search_add_text);

        // Radio clicks reach onClick only for stats; the tab switch itself is handled in
        // onCheckedChanged through the group listener.
        recommendRadio.setOnClickListener(this);
        channelRadio.setOnClickListener(this);
        mediaRadio.setOnClickListener(this);
        authorRadio.setOnClickListener(this);

        mediaJoinText = (TextView) findViewById(R.id.media_join_text);
        mediaJoinText.setOnClickListener(this);
        changeDataButton = (Button) findViewById(R.id.changedata_btn);
        changeDataButton.setOnClickListener(this);

        refreshProgress = (ImageView) findViewById(R.id.refresh_data_progressbar);
        // showLoading later casts this background to AnimationDrawable, so the resource must be an
        // animation list.
        refreshProgress.setBackgroundResource(R.drawable.refresh_loading);

        navigationButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);

        // Starts the page scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 删除模式
     */
    void toggleEditMode(int refreshMsg) {
        // Flips the mode, then pushes it to the adapter and redraws, so cell decorations follow
        // before the surrounding layout changes.
        if (editMode) {
            editMode = false;
        } else {
            editMode = true;
        }
        topicAdapter.a(editMode);
        topicAdapter.notifyDataSetChanged();
        // Entering edit mode hides search, tabs and candidate grids, leaving only the user grid,
        // and forwards refreshMsg to the grid; both callers here pass -1. Leaving edit mode
        // restores all of them.
        if (editMode) {
            dynamicGridView.setEditModeEnabled(true);
            dynamicGridView.a(refreshMsg);
            toastView.setVisibility(View.VISIBLE);
            channelEditText.setText(getResources().getString(
                    R.string.sort_delete_complete));
            dividerView4.setVisibility(View.GONE);
            subscribeTitleView.setVisibility(View.GONE);
            searchTopicLayout.setVisibility(View.GONE);
            tabChooseLayout.setVisibility(View.GONE);
            taggridParent.setVisibility(View.GONE);
        } else {
            dynamicGridView.a();
            dynamicGridView.setEditModeEnabled(false);
            toastView.setVisibility(View.GONE);
            channelEditText.setText(getResources().getString(
                    R.string.sort_delete));
            dividerView4.setVisibility(View.VISIBLE);
            subscribeTitleView.setVisibility(View.VISIBLE);
            searchTopicLayout.setVisibility(View.VISIBLE);
            tabChooseLayout.setVisibility(View.VISIBLE);
            taggridParent.setVisibility(View.VISIBLE);
        }
    }

    private void applyTheme() {
        // Does work only when the stored theme changed; Theme.LIGHT takes the light branch, and
        // any other value is painted with night resources.
        Theme mode = themeManager.getViewMode();
        if (mode != currentTheme) {
            currentTheme = mode;
            if (mode == Theme.LIGHT) {
                titleBarLayout.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                // Restores the drawable captured from the layout in initViews, because the night
                // branch replaces the button image with a resource.
                navigationButton.setImageDrawable(navigationLightDrawable);

                scrollView
                        .setBackgroundColor(getResources().getColor(
                                R.color.color_fffafafa));

                titleTextView.setTextColor(getResources().getColor(
                        R.color.title_bar_title_color));

                doneButton
                        .setImageResource(R.drawable.setting_page_title_bar_close_selector);

                titleTextView.setTextColor(getResources().getColor(
                        R.color.title_bar_title_color));

                channelTitleLayout.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                channelTitleView.setTextColor(getResources().getColor(
                        R.color.content_custom_mychannel_textcolor));
                toastView.setTextColor(getResources().getColor(
                        R.color.content_custom_title_toast_color));
                channelEditText.setTextColor(getResources().getColor(
                        R.color.content_custom_btnchangedata_color));
                dynamicGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                channelGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                tagGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                mediaGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                authorGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                subscribeTitleView.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                dividerView1.setBackgroundColor(getResources().getColor(
                        R.color.color_ffefefef));
                dividerView2.setBackgroundColor(getResources().getColor(
                        R.color.color_ffefefef));
                dividerView3.setBackgroundColor(getResources().getColor(
                        R.color.color_ffefefef));
                dividerView4.setBackgroundColor(getResources().getColor(
                        R.color.color_ffefefef));
                dividerView5.setBackgroundColor(getResources().getColor(
                        R.color.color_ffeceff4));
                dividerView6.setBackgroundColor(getResources().getColor(
                        R.color.color_ffefefef));
                tabChooseLayout.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                recommendRadio
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.content_custom_tabchoose_bg));
                channelRadio
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.content_custom_tabchoose_bg));
                mediaRadio
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.content_custom_tabchoose_bg));
                authorRadio
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.content_custom_tabchoose_bg));
                searchAddText.setTextColor(getResources().getColor(
                        R.color.input_topic_edithitcolor));
                // Runs after currentTheme is updated, so the radio text colours match the new
                // theme and the currently checked tab.
                updateRadioColors(currentTheme);
                subscribeTitleView.setTextColor(getResources().getColor(
                        R.color.content_custom_mychannel_textcolor));

                searchTopicLayout.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                searchEditLayout.setBackgroundResource(R.drawable.search_box);
                searchHintIcon
                        .setImageResource(R.drawable.search_box_ico);
                refreshProgress.setBackgroundResource(R.drawable.refresh_loading);
                mediaJoinText.setTextColor(getResources().getColor(
                        R.color.content_custom_btnchangedata_color));
                mediaJoinText.setBackgroundColor(getResources().getColor(
                        R.color.color_ffffffff));
                changeDataButton.setTextColor(getResources().getColor(
                        R.color.content_custom_btnchangedata_color));
            } else {
                scrollView
                        .setBackgroundColor(getResources().getColor(
                                R.color.bg_color_night));
                titleBarLayout.setBackgroundColor(getResources().getColor(
                        R.color.title_bar_backgroud_night_color));
                navigationButton
                        .setImageResource(R.drawable.title_navigation_btn_selector_night);
                titleTextView.setTextColor(getResources().getColor(
                        R.color.title_bar_title_night_color));
                doneButton
                        .setImageResource(R.drawable.setting_page_title_bar_close_night_selector);

                titleTextView.setTextColor(getResources().getColor(
                        R.color.title_bar_title_night_color));
                channelTitleLayout.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                channelTitleView
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.content_custom_mychannel_night_textcolor));
                toastView
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.night_mode_content_custom_title_toast_color));
                channelEditText
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.night_mode_content_custom_btnchangedata_color));
                searchAddText.setTextColor(getResources().getColor(
                        R.color.input_topic_edithitcolor_night));
                dynamicGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                channelGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                tagGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                mediaGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                authorGridView.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                subscribeTitleView.setTextColor(getResources().getColor(
                        R.color.content_custom_mychannel_night_textcolor));
                subscribeTitleView.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                dividerView1.setBackgroundColor(getResources().getColor(
                        R.color.color_ff232323));
                dividerView2.setBackgroundColor(getResources().getColor(
                        R.color.color_ff232323));
                dividerView3.setBackgroundColor(getResources().getColor(
                        R.color.color_ff232323));
                dividerView4.setBackgroundColor(getResources().getColor(
                        R.color.color_ff232323));
                dividerView5.setBackgroundColor(getResources().getColor(
                        R.color.color_ff232323));
                dividerView6.setBackgroundColor(getResources().getColor(
                        R.color.color_ff232323));
                tabChooseLayout.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                recommendRadio
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.night_mode_content_custom_tabchoose_bg));
                channelRadio
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.night_mode_content_custom_tabchoose_bg));
                mediaRadio
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.night_mode_content_custom_tabchoose_bg));
                authorRadio
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.night_mode_content_custom_tabchoose_bg));

                updateRadioColors(currentTheme);

                searchTopicLayout.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                searchEditLayout
                        .setBackgroundResource(R.drawable.night_mode_search_box);
                searchHintIcon
                        .setImageResource(R.drawable.night_mode_search_box_ico);
                refreshProgress
                        .setBackgroundResource(R.drawable.refresh_loading_night);
                mediaJoinText
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.night_mode_content_custom_btnchangedata_color));
                mediaJoinText.setBackgroundColor(getResources().getColor(
                        R.color.color_ff1b1b1b));
                changeDataButton
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.night_mode_content_custom_btnchangedata_color));
            }
            // In both branches all five adapters get the new theme and redraw their cells.
            topicAdapter.a(mode);
            topicAdapter.notifyDataSetChanged();
            tagAdapter.setTheme(mode);
            tagAdapter.notifyDataSetChanged();
            mediaAdapter.setTheme(mode);
            mediaAdapter.notifyDataSetChanged();
            authorAdapter.setTheme(mode);
            authorAdapter.notifyDataSetChanged();
            channelAdapter.setTheme(mode);
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Android delivers onActivityResult before onResume, so a change reported by the search
        // page is reloaded here straight away.
        super.onResume();

        if (channelChanged) {
            refreshData();
        }
    }

    /**
     * Reloads the user, more-channel and tag lists from the manager and rebinds the user grid;
     * media and author lists keep their current contents. updateTabVisibility then hands the new
     * list object to the visible tab's adapter, which would otherwise still hold the old list.
     */
    private void refreshData() {
        userChannels = userChannelManager.getDefaultItems();
        channelItems = userChannelManager.getMoreChannels();
        tagItems = userChannelManager.getRecommendTags();

        topicAdapter.a(userChannels);
        topicAdapter.notifyDataSetChanged();
        updateTabVisibility();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so that no theme or refresh event reaches a destroyed
        // activity.
        super.onDestroy();
        unregisterEvents();
        AppLog.logDetail(TAG, "test_log ContentCustomActivity onDestroy!!");
    }

    /**
     * Gives the checked button the selected text colour and the other three the normal colour,
     * using light or night colours. With no button checked, or a null group, nothing changes.
     */
    private void updateRadioColors(Theme theme) {
        if (tabGroup != null) {
            switch (tabGroup.getCheckedRadioButtonId()) {
                case R.id.recommend_btn:
                    if (theme == Theme.LIGHT) {
                        recommendRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_selected_color));
                        channelRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        mediaRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        authorRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                    } else {
                        recommendRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_selected_color));
                        channelRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        mediaRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        authorRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                    }
                    break;
                case R.id.newschannel_btn:
                    if (theme == Theme.LIGHT) {
                        channelRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_selected_color));
                        recommendRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        mediaRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        authorRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                    } else {
                        channelRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_selected_color));
                        recommendRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        mediaRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        authorRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                    }
                    break;
                case R.id.recommend_media_btn:
                    if (theme == Theme.LIGHT) {
                        channelRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        recommendRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        mediaRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_selected_color));
                        authorRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                    } else {
                        channelRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        recommendRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        mediaRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_selected_color));
                        authorRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                    }
                    break;
                case R.id.recommend_author_btn:
                    if (theme == Theme.LIGHT) {
                        channelRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        recommendRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        mediaRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_normal_color));
                        authorRadio.setTextColor(getResources().getColor(
                                R.color.content_custom_radio_btn_text_selected_color));
                    } else {
                        channelRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        recommendRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        mediaRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_normal_color));
                        authorRadio.setTextColor(getResources().getColor(
                                R.color.night_mode_radio_btn_text_selected_color));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These two tabs only log a stats key on click; the grid switch happens in
            // onCheckedChanged.
            case R.id.recommend_btn:
            case R.id.newschannel_btn:
                statsReporter.clearString("channel_click");
                break;
            case R.id.navigation_image_button:
                exitPage();
                break;

            case R.id.content_custom_done:
                exitPage();
                break;

            case R.id.channel_grid_edit_text_id:
                // -1 is the refreshMsg passed whenever edit mode is toggled from the button.
                toggleEditMode(-1);
                break;

            // Request code 101 is the one onActivityResult checks; the stats key depends on the
            // current tab, and the tag and channel tabs share one key.
            case R.id.search_topic_lay:
                Intent searchIntent = new Intent();
                searchIntent
                        .setClass(ContentCustomActivity.this,
                                SearchTopicNewActivity.class);
                startActivityForResult(searchIntent, 101);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
                if (tabGroup != null) {
                    switch (tabGroup.getCheckedRadioButtonId()) {
                        case R.id.recommend_btn:
                            statsReporter
                                    .clearString("colmncustom_searchtopic");
                            break;
                        case R.id.newschannel_btn:
                            statsReporter
                                    .clearString("colmncustom_searchtopic");
                            break;
                        case R.id.recommend_media_btn:
                            statsReporter
                                    .clearString("media_searchtopic");
                            break;
                        case R.id.recommend_author_btn:
                            statsReporter
                                    .clearString("author_searchtopic");
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Shows the spinner, narrows the request to the checked tab's type and id, then
            // reloads. The channel tab has no case, so the request would repeat the last
            // contentTypes and currentTabId (at first all four types with "0");
            // updateTabVisibility hides this button on that tab. Once narrowed, contentTypes keeps
            // the single type for later presses.
            case R.id.changedata_btn:
                runOnUiThread(new ShowLoadingRunnable(this));
                if (tabGroup != null) {
                    switch (tabGroup.getCheckedRadioButtonId()) {
                        case R.id.recommend_btn:
                            contentTypes = "tag";
                            currentTabId = tagTabId;
                            statsReporter
                                    .clearString("colmncustom_changedata");
                            break;
                        case R.id.recommend_media_btn:
                            contentTypes = "media";
                            currentTabId = mediaTabId;
                            statsReporter
                                    .clearString("media_changedata");
                            break;
                        case R.id.recommend_author_btn:
                            contentTypes = "author";
                            currentTabId = authorTabId;
                            statsReporter
                                    .clearString("author_changedata");
                            break;
                        default:
                            break;
                    }
                }
                loadTabItems(contentTypes, currentTabId);
                break;
            case R.id.recommend_media_btn:
                statsReporter.clearString("media_click");
                break;
            case R.id.recommend_author_btn:
                statsReporter.clearString("author_click");
                break;
            // Opens the media join page with show_type "media" or "author" for those tabs, or an
            // empty string on any other tab.
            case R.id.media_join_text:
                Intent intent = new Intent(this, MediaJoinActivity.class);
                String type = "";
                if (tabGroup != null) {
                    switch (tabGroup.getCheckedRadioButtonId()) {
                        case R.id.recommend_media_btn:
                            type = "media";
                            break;
                        case R.id.recommend_author_btn:
                            type = "author";
                            break;
                        default:
                            break;
                    }
                }
                intent.putExtra("show_type", type);
                com.baidu.news.util.Utils.startActivitySafely(this, intent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
                break;
            default:
                break;
        }
    }

    /**
     * true hides the change-data button, shows the spinner and starts its frame animation; false
     * reverses that. The AnimationDrawable is read from the background only once, and the null
     * check covers a background that is not yet set.
     */
    void showLoading(Boolean flag) {
        if (flag) {
            refreshProgress.setVisibility(View.VISIBLE);
            changeDataButton.setVisibility(View.GONE);
            if (loadingAnimation == null) {
                loadingAnimation = (AnimationDrawable) refreshProgress
                        .getBackground();
            }
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        } else {
            refreshProgress.setVisibility(View.GONE);
            changeDataButton.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search page (request 101) counts. A false result never
        // clears an earlier true.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // A missing extra reads as false, which leaves channelChanged as it was.
            boolean edited = data.getBooleanExtra("search_topic_edit_falg", false);
            if (edited) {
                channelChanged = edited;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode with pending changes, back leaves edit mode and stays on the page; in every
        // other case it closes the page, including edit mode with channelChanged still false.
        if (editMode && channelChanged) {
            toggleEditMode(-1);
        } else {
            exitPage();
        }
    }

    final void exitPage() {
        // A true result from topicAdapter.d() also counts as a change.
        if (topicAdapter != null && topicAdapter.d()) {
            channelChanged = true;
        }

        // Only when something changed does the page sync user data, return RESULT_OK with the edit
        // and click flags, and merge the current userChannels into the saved push settings;
        // otherwise the caller gets the activity's default result.
        if (channelChanged) {
            settingsManager.syncUserData(false);
            Intent intent = new Intent();
            intent.putExtra("channel_edit_falg", channelChanged);
            intent.putExtra("channel_click_item_flag", itemClicked);
            setResult(RESULT_OK, intent);
            PushUtils.mergeAndSave(ChannelUtils.toPushBeans(userChannels), this);
        }

        // The exit transition is set after finish so that it applies to this close.
        finish();
        overridePendingTransition(R.anim.out_staying, R.anim.out_to_bottom);
    }

    void removeItem(NavigateItem item) {
        // 若缺失占位item直接跳过
        if (item == null) {
            itemMoving = false;
        } else {
            // Marks the change, removes the item from the user list and records it in the
            // manager's selected items before sending it back to a candidate list.
            channelChanged = true;
            userChannels.remove(item);
            userChannelManager.addSelectedItem(item);
            itemMoving = false;
            // Chooses the target list by id. 0, 1, 9, 32 and 33 go to the channel list, and 0, 32
            // and 33 also delete the topic of that name from the topic manager. 4, 24 and 25 go to
            // media, 21 to authors, and 7 to tags. 22, 31, 34 and any unlisted id go to tags and
            // also delete the media manager's topic with that name; for example, id 22 named "X"
            // lands at the front of tagItems and topic "X" is deleted.
            switch (item.id) {
                case 0:
                case 32:
                case 33: {
                    addToChannelList(item);
                    InfoTopic topic = topicManager.findTopic(item.name);
                    topicManager.deleteTopic(topic);
                    break;
                }
                case 1:
                    addToChannelList(item);
                    break;
                case 4:
                case 25:
                    addToMediaList(item);
                    break;
                case 7:
                    addToTagList(item);
                    break;
                case 9:
                    addToChannelList(item);
                    break;
                case 21:
                    addToAuthorList(item);
                    break;
                case 22:
                case 31:
                case 34:
                    addToTagList(item);
                    mediaManager.deleteTopic(mediaManager
                            .getTopicByName(item.name));
                    break;
                case 24:
                    addToMediaList(item);
                    break;
                default:
                    addToTagList(item);
                    mediaManager.deleteTopic(mediaManager
                            .getTopicByName(item.name));
                    break;
            }
            // Saves the shortened user list to the manager after routing.
            userChannelManager.setDefaultItems(userChannels);
        }

    }

    private void addToChannelList(NavigateItem item) {
        // Inserts at the front only if the item is absent, so repeated removals never duplicate
        // it, then saves the more-channels list and redraws.
        if (!channelItems.contains(item)) {
            channelItems.add(0, item);
            userChannelManager.setMoreChannels(channelItems);
            channelAdapter.notifyDataSetChanged();
        }
    }

    private void addToTagList(NavigateItem item) {
        // Same as addToChannelList but for tagItems, saving them as the manager's recommended
        // tags.
        if (!tagItems.contains(item)) {
            tagItems.add(0, item);
            userChannelManager.setRecommendTags(tagItems);
            tagAdapter.notifyDataSetChanged();
        }
    }

    private void addToMediaList(NavigateItem item) {
        // Front insert when absent; updates the local media list and its adapter.
        if (!mediaItems.contains(item)) {
            mediaItems.add(0, item);
            mediaAdapter.notifyDataSetChanged();
        }
    }

    private void addToAuthorList(NavigateItem item) {
        // Front insert when absent; updates the local author list and its adapter.
        if (!authorItems.contains(item)) {
            authorItems.add(0, item);
            authorAdapter.notifyDataSetChanged();
        }
    }

    private ImageView captureView(View v) {
        // Drops any old cache so that the snapshot shows the cell as it is now, then builds a
        // Bitmap from the drawing cache before caching is switched off, so the returned ImageView
        // keeps its image after the cache is released.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        ImageView iv = new ImageView(this);
        iv.setImageBitmap(bitmap);
        return iv;
    }

    void animateItem(NavigateItem item, View v, int[] startLocation,
            int[] endLocation, int type, int delMsgType) {
        // A null item or the id -1 placeholder does not animate; it only takes the placeholder out
        // of the user list.
        if (item == null || item.id == -1) {
            removePlaceholder(4);
        } else {
            // Moves v onto a new full-window overlay at its current window position, then
            // translates it from startLocation to endLocation over animDuration (250 ms). v must
            // have no parent yet, because addView rejects a child that already has one; a snapshot
            // from captureView meets that.
            int[] firstLocation = new int[2];
            v.getLocationInWindow(firstLocation);
            ViewGroup layer = createOverlayLayer();
            v = addViewAt(layer, v, firstLocation);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    startLocation[0], endLocation[0], startLocation[1],
                    endLocation[1]);
            translateAnimation.setDuration(animDuration);

            AnimationSet animationSet = new AnimationSet(true);
            // With fillAfter off the view does not stay at the end point; NewsTabAnimationListener
            // gets the type, delMsgType, moved view and item to finish the move.
            animationSet.setFillAfter(false);
            animationSet.addAnimation(translateAnimation);

            v.startAnimation(animationSet);
            animationSet.setAnimationListener(new NewsTabAnimationListener(
                    this, type, delMsgType, v, item));
        }
    }

    /**
     * 创建动画层
     */
    private ViewGroup createOverlayLayer() {
        // Each call adds a new transparent layer that fills the window's decor view and returns it
        // to hold flying views.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 把一个view添加到父view中,位置是相对于parent的左上角坐标
     * 
     * @param parent
     *            要添加到的父ViewGroup
     * @param view
     *            要添加的View（layout）
     */
    private View addViewAt(ViewGroup parent, View view, int[] location) {
        // Window coordinates become margins on the full-window layer, so the view lands where it
        // was on screen; for example, location (120, 640) gives leftMargin 120 and topMargin 640.
        // The margins take effect only because the parent is a LinearLayout.
        int x = location[0];
        int y = location[1];
        parent.addView(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change gives a 10 ms vibration, recolours the radio texts and swaps the visible
        // candidate grid.
        vibrator.vibrate(10);
        updateRadioColors(currentTheme);
        updateTabVisibility();
    }

    final void updateTabVisibility() {
        // Shows the checked tab's grid and hides the other three. The change-data button shows on
        // every tab except the channel tab, and the media join text only on the media and author
        // tabs. The adapter is handed the current list because refreshData may have replaced the
        // list object.
        if (tabGroup != null) {
            switch (tabGroup.getCheckedRadioButtonId()) {
                case R.id.recommend_btn:
                    AppLog.logDetail(TAG, "recommend_btn checked");
                    tagGridView.setVisibility(View.VISIBLE);
                    changeDataButton.setVisibility(View.VISIBLE);
                    channelGridView.setVisibility(View.GONE);
                    mediaGridView.setVisibility(View.GONE);
                    authorGridView.setVisibility(View.GONE);
                    mediaJoinText.setVisibility(View.GONE);
                    if (tagAdapter != null) {
                        tagAdapter.setItems(tagItems);
                        tagAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.newschannel_btn:
                    AppLog.logDetail(TAG, "mychannel_btn checked");
                    channelGridView.setVisibility(View.VISIBLE);
                    changeDataButton.setVisibility(View.GONE);
                    tagGridView.setVisibility(View.GONE);
                    mediaGridView.setVisibility(View.GONE);
                    authorGridView.setVisibility(View.GONE);
                    mediaJoinText.setVisibility(View.GONE);
                    if (channelAdapter != null) {
                        channelAdapter.setItems(channelItems);
                        channelAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.recommend_media_btn:
                    AppLog.logDetail(TAG, "recommend_media_btn checked");
                    mediaGridView.setVisibility(View.VISIBLE);
                    changeDataButton.setVisibility(View.VISIBLE);
                    mediaJoinText.setVisibility(View.VISIBLE);
                    tagGridView.setVisibility(View.GONE);
                    channelGridView.setVisibility(View.GONE);
                    authorGridView.setVisibility(View.GONE);
                    if (mediaAdapter != null) {
                        mediaAdapter.setItems(mediaItems);
                        mediaAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.recommend_author_btn:
                    AppLog.logDetail(TAG, "recommend_author_btn checked");
                    authorGridView.setVisibility(View.VISIBLE);
                    changeDataButton.setVisibility(View.VISIBLE);
                    mediaJoinText.setVisibility(View.VISIBLE);
                    tagGridView.setVisibility(View.GONE);
                    mediaGridView.setVisibility(View.GONE);
                    channelGridView.setVisibility(View.GONE);
                    if (authorAdapter != null) {
                        authorAdapter.setItems(authorItems);
                        authorAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only logs focus changes.
        AppLog.logError(TAG, "onWindowFocusChanged_hasFoucs:" + hasFocus);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click is handled unless it hits the user grid on an in-range item with a negative
        // id, such as the -1 placeholder; an out-of-range position on the user grid still passes.
        int parentId = parent.getId();
        // 我的频道中id小于0的项不处理点击
        if (R.id.topicgridview != parentId || position >= userChannels.size()
                || userChannels.get(position).id >= 0) {
            ImageView delView = (ImageView) view
                    .findViewById(R.id.channel_grid_item_bottom_image);
            // A visible delete icon in the cell blocks the click, so cells showing their delete
            // state don't start a move.
            if (delView == null || delView.getVisibility() != View.VISIBLE) {
                switch (parentId) {
                    case R.id.topicgridview:
                        AppLog.logDetail(TAG, "====onItemclick position=" + position
                                + ",view=" + view);
                        break;
                    // Each candidate tab follows the same steps: snapshot the cell, take its item,
                    // reserve index 1 in the user list, and post the tab's fly runnable 50 ms
                    // later with an empty endLocation array. The position check skips clicks
                    // beyond the list.
                    case R.id.taggridview:
                        if (position < tagItems.size()) {
                            ImageView iv = captureView(view);
                            NavigateItem item = tagItems.get(position);
                            int[] endLocation = new int[2];
                            insertPlaceholder(4);
                            Handler handler = new Handler();
                            Runnable r = new ChannelIconFlyFirstTabRunnable(this,
                                    endLocation, view, item, iv, position);
                            handler.postDelayed(r, 50);
                        }
                        break;
                    case R.id.channelgridview:
                        if (position < channelItems.size()) {
                            ImageView iv = captureView(view);
                            NavigateItem item = channelItems.get(position);
                            int[] endLocation = new int[2];
                            insertPlaceholder(4);
                            Handler handler = new Handler();
                            Runnable r = new ChannelIconFlySecondTabRunnable(this,
                                    endLocation, view, item, iv, position);
                            handler.postDelayed(r, 50);
                        }
                        break;
                    case R.id.mediagridview:
                        if (position < mediaItems.size()) {
                            ImageView iv = captureView(view);
                            NavigateItem item = mediaItems.get(position);
                            int[] endLocation = new int[2];
                            insertPlaceholder(4);
                            Handler handler = new Handler();
                            Runnable r = new ChannelIconFlyThirdTabRunnable(this,
                                    endLocation, view, item, iv, position);
                            handler.postDelayed(r, 50);
                        }
                        break;
                    case R.id.authorgridview:
                        if (position < authorItems.size()) {
                            ImageView iv = captureView(view);
                            NavigateItem item = authorItems.get(position);
                            int[] endLocation = new int[2];
                            insertPlaceholder(4);
                            Handler handler = new Handler();
                            Runnable r = new ChannelIconFlyFourthTabRunnable(this,
                                    endLocation, view, item, iv, position);
                            handler.postDelayed(r, 50);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    final void moveFromChannel(NavigateItem item) {
        // Takes the item out of the channel list; if the user list lacks it, inserts it at index 1
        // after the fixed first item, tells the adapter, marks the change and makes it the current
        // item. For example, [Head, A, B] becomes [Head, T, A, B]. If it is already present, the
        // item is only removed from the source.
        channelItems.remove(item);
        if (!userChannels.contains(item)) {
            userChannels.add(1, item);
            topicAdapter.a(1, item);
            channelChanged = true;
            userChannelManager.setCurrentItem(item);
        }
    }

    final void moveFromMedia(NavigateItem item) {
        // Same steps as moveFromChannel, with mediaItems as the source.
        mediaItems.remove(item);
        if (!userChannels.contains(item)) {
            userChannels.add(1, item);
            topicAdapter.a(1, item);
            channelChanged = true;
            userChannelManager.setCurrentItem(item);
        }
    }

    final void moveFromAuthor(NavigateItem item) {
        // Same steps as moveFromChannel, with authorItems as the source.
        authorItems.remove(item);
        if (!userChannels.contains(item)) {
            userChannels.add(1, item);
            topicAdapter.a(1, item);
            channelChanged = true;
            userChannelManager.setCurrentItem(item);
        }
    }

    final void moveFromTag(NavigateItem item) {
        // Same steps as moveFromChannel, with tagItems as the source.
        tagItems.remove(item);
        if (!userChannels.contains(item)) {
            userChannels.add(1, item);
            topicAdapter.a(1, item);
            channelChanged = true;
            userChannelManager.setCurrentItem(item);
        }
    }

    private void insertPlaceholder(int type) {
        // Type selects the list: 0 tags, 1 more channels, 2 media, 3 authors, 4 the user list.
        // Candidate lists get the placeholder at index 0, and the user list at index 1 so position
        // 0 stays fixed. The contains guard keeps a second tap from adding a second slot.
        switch (type) {
            case 0:
                if (!tagItems.contains(placeholderItem)) {
                    tagItems.add(0, placeholderItem);
                    tagAdapter.setAnimatingPosition(0, false);
                }
                break;
            case 1:
                if (!channelItems.contains(placeholderItem)) {
                    channelItems.add(0, placeholderItem);
                    channelAdapter.setAnimatingPosition(0, false);
                }
                break;
            case 2:
                if (!mediaItems.contains(placeholderItem)) {
                    mediaItems.add(0, placeholderItem);
                    mediaAdapter.setAnimatingPosition(0, false);
                }
                break;
            case 3:
                if (!authorItems.contains(placeholderItem)) {
                    authorItems.add(0, placeholderItem);
                    authorAdapter.setAnimatingPosition(0, false);
                }
                break;
            case 4:
                if (!userChannels.contains(placeholderItem)) {
                    userChannels.add(1, placeholderItem);
                    topicAdapter.a(1, placeholderItem);
                    topicAdapter.a(1, false);
                }
                break;

            default:
                break;
        }
    }

    void removePlaceholder(int type) {
        // Uses the same type codes as insertPlaceholder; only type 4 also tells an adapter, the
        // user grid's. Any other value does nothing.
        switch (type) {
            case 0:
                tagItems.remove(placeholderItem);
                break;
            case 1:
                channelItems.remove(placeholderItem);
                break;
            case 2:
                mediaItems.remove(placeholderItem);
                break;
            case 3:
                authorItems.remove(placeholderItem);
                break;
            case 4:
                userChannels.remove(placeholderItem);
                topicAdapter.c(placeholderItem);
                break;

            default:
                break;
        }
    }

    void computeTopBound(int[] result) {
        // Writes into result the window location of the user-grid child at index
        // getFirstVisiblePosition()+1, then clamps y to the title bar's bottom. For example, a
        // title bar at y 48 with height 96 gives a bound of 144: a child at y 100 becomes 144, and
        // one at y 300 stays 300.
        ViewGroup child = (ViewGroup) dynamicGridView
                .getChildAt(dynamicGridView.getFirstVisiblePosition() + 1);
        child.getLocationInWindow(result);
        int[] location = new int[2];
        titleBarLayout.getLocationInWindow(location);
        int barHeight = titleBarLayout.getMeasuredHeight();
        int topBound = location[1] + barHeight;
        if (result[1] <= topBound) {
            result[1] = topBound;
        }
    }

    @Override
    public void onDragViewChanged(DragGridView view, ImageView dragImageView,
            int rawX, int positon,
            int downX, int downY) {
        // Only the tag and channel grids are handled; a drag out of the media or author grid does
        // nothing here. Each one computes the landing point, reserves index 1 in the user list and
        // posts the offset runnable 100 ms later with the drag coordinates.
        if (tagGridView == view) {
            AppLog.logDetail(TAG, "=====mUserTagGridView onOutOfAreaDelItem ");
            if (positon < tagItems.size()) {
                NavigateItem item = tagItems.get(positon);
                int[] endPoint = new int[2];
                computeTopBound(endPoint);
                insertPlaceholder(4);
                Handler handler = new Handler();
                Runnable r = new ChannelIconFlyFirstTabOffsetRunnable(this,
                        downX, rawX, downY, item, dragImageView, endPoint,
                        positon);
                handler.postDelayed(r, 100);
            }
        } else if (channelGridView == view) {
            AppLog.logDetail(TAG,
                    "=====mUserChannelGridView onOutOfAreaDelItem ");
            if (positon < channelItems.size()) {
                NavigateItem item = channelItems.get(positon);
                int[] endPoint = new int[2];
                computeTopBound(endPoint);
                insertPlaceholder(4);
                Handler handler = new Handler();
                Runnable r = new ChannelIconFlySecondTabOffsetRunnable(this,
                        downX, rawX, downY, item, dragImageView, endPoint,
                        positon);
                handler.postDelayed(r, 100);
            }
        }
    }

    @Override
    public void onDragPositionChanged(DragGridView view, int srcPosition,
            int insertPosition) {
        AppLog.logDetail(TAG, "===onDirectSortFinish srcPosition=" + srcPosition
                + ",insertPosition=" + insertPosition);
        // The item is read by srcPosition before the list shrinks, then moved from the grid's list
        // into userChannels at insertPosition, which must lie between 0 and the list size or add
        // throws. The user, tag and more-channel lists are then saved.
        if (view != null) {
            ArrayList<NavigateItem> items = ((ChannelGridAdapter2) view
                    .getAdapter()).getItems();
            NavigateItem item = (NavigateItem) view.getAdapter().getItem(
                    srcPosition);
            items.remove(item);
            userChannels.add(insertPosition, item);
            channelChanged = true;
            ((ChannelGridAdapter2) view.getAdapter()).notifyDataSetChanged();
            userChannelManager.setDefaultItems(userChannels);
            userChannelManager.setRecommendTags(tagItems);
            userChannelManager.setMoreChannels(channelItems);
        }
    }

    @Override
    public void onSubmit(String data) {
        AppLog.logDetail(TAG, "onInputTopicDone=" + data);
        // Null or empty input is ignored; without a network connection a toast is shown instead of
        // a request.
        if (!TextUtils.isEmpty(data)) {
            if (com.baidu.news.util.Utils.checkNetworkAvailable(this)) {
                addTopic(data);
            } else {
                Toast.makeText(
                        this,
                        getResources().getString(
                                R.string.nonet_cannotinput_addtopic),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void addTopic(String tag) {
        // Asks the manager for navigate items matching the entered tag; NavigateItemLoadCallback
        // receives the result with this activity.
        NavigateItemLoadCallback callback = new NavigateItemLoadCallback(this);
        userChannelManager.requestNavigateList(callback, tag);
    }
}
