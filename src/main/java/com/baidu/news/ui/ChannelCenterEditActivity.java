/*
 * Lets the user edit two ordered lists on one screen: navigation items (tab 0) and subscribed
 * channels (tab 1), shown one at a time in a drag-sortable list. onCreate loads both lists from
 * their managers, drops the type-10000 entry from subscriptions, builds the views, picks the
 * starting tab from the intent, applies the theme and registers listeners. Drops and deletions
 * change the in-memory list and write it back through its manager at once, and set channelEdited.
 * Leaving through back or the title-bar button saves subscriptions again, clears the sync flag if
 * anything changed, and returns that flag as the result.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.feed.NewsDataManager;
import com.baidu.news.feed.NewsDataManagerProvider;
import com.baidu.news.feed.NewsDataTask;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.TabItem;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.tag.TagTopicManager;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.usersync.UserSync;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.HexUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

/**
 * The activity is passed to both adapters and registered on the list as drag and drop listener, so
 * list gestures land in drag and drop below.
 */
public class ChannelCenterEditActivity extends BaseActivity2 implements
        View.OnClickListener, DragSortListView.DragListener, DragSortListView.DropListener {

    /** 用户名 */
    private TextView loginDescView;

    /** 用户头像 */
    private ImageView userHeaderView;

    /** 用户头像默认头像 */
    private ImageView defaultUserHeaderView;

    /** 可拖动排序的列表 */
    private DragSortListView dragListView;

    /**
     * ChannelEditNavAdapter
     */
    private ChannelEditNavAdapter navigateAdapter;

    /**
     * ChannelEditAdapter
     */
    ChannelEditAdapter subscribeAdapter;

    /** 抬头 */
    private RelativeLayout titleBarLayout;

    /** 刷新 */
    private View refreshLayout;

    /**
     * Title-bar back button; clicking it leaves through finishWithResult, the same path as the
     * system back key.
     */
    private ImageButton navigationButton;

    /** 标题 */
    private TextView titleText;

    /** 刷新 */
    private ImageButton refreshButton;

    /** header view */
    private View headerView;

    /** AppPreferences*/
    private AppPreferences themeManager;

    /** LogService*/
    private LogService configManager;

    private NewsDatabaseHelper databaseHelper;

    /**Theme*/
    private Theme themeMode;

    /** resource */
    private Resources resources;

    /** 头部布局 */
    private RelativeLayout headLayout, userInfoLayout;

    /**
     * Made visible in initViews only when the subscription list is empty; applyTheme swaps its
     * image for each theme.
     */
    private ImageView emptyView;

    /**
     * The tag and subscribe header blocks act as tab switches; their count views show list sizes,
     * and switchTab recolors them to mark the selected tab.
     */
    private LinearLayout tagLayout;
    private LinearLayout subscribeLayout;
    private TextView tagCountView;
    private TextView tagDescView;
    private TextView subscribeCountView;
    private TextView subscribeDescView;

    /**
     * Marked as not synced on exit whenever channelEdited is true.
     */
    private UserSync settingsManager;

    /**NavigateManager*/
    private NavigateManager navigateManager;

    /**数据model*/
    private ArrayList<NavigateItem> navigateItems = new ArrayList<NavigateItem>();

    /** NewsDataManager*/
    private NewsDataManager subscribeManager;

    /** 频道管理是否被操作*/
    boolean channelEdited = false;

    /**
     * Listens for "action_sync_user_info"; registered in registerListeners and paired with
     * unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver syncReceiver;

    /**
     * 0 selects the navigation list and 1 the subscription list; it decides which list drop edits
     * and which adapter switchTab attaches. Starts from the "select_index" extra.
     */
    private int selectedTab = 0;

    /**
     * Declared true, but onCreate overwrites it from "show_user_info" with a default of false
     * whenever getIntent returns an intent, so the header appears only when the caller asks for
     * it.
     */
    private boolean showUserInfo = true;

    /**
     * Private copy of the manager's channels; removals and reorders are made here and then pushed
     * back with saveChannels.
     */
    private ArrayList<TabItem> subscribeItems = new ArrayList<TabItem>();

    /**
     * topicManager and tagManager delete the backing topic when a navigation item with id 0 or 22
     * is removed.
     */
    private TopicManager topicManager;
    private TagTopicManager tagManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_center_edit_lay);
        this.themeManager =  AppPreferencesHolder.getInstance();
        this.configManager = LogServiceHolder.getInstance();
        this.settingsManager = UserSyncFactory.getInstance();
        navigateManager = (NavigateManager) NavigateManagerProvider.getInstance();
        // Edits below go to this returned list and are handed back with setDefaultItems.
        navigateItems = navigateManager.getDefaultItems();

        subscribeManager = NewsDataManagerProvider.getInstance();
        // addAll copies the references into this activity's own list, so removing entries here
        // does not change the manager's list structure.
        subscribeItems.addAll(subscribeManager.getChannels());
        topicManager = TopicManagerFactory.getInstance();
        tagManager = TagTopicManagerHolder.getInstance();

        // 订阅列表不显示类型为 10000 的项
        if (subscribeItems.contains(new TabItem(10000,"",false))) {
            // contains and remove find the entry through TabItem.equals, so the probe only has to
            // match on the fields that equals compares.
            subscribeItems.remove(new TabItem(10000,"",false));
        }
        resources = getResources();
        databaseHelper = NewsDatabaseHelper.getInstance(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            selectedTab = intent.getIntExtra("select_index", 0);
            showUserInfo = intent.getBooleanExtra("show_user_info", false);
        }
        AppLog.logMessage("===mSubscribeItems=" + subscribeItems.size());
        // initViews must run first because it reads both list sizes and creates every view;
        // switchTab and applyTheme then style those views, and listeners are registered last so no
        // event reaches half-built views.
        initViews();
        switchTab(selectedTab);
        applyTheme();
        registerListeners();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, so returning from the login screen updates the header without a
        // restart.
        refreshLoginState();
    }

    /**
     * 注册相关监听
     */
    private void registerListeners() {
        // Registers for the named event types only; greenrobot EventBus delivers them to the
        // matching onEventMainThread methods on the main thread.
        EventBus.getDefault().register(this, NavManager.class);
        EventBus.getDefault().register(this, ThemeEvent.class);
        EventBus.getDefault().register(this, NewsDataTask.class);
        IntentFilter intentFilter = new IntentFilter(
                "action_sync_user_info");
        syncReceiver = new SyncUserInfoReceiver(this);
        registerReceiver(syncReceiver, intentFilter);
    }

    /**
     * logoutIfExpired runs before isLoggedIn so an expired session is shown as logged out. When
     * logged in, the display name (or a fallback string if empty) and the avatar are shown;
     * otherwise a login prompt replaces the name and the avatar view is hidden.
     */
    final void refreshLoginState() {
        UserAccountManager helper = UserAccountManager.getInstance();
        helper.logoutIfExpired();
        AppLog.logDetail("ChannelCenterEditActivity", "helper.isLogin():" + helper.isLoggedIn());
        if (helper.isLoggedIn()) {
            String username = helper.getDisplayName();
            if (TextUtils.isEmpty(username) && TextUtils.isEmpty(username)) {
                username = this.getString(R.string.notSetUserName);
            }
            loginDescView.setText(username);
            loadUserHeader(helper.getUid(), helper.getSessionDisplayName());
        } else {
            loginDescView.setText(R.string.chanel_center_click_to_login);
            userHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with a fresh copy rather than editing it, so switchTab must rebuild the
     * adapter; the old adapter still points at the previous list. remove is a no-op when no
     * matching item exists.
     */
    public void onEventMainThread(NewsDataTask task){
        subscribeItems = new ArrayList<TabItem>(subscribeManager.getChannels());
        // 订阅列表不显示类型为 10000 的项
        subscribeItems.remove(new TabItem(10000,"",false));
        switchTab(selectedTab);
    }

    /**
     * Same reload pattern for navigation items: a new list is fetched, so the adapter is recreated
     * through switchTab.
     */
    public void onEventMainThread(NavManager navManager){
        navigateItems = navigateManager.getDefaultItems();
        switchTab(selectedTab);
    }

    /**
     * applyTheme only restyles when the mode has actually changed since the last call.
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
    }

    /**
     * 更新用户头像
     * 
     */
    private void loadUserHeader(String uId, String headerKey) {
        // 读取用户头图
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(android.R.color.transparent)
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new SimpleBitmapDisplayer()).build();

        // An empty uid becomes "0" so Integer.parseInt below gets a number; a non-numeric uid
        // would still make parseInt throw NumberFormatException.
        if (Utils.isEmpty(uId)) {
            uId = "0";
        }

        // Without a key no request is made, and the avatar view keeps whatever it showed before.
        if (!TextUtils.isEmpty(headerKey)) {
            String url = "http://images.example/sys/portrait/item/"
                    + HexUtils.encodeHex(Integer.parseInt(uId), headerKey)
                    + ".jpg";
            AppLog.logDetail("ChannelCenterEditActivity", url);
            // Loads asynchronously; the listener receives this activity and is told when the image
            // arrives.
            ImageLoader.getInstance().displayImage(url, userHeaderView, options,
                    new ImageShowOnLoadListener(this));
        }
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // titlebar
        titleBarLayout = (RelativeLayout) this.findViewById(R.id.title_bar_layout);
        navigationButton = (ImageButton) this.findViewById(R.id.navigation_image_button);
        titleText = (TextView) this.findViewById(R.id.title_text_view);
        refreshButton = (ImageButton) this.findViewById(R.id.refresh_image_button);
        refreshLayout = this.findViewById(R.id.refresh_layout);
        // INVISIBLE rather than GONE keeps the refresh area's space in the title bar.
        refreshLayout.setVisibility(View.INVISIBLE);
        titleText.setText(getResources().getString(R.string.user_center));
        navigationButton.setOnClickListener(this);

        // Inflated with no parent. Its child views are looked up and updated even when the header
        // is not added to the list, so the code below can run whatever showUserInfo is.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.channel_center_edit_head, null);

        headLayout = (RelativeLayout) headerView.findViewById(R.id.head_lay);

        userInfoLayout = (RelativeLayout) headerView
                .findViewById(R.id.channel_user_info_lay);
        userInfoLayout.setOnClickListener(this);
        defaultUserHeaderView = (ImageView) headerView.findViewById(R.id.imgUserHeaderDefault);
        defaultUserHeaderView.setOnClickListener(this);
        userHeaderView = (ImageView) headerView.findViewById(R.id.imgUserHeader);
        userHeaderView.setOnClickListener(this);
        loginDescView = (TextView) headerView.findViewById(R.id.user_login_desc);
        loginDescView.setOnClickListener(this);
        // init edit/select layout
        tagLayout = (LinearLayout) headerView.findViewById(R.id.channel_tag_lay);
        tagCountView = (TextView) headerView.findViewById(R.id.channel_tag_count);
        tagDescView = (TextView) headerView.findViewById(R.id.channel_tag_desc);
        tagLayout.setOnClickListener(this);

        subscribeLayout = (LinearLayout) headerView.findViewById(R.id.subscribe_lay);
        subscribeCountView = (TextView) headerView.findViewById(R.id.subscribe_count);
        subscribeDescView = (TextView) headerView.findViewById(R.id.subscribe_desc);
        subscribeLayout.setOnClickListener(this);
        // Counts are set here from the lists loaded in onCreate; switchTab refreshes them after
        // every tab change.
        updateTagCount(navigateItems.size());
        updateSubscribeCount(subscribeItems.size());

        // init list
        dragListView = (DragSortListView) findViewById(R.id.drag_list);
        dragListView.setDragListener(this);
        dragListView.setDropListener(this);
        if (showUserInfo) {
            // Must come before setAdapter, which first happens in switchTab after initViews,
            // because older ListView versions reject headers added after an adapter is set.
            dragListView.addHeaderView(headerView);
        }
        dragListView.setDividerHeight(0);
        emptyView = (ImageView) findViewById(R.id.empty_view);
        // Checked once at startup; later list changes do not update this view here.
        if (subscribeItems == null || subscribeItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares with the cached themeMode: on the first call themeMode is null, so styling always
     * runs; later calls restyle only when the preference has changed, then push the new mode into
     * any existing adapter.
     */
    private void applyTheme() {
        Theme viewMode = themeManager.getViewMode();
        if (viewMode != themeMode) {
            themeMode = viewMode;
            // resources is normally set in onCreate; this guard covers a call that arrives before
            // then.
            if (resources == null) {
                resources = getResources();
            }

            if (viewMode == Theme.LIGHT) {
                titleBarLayout.setBackgroundColor(resources.getColor(R.color.title_bar_backgroud_color));
                navigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
                titleText.setTextColor(resources.getColor(R.color.title_bar_title_color));
                headLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.individual_center_background));
                dragListView.setBackgroundColor(getResources().getColor(R.color.bg_color));
                loginDescView.setTextColor(resources.getColor(R.color.text_color_white));
                emptyView.setImageResource(R.drawable.subscribe_empty);
            } else {
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
                navigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
                titleText.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
                headLayout.setBackgroundDrawable(resources
                        .getDrawable(R.drawable.night_mode_individual_center_background));
                dragListView.setBackgroundColor(resources.getColor(R.color.bg_color_night));
                loginDescView.setTextColor(resources.getColor(R.color.night_mode_userchanneldesc_selected_textcolor));
                emptyView.setImageResource(R.drawable.night_mode_subscribe_empty);
            }

            // Adapters exist only for tabs already shown, so either may still be null.
            if (navigateAdapter != null) {
                navigateAdapter.setThemeMode(themeMode);
                navigateAdapter.notifyDataSetChanged();
            }

            if (subscribeAdapter != null) {
                subscribeAdapter.setThemeMode(themeMode);
                subscribeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appending "" turns the int into text; setText(int) would instead look up a string resource
     * with that id.
     */
    private void updateTagCount(int count) {
        if (tagCountView != null) {
            tagCountView.setText(count + "");
        }
    }

    private void updateSubscribeCount(int count) {
        if (subscribeCountView != null) {
            subscribeCountView.setText(count + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registerListeners so EventBus and the system no longer hold this destroyed
        // activity.
        unregisterListeners();
    }

    /**
     * 解注册相关监听
     */
    private void unregisterListeners() {
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered; registerListeners always runs in onCreate, so the pair matches.
        unregisterReceiver(syncReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult so the result and saving match the title-bar button.
        finishWithResult();
    }

    /**
     * 返回
     */
    private void finishWithResult() {
        // Saving comes before setResult and finish so the caller sees stored channels when it
        // reads the result.
        saveSubscribeItems();
        if (channelEdited) {
            settingsManager.setSynced(false);
        }
        Intent result = new Intent();
        result.putExtra("channel_edit_already", channelEdited);
        setResult(RESULT_OK, result);
        finish();
        // Called after finish so the closing animation slides this screen out to the right.
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    /**
     * 退出即保存个人频道
     */
    private void saveSubscribeItems() {
        // With no counts recorded there is nothing to filter, and nothing is saved here; each edit
        // has already called saveChannels.
        if (subscribeItems == null || idCountMap == null || idCountMap.size() <= 0) {
            return;
        }
        Integer value = 0;
        // 计数为奇数的项被移除
        for (int i = subscribeItems.size() - 1; i >= 0; i--) {
            // Keys are TabItem.extra; a null value means the item was never counted and is kept.
            value = idCountMap.get(subscribeItems.get(i).extra);
            if (value != null && value % 2 != 0) {
                subscribeItems.remove(i);
            }
        }
        subscribeManager.saveChannels(subscribeItems);
    }

    
    /**
     * adapter delete
     * @param position
     */
    final void removeNavigateItem(final int position) {
        // Only enabled items at a position below the list size are removed; other calls do
        // nothing.
        if (navigateItems != null && position < navigateItems.size()) {
            NavigateItem item = navigateItems.get(position);
            if(item != null && item.enabled){
                // Items with id 22 are not handed to addMoreChannel; all others are.
                if(item.id != 22){
                    navigateManager.addMoreChannel(item);
                }
                // remove(Object) drops the first element equal to item.
                navigateItems.remove(item);
                channelEdited = true;
                updateTagCount(navigateItems.size());
                // Persisted at once, so the change survives even if the activity is killed before
                // exit.
                navigateManager.setDefaultItems(navigateItems);
                navigateAdapter.notifyDataSetChanged();
                
                //delete to manager
                switch (item.id) {
                case 0:
                    InfoTopic topic = topicManager.findTopic(item.name);
                    topicManager.deleteTopic(topic);
                    break;
                case 22:
                    tagManager.deleteTopic(tagManager.getTopicByName(item.name));
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * A subscribed item shows the cancel label and color, an unsubscribed one the add label and
     * color; any themeMode other than LIGHT gets the night colors.
     */
    void updateSubscribeButton(ChannelViewHolder holder, boolean subscribe) {
        Resources resources = this.getApplicationContext().getResources();
        if (subscribe) {
            if (themeMode == Theme.LIGHT) {
                holder.addOrDelText.setTextColor(resources.getColor(R.color.subscribe_center_cancel_color));
            } else {
                holder.addOrDelText.setTextColor(resources.getColor(R.color.subscribe_center_cancel_color_night));
            }

            holder.addOrDelText.setText(getString(R.string.cancelFromSubscribe));
        } else {
            if (themeMode == Theme.LIGHT) {
                holder.addOrDelText.setTextColor(resources.getColor(R.color.subscribe_center_add_color));
            } else {
                holder.addOrDelText.setTextColor(resources.getColor(R.color.subscribe_center_add_color_night));
            }

            holder.addOrDelText.setText(getString(R.string.addToSubscribe));
        }
    }

    /**
     * adapter delete
     * @param position
     */
    final void removeSubscribeItem(final int position) {
        // Only visible items are removed, and the shortened list is saved immediately and the
        // count refreshed.
        if (subscribeItems != null && position < subscribeItems.size()) {
            TabItem item = subscribeItems.get(position);
            if(item.visible){
                subscribeItems.remove(item);
                channelEdited = true;
                updateSubscribeCount(subscribeItems.size());
                subscribeManager.saveChannels(subscribeItems);
                subscribeAdapter.notifyDataSetChanged();
                AppLog.logDetail("ChannelCenterEditActivity", "========= 1 delete sid=" + item.extra + ", item.mSubType="
                        + item.type);

                // delete to manager
                switch (item.type) {
                case 1:
                    String id = item.extra;
                    break;
                default:
                    break;
                }
            }
        }
    }

    // implements 拖动监听
    @Override
    public void drag(int from, int to) {
    }

    // implements 拖移即时生效
    @Override
    public void drop(int from, int to) {
        // Moves one entry by removing it at from and inserting it at to. Example: [A,B,C] with
        // from 0 and to 2 gives [B,C] after removal, then [B,C,A]. Both positions must be below
        // the list size, and the new order is saved at once.
        switch (selectedTab) {
        case 0:
            if (from < navigateItems.size() && to < navigateItems.size()) {
                NavigateItem item = navigateItems.get(from);
                navigateItems.remove(from);
                navigateItems.add(to, item);
                channelEdited = true;
                navigateManager.setDefaultItems(navigateItems);
                navigateAdapter.notifyDataSetChanged();
            }
            break;
        case 1:
            // Same move for subscriptions, persisted through saveChannels.
            if (from < subscribeItems.size() && to < subscribeItems.size()) {
                TabItem item = subscribeItems.get(from);
                subscribeItems.remove(from);
                subscribeItems.add(to, item);
                AppLog.logMessage("test_from:" + from + " to:" + to);
                channelEdited = true;
                subscribeManager.saveChannels(subscribeItems);
                subscribeAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The user-info area, default avatar and name text open the login screen, and only when no
        // user is logged in.
        switch (v.getId()) {
        case R.id.channel_user_info_lay:
        case R.id.imgUserHeaderDefault:
        case R.id.user_login_desc:
            UserAccountManager helper = UserAccountManager.getInstance();
            if (!helper.isLoggedIn()) {
                helper.launchLogin(this);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
            }
            break;
        case R.id.channel_tag_lay:
            // Skips re-selecting the current tab, which would otherwise rebuild its adapter.
            if (selectedTab != 0) {
                switchTab(0);
            }
            break;
        case R.id.subscribe_lay:
            if (selectedTab != 1) {
                switchTab(1);
            }
            break;
        case R.id.navigation_image_button:
            finishWithResult();
            break;
        default:
            break;
        }
    }

    /**
     * Stores the tab, recolors the two header blocks, builds a fresh adapter for the chosen list
     * and refreshes both counts. An index other than 0 or 1 is stored but changes no colors or
     * adapter, and drop then ignores gestures.
     */
    private void switchTab(int tabIndex) {
        selectedTab = tabIndex;
        // Reads the preference directly because in onCreate this runs before applyTheme, when
        // themeMode is still null; applyTheme then pushes the real mode to the new adapter.
        Theme viewMode = themeManager.getViewMode();
        if (Theme.LIGHT == viewMode) {
            switch (tabIndex) {
            case 0:
                tagCountView.setTextColor(resources.getColor(R.color.userchannelcount_selected_textcolor));
                tagDescView.setTextColor(resources.getColor(R.color.text_color_white));

                subscribeCountView.setTextColor(resources.getColor(R.color.userchannelcount_unselected_textcolor));
                subscribeDescView.setTextColor(resources.getColor(R.color.userchannelcount_unselected_textcolor));
                break;
            case 1:
                tagCountView.setTextColor(resources.getColor(R.color.userchannelcount_unselected_textcolor));
                tagDescView.setTextColor(resources.getColor(R.color.userchannelcount_unselected_textcolor));

                subscribeCountView.setTextColor(resources.getColor(R.color.userchannelcount_selected_textcolor));
                subscribeDescView.setTextColor(resources.getColor(R.color.text_color_white));
                break;
            default:
                break;
            }
        } else {
            switch (tabIndex) {
            case 0:
                tagCountView.setTextColor(resources.getColor(R.color.night_mode_userchannelcount_selected_textcolor));
                tagDescView.setTextColor(resources.getColor(R.color.night_mode_userchanneldesc_selected_textcolor));

                subscribeCountView.setTextColor(resources.getColor(R.color.userchannelcount_unselected_textcolor));
                subscribeDescView.setTextColor(resources.getColor(R.color.userchannelcount_unselected_textcolor));
                break;
            case 1:
                tagCountView.setTextColor(resources.getColor(R.color.userchannelcount_unselected_textcolor));
                tagDescView.setTextColor(resources.getColor(R.color.userchannelcount_unselected_textcolor));

                subscribeCountView.setTextColor(resources.getColor(R.color.night_mode_userchannelcount_selected_textcolor));
                subscribeDescView.setTextColor(resources.getColor(R.color.night_mode_userchanneldesc_selected_textcolor));
                break;
            default:
                break;
            }
        }
        // A new adapter is created on every call, so it always wraps the current list object,
        // including lists replaced by the event handlers.
        switch (tabIndex) {
        case 0:
            navigateAdapter = new ChannelEditNavAdapter(this, this, navigateItems);
            navigateAdapter.setThemeMode(themeMode);
            dragListView.setAdapter(navigateAdapter);
            break;

        case 1:
            subscribeAdapter = new ChannelEditAdapter(this, this, subscribeItems);
            subscribeAdapter.setThemeMode(themeMode);
            dragListView.setAdapter(subscribeAdapter);
            break;
        default:
            break;
        }
        updateSubscribeCount(subscribeItems.size());
        updateTagCount(navigateItems.size());
    }

    /**
     * Keyed by TabItem.extra; saveSubscribeItems drops each item whose count is odd when the
     * screen closes. Created at declaration, so it is never null.
     */
    HashMap<String, Integer> idCountMap = new HashMap<String, Integer>();
}
