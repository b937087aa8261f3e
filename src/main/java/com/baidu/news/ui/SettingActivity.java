/*
 * Builds and runs the settings screen. onCreate inflates the layout, binds the rows, restores each
 * checkbox, radio and font control from a SettingController, and only then attaches listeners, so
 * that later user changes are written back but the restore is not. Row clicks either flip a
 * checkbox, whose change listener stores the value through the controller, or start another screen
 * with a slide-in transition. The controller and the queued runnables share one Handler built with
 * this activity. applyTheme repaints the rows for the light or night theme on each resume and on
 * each ThemeEvent received between onResume and onPause. Leaving through back or close posts a
 * BackEvent only when the text scale differs from the value captured at creation.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.activitystack.ActivityStackFactory;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.BackEvent;
import com.baidu.news.event.SelectionEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.newsload.UnreadCountManager;
import com.baidu.news.offline.OfflineManageActivity;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.theme.Theme;
import com.baidu.news.update.UpdateManager;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

/**
 * 设置页面
 */
public class SettingActivity extends SafeSwipeBackActivity implements View.OnClickListener,
        Animation.AnimationListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Tag that the toggle methods pass to AppLog, so their log lines are grouped under this
     * class's simple name.
     */
    static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * 是否需要刷新
     */
    private boolean needsRefresh = false;

    /**
     * Close button in the title bar; clicks go to exitSetting, just as they do for the back text,
     * and applyTheme swaps its background between the light and night close selectors.
     */
    private ImageView closeButton = null;

    /**
     * One handler is shared by this activity, the SettingController built in onCreate, and the
     * runnables queued from onCreate and checkVersion. It is package-private, so classes in the
     * same package that are handed this activity can reach it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new CacheSizeHandler(this);

    /**
     * Created near the end of onCreate and set back to null in onDestroy; this class does nothing
     * else with it.
     */
    UpdateManager cacheHelper;

    /**
     * Obtained from the system service in onCreate; showNotification posts through it.
     */
    NotificationManager notificationManager;

    SoftwareUpdate accountModel;

    /**
     * Only read in onActivityResult, where results for request code 32973 are passed to it when it
     * is non-null.
     */
    private com.f.a.a.c.a_2 ssoHandler;

    /**
     * Set to this activity in onCreate and used wherever a Context is needed: intents, toasts,
     * preferences, animations and the controller.
     */
    private Context context;

    /**
     * Built in onCreate with the shared handler. Every setting on the page is read from it and
     * written through it. onDestroy calls resetSettings on it and then sets it to null.
     */
    SettingController settingManager; // 用于管理和控制设置页面

    // 设置页面上方的状态栏布局相关控件
    private View headerLayout;

    private TextView backText;

    private TextView titleText;

    /**
     * Outermost layout. onCreate gives it the cover drawable as its background once, and
     * applyTheme never changes it.
     */
    private View rootLayout;

    /**
     * This layout, listBgLayout and scrollView get list_bg_color_selector in the light theme and
     * the plain list_bg_color_night colour otherwise.
     */
    private View listBgRootLayout;

    private View listBgLayout;

    private View scrollView;

    // 状态通知条
    private RelativeLayout noticeBar;

    /**
     * Notice bar text, left package-private; this class looks it up but never sets its text.
     */
    TextView noticeTipText;

    /**
     * Package-private image in the header, only looked up here.
     */
    ImageView rightImage;

    /**
     * Dismissed and cleared in onDestroy when it is still showing, so that its window is not left
     * attached to a destroyed activity.
     */
    private Dialog pendingDialog;

    private Dialog confirmDialog;

    /**
     * Both notice animations are loaded in onCreate with this activity as their listener;
     * onAnimationEnd reacts only to notifyInAnimation.
     */
    private Animation notifyOutAnimation;

    private Animation notifyInAnimation;

    /**
     * rotateAnimation1 and rotateAnimation2 are identical spinners built in onCreate: a linear
     * turn from 0 to 360 degrees about the view's centre, repeating without end.
     */
    private Animation rotateAnimation1;

    private Animation rotateAnimation2;

    // 序号为1的开关
    private LinearLayout doubleCloseBar;

    /**
     * The divider views are looked up in onCreate and only recoloured by applyTheme:
     * offline_line_color in the light theme and offline_line_color_night otherwise.
     */
    private View divider2;

    private View divider22;

    private View divider3;

    private View divider4;

    private View versionDivider;

    private TextView doubleCloseText;

    /**
     * Restored from isAutoNight in onCreate; when it changes, onCheckedChanged writes the new
     * value with setNotificationEnabled.
     */
    private CheckBox doubleCloseCheckBox;

    private View textBodySection;

    private View pushSection;

    // 语音翻页
    private LinearLayout voicePageTurnBar;

    private TextView voicePageTurnText;

    /**
     * Restored from isNoPictureMode; onCheckedChanged writes changes back with setNoPictureMode.
     */
    private CheckBox voicePageTurnCheckBox;

    // 评论提示
    private LinearLayout commentTipsBar;

    private TextView commentTipsText;

    /**
     * Backed by the controller's auto-cache flag. Changing it also starts or stops unread-count
     * polling in onCheckedChanged.
     */
    private CheckBox commentTipsCheckBox;

    private View divider000;

    private View divider00;

    private View divider01;

    private View divider02;

    private View divider002;

    private View divider03;

    private View settingDivider1;

    private View settingDivider2;

    private View settingDivider3;

    private View settingDivider4;

    private View settingDivider5;

    private View settingDivider6;

    private View settingDivider7;

    private View settingDivider8;

    private View settingDivider9;

    private View settingDivider10;

    private View settingDividerFb;

    private View commentTipsDivider;

    private LinearLayout slippingBar;

    private TextView slippingText;

    /**
     * Restored from isPushEnabled and written back with setPushEnabled.
     */
    private CheckBox slippingCheckBox;

    // 新闻push
    private LinearLayout newsPushBar;

    private TextView newsPushText;

    /**
     * Restored from isVideoAutoPlay. A change writes setVideoAutoPlay and then calls
     * togglePushService.
     */
    private CheckBox newsPushCheckBox;

    // 推送铃声
    private LinearLayout pushRingBar;

    private TextView pushRingText;

    /**
     * Restored from isStatisticsEnabled and written back with setScreenAlwaysOn. onCreate enables
     * it only when isVideoAutoPlay is true at that moment, and that is the only place its enabled
     * state is set.
     */
    private CheckBox pushRingCheckBox;

    /**
     * Arrow on the push row; applyTheme switches it between the light and night arrow images.
     */
    private ImageView pushManagerArrow;

    private LinearLayout coverShowBar;

    private TextView coverShowText;

    /**
     * Restored from isShakeToRefresh and written back with setLocationEnabled. Its row is set to
     * GONE in onCreate, but its listeners stay attached.
     */
    private CheckBox coverShowCheckBox;

    // 高级设置
    private LinearLayout advanceSettingBar;

    private ImageView advanceIcon;

    private TextView advanceText;

    private ImageView advanceArrow;

    /**
     * This button and textBiggerButton share the click cases of the detail-font buttons, so both
     * pairs step the same font-size setting.
     */
    private Button textSmallerButton;

    private Button textBiggerButton;

    // Account&Other
    private View accountAndOtherLayout;

    // 用户帐号
    private LinearLayout accountManagerBar;

    private ImageView accountManagerIcon;

    private TextView accountManagerText;

    private ImageView accountManagerArrow;

    // 改变身份
    private View identifyDivider;

    private LinearLayout changeIdentifyBar;

    private ImageView changeIdentifyIcon;

    private TextView changeIdentifyText;

    private ImageView changeIdentifyArrow;

    // 离线设置
    private LinearLayout offlineBar;

    private ImageView offlineIcon;

    private TextView offlineText;

    private ImageView offlineArrow;

    // 清除缓存
    LinearLayout emptyCacheBar;

    private ImageView clearCacheIcon;

    private TextView emptyCacheText;

    /**
     * Package-private label for the cache size. This class only recolours it and never sets its
     * text.
     */
    TextView cacheSizeText;

    // Other
    private View otherRootLayout;

    // 意见反馈
    private LinearLayout feedbackBar;

    private ImageView feedbackIcon;

    private TextView feedbackText;

    private ImageView feedbackArrow;

    // 我要评分
    private LinearLayout commentBar;

    private ImageView commentIcon;

    private TextView commentText;

    private ImageView commentArrow;

    // 版本信息
    private LinearLayout versionBar;

    private ImageView versionIcon;

    private TextView versionText;

    /**
     * Shown or hidden by updateNewVersionNotice from a stored preference flag. applyTheme dims it
     * to alpha 0x99 in the night theme and restores 0xFF in the light one.
     */
    private ImageView newVersionNoticeImage;

    ImageView versionArrowImage;

    // 关于
    private LinearLayout aboutBar;

    private ImageView aboutIcon;

    private TextView aboutText;

    private ImageView aboutArrow;

    private LinearLayout autoViewModeBar;

    private ImageView autoViewModeIcon;

    private TextView autoViewModeText;

    /**
     * Restored from isLocationEnabled. Its changes go to an ImageSwitchCheckListener, not to
     * onCheckedChanged.
     */
    private CheckBox autoViewModeCheckBox;

    private LinearLayout nightModeBar;

    private ImageView nightModeIcon;

    private TextView nightModeText;

    /**
     * Has no change listener. onCreate checks it when the theme is NIGHT, and toggleNightMode
     * stores the new theme before flipping it.
     */
    private CheckBox nightModeCheckBox;

    // 正文字号设置
    private View detailFontLayout;

    private TextView detailFontSizeText;

    /**
     * Sample text whose size applyFontSize sets from the current font step.
     */
    private TextView detailFontSizeExample;

    private ImageView detailFontSizeIcon;

    /**
     * The two detail-font buttons get disabled-looking backgrounds at the ends of the 0 to 7 range
     * but remain clickable; onClick clamps the value instead.
     */
    private Button detailFontSmallerButton;

    private Button detailFontBiggerButton;

    /**
     * Only its background is changed, by applyTheme, to the light or night item selector.
     */
    private View dayNightLayout;

    /**
     * Text scale captured by initFontRadio during onCreate. exitSetting and onBackPressed post a
     * BackEvent only when the controller's current scale no longer equals this value exactly.
     */
    private float initialTextScale;

    private LinearLayout noLoadImageBar;

    private ImageView noLoadImageIcon;

    private TextView noLoadImageText;

    /**
     * Restored from isDownloadOnWifi. Its changes go to a WifiImageCheckListener.
     */
    private CheckBox noLoadImageCheckBox;

    private LinearLayout titleSizeBar;

    private TextView titleSizeText;

    /**
     * Group of three options. initFontRadio picks its starting choice from getRefreshInterval, and
     * only after that is a FontSizeCheckListener attached.
     */
    private RadioGroup fontRadioGroup;

    private RadioButton fontSmallRadio;

    private RadioButton fontNormalRadio;

    private RadioButton fontBigRadio;

    private TextView fontSmallText;

    private TextView fontNormalText;

    private TextView fontBigText;

    private View titleSizeDivider;

    private View fontSizeDivider;

    private ImageView titleSizeIcon;

    /**
     * Sets up the screen in a fixed order: inflate, bind views, restore each control's stored
     * state, then attach listeners, so that restoring never fires a listener and rewrites a
     * setting. After the views are ready it requests the cache size, queues an EmptyRunnable,
     * creates the UpdateManager and acts on an optional key_action extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If inflation throws anything, the activity finishes and returns before any field is
        // assigned. Calling finish inside onCreate sends Android straight to onDestroy, which
        // checks the dialogs, cacheHelper and settingManager for null before using them.
        try {
            setContentView(R.layout.setting);
        } catch (Throwable e) {
            finish();
            return;
        }
        // Swipe-back is turned off; the screen is left through the back key, the close button or
        // the back text.
        setSwipeEnabled(false);
        // Added to the activity stack here and removed again in onDestroy.
        ActivityStackFactory.getInstance(getApplicationContext()).addActivity(this);

        context = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The controller is given the same handler that the activity queues its runnables on.
        settingManager = new SettingController(context, handler);

        // 换肤布局
        rootLayout = findViewById(R.id.layoutSettingRoot);
        listBgRootLayout = findViewById(R.id.layoutListBgRoot);
        listBgLayout = findViewById(R.id.layoutListBg);
        scrollView = findViewById(R.id.layoutScrollView);
        // The cover drawable becomes the page background once; applyTheme never replaces it.
        rootLayout.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());

        // 顶部状态栏相关逻辑
        backText = (TextView) findViewById(R.id.back_text_view);
        titleText = (TextView) findViewById(R.id.title_text_view);
        noticeBar = (RelativeLayout) findViewById(R.id.notice_bar);
        rightImage = (ImageView) findViewById(R.id.right_image_view);
        noticeTipText = (TextView) findViewById(R.id.notice_tip_text_view);
        divider2 = findViewById(R.id.viewDivider2);
        divider22 = findViewById(R.id.viewDivider22);
        divider3 = findViewById(R.id.viewDivider3);
        divider4 = findViewById(R.id.viewDivider4);
        versionDivider = findViewById(R.id.viewVersionDivider);
        textBodySection = findViewById(R.id.layoutTextBodySection);
        pushSection = findViewById(R.id.layoutPushSection);

        headerLayout = findViewById(R.id.layoutSettingTitle);
        backText = (TextView) findViewById(R.id.back_text_view);
        titleText = (TextView) findViewById(R.id.title_text_view);

        // 开关一：
        doubleCloseBar = (LinearLayout) findViewById(R.id.double_close_item_bar);
        doubleCloseText = (TextView) findViewById(R.id.double_close_text_view);
        doubleCloseCheckBox = (CheckBox) findViewById(R.id.double_close_check_box);
        divider00 = findViewById(R.id.viewDivider00);
        divider01 = findViewById(R.id.viewDivider01);
        divider02 = findViewById(R.id.viewDivider02);
        divider002 = findViewById(R.id.viewDivider002);
        divider03 = findViewById(R.id.viewDivider03);
        divider000 = findViewById(R.id.viewDivider000);
        settingDivider1 = findViewById(R.id.setting_diliver_1);
        settingDivider2 = findViewById(R.id.setting_diliver_2);
        settingDivider3 = findViewById(R.id.setting_diliver_3);
        settingDivider4 = findViewById(R.id.setting_diliver_4);
        settingDivider5 = findViewById(R.id.setting_diliver_5);
        settingDivider6 = findViewById(R.id.setting_diliver_6);
        settingDivider7 = findViewById(R.id.setting_diliver_7);
        settingDivider8 = findViewById(R.id.setting_diliver_8);
        settingDivider9 = findViewById(R.id.setting_diliver_9);
        settingDivider10 = findViewById(R.id.setting_diliver_10);
        settingDividerFb = findViewById(R.id.setting_diliver_fb);
        commentTipsDivider = findViewById(R.id.comment_tips_divider_id);

        // 开关二：
        voicePageTurnBar = (LinearLayout) findViewById(R.id.voiceBtnPageTurn);
        voicePageTurnText = (TextView) findViewById(R.id.txtVoiceBtnPageTurn);
        voicePageTurnCheckBox = (CheckBox) findViewById(R.id.chxVoiceBtnPageTurn);

        // 开关三：
        commentTipsBar = (LinearLayout) findViewById(R.id.comment_tips_layout_id);
        commentTipsText = (TextView) findViewById(R.id.comment_tips_textview_id);
        commentTipsCheckBox = (CheckBox) findViewById(R.id.comment_tips_checkbox_id);

        // 开关四：
        slippingBar = (LinearLayout) findViewById(R.id.slipping_item_bar);
        slippingText = (TextView) findViewById(R.id.slipping_text_view);
        slippingCheckBox = (CheckBox) findViewById(R.id.slipping_check_box);

        // 开关五：
        newsPushBar = (LinearLayout) findViewById(R.id.news_push_item_bar);
        newsPushText = (TextView) findViewById(R.id.news_push_text_view);
        newsPushCheckBox = (CheckBox) findViewById(R.id.news_push_check_box);

        // pushRing
        pushRingBar = (LinearLayout) findViewById(R.id.push_ring_layout);
        pushRingText = (TextView) findViewById(R.id.push_ring_text_view);
        pushRingCheckBox = (CheckBox) findViewById(R.id.push_ring_check_box);
        pushManagerArrow = (ImageView) findViewById(R.id.imgViewPushMangerArrow);

        // cover
        coverShowBar = (LinearLayout) findViewById(R.id.cover_show_layout);
        coverShowText = (TextView) findViewById(R.id.cover_show_text_view);
        coverShowCheckBox = (CheckBox) findViewById(R.id.cover_show_check_box);

        // The cover row and its divider are hidden, yet the row's click listener and the checkbox
        // listener are still registered below.
        coverShowBar.setVisibility(View.GONE);
        divider03.setVisibility(View.GONE);

        backText.setOnClickListener(this);
        doubleCloseBar.setOnClickListener(this);
        voicePageTurnBar.setOnClickListener(this);
        commentTipsBar.setOnClickListener(this);
        slippingBar.setOnClickListener(this);
        newsPushBar.setOnClickListener(this);
        pushRingBar.setOnClickListener(this);
        coverShowBar.setOnClickListener(this);

        // Each checkbox gets its stored value before its listener is attached, so restoring the
        // value does not reach onCheckedChanged and does not write it straight back.
        doubleCloseCheckBox.setChecked(settingManager.isAutoNight());
        slippingCheckBox.setChecked(settingManager.isPushEnabled());
        newsPushCheckBox.setChecked(settingManager.isVideoAutoPlay());
        pushRingCheckBox.setChecked(settingManager.isStatisticsEnabled());
        coverShowCheckBox.setChecked(settingManager.isShakeToRefresh());

        // Example: if isVideoAutoPlay is false when the screen opens, the ring checkbox starts
        // disabled. It stays disabled for the life of this activity even if the news-push box is
        // ticked later.
        if (settingManager.isVideoAutoPlay()) {
            pushRingCheckBox.setEnabled(true);
        } else {
            pushRingCheckBox.setEnabled(false);
        }

        doubleCloseCheckBox.setOnCheckedChangeListener(this);
        voicePageTurnCheckBox.setChecked(settingManager.isNoPictureMode());
        voicePageTurnCheckBox.setOnCheckedChangeListener(this);
        commentTipsCheckBox.setChecked(settingManager.isAutoCache());
        commentTipsCheckBox.setOnCheckedChangeListener(this);
        slippingCheckBox.setOnCheckedChangeListener(this);
        newsPushCheckBox.setOnCheckedChangeListener(this);
        pushRingCheckBox.setOnCheckedChangeListener(this);
        coverShowCheckBox.setOnCheckedChangeListener(this);

        titleSizeBar = (LinearLayout) findViewById(R.id.title_size_layout);
        titleSizeText = (TextView) findViewById(R.id.set_title_fontsize);
        titleSizeIcon = (ImageView) findViewById(R.id.imgViewtitleSize);
        fontSizeDivider = findViewById(R.id.viewDivider_detailFontSize);
        detailFontLayout = findViewById(R.id.title_detail_font_layout);
        detailFontSizeText = (TextView) findViewById(R.id.set_detail_font_size);
        detailFontSizeExample = (TextView) findViewById(R.id.set_detail_font_size_example);
        // The sample text is sized before the detail-font buttons are looked up. applyFontSize
        // does not touch those buttons, and their backgrounds are first set when onResume calls
        // applyTheme, which calls updateFontButtons.
        applyFontSize(settingManager.getFontSize());

        detailFontSizeIcon = (ImageView) findViewById(R.id.imgDetailFontSize);
        detailFontSmallerButton = (Button) findViewById(R.id.text_detail_font_smaller);
        detailFontSmallerButton.setOnClickListener(this);
        detailFontBiggerButton = (Button) findViewById(R.id.text_detail_font_bigger);
        detailFontBiggerButton.setOnClickListener(this);

        // 字体设置相关
        fontRadioGroup = (RadioGroup) findViewById(R.id.font_set_radiogroup);
        titleSizeDivider = findViewById(R.id.viewDivider_titlesize);
        fontSmallRadio = (RadioButton) findViewById(R.id.font_small_radiobtn);
        fontNormalRadio = (RadioButton) findViewById(R.id.font_normal_radiobtn);
        fontBigRadio = (RadioButton) findViewById(R.id.font_big_radiobtn);

        fontSmallText = (TextView) findViewById(R.id.font_small_text);
        fontNormalText = (TextView) findViewById(R.id.font_normal_text);
        fontBigText = (TextView) findViewById(R.id.font_big_text);

        // The radios are restored before the group listener is attached, so the initial check
        // never reaches FontSizeCheckListener.
        initFontRadio();
        fontRadioGroup.setOnCheckedChangeListener(new FontSizeCheckListener(this));
        // 页面模式布局
        dayNightLayout = findViewById(R.id.layoutDayAndNight);
        autoViewModeBar = (LinearLayout) findViewById(R.id.auto_view_mode_item_bar);
        autoViewModeIcon = (ImageView) findViewById(R.id.imgViewAutoViewMode);
        autoViewModeText = (TextView) findViewById(R.id.auto_view_mode_text_view);
        autoViewModeCheckBox = (CheckBox) findViewById(R.id.auto_view_mode_check_box);

        LinearLayout environmentLayout = (LinearLayout) findViewById(R.id.env_layout);
        // 隐藏环境设置栏
        environmentLayout.setVisibility(View.GONE);

        // Restored before ImageSwitchCheckListener is attached, for the same reason as the other
        // checkboxes.
        autoViewModeCheckBox.setChecked(settingManager.isLocationEnabled());

        autoViewModeBar.setOnClickListener(this);
        autoViewModeCheckBox.setOnCheckedChangeListener(new ImageSwitchCheckListener(this));

        textSmallerButton = (Button) findViewById(R.id.text_smaller);
        textBiggerButton = (Button) findViewById(R.id.text_bigger);

        // Night mode
        nightModeBar = (LinearLayout) findViewById(R.id.night_mode_item_bar);
        nightModeIcon = (ImageView) findViewById(R.id.imgViewNightMode);
        nightModeText = (TextView) findViewById(R.id.night_mode_text_view);
        nightModeCheckBox = (CheckBox) findViewById(R.id.night_mode_check_box);

        // 高级设置
        advanceSettingBar = (LinearLayout) findViewById(R.id.advance_setting_item_bar);
        advanceIcon = (ImageView) findViewById(R.id.imgViewAdvance);
        advanceText = (TextView) findViewById(R.id.advance_text_view);
        advanceArrow = (ImageView) findViewById(R.id.imgViewAdvanceArrow);

        accountAndOtherLayout = findViewById(R.id.layoutAccountAndOther);
        // 账户管理
        accountManagerBar = (LinearLayout) findViewById(R.id.account_manager_bar);
        accountManagerIcon = (ImageView) findViewById(R.id.imgViewAccountManager);
        accountManagerText = (TextView) findViewById(R.id.account_manager_text_view);
        accountManagerArrow = (ImageView) findViewById(R.id.imgViewAccountManagerArrow);

        identifyDivider = findViewById(R.id.viewDividerChangeIdentify);
        changeIdentifyBar = (LinearLayout) findViewById(R.id.change_identify_bar);
        changeIdentifyIcon = (ImageView) findViewById(R.id.imgViewChangeIdentify);
        changeIdentifyText = (TextView) findViewById(R.id.change_identify_text_view);
        changeIdentifyArrow = (ImageView) findViewById(R.id.imgViewAccountChangeIdentify);

        // 离线设置
        offlineBar = (LinearLayout) findViewById(R.id.offline_item_bar);
        offlineIcon = (ImageView) findViewById(R.id.imgViewOffline);
        offlineText = (TextView) findViewById(R.id.offline_text_view);
        offlineArrow = (ImageView) findViewById(R.id.imgViewOfflineArrow);

        // 清空缓存
        emptyCacheBar = (LinearLayout) findViewById(R.id.empty_cache_item_bar);
        clearCacheIcon = (ImageView) findViewById(R.id.imgViewClearCache);
        emptyCacheText = (TextView) findViewById(R.id.empty_cache_text_view);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text_view);

        // 其它栏
        otherRootLayout = findViewById(R.id.layoutOtherRoot);
        // 意见反馈
        feedbackBar = (LinearLayout) findViewById(R.id.feedback_item_bar);
        feedbackIcon = (ImageView) findViewById(R.id.imgViewFeedback);
        feedbackText = (TextView) findViewById(R.id.feedback_text_view);
        feedbackArrow = (ImageView) findViewById(R.id.imgViewFeedbackArrow);
        // 我要评分
        commentBar = (LinearLayout) findViewById(R.id.comment_item_bar);
        commentIcon = (ImageView) findViewById(R.id.imgViewComment);
        commentText = (TextView) findViewById(R.id.comment_text_view);
        commentArrow = (ImageView) findViewById(R.id.imgViewCommentArrow);
        // 版本信息
        versionBar = (LinearLayout) findViewById(R.id.version_item_bar);

        closeButton = (ImageView) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        // 无图模式
        noLoadImageBar = (LinearLayout) findViewById(R.id.news_noloadimage_item_bar);
        noLoadImageIcon = (ImageView) findViewById(R.id.imgViewNoPicMode);
        noLoadImageText = (TextView) findViewById(R.id.news_noloadimage_text_view);
        noLoadImageCheckBox = (CheckBox) findViewById(R.id.news_noloadimage_check_box);

        // For the two channel ids listed, the version row and its divider are set to GONE, so the
        // version check cannot be tapped from this screen.
        String channelId = ChannelManager.getInstance(context).getChannel();
        if ("124p".equals(channelId) || "1086v".equals(channelId)) {
            versionBar.setVisibility(View.GONE);
            findViewById(R.id.viewVersionDivider).setVisibility(View.GONE);
        }

        versionIcon = (ImageView) findViewById(R.id.imgViewVersion);
        versionText = (TextView) findViewById(R.id.version_text_view);
        newVersionNoticeImage = (ImageView) findViewById(R.id.new_version_notice_image_view);
        versionArrowImage = (ImageView) findViewById(R.id.version_arrow_image_view);
        // 关于
        aboutBar = (LinearLayout) findViewById(R.id.about_item_bar);
        aboutIcon = (ImageView) findViewById(R.id.imgViewAbout);
        aboutText = (TextView) findViewById(R.id.about_text_view);
        aboutArrow = (ImageView) findViewById(R.id.imgViewAboutArrow);

        // Restored from the theme rather than from a boolean setting, and no change listener is
        // added, so setChecked on this box never stores anything by itself.
        nightModeCheckBox.setChecked(settingManager.getTheme() == Theme.NIGHT);

        backText.setOnClickListener(this);
        nightModeBar.setOnClickListener(this);
        advanceSettingBar.setOnClickListener(this);
        accountManagerBar.setOnClickListener(this);
        changeIdentifyBar.setOnClickListener(this);
        offlineBar.setOnClickListener(this);
        emptyCacheBar.setOnClickListener(this);
        feedbackBar.setOnClickListener(this);
        commentBar.setOnClickListener(this);
        versionBar.setOnClickListener(this);
        aboutBar.setOnClickListener(this);
        noLoadImageBar.setOnClickListener(this);

        // The stored value is applied before WifiImageCheckListener is attached, matching the
        // order used for the other checkboxes.
        noLoadImageCheckBox.setChecked(settingManager.isDownloadOnWifi());
        noLoadImageCheckBox.setOnCheckedChangeListener(new WifiImageCheckListener(this));

        textSmallerButton.setOnClickListener(this);
        textBiggerButton.setOnClickListener(this);

        // Animation
        notifyOutAnimation = AnimationUtils.loadAnimation(context, R.anim.setting_notice_out);
        // This activity listens to both notice animations; onAnimationEnd sets the bar to GONE
        // when the in animation finishes.
        notifyInAnimation = AnimationUtils.loadAnimation(context, R.anim.setting_notice_in);
        notifyOutAnimation.setAnimationListener(this);
        notifyInAnimation.setAnimationListener(this);

        // Set rotate animation
        LinearInterpolator lin = new LinearInterpolator();
        // A pivot of 0.5 relative to itself is the view's centre. With 600 ms per turn, a linear
        // interpolator and infinite RESTART repeats, the view turns one full circle every 0.6 s
        // until the animation is cancelled.
        rotateAnimation1 = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setInterpolator(lin);
        rotateAnimation1.setDuration(600);
        rotateAnimation1.setRepeatCount(Animation.INFINITE);
        rotateAnimation1.setRepeatMode(Animation.RESTART);

        // A separate instance with the same settings, sharing the one interpolator object, so each
        // spinner can be started and stopped on its own.
        rotateAnimation2 = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setInterpolator(lin);
        rotateAnimation2.setDuration(600);
        rotateAnimation2.setRepeatCount(Animation.INFINITE);
        rotateAnimation2.setRepeatMode(Animation.RESTART);

        // Runs only after every view has been bound and restored.
        settingManager.requestCacheSize();

        // Queued on the shared handler instead of run inline, so it runs only after the handler
        // gets to the message.
        handler.post(new EmptyRunnable(this));

        // 更新版本检查
        cacheHelper = new UpdateManager(this);

        // 根据传入的 action 执行对应操作
        Bundle extras = getIntent().getExtras();

        // Only key_action 1 is acted on: ClearCacheRunnable is queued 1000 ms after creation. Any
        // other value, or a missing extra, does nothing.
        if (extras != null && extras.containsKey("key_action")) {
            switch (extras.getInt("key_action")) {
                case 1:
                    handler.postDelayed(new ClearCacheRunnable(this), 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the controller's getRefreshInterval value to a radio button: 0 is small, 1 normal and 2
     * big, and any other value leaves the group with nothing checked. It also captures the text
     * scale that exitSetting and onBackPressed later compare against, so it must run in onCreate
     * before either of them can.
     */
    private void initFontRadio() {
        int size = settingManager.getRefreshInterval();
        initialTextScale = settingManager.getTextScale();
        if (size == 0) {
            (fontSmallRadio).setChecked(true);
        } else if (size == 1) {
            (fontNormalRadio).setChecked(true);
        } else if (size == 2) {
            (fontBigRadio).setChecked(true);
        }

    }

    /**
     * needsRefresh is only ever reset here. After super.onResume, the new-version dot is refreshed
     * and the theme is reapplied to catch changes made while the screen was paused. The EventBus
     * registration is then renewed to pair with the unregister in onPause.
     */
    @Override
    public void onResume() {
        if (needsRefresh) {
            needsRefresh = false;
        }

        // super.onResume()放在updateNewVersionNotice()前面
        super.onResume();
        updateNewVersionNotice();
        applyTheme();
        registerEventBus();
    }

    /**
     * 注册自己到EventBus
     */
    private void registerEventBus() {
        // Subscribes this object for ThemeEvent only. greenrobot EventBus delivers it to
        // onEventMainThread on the main thread, so applyTheme can change views there.
        EventBus.getDefault().register(this, ThemeEvent.class);
    }


    /**
     * 把自己从EventBus中移除
     */
    private void unregisterEventBus() {
        // Removes all of this object's subscriptions and is called from onPause, so a paused
        // screen receives no ThemeEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's contents are ignored: applyTheme reads the current theme from the controller.
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
    }

    /**
     * Unregisters after super.onPause, so ThemeEvents posted while the screen is paused are
     * missed. onResume makes up for them by calling applyTheme.
     */
    @Override
    public void onPause() {
        AppLog.logDetail("settingActivity", "onPause");
        super.onPause();
        unregisterEventBus();
    }

    /**
     * super.onBackPressed finishes the activity first; the BackEvent check and the closing
     * transition follow. The float comparison is exact. Example: a scale of 1.0 at creation and
     * 1.2 now posts an event, while a scale changed and set back to 1.0 posts none.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
        // scale值变化时发送BackEvent
        if (initialTextScale != settingManager.getTextScale()) {
            EventBus.getDefault().post(new BackEvent());
        }
        
        // The closing animation is set right after finish, so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }

    /**
     * Tear-down runs in this order: dismiss any dialog still showing, drop cacheHelper, let the
     * controller reset and then release it, remove this activity from the stack, and finally make
     * a call whose exceptions are only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (cacheHelper != null) {
            cacheHelper = null;
        }
        // resetSettings is called only when onCreate got far enough to build the controller; after
        // this line settingManager is null.
        if (settingManager != null) {
            settingManager.resetSettings();
            settingManager = null;
        }
        ActivityStackFactory.getInstance(getApplicationContext()).removeActivity(this);
		// Any Exception from this call is printed and swallowed, so the rest of destruction is not
		// interrupted.
		try {
			com.tencent.weibo.b.a.b.a.a_2.a(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * The condition comes down to anim == notifyInAnimation: the notice bar is hidden when the in
     * animation ends, and the end of the out animation is ignored. So showNoticeBar keeps the bar
     * visible only while that animation plays.
     */
    @Override
    public void onAnimationEnd(Animation anim) {
        if (anim != notifyOutAnimation && anim == notifyInAnimation) {
            noticeBar.setVisibility(View.GONE);
        }
    }

    /**
     * Required by AnimationListener; repeats need no handling.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Required by AnimationListener; nothing happens when an animation starts.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Sends each row and button click on by view id. Checkbox rows only flip their checkbox, so
     * the write happens in that checkbox's change listener. Navigation rows start another activity
     * sliding in from the bottom. The font buttons step the size by one within 0 to 7.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_text_view:
                exitSetting();
                break;
            case R.id.done_text_view:
                exitSetting();
                break;
            case R.id.double_close_item_bar:
                toggleDoubleClose();
                break;

            case R.id.slipping_item_bar:
                toggleSlipping();
                break;
            // This row opens PushManagerActivity instead of toggling; its checkbox is handled
            // separately in onCheckedChanged.
            case R.id.news_push_item_bar:
                Intent intent = new Intent(this, PushManagerActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
                break;
            case R.id.push_ring_layout:
                toggleNewsPushRing();
                break;
            // Both plus buttons step up by one and clamp at 7. Example: 6 becomes 7, and 7 stays 7
            // and is stored again. The value is saved first, then the button backgrounds and the
            // sample text follow it.
            case R.id.text_detail_font_bigger:
            case R.id.text_bigger:
                int bigSize = settingManager.getFontSize() + 1;
                if (bigSize >= 7) {
                    bigSize = 7;
                }
                settingManager.setFontSize(bigSize);
                updateFontButtons(bigSize);
                applyFontSize(bigSize);
                break;
            // Both minus buttons step down and clamp at 0, so no negative step is stored. Here the
            // backgrounds are updated before the value is saved, which has the same result because
            // updateFontButtons uses only its argument and the theme.
            case R.id.text_detail_font_smaller:
            case R.id.text_smaller:
                int size = settingManager.getFontSize() - 1;

                if (size <= 0) {
                    size = 0;
                }
                updateFontButtons(size);
                settingManager.setFontSize(size);
                applyFontSize(size);
                break;
            // toggleNightMode stores the new theme before applyTheme runs, so applyTheme reads the
            // new value.
            case R.id.night_mode_item_bar:
                toggleNightMode();
                applyTheme();
                break;
            case R.id.btnClose:
                exitSetting();
                break;
            case R.id.account_manager_bar:
                Intent accountIntent = new Intent(this, AccountManagerActivity.class);
                startActivity(accountIntent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
                break;
            case R.id.change_identify_bar:
                Intent identifyIntent = new Intent(this, UserIdentityActivity.class);
                startActivity(identifyIntent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
                break;
            case R.id.auto_view_mode_item_bar:
                toggleAutoViewMode();
                break;
            case R.id.news_noloadimage_item_bar:
                toggleNoLoadImage();
                break;
            // While the offline service exists, a toast asks the user to cancel it first, and
            // offline management is not opened.
            case R.id.offline_item_bar:
                if (OfflineManager.isServiceCreated()) {
                    Utils.showToast(R.string.offlineMustCancelFirst);
                } else {
                    startActivity(new Intent(this, OfflineManageActivity.class));
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
                }
                break;
            case R.id.advance_setting_item_bar:
                openAdvanceSetting();
                break;
            // 语音按键翻页
            case R.id.voiceBtnPageTurn:
                toggleVoicePageTurn();
                break;

            // 评论提示
            case R.id.comment_tips_layout_id:
                toggleCommentTips();
                break;

            case R.id.cover_show_layout:
                toggleCoverShow();
                break;

            // The success notification is posted as soon as clearCache returns, without waiting
            // for the controller. Because no delayed cancel is requested, it stays until the user
            // taps or clears it.
            case R.id.empty_cache_item_bar:
                clearCache();
                showNotification(getResources().getString(R.string.empting_cache_success_label), false);
                break;
            case R.id.feedback_item_bar:
                openFeedback();
                break;
            case R.id.comment_item_bar:
                openComment();
                break;
            case R.id.version_item_bar:
                checkVersion();
                break;
            case R.id.about_item_bar:
                openAbout();
                break;
            default:
                break;
        }

    }


    /**
     * Picks both button backgrounds from the given size and the current theme. At 0 or below the
     * minus button gets a disabled selector, at 7 or above the plus button does, and in between
     * both get normal selectors. Any theme other than LIGHT takes the night set. Example: size 7
     * in LIGHT gives the plus button text_bigger_disable_selector and the minus button
     * setting_page_text_smaller_selector. Only drawables change; clicks are still accepted and
     * clamped in onClick.
     */
    private void updateFontButtons(int size) {
        if (settingManager.getTheme() == Theme.LIGHT) {
            if (size <= 0) {
                detailFontSmallerButton.setBackgroundResource(R.drawable.text_smaller_disable_selector);
                detailFontBiggerButton.setBackgroundResource(R.drawable.setting_page_text_bigger_selector);
            } else if (size >= 7) {
                detailFontSmallerButton.setBackgroundResource(R.drawable.setting_page_text_smaller_selector);
                detailFontBiggerButton.setBackgroundResource(R.drawable.text_bigger_disable_selector);
            } else {
                detailFontSmallerButton.setBackgroundResource(R.drawable.setting_page_text_smaller_selector);
                detailFontBiggerButton.setBackgroundResource(R.drawable.setting_page_text_bigger_selector);
            }
        } else {
            if (size <= 0) {
                detailFontSmallerButton.setBackgroundResource(R.drawable.night_mode_text_smaller_disable_selector);
                detailFontBiggerButton.setBackgroundResource(R.drawable.night_mode_text_bigger_selector);
            } else if (size >= 7) {
                detailFontSmallerButton.setBackgroundResource(R.drawable.night_mode_text_smaller_selector);
                detailFontBiggerButton.setBackgroundResource(R.drawable.night_mode_text_bigger_disable_selector);
            } else {
                detailFontSmallerButton.setBackgroundResource(R.drawable.night_mode_text_smaller_selector);
                detailFontBiggerButton.setBackgroundResource(R.drawable.night_mode_text_bigger_selector);
            }
        }
    }


    /**
     * Logs, then flips the box. setChecked with the opposite value always fires the box's change
     * listener, and onCheckedChanged stores the new value through setNotificationEnabled.
     */
    private void toggleDoubleClose() {
        boolean newState = !doubleCloseCheckBox.isChecked();
        AppLog.logDetail(TAG, "doActionEnterDoubleClose." + newState);
        doubleCloseCheckBox.setChecked(newState);
    }

    /**
     * Same flip pattern; onCheckedChanged stores the value with setNoPictureMode.
     */
    private void toggleVoicePageTurn() {
        boolean newState = !voicePageTurnCheckBox.isChecked();
        AppLog.logDetail(TAG, "doActionVoicePageTurn." + newState);
        voicePageTurnCheckBox.setChecked(newState);
    }

    /**
     * Same flip pattern; onCheckedChanged stores the auto-cache flag and starts or stops polling.
     */
    private void toggleCommentTips() {
        boolean newState = !commentTipsCheckBox.isChecked();
        AppLog.logDetail(TAG, "doActionCommentTipsTurn." + newState);
        commentTipsCheckBox.setChecked(newState);
        
    }

    /**
     * Same flip pattern; onCheckedChanged stores the value with setPushEnabled.
     */
    private void toggleSlipping() {
        boolean newState = !slippingCheckBox.isChecked();
        AppLog.logDetail(TAG, "doActionEnterSlipping." + newState);
        slippingCheckBox.setChecked(newState);
    }

    /**
     * The flip happens even when the checkbox is disabled, because setChecked ignores the enabled
     * state and the click comes from the row. The listener then calls setScreenAlwaysOn.
     */
    private void toggleNewsPushRing() {
        boolean newState = !pushRingCheckBox.isChecked();
        AppLog.logDetail(TAG, "doActionEnterNewsPushRing." + newState);
        pushRingCheckBox.setChecked(newState);
    }

    /**
     * Flips without logging. Its row is GONE after onCreate, so a tap cannot reach it.
     */
    private void toggleCoverShow() {
        boolean newState = !coverShowCheckBox.isChecked();
        coverShowCheckBox.setChecked(newState);
    }

    /**
     * Posts a status-bar notification using the given text as ticker and title, the push icon and
     * the current time. Package-private and final.
     */
    final void showNotification(CharSequence text, boolean isDelayCancel) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Wraps an Intent with no target and FLAG_ACTIVITY_CLEAR_TOP. With request code 0 and
        // FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent and replaces its contents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(R.drawable.push_icon, text, System.currentTimeMillis());
        notification.setLatestEventInfo(context, text, "", pendingIntent);
        notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fixed notification id means each call replaces the previous notification instead of
        // adding another. FLAG_AUTO_CANCEL removes it when it is tapped.
        notificationManager.notify(2013082618, notification);
        if (isDelayCancel) {
            // With isDelayCancel true, CancelNotificationRunnable is posted after 2000 ms on a new
            // Handler tied to the calling thread's looper.
            new Handler().postDelayed(new CancelNotificationRunnable(this), 2000);
        }

    }

    /**
     * Same flip pattern; the change goes to ImageSwitchCheckListener, not to onCheckedChanged.
     */
    private void toggleAutoViewMode() {
        boolean newState = !autoViewModeCheckBox.isChecked();
        AppLog.logDetail(TAG, "doActionAutoViewMode." + newState);
        autoViewModeCheckBox.setChecked(newState);
    }

    /**
     * Same flip pattern; the change goes to WifiImageCheckListener.
     */
    private void toggleNoLoadImage() {
        boolean newState = !noLoadImageCheckBox.isChecked();
        AppLog.logDetail(TAG, "doActionEnterNoloadimage." + newState);
        noLoadImageCheckBox.setChecked(newState);
    }

    /**
     * Two request codes are handled. 32973 is passed on unchanged to ssoHandler when one exists.
     * 200 with RESULT_OK logs a settings event carrying the controller's download path. Any other
     * request code, and 200 with any other result code, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 32973) {
            if (ssoHandler != null) {
                ssoHandler.a(requestCode, resultCode, data);
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            AppLog.logDetail("", "========== onActivityResult");
            settingManager.logSettingEvent(2, settingManager.getDownloadPath(), true);
        }

    }

    /**
     * Shared exit for the back text and the close button. Unlike onBackPressed, the BackEvent
     * check runs before finish; the closing transition is the same.
     */
    private void exitSetting() {
    	
    	// scale值变化时发送BackEvent
        if (initialTextScale != settingManager.getTextScale()) {
            EventBus.getDefault().post(new BackEvent());
        }
        
        finish();
        overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }

    /**
     * Stores the new theme first, then checks the box, which has no listener, then resets the
     * window background to list_bg_color whatever the new theme is. The caller in onClick then
     * runs applyTheme to repaint the views.
     */
    private void toggleNightMode() {
        boolean newState = !nightModeCheckBox.isChecked();
        AppLog.logDetail(TAG, "doActionEnterNightMode." + newState);
        settingManager.setTheme(newState ? Theme.NIGHT : Theme.LIGHT);
        nightModeCheckBox.setChecked(newState);
        getWindow().setBackgroundDrawableResource(R.color.list_bg_color);
    }

    /**
     * Uses R.anim.stay as the exit animation, where the other navigation rows use out_staying.
     */
    private void openAdvanceSetting() {
        Intent advanceIntent = new Intent(context, AdvanceSettingActivity.class);
        startActivity(advanceIntent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
    }

    /**
     * Disables the row before the controller starts, so further taps on it are ignored while
     * clearing runs; this class never enables the row again itself. Package-private and final.
     */
    final void clearCache() {
        emptyCacheBar.setEnabled(false);
        settingManager.clearCache();
    }

    private void openFeedback() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);

    }

    /**
     * Hands the rating action to Utils.openMarket with this activity as the context.
     */
    private void openComment() {
        Utils.openMarket(context);
    }

    /**
     * With no network, only a short toast is shown and nothing is queued. Otherwise
     * LoadingAnimationRunnable2 is queued on the shared handler and the controller's version check
     * is started in the same call.
     */
    private void checkVersion() {
        if (!NetworkMonitorProvider.getInstance().isAvailable()) {
            Toast.makeText(context, context.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new LoadingAnimationRunnable2(this));
            settingManager.checkAppVersion();
        }
    }

    private void openAbout() {
        Intent intent = new Intent(context, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
    }

    /**
     * Makes the bar visible, rewinds notifyInAnimation so that a repeated call starts from the
     * beginning, attaches it and starts it now. invalidate forces a redraw. When the animation
     * ends, onAnimationEnd sets the bar back to GONE.
     */
    final void showNoticeBar() {
        noticeBar.setVisibility(View.VISIBLE);
        notifyInAnimation.reset();
        noticeBar.setAnimation(notifyInAnimation);
        notifyInAnimation.startNow();
        noticeBar.invalidate();
    }

    /**
     * Reads the boolean pref_key_has_new_version from the default shared preferences; a missing
     * key counts as false and hides the dot. It is called from onResume, so a flag changed while
     * the screen was away is picked up on return.
     */
    final void updateNewVersionNotice() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean hasNew = preferences.getBoolean("pref_key_has_new_version", false);
        newVersionNoticeImage.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    /**
     * Repaints the screen for the controller's current theme. LIGHT uses light selectors, black
     * text and offline_line_color dividers; any other theme takes the night branch. Both branches
     * must be changed together, because a view set in only one branch keeps the other theme's look
     * after a switch. Icon alphas are set to 0xFF only in the light branch, and the night branch
     * dims only newVersionNoticeImage.
     */
    private void applyTheme() {
        Theme theme = settingManager.getTheme();
        Resources resources = getResources();
        if (theme == Theme.LIGHT) {
            // Light list backgrounds are selectors; the night branch uses a plain colour for the
            // same three views.
            listBgRootLayout.setBackgroundResource(R.drawable.list_bg_color_selector);
            listBgLayout.setBackgroundResource(R.drawable.list_bg_color_selector);
            scrollView.setBackgroundResource(R.drawable.list_bg_color_selector);

            headerLayout.setBackgroundColor(resources.getColor(R.color.transparent));
            backText.setBackgroundResource(R.drawable.title_navigation_btn_selector);
            titleText.setTextColor(resources.getColor(R.color.color_white));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);

            divider2.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            divider22.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            divider3.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            divider4.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            versionDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            titleSizeDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            autoViewModeBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            autoViewModeIcon.setAlpha(0XFF);
            autoViewModeText.setTextColor(resources.getColor(R.color.color_black));
            autoViewModeCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
            dayNightLayout.setBackgroundResource(R.drawable.setting_item_selector);
            nightModeBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            nightModeIcon.setAlpha(0XFF);
            nightModeText.setTextColor(resources.getColor(R.color.color_black));
            nightModeCheckBox.setButtonDrawable(R.drawable.checkbox_selector);

            // The hidden environment row is still repainted, looked up by id on every call.
            findViewById(R.id.env_layout).setBackgroundResource(R.drawable.setting_item_selector);

            noLoadImageBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            noLoadImageIcon.setAlpha(0XFF);
            noLoadImageText.setTextColor(resources.getColor(R.color.color_black));

            noLoadImageCheckBox.setButtonDrawable(R.drawable.checkbox_selector);

            titleSizeBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            titleSizeIcon.setAlpha(0XFF);
            titleSizeText.setTextColor(resources.getColor(R.color.color_black));
            fontSmallRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector);
            fontNormalRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector);
            fontBigRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector);
            fontSmallText.setTextColor(resources.getColor(R.color.color_black));
            fontNormalText.setTextColor(resources.getColor(R.color.color_black));
            fontBigText.setTextColor(resources.getColor(R.color.color_black));

            detailFontLayout.setBackgroundResource(R.drawable.setting_section_item_selector);
            detailFontSizeText.setTextColor(resources.getColor(R.color.color_black));
            detailFontSizeExample.setTextColor(resources.getColor(R.color.color_black));
            // The font buttons follow the theme through updateFontButtons, which picks light or
            // night drawables for the stored size.
            updateFontButtons(settingManager.getFontSize());

            fontSizeDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color));

            advanceSettingBar.setBackgroundResource(R.drawable.setting_item_selector);
            advanceText.setTextColor(resources.getColor(R.color.color_black));
            
            advanceArrow.setImageResource(R.drawable.settings_list_arrow);
            accountAndOtherLayout.setBackgroundResource(R.drawable.setting_item_selector);

            accountManagerBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            accountManagerText.setTextColor(resources.getColor(R.color.color_black));

            accountManagerArrow.setImageResource(R.drawable.settings_list_arrow);
            identifyDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            changeIdentifyBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            changeIdentifyText.setTextColor(resources.getColor(R.color.color_black));
            changeIdentifyArrow.setImageResource(R.drawable.settings_list_arrow);
            offlineBar.setBackgroundResource(R.drawable.setting_item_selector);
            offlineIcon.setAlpha(0XFF);
            offlineText.setTextColor(resources.getColor(R.color.color_black));
            offlineArrow.setImageResource(R.drawable.settings_list_arrow);
            emptyCacheBar.setBackgroundResource(R.drawable.setting_item_selector);
            clearCacheIcon.setAlpha(0XFF);
            emptyCacheText.setTextColor(resources.getColor(R.color.color_black));
            cacheSizeText.setTextColor(resources.getColor(R.color.color_black));
            otherRootLayout.setBackgroundResource(R.drawable.setting_item_selector);

            feedbackBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            feedbackIcon.setAlpha(0XFF);
            feedbackText.setTextColor(resources.getColor(R.color.color_black));
            feedbackArrow.setImageResource(R.drawable.settings_list_arrow);

            commentBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            commentIcon.setAlpha(0XFF);
            commentText.setTextColor(resources.getColor(R.color.color_black));
            commentArrow.setImageResource(R.drawable.settings_list_arrow);
            versionBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            versionIcon.setAlpha(0XFF);
            versionText.setTextColor(resources.getColor(R.color.color_black));
            // Full opacity here undoes the 0x99 dimming applied in the night branch.
            newVersionNoticeImage.setAlpha(0XFF);

            aboutBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            aboutIcon.setAlpha(0XFF);
            aboutText.setTextColor(resources.getColor(R.color.color_black));
            aboutArrow.setImageResource(R.drawable.settings_list_arrow);

            textBodySection.setBackgroundResource(R.drawable.setting_item_border_default);
            pushSection.setBackgroundResource(R.drawable.setting_item_border_default);
            doubleCloseBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            doubleCloseText.setTextColor(resources.getColor(R.color.color_black));
            doubleCloseCheckBox.setButtonDrawable(R.drawable.checkbox_selector);

            // 语音翻页
            voicePageTurnBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            voicePageTurnText.setTextColor(resources.getColor(R.color.color_black));
            voicePageTurnCheckBox.setButtonDrawable(R.drawable.checkbox_selector);

            // 评论提示
            commentTipsBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            commentTipsText.setTextColor(resources.getColor(R.color.color_black));
            commentTipsCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
            
            divider000.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            divider00.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            divider01.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            divider02.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            divider002.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            divider03.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider1.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider2.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider3.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider4.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider5.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider6.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider7.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider8.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider9.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDivider10.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            settingDividerFb.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            commentTipsDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color));
            
            slippingBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            slippingText.setTextColor(resources.getColor(R.color.color_black));
            slippingCheckBox.setButtonDrawable(R.drawable.checkbox_selector);

            newsPushBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            newsPushText.setTextColor(resources.getColor(R.color.color_black));
            newsPushCheckBox.setButtonDrawable(R.drawable.checkbox_selector);

            pushRingBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            pushRingText.setTextColor(resources.getColor(R.color.color_black));
            pushRingCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
            pushManagerArrow.setImageResource(R.drawable.settings_list_arrow);

            coverShowBar.setBackgroundResource(R.drawable.setting_section_item_selector);
            coverShowText.setTextColor(resources.getColor(R.color.color_black));
            coverShowCheckBox.setButtonDrawable(R.drawable.checkbox_selector);

        } else {
            // Night branch: taken for any theme other than LIGHT, using plain night colours and
            // the _night selectors and arrows.
            listBgRootLayout.setBackgroundColor(resources.getColor(R.color.list_bg_color_night));
            listBgLayout.setBackgroundColor(resources.getColor(R.color.list_bg_color_night));
            scrollView.setBackgroundColor(resources.getColor(R.color.list_bg_color_night));

            headerLayout.setBackgroundColor(resources.getColor(R.color.title_bar_backgroud_night_color));
            backText.setBackgroundResource(R.drawable.title_navigation_btn_selector_night);
            titleText.setTextColor(resources.getColor(R.color.home_title_txt_night));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);

            settingDivider1.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider2.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider3.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider4.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider5.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider6.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider7.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider8.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider9.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDivider10.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            settingDividerFb.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider2.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider22.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider3.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider4.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            versionDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            titleSizeDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            autoViewModeBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            autoViewModeText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            autoViewModeCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            dayNightLayout.setBackgroundResource(R.drawable.setting_item_selector_night);
            nightModeBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            nightModeText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            nightModeCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);

            findViewById(R.id.env_layout).setBackgroundResource(R.drawable.setting_section_item_selector_night);

            noLoadImageBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            noLoadImageText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            noLoadImageCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);

            titleSizeBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            titleSizeText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            
            fontSmallRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector_night);
            fontNormalRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector_night);
            fontBigRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector_night);
            fontSmallText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            fontNormalText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            fontBigText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));

            detailFontLayout.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            detailFontSizeText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            detailFontSizeExample.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            // Called again so the font buttons switch to the night drawables for the current size.
            updateFontButtons(settingManager.getFontSize());

            fontSizeDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));

            advanceSettingBar.setBackgroundResource(R.drawable.setting_item_selector_night);
            advanceText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));

            advanceArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);
            accountAndOtherLayout.setBackgroundResource(R.drawable.setting_item_selector_night);

            accountManagerBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            accountManagerText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));

            accountManagerArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);

            identifyDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            changeIdentifyBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            changeIdentifyText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            changeIdentifyArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);

            offlineBar.setBackgroundResource(R.drawable.setting_item_selector_night);
            offlineText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            offlineArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);
            
            emptyCacheBar.setBackgroundResource(R.drawable.setting_item_selector_night);
            emptyCacheText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            cacheSizeText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            otherRootLayout.setBackgroundResource(R.drawable.setting_item_selector_night);
            
            feedbackBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            feedbackText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            feedbackArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);

            commentBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            commentText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            commentArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);

            versionBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            versionText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));

            // The new-version dot is dimmed to alpha 0x99, which is 153 out of 255.
            newVersionNoticeImage.setAlpha(0X99);

            aboutBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            aboutText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));

            aboutArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);

            textBodySection.setBackgroundResource(R.drawable.setting_item_selector_night);
            pushSection.setBackgroundResource(R.drawable.setting_item_selector_night);

            // 正文设置

            doubleCloseBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            doubleCloseText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            doubleCloseCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);

            // 语音接口翻页
            voicePageTurnBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            voicePageTurnText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            voicePageTurnCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);

            // 评论提示
            commentTipsBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            commentTipsText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            commentTipsCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);

            commentTipsDivider.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider000.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider00.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider01.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider02.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider002.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            divider03.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
            
            slippingBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            slippingText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            slippingCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);

            newsPushBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            newsPushText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            newsPushCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);

            pushRingBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            pushRingText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            pushRingCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            pushManagerArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);

            coverShowBar.setBackgroundResource(R.drawable.setting_section_item_selector_night);
            coverShowText.setTextColor(resources.getColor(R.color.fun_list_title_color_night));
            coverShowCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
        }
    }

    /**
     * Stores each checkbox wired to this listener, chosen by its id, through the setter in its
     * branch; ids not listed do nothing. Only two branches do more than store: auto-cache starts
     * or stops UnreadCountManager polling, and news push calls togglePushService after storing the
     * flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int viewId = buttonView.getId();
        if (viewId == R.id.back_text_view) {
            finish();
        } else if (viewId == R.id.double_close_check_box) {
            settingManager.setNotificationEnabled(isChecked);
        } else if (viewId == R.id.chxVoiceBtnPageTurn) {
            settingManager.setNoPictureMode(isChecked);
        } else if (viewId == R.id.comment_tips_checkbox_id) {
            settingManager.setAutoCache(isChecked);
            // Ticking starts polling. Unticking stops it and also posts a SelectionEvent with
            // index 0 on the default EventBus.
            if (isChecked) {
                UnreadCountManager.getInstance().startPolling();
            } else {
                UnreadCountManager.getInstance().stopPolling();
                SelectionEvent selectionEvent = new SelectionEvent();
                selectionEvent.index = 0;
                EventBus.getDefault().post(selectionEvent);
            }
        } else if (viewId == R.id.slipping_check_box) {
            settingManager.setPushEnabled(isChecked);
        } else if (viewId == R.id.news_push_check_box) {
            settingManager.setVideoAutoPlay(isChecked);
            settingManager.togglePushService();
        } else if (viewId == R.id.push_ring_check_box) {
            settingManager.setScreenAlwaysOn(isChecked);
        } else if (viewId == R.id.cover_show_check_box) {
            settingManager.setLocationEnabled(isChecked);
        }

    }

    /**
     * Maps a font step to the sample's text size: step 0 is 16, each step adds 2, and step 7 is
     * 30, so step 3 gives 22. Any value outside 0 to 7 keeps the starting 16. The one-argument
     * TextView.setTextSize takes scaled pixels (sp).
     */
    private void applyFontSize(int size) {
        int textSize = 16;
        if (size == 0) {
            // small
            textSize = 16;
        } else if(size == 1) {
            // middle
            textSize = 18;
        } else if(size == 2) {
            // large
            textSize = 20;
        } else if(size == 3) {
        	textSize = 22;
        }
         else if(size == 4) {
        	 textSize = 24;
        }
         else if(size == 5) {
        	 textSize = 26;
        }
         else if(size == 6) {
        	 textSize = 28;
        }
         else if(size == 7) {
        	 textSize = 30;
        }
        detailFontSizeExample.setTextSize(textSize);
    }
}
