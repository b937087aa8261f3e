/*
 * Runs the channel center screen: one list whose header holds the user's channel count, two tabs
 * (recommended tags and more channels) and a search entry that opens an overlay with delayed
 * suggestions. onCreate and onResume load three NavigateItem lists from navigateManager: the
 * user's default items, recommended items and more-channel items. Adding a channel moves an item
 * from the current tab's list to the end of defaultItems. Deleting, which arrives as a
 * ViewHolderEvent, moves it back to the front of a tab list and plays a fly-and-fade snapshot
 * animation. Every move writes the changed lists back to navigateManager and sets channelEdited,
 * which decides whether closing the screen syncs user data and what is returned to the caller.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.news.BaseActivity2;
import com.baidu.news.GuideAnimator;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.ViewHolderEvent;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.UserSync;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.baidu.video.util.ToastUtil;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * 频道页
 * 
 */
public class ChannelCenterActivity extends BaseActivity2 implements
        TextWatcher, OnClickListener, OnFocusChangeListener, OnItemClickListener, OnCheckedChangeListener,
        OnEditorActionListener,ChannelEditListener, OnSuggestTagEditListener{
    /** TAG */
    private static final String TAG = ChannelCenterActivity.class.getSimpleName();
    /**
     * Supplies the current theme and the flag that stops the tag-center guide from being shown
     * more than once.
     */
    private AppPreferences appSettings = null;
    private LogService logService = null;
    private UserSync userSync = null;
    /**
     * Main list. Its first rows are the inflated header, so adapter positions here are offset by
     * the header count.
     */
    ListView channelList;
    /**
     * Shows either recommendItems or moreChannelItems, depending on which radio tab is checked;
     * refreshTabContent swaps the list in.
     */
    ChannelTopicAdapter channelAdapter;
    /**
     * Adapter for the search suggestion list, built over suggestItems.
     */
    ChannelAdapter2 suggestAdapter;
    private String[] moreChannelTypes;
    private View headerView;
    private RelativeLayout rootLayout;
    private RadioGroup radioGroup;
    private RadioButton recommendRadio, newChannelRadio;
    private LinearLayout searchLayBg;
    private RelativeLayout userInfoLayout;
    private View headerLine1,headerLine2;
    LinearLayout searchChannelLayout;
    private Button doneButton;
    private LinearLayout radioLayout;
    private TextView userLineText;
    private TextView userChannelText;
    private RelativeLayout titleBar;
    private TextView editTextView;
    private ImageView arrowIcon;
    private EditText editText;
    private Theme theme;
    private View editTextBg;
    private ImageButton navButton;
    private TextView titleText;
    private ListView suggestList;
    private RelativeLayout suggestBg;
    private RelativeLayout searchLayout;
    private ImageButton refreshButton;
    private Button clearButton;
    private ImageView searchHintIcon;
    private ImageView refreshIcon;
    private View refreshLayout;
    private Vibrator vibrator;
    private LinearLayout addSearchLayout;
    private ImageView searchIcon;
    private TextView searchText;
    /**
     * Length in milliseconds of both the translate and the fade in the delete flight animation.
     */
    private int animDuration = 500;
    //手机端默认值频道key
    private ArrayList<NavigateItem> defaultItems = new ArrayList<NavigateItem>();
    //推荐频道
    ArrayList<NavigateItem> recommendItems = new ArrayList<NavigateItem>();
    //更多频道
    ArrayList<NavigateItem> moreChannelItems = new ArrayList<NavigateItem>();
    /**
     * Suggestion clicks index into this list by the raw list position, since the suggestion list
     * has no header.
     */
    ArrayList<NavigateItem> suggestItems = new ArrayList<NavigateItem>();
    /**
     * Source of every channel list at start and on resume, and the place each add or delete writes
     * the changed lists back to.
     */
    NavigateManager navigateManager;
    //频道是否被编辑
    private boolean channelEdited = false;
    private View userGuideView = null;
    /**
     * Handler built around this activity. It receives message 1000, posted one second after typing
     * stops to ask for suggestions, and message -1, posted whenever the keyword becomes empty.
     */
    private Handler uiHandler = new ChannelCenterHandler(this);
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Services and lists must be in place before initViews, because the channel adapter is
        // built over recommendItems. initViews must in turn run before applyTheme, which touches
        // almost every view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_center_lay);
        appSettings = AppPreferencesHolder.getInstance();
        logService = LogServiceHolder.getInstance();
        userSync = UserSyncFactory.getInstance();
        navigateManager = (NavigateManager) NavigateManagerProvider.getInstance();
        moreChannelTypes = getResources().getStringArray(
                R.array.more_channel_type);
        // This value is only provisional: the preset branch below may replace it.
        moreChannelItems = navigateManager.getMoreChannels();
        defaultItems = navigateManager.getDefaultItems();
        recommendItems = navigateManager.getRecommendTags();
          // When presets exist, the more-channel list becomes the presets minus the user's default
          // items, and that filtered list is stored back. For example, presets [A, B, C] with
          // defaults [B] give [A, C]. Without presets, the manager's stored list is kept.
          ArrayList<NavigateItem> presetItems = navigateManager.getPresetItems();
          if (presetItems == null) {
              moreChannelItems = navigateManager.getMoreChannels();
          } else {
              moreChannelItems = filterNewItems(presetItems);
              navigateManager.setMoreChannels(moreChannelItems);
          }
          // Used only to give a 10 ms pulse when the tab changes.
          vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initViews();
        applyTheme();
        registerEventBus();
        // Runs last, so the request's callback finds the views and event subscriptions already set
        // up.
        loadNavigateList();
    }
    /**
     * loadNavigateList
     */
    private void loadNavigateList() {
        // The callback is given this activity; how the returned channels are handled lies in
        // ChannelListCallback.
        navigateManager.requestUserChannels(new ChannelListCallback(this), null);
    }

    private void registerEventBus() {
        // Subscribes to each of the three event types separately; each one is handled by an
        // onEventMainThread overload below.
        EventBus.getDefault().register(this, NavManager.class);
        EventBus.getDefault().register(this, ThemeEvent.class);
        EventBus.getDefault().register(this, ViewHolderEvent.class);
    }

    private void unregisterEventBus() {
        // Drops every subscription for this activity at once; onDestroy calls it.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Also refreshes the defaultItems field from the manager as a side effect. Membership uses
     * NavigateItem.contains/equals, and the order of presetItems is kept. An empty preset list
     * gives an empty result.
     */
    ArrayList<NavigateItem> filterNewItems(ArrayList<NavigateItem> presetItems) {

        defaultItems = navigateManager.getDefaultItems();
        ArrayList<NavigateItem> result = new ArrayList<NavigateItem>();
        for (NavigateItem item : presetItems) {
            if (!defaultItems.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public void onEventMainThread(ViewHolderEvent event) {
        // The delete button's view carries the whole row under the channel_del_id tag; that row is
        // what gets snapshotted and flown. The event position indexes defaultItems. An event
        // without a view is ignored.
        View view = event.getView();
        if (view != null) {
            deleteChannel((View) view.getTag(R.id.channel_del_id), event.getPosition());
        }
    }

    public void onEventMainThread(NavManager event) {
        // Any NavManager event counts as an edit; its content is not read.
        channelEdited = true;
    }

    public void onEventMainThread(ThemeEvent event) {
        // Costs little when the theme has not changed, because applyTheme returns early in that
        // case.
        applyTheme();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.channel_center_root);
        userGuideView = findViewById(R.id.imgUserGuide);
        //listview 监听
        channelList = (ListView) findViewById(R.id.channel_center_list);
        // Inflated with no parent, so the header's own root layout params are not applied until
        // the list attaches it.
        headerView = LayoutInflater.from(this).inflate(R.layout.channel_center_head_lay, null);
        radioGroup = (RadioGroup) headerView.findViewById(R.id.radiogroup);
        userInfoLayout = (RelativeLayout) headerView
                .findViewById(R.id.channel_user_info_lay);
        userInfoLayout.setOnClickListener(this);
        radioLayout = (LinearLayout) headerView
                .findViewById(R.id.radiolay);
        recommendRadio = (RadioButton) headerView
                .findViewById(R.id.recommend_btn);
        newChannelRadio = (RadioButton) headerView
                .findViewById(R.id.newschannel_btn);
        headerLine1 = headerView.findViewById(R.id.channel_center_line1);
        headerLine2 = headerView.findViewById(R.id.channel_center_line2);
        searchLayBg = (LinearLayout) headerView.findViewById(R.id.add_search_lay_bg);
        searchLayBg.setOnClickListener(this);
        addSearchLayout = (LinearLayout) headerView.findViewById(R.id.add_search_lay);
        searchIcon = (ImageView) headerView.findViewById(R.id.search_icon);
        searchText = (TextView) headerView.findViewById(R.id.search_text);
        searchChannelLayout = (LinearLayout) findViewById(R.id.search_channel_lay);
        doneButton = (Button) findViewById(R.id.button_done);
        doneButton.setOnClickListener(this);
        editTextView = (TextView) headerView
                .findViewById(R.id.edittextview);
        userChannelText = (TextView) headerView
                .findViewById(R.id.userchanneltextview);
        userLineText = (TextView) headerView
                .findViewById(R.id.txtuserline);
        arrowIcon = (ImageView) headerView
                .findViewById(R.id.channel_center_arrow_into);
        arrowIcon.setOnClickListener(this);
        searchHintIcon = (ImageView) findViewById(R.id.search_hint);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.setOnFocusChangeListener(this);
        // Turning off state saving keeps a half-typed keyword from coming back when the activity
        // is recreated.
        editText.setSaveEnabled(false);
        editText.setOnEditorActionListener(this);
        editText.setOnClickListener(this);
        // The activity itself is the text watcher; afterTextChanged drives the clear button, the
        // hint icon and the suggestion timer.
        editText.addTextChangedListener(this);
        editTextBg = findViewById(R.id.edit_text_bg);
        clearButton = (Button) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.search_lay);
        suggestBg = (RelativeLayout) findViewById(R.id.search_suggest_list_bg);
        suggestList = (ListView) findViewById(R.id.search_suggest_list);
        suggestList.setDividerHeight(0);
        suggestList.setOnItemClickListener(this);
        // The same activity listens for clicks on both lists; onItemClick tells them apart by view
        // id.
        suggestAdapter = new ChannelAdapter2(this,suggestItems);
        suggestList.setAdapter(suggestAdapter);
        suggestAdapter.setEditListener(this);
        
        titleBar = (RelativeLayout) findViewById(R.id.title_bar_layout);
        navButton = (ImageButton) findViewById(R.id.navigation_image_button);
        titleText = (TextView) findViewById(R.id.title_text_view);
        refreshButton = (ImageButton) findViewById(R.id.refresh_image_button);
        titleText.setText(getResources().getString(R.string.channl_topic_center));
        navButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        refreshIcon = (ImageView) findViewById(R.id.refresh_progress_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setVisibility(View.INVISIBLE);
        // The header is added before setAdapter, which older Android releases require for ListView
        // headers. The true flag makes the header selectable, so its clicks reach onItemClick as
        // position 0.
        channelList.addHeaderView(headerView, null, true);
        // Starts on the recommended list, which matches a layout where the recommend tab is
        // checked first; refreshTabContent switches it later.
        channelAdapter = new ChannelTopicAdapter(this, recommendItems);
        //监听更多频道里边的编辑删除事件
        channelAdapter.setEditListener(this);
        channelList.setAdapter(channelAdapter);
        channelList.setDividerHeight(0);
        channelList.setHeaderDividersEnabled(false);
        //频道列表的监听
        channelList.setOnItemClickListener(this);
        //搜索建议列表的监听事件
        suggestList.setOnItemClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 更新标签数目
     */
    private void updateTopicCount(int size) {
        // A size of 0 or less leaves the previous text untouched. For size 3, the text becomes the
        // addtopic string, then "3", then the topic_desc string.
        AppLog.logDetail(TAG, "===setShowTopicCount size =" + size);
        if (userChannelText != null) {
            if (size > 0) {
                AppLog.logDetail(TAG, "===setShowTopicCount size =" + size);
                userChannelText.setText(getResources()
                     .getString(R.string.channel_center_addtopic) + size + getResources()
                     .getString(R.string.channel_center_topic_desc));
                
            }
        }
    }

    /**
     * 改变主题
     */
    private void applyTheme() {
        // The cached theme is null on the first call, so the first call always paints. Later calls
        // repaint only when the preference has really changed.
        Theme currentTheme = appSettings.getViewMode();
        if (currentTheme != this.theme) {
            this.theme = currentTheme;
            // Any theme other than LIGHT takes the night branch.
            if (currentTheme == Theme.LIGHT) {
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.bg_color));
                channelList.setBackgroundColor(getResources().getColor(
                        R.color.bg_color));
                headerView.setBackgroundColor(getResources().getColor(
                        R.color.bg_color));
                suggestList.setBackgroundColor(getResources().getColor(
                        R.color.bg_color));
                suggestBg.setBackgroundResource(
                        R.drawable.search_box_bg);
                titleBar.setBackgroundColor(getResources().getColor(
                        R.color.title_bar_backgroud_color));
                navButton.setImageResource(
                        R.drawable.title_navigation_btn_selector);
                titleText.setTextColor(getResources().getColor(
                        R.color.title_bar_title_color));
                headerLine1.setBackgroundColor(
                        getResources().getColor(
                                R.color.channel_center_line_bg));
                headerLine2.setBackgroundColor(
                        getResources().getColor(
                                R.color.channel_center_line_bg));
                userInfoLayout.setBackgroundColor(
                        getResources().getColor(R.color.bg_color));
                radioLayout.setBackgroundColor(
                        getResources().getColor(R.color.bg_color));
                radioGroup.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.more_channel_tab_bg));
                recommendRadio.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.more_channel_tab_selected));
                newChannelRadio.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.more_channel_tab_selected));
                addSearchLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.search_box));
                searchLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.comment_add_btn_bg));
                searchIcon.setImageResource(
                        R.drawable.search_box_ico);
                searchText.setTextColor(getResources().getColor(
                        R.color.channel_center_text_color_gray));
                arrowIcon.setImageResource(
                        R.drawable.subscribe_edit_arrow);
                //此处调用设置radio按钮的字体颜色
                updateRadioTextColor(currentTheme);

                editTextView.setTextColor(getResources().getColor(R.color.channeledit_btn_textcolor));
                userLineText.setTextColor(
                        getResources().getColor(
                                R.color.channel_center_list_item_textcolor));
                userChannelText.setTextColor(
                        getResources().getColor(
                                R.color.channel_center_list_item_textcolor));
                searchChannelLayout.setBackgroundColor(
                        getResources().getColor(R.color.bg_color));
                doneButton.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.search_btn_selector));
                doneButton.setTextColor(getResources().getColor(
                        R.color.search_bar_btn_color));
                editText.setTextColor(
                        getResources().getColor(R.color.search_bar_text_color));
                editText.setHintTextColor(getResources().getColor(
                        R.color.channel_center_text_color_gray));
                editTextBg.setBackgroundResource(
                        R.drawable.search_box);
                clearButton.setBackgroundResource(
                        R.drawable.search_box_delete);
                searchHintIcon.setImageResource(
                        R.drawable.search_box_ico);
            } else { // night mode
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.bg_color_night));
                channelList.setBackgroundColor(getResources().getColor(
                        R.color.bg_color_night));
                headerView.setBackgroundColor(getResources().getColor(
                        R.color.bg_color_night));
                suggestList.setBackgroundColor(getResources().getColor(
                        R.color.bg_color_night));
                suggestBg.setBackgroundResource(
                        R.drawable.search_box_bg_night);
                titleBar.setBackgroundColor(getResources().getColor(
                        R.color.title_bar_backgroud_night_color));
                navButton.setImageResource(
                        R.drawable.title_navigation_btn_selector_night);
                titleText.setTextColor(getResources().getColor(
                        R.color.title_bar_title_night_color));
                headerLine1.setBackgroundColor(
                        getResources().getColor(
                                R.color.night_mode_channel_center_line_bg));
                headerLine2.setBackgroundColor(
                        getResources().getColor(
                                R.color.night_mode_channel_center_line_bg));
                userInfoLayout.setBackgroundColor(
                        getResources().getColor(R.color.bg_color_night));
                radioLayout.setBackgroundColor(
                        getResources().getColor(R.color.bg_color_night));
                radioGroup.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.night_mode_more_channel_tab_bg));
                recommendRadio.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.night_mode_more_channel_tab_selected));
                newChannelRadio.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.night_mode_more_channel_tab_selected));
                updateRadioTextColor(currentTheme);
                arrowIcon.setImageResource(
                        R.drawable.night_mode_subscribe_edit_arrow);
                userLineText.setTextColor(
                        getResources().getColor(
                                R.color.night_mode_channel_center_list_item_textcolor));
                userChannelText.setTextColor(
                        getResources().getColor(
                                R.color.night_mode_channel_center_list_item_textcolor));
                editTextView.setTextColor(getResources().getColor(R.color.channeledit_btn_textcolor_night));
                addSearchLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.night_mode_search_box));
                searchIcon.setImageResource(
                        R.drawable.night_mode_search_box_ico);
                searchText.setTextColor(getResources().getColor(
                        R.color.night_mode_channel_center_text_color_gray));
                searchLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.comment_add_btn_bg_night));
                searchChannelLayout.setBackgroundColor(
                        getResources().getColor(R.color.bg_color_night));
                doneButton.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.search_btn_selector_night));
                doneButton.setTextColor(getResources().getColor(
                        R.color.search_bar_btn_color_night));
                editText.setTextColor(
                        getResources().getColor(R.color.search_bar_text_color_night));
                editText.setHintTextColor(getResources().getColor(
                        R.color.night_mode_channel_center_text_color_gray));
                editTextBg.setBackgroundResource(
                        R.drawable.night_mode_search_box);
                clearButton.setBackgroundResource(
                        R.drawable.night_mode_search_box_delete);
                searchHintIcon.setImageResource(
                        R.drawable.night_mode_search_box_ico);
            }
            // Both adapters get the new theme and are notified so the visible rows repaint; this
            // runs for either branch.
            channelAdapter.setTheme(currentTheme);
            channelAdapter.notifyDataSetChanged();
            suggestAdapter.setThemeMode(currentTheme);
            suggestAdapter.notifyDataSetChanged();
        }
    }
    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads everything on each resume, so changes saved by the edit screen or other screens
        // show up. The fields are replaced, and refreshTabContent hands the fresh list to the
        // adapter.
        updateTopicCount(navigateManager.getDefaultItems().size());
        moreChannelItems = navigateManager.getMoreChannels();
        recommendItems = navigateManager.getRecommendTags();
        refreshTabContent();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so no more main-thread events reach this torn-down activity.
        unregisterEventBus();
    }

    private void updateRadioTextColor(Theme theme){
        if(radioGroup != null){
            // When no button is checked (id -1), no case matches and both text colors stay as they
            // were.
            switch (radioGroup.getCheckedRadioButtonId()){
                case R.id.recommend_btn:
                    if(theme == Theme.LIGHT){
                        recommendRadio.setTextColor(getResources().getColor(R.color.radio_btn_text_selected_color));
                        newChannelRadio.setTextColor(getResources().getColor(R.color.radio_btn_text_normal_color));
                    }else{
                        recommendRadio.setTextColor(getResources().getColor(R.color.night_mode_radio_btn_text_selected_color));
                        newChannelRadio.setTextColor(getResources().getColor(R.color.night_mode_radio_btn_text_normal_color));
                    }
                    break;
                case R.id.newschannel_btn:
                    if(theme == Theme.LIGHT){
                        newChannelRadio.setTextColor(getResources().getColor(R.color.radio_btn_text_selected_color));
                        recommendRadio.setTextColor(getResources().getColor(R.color.radio_btn_text_normal_color));
                    }else{
                        newChannelRadio.setTextColor(getResources().getColor(R.color.night_mode_radio_btn_text_selected_color));
                        recommendRadio.setTextColor(getResources().getColor(R.color.night_mode_radio_btn_text_normal_color));
                    }
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.channel_user_info_lay:
        // The header row and its arrow both open the edit screen with request code 101, which
        // onActivityResult checks for.
        case R.id.channel_center_arrow_into:
            Intent intent = new Intent(this, ChannelCenterEditActivity.class);
            startActivityForResult(intent, 101);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
            break;
        case R.id.add_search_lay_bg:
            AppLog.logDetail(TAG, "====search box click");
            // The overlay is made visible before its fade-in starts, and it gets focus and the
            // soft keyboard at once.
            Animation openSearchAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            openSearchAnimation.setInterpolator(new AccelerateInterpolator(3));
            searchChannelLayout.setVisibility(View.VISIBLE);
            editText.requestFocus();
            Utils.showSoftInput(this);
            // Leftover text from an earlier search is cleared and -1 is posted, so stale
            // suggestions are not shown again.
            if (!TextUtils.isEmpty(getKeyword())) {
                editText.setText("");
                uiHandler.sendMessage(uiHandler.obtainMessage(-1));
            }
            // The listener is attached before startAnimation so the start and end callbacks are
            // not missed.
            openSearchAnimation.setAnimationListener(new SearchOpenAnimationListener(this));
            searchChannelLayout.startAnimation(openSearchAnimation);
            break;
        case R.id.button_done:
        // Done and the title-bar navigation button behave like Back: they close the search overlay
        // first, or leave the screen.
        case R.id.navigation_image_button:
            closeOrExit();
            break;
        case R.id.clear:
            if (editText != null) {
                editText.setText("");
                uiHandler.sendMessage(uiHandler.obtainMessage(-1));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = getKeyword();
        // Trimmed text decides the clear button and hint, but untrimmed emptiness decides the
        // request. So "  " hides the clear button and shows the hint, yet still schedules message
        // 1000.
        clearButton.setVisibility(keyword.trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        searchHintIcon.setVisibility(keyword.trim().length() > 0 ? View.GONE : View.VISIBLE);
        // Removing any pending 1000 first debounces typing. Typing "a", "ab", "abc" in quick
        // succession gives one message, one second after the last keystroke.
        uiHandler.removeMessages(1000);
        if (!TextUtils.isEmpty(keyword)) {
            // 延迟一秒请求搜索建议
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1000), 1000L);
        } else {
            uiHandler.sendMessage(uiHandler.obtainMessage(-1));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
    
    private String getKeyword() {
        // Never returns null; missing text becomes "".
        return editText.getText() == null ? "" : editText.getText().toString();
    }
    @Override
    public void onBackPressed() {
        // Back gets the same two-stage behavior as the done button.
        closeOrExit();
    }
    
    private void closeOrExit() {
        // First stage: while the search overlay is visible, hide the keyboard and fade it out; the
        // activity stays open. What happens at the end of the fade is handled by
        // SearchCloseAnimationListener.
        if (searchChannelLayout.getVisibility() == View.VISIBLE) {
            Utils.hideSoftInput(ChannelCenterActivity.this);
            Animation closeSearchAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            closeSearchAnimation.setAnimationListener(new SearchCloseAnimationListener(this));
            searchChannelLayout.startAnimation(closeSearchAnimation);
        } else {
            // Second stage: sync only when something changed, then report the flag to the caller
            // under the key "channel_edit_falg", with RESULT_OK in every case.
            if (channelEdited) {
                userSync.syncUserData(false);
            }
            Intent data = new Intent();
            data.putExtra("channel_edit_falg", channelEdited);
            setResult(RESULT_OK, data);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.out_to_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 (the edit screen) with RESULT_OK is handled. A false flag never clears
        // an edit made earlier on this screen, because the field is only ever set to true here.
        if (RESULT_OK == resultCode && 101 == requestCode) {
            boolean channelEdited = data.getBooleanExtra("channel_edit_already", false);
            if (channelEdited) {
                this.channelEdited = channelEdited;
                updateTopicCount(navigateManager.getDefaultItems().size());
            }
        }
    }

    /**
     * 填充相应的数据源
     */
    private void refreshTabContent() {
        if(radioGroup != null){
            // The recommend tab shows the search entry and hides the second header line; the
            // more-channel tab does the reverse. With no tab checked, nothing changes.
            switch (radioGroup.getCheckedRadioButtonId()){
                case R.id.recommend_btn:
                    AppLog.logDetail(TAG, "===recommend_btn checked");
                    if (searchLayBg != null && headerLine2 != null) {
                        searchLayBg.setVisibility(View.VISIBLE);
                        headerLine2.setVisibility(View.GONE);
                    }
                    if (channelAdapter!=null) {
                    	channelAdapter.setItems(recommendItems);
                	    channelAdapter.notifyDataSetChanged();
					}
                    break;
                case R.id.newschannel_btn:
                    AppLog.logDetail(TAG, "===mychannel_btn checked");
                    if (searchLayBg != null && headerLine2 != null) {
                        searchLayBg.setVisibility(View.GONE);
                        headerLine2.setVisibility(View.VISIBLE);
                    }
                    if (channelAdapter!=null) {
                    	channelAdapter.setItems(moreChannelItems);
                	    channelAdapter.notifyDataSetChanged();
					}
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        switch (adapterView.getId()) {
        case R.id.channel_center_list:
            // Turns the list position into a data index by subtracting the header rows. With one
            // header, row 3 maps to index 2, and the header itself maps to -1, which the range
            // checks below reject.
            int POSITION = position - channelList.getHeaderViewsCount();
            AppLog.logDetail(TAG, "==onItemClick POSITION =" + POSITION + ",and adapterview=" + adapterView);
            switch (radioGroup.getCheckedRadioButtonId()){
                // Recommended items open the tag preview, and more-channel items open the info
                // preview. Items with an empty name are ignored.
                case R.id.recommend_btn:
                    if (POSITION >= 0 && POSITION < recommendItems.size()) {
                        NavigateItem item = recommendItems.get(POSITION);
                        if (!TextUtils.isEmpty(item.name)) {
                            openTagPreview(item.name);
                        }
                    }
                    break;
                case R.id.newschannel_btn:
                    if (POSITION >= 0 && POSITION < moreChannelItems.size()) {
                        NavigateItem item = moreChannelItems.get(POSITION);
                        if (!TextUtils.isEmpty(item.name)) {
                            openInfoPreview(item.name);
                        }
                    }
                    break;
            }
            break;
        case R.id.search_suggest_list:
            // The suggestion list has no header, so the raw position is the index. Focus and the
            // keyboard are dropped before the preview opens.
            if (position < suggestItems.size()) {
                NavigateItem item = suggestItems.get(position);
                if (!TextUtils.isEmpty(item.name)) {
                    if (editText != null) {
                        editText.clearFocus();
                    }
                    Utils.hideSoftInput(this);
                    openTagPreview(item.name);
                }
            }
        // The suggestion case has no break and falls into default, which only breaks.
        default:
            break;
        }
    }

    /**
     *  打开资讯预览页
     *
     * @param tag
     */
    private void openInfoPreview(String tag) {
        // Passes the channel name under "topic_name" and slides the preview in from the right.
        Intent intent = new Intent(this, InfoPreviewActivity.class);
        intent.putExtra("topic_name", tag);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }

    /**
     * 打开标签预览页
     *
     * @param tag
     */
    private void openTagPreview(String tag) {
        // Same extra key as openInfoPreview, but opens TagPreviewActivity.
        Intent intent = new Intent(this, TagPreviewActivity.class);
        intent.putExtra("topic_name", tag);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }
    
    // 删除频道
    private void deleteChannel(View rootview, int position) {
        // Out-of-range positions return silently. A disabled item only shows the cannot_change
        // toast and is left in place.
        if (defaultItems == null) {
            return;
        }
        if (position >= defaultItems.size()) {
            return;
        }

        NavigateItem item = defaultItems.get(position);
        if (!item.enabled) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.cannot_change));
            return;
        }

        defaultItems.remove(position);

        int startPosition[] = new int[2];
        // Items with id 22 return to the front of the recommended list and all others to the front
        // of more channels. In each case, the window location of that tab's radio button becomes
        // the flight target.
        if (item.id == 22) {
            recommendItems.add(0, item);
            navigateManager.setRecommendTags(recommendItems);
            RadioButton recommend = (RadioButton)radioGroup.findViewById(R.id.recommend_btn);
            recommend.getLocationInWindow(startPosition);
        } else {
            moreChannelItems.add(0, item);
            navigateManager.setMoreChannels(moreChannelItems);
            RadioButton moreBtn = (RadioButton)radioGroup.findViewById(R.id.newschannel_btn);
            moreBtn.getLocationInWindow(startPosition);
        }
        // Saves the lists and refreshes the count and tab before building the snapshot; the
        // animation then runs over the updated screen.
        channelEdited = true;
        navigateManager.setDefaultItems(defaultItems);
        updateTopicCount(defaultItems.size());
        refreshTabContent();

        ImageView childImg = createDragImage(rootview);

        // The row's own window position is where the flight starts.
        int startFlingPos[] = new int[2];
        rootview.getLocationInWindow(startFlingPos);

        animateFlight(childImg, startFlingPos, startPosition);
    }

    //生成被删除条目的截图
    private ImageView createDragImage(View itemView) {
        // Clearing the stale cache first forces a fresh capture of the row as it looks now. The
        // cache is switched off again after the bitmap is taken.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        itemView.setDrawingCacheEnabled(false);

        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);

        return image;
    }

    /**
     * animateFlight 启动删除动画
     * @param childImg view
     * @param startFlingPositionxr 起点坐标
     * @param startPosition 终点坐标
     */
    private void animateFlight(View childImg, int startFlingPositionxr[], int startPosition[]) {
        int[] fingerImgpos = new int[2];
        childImg.getLocationInWindow(fingerImgpos);
        // Each call adds a new full-window layer to the decor view, and the snapshot is drawn
        // there above the normal layout.
        ViewGroup decorLayout = createDecorLayer();
        final View flingView;

        flingView = placeView(decorLayout, childImg, fingerImgpos);

        // TranslateAnimation values are offsets from where the view was laid out, so window
        // coordinates are used as offsets here. If placeView put the image at (0, 0), a start of
        // (40, 600) and a target of (200, 150) draw it from (40, 600) to (200, 150).
        TranslateAnimation rightMovement = new TranslateAnimation(
                startFlingPositionxr[0], startPosition[0],
                startFlingPositionxr[1], startPosition[1]);
        rightMovement.setDuration(animDuration);

        AlphaAnimation alphaMovement = new AlphaAnimation(1.0f, 0.0f);
        alphaMovement.setDuration(animDuration);

        // The translate and the fade share the interpolator and run together for animDuration.
        // With fillAfter false, the image does not stay at the end pose.
        AnimationSet animset = new AnimationSet(true);
        animset.setFillAfter(false);
        animset.addAnimation(rightMovement);
        animset.addAnimation(alphaMovement);
        flingView.startAnimation(animset);

        // The listener gets the snapshot view; what happens to it when the animation ends is
        // handled in AddAnimationListener.
        animset.setAnimationListener(new AddAnimationListener(this, childImg));
    }

    private ViewGroup createDecorLayer() {
        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();

        // A transparent layer that fills the parent, so margins on its single child act as a
        // position from the window's top-left corner.
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        layout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(layout);
        return layout;
    }

    private View placeView(ViewGroup decorLayout, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        // The view is added first, and its wrap-content params are then replaced so the margins
        // take effect. A location of (30, 400) gives leftMargin 30 and topMargin 400.
        decorLayout.addView(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /** {@inheritDoc} */
    @Override
    public void onEditClick(View v, int position) {
        // The item moves from the checked tab's list to the end of defaultItems, is saved to the
        // manager, and both the count and the list are refreshed. For example, recommended [A, B,
        // C] at position 1 becomes [A, C], and B is appended to the defaults. Only the upper bound
        // of position is checked.
        AppLog.logDetail(TAG, "==OnClickEditButtonLstener POSITION =" + position);
        switch (radioGroup.getCheckedRadioButtonId()){
            case R.id.recommend_btn:
                AppLog.logDetail(TAG, "==OnClickEditButtonLstener recommend_btn");
                if (position < recommendItems.size()) {
                    Toast.makeText(this, R.string.info_add_notice, Toast.LENGTH_SHORT).show();
                    //从推荐列表中移除
                    NavigateItem item = recommendItems.get(position);
                    recommendItems.remove(position);
                    defaultItems.add(item);
                    //更新默认频道和推荐频道
                    channelEdited = true;
                    navigateManager.setDefaultItems(defaultItems);
                    navigateManager.setRecommendTags(recommendItems);
                    //更新头部标签数目
                    updateTopicCount(defaultItems.size());
                    //更新列表
                    channelAdapter.setItems(recommendItems);
                    channelAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.newschannel_btn:
                if (position < moreChannelItems.size()) {
                    Toast.makeText(this, R.string.info_add_notice, Toast.LENGTH_SHORT).show();
                    //从更多频道列表中移除
                    NavigateItem item = moreChannelItems.get(position);
                    moreChannelItems.remove(position);
                    defaultItems.add(item);
                    //更新默认频道和更多频道
                    channelEdited = true;
                    updateTopicCount(defaultItems.size());
                    navigateManager.setDefaultItems(defaultItems);
                    navigateManager.setMoreChannels(moreChannelItems);
                    //更新列表
                    channelAdapter.setItems(moreChannelItems);
                    channelAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // A tab change gives a 10 ms pulse, moves the selected text color and swaps the list
        // contents.
        vibrator.vibrate(10);
        updateRadioTextColor(theme);
        refreshTabContent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFoucs) {
        super.onWindowFocusChanged(hasFoucs);
        // Runs on every focus gain; the preference flag inside showUserGuide limits the guide to
        // one showing.
        if (hasFoucs) {
            showUserGuide();
        }
        AppLog.logError(TAG, "onWindowFocusChanged_hasFoucs:" + hasFoucs);
    }

    /**
     * 发现标签中心功能引导图
     */
    private void showUserGuide() {
        if (!appSettings.isTagCenterGuideShown()) {
            int[] newChView = new int[2];
            newChannelRadio.getLocationOnScreen(newChView);
            int gridViewCoordY = newChView[1];
            int gridViewCoordX = newChView[0];
            titleBar.getLocationInWindow(newChView);
            int titleCoordY = newChView[1];
            // Places the guide just below the more-channel tab. The tab's top on screen minus the
            // title bar's top in the window, plus the tab height, gives the margin: 300 - 50 + 80
            // = 330.
            int topMarge = gridViewCoordY - titleCoordY + newChannelRadio.getHeight();
            
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) userGuideView.getLayoutParams();
            param.topMargin = topMarge;
            // Aims the guide at the tab's horizontal center minus 109 dp. With a width of 1080, a
            // tab at x 540 that is 400 wide, and 109 dp = 327 px, the result is 1080 - 540 - 200 -
            // 327 = 13. Zero or negative results leave the layout's own right margin.
            int rightMargine = Utils.getScreenWidth(getApplicationContext())
                    - gridViewCoordX - newChannelRadio.getWidth() / 2 - Utils.dpToPxFromDpi(getApplicationContext(), 109);
            if (rightMargine > 0) {
                param.rightMargin = rightMargine;
            }
            AppLog.logDetail(TAG, "rightMargin:" + rightMargine);
            userGuideView.setLayoutParams(param);
            AppLog.logDetail(TAG, "mImgUserGuide.getY():" + userGuideView.getTop());
            
            GuideAnimator userGuideAnimator = new GuideAnimator();
            userGuideAnimator.show(userGuideView);
            // The flag is stored after showing, so later focus gains skip the guide.
            appSettings.setUserGuideTagCenter(true);
        }
    }

	@Override
	public void OnSuggestTagEditButtonLstener(View v) {
		// A suggest-tag edit only marks the channels as edited; the lists on this screen are not
		// touched here.
		channelEdited = true;
	}
}
