/*
 * Builds and drives a side menu panel that shows the signed-in user's name, avatar and
 * read/comment/collect counts, offline-download controls with progress, night-mode and
 * picture-mode toggles, and entries that open other screens. onCreate subscribes to EventBus
 * events and a sync broadcast. onCreateView inflates and binds every view, applies the theme and
 * asks the RequestLoader to load counts. onStart and onStop bind and unbind the OfflineManager,
 * which is handed offlineHandler for its messages. All taps go through one debounced onClick
 * dispatcher. Theme and list display mode are stored in the shared AppPreferences, and changes are
 * posted as ThemeEvent and PageEvent; this fragment receives its own ThemeEvent and redraws from
 * it.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.event.CountEvent;
import com.baidu.news.event.IndexEvent;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.PlayEvent;
import com.baidu.news.event.RadioActionEvent;
import com.baidu.news.event.ResumeEvent;
import com.baidu.news.event.SelectionEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.nav.NavManager;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.NavigateEntry;
import com.baidu.news.offline.OfflineManageActivity;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.ui.fragactivity.CollectActivity;
import com.baidu.news.ui.widget.RoundImageView;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * 右侧菜单栏，继承自BaseFragment
 */
@SuppressLint("CutPasteId")
public class RightMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log prefix used in the IndexEvent handler and displayCommentTips, and as the log tag for the
     * timings in onResume().
     */
    private static final String TAG = RightMenuFragment.class.getSimpleName();

    /** UI components */
    private View userInfoLayout; // 用户信息布局
    /**
     * Read, comment and collect rows: when logged in each opens its own screen, otherwise each
     * starts the login flow.
     */
    private View readLayout;
    private View commentLayout;
    private View collectLayout;

    private View pushMessageLayout;// 推送消息布局
    /**
     * Filled by Utils.loadHeaderImage when logged in; hidden by syncUserInfo() when logged out.
     */
    private RoundImageView userHeaderImage;
    /**
     * Passed to Utils.loadHeaderImage together with the avatar view.
     */
    private View userHeaderMask;
    private TextView userInfoText; // 登录提示信息
    /**
     * Container around authenticateButton; a tap on either one goes to onAuthenticateClick().
     */
    private View authenticateLayout;
    /**
     * Bound to R.id.imgOffline, the same id as offlineIcon, so both fields refer to one view: this
     * one gets the click listener and offlineIcon gets the theme drawables.
     */
    private ImageView offlineImage;
    /**
     * Shown in place of offlineProgressLayout; setOfflineProgressVisible() shows exactly one of
     * the two.
     */
    private View offlineLayout;
    private View offlineProgressLayout; // 离线下载进度显示布局
    /**
     * Same view id as offlineSettingIcon, so both fields refer to one view; a tap opens
     * OfflineManageActivity.
     */
    private ImageView offlineSettingImage; // 离线菜单
    private ImageView pushSettingImage; // 推送菜单

    private TextView progressNameText; // 当前下载的进度名称
    private TextView totalProgressText; // 离线下载进度显示文本
    /**
     * Light theme shows this bar and night theme shows subProgressBar2; updateOfflineProgress()
     * writes only to the visible one.
     */
    private ProgressBar subProgressBar; // 当前下载进度显示ProgressBar
    private ProgressBar subProgressBar2; // 当前下载进度显示ProgressBar
    /**
     * A tap, like a tap on the progress layout, opens the stop confirmation dialog.
     */
    private Button cancelOfflineButton; // 取消离线下载按钮
    private View nightModeLayout; // 夜间模式布局
    private View settingLayout; // 设置按钮布局
    private View picModeLayout; // 有图模式布局
    private ImageView picModeImage; // 有图模式Image
    private TextView picModeText; // 有图模式文字
    private ImageView nightModeImage;

    private TextView nightModeText;

    private TextView offlineText; // 离线下载文字

    private TextView pushMessageText; // 推送消息文字

    private TextView feedbackText; // 意见反馈文字

    private ImageView offlineIcon; // 离线下载图标
    private ImageView pushIcon; // 推送设置图标
    private ImageView feedbackIcon; // 意见反馈图标
    private ImageView offlineSettingIcon; // 离线设置图标
    private View offlineLinearLayout; // 离线下载更多图标的布局
    private View mediaRankLayout; // 媒体排行按钮布局
    private ImageView mediaRankImage;

    private TextView mediaRankText;
    private View journalistRankLayout; // 记者排行按钮布局
    private ImageView journalistRankImage;
    private TextView journalistRankText;
    private TextView authenticateButton; // 记者认证按钮
    private View feedbackLayout; // 意见反馈布局
    /**
     * Made visible in onResume() when the pref_key_has_new_version preference is true.
     */
    private View settingNewBadge; // 设置按钮New 标签

    private ImageView settingImage;// 设置按钮图片

    /**
     * A tap here does the same as a tap on userInfoLayout: login, or the account screen when
     * already logged in.
     */
    private LinearLayout arrowLayout;
    private TextView settingText; // 设置文字

    /**
     * The number is shown when logged in; when logged out setCountsVisible(false) hides it and
     * shows readTimesImage.
     */
    private TextView readTimesText; // 阅读记录次数

    private ImageView readTimesImage;
    private TextView readText; // 阅读记录文字

    /**
     * Badge on the comment row; displayCommentTips() decides whether it shows and what it reads.
     */
    private TextView commentTipsText; // 评论提示文字

    private TextView commentTimesText; // 评论次数

    private ImageView commentTimesImage;
    private TextView commentText; // 评论文字

    private TextView collectTimesText; // 收藏次数

    private ImageView collectTimesImage;

    private TextView collectText; // 收藏文字

    /** Non-UI components */
    private AppPreferences themeSettings;
    /**
     * Registered for "action_sync_user_info" in registerEvents() and released in
     * unregisterEvents(), which nulls it.
     */
    private BroadcastReceiver syncUserInfoReceiver;
    /**
     * Receives the statistics names and flags recorded by onClick().
     */
    private LogService statistics = null;
    /**
     * Set in onStart() and by a ResumeEvent; onStop() and startOfflineDownload() call it without a
     * null check.
     */
    com.baidu.news.offline.OfflineManager offlineManager = null;
    /**
     * Loads the user counts; showUserInfo() and displayCommentTips() read its item count and last
     * update time.
     */
    RequestLoader readCounter;
    /**
     * refresh() loads a range only when this monitor reports the network as available.
     */
    private NetworkMonitor networkState;
    /**
     * Passed to RequestLoader in onCreate() and refresh.
     */
    private Handler uiHandler = new CommentUserHandler(this);
    /**
     * Time of the last click that onClick() accepted; used to drop taps that follow within 400 ms.
     */
    private long lastClickTime = 0L;
    /**
     * Passed to OfflineManager.getInstance() in onStart() and in the ResumeEvent handler.
     */
    private Handler offlineHandler = new CommentMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These singletons are fetched once here; the rest of the class uses them without null
        // checks.
        statistics = LogServiceHolder.getInstance();
        themeSettings = AppPreferencesHolder.getInstance();
        // The loader is given uiHandler; refresh() builds another one only if this field is still
        // null.
        readCounter = new RequestLoader(context, uiHandler);
        networkState = NetworkMonitorProvider.getInstance();

        // Subscriptions start here in onCreate(), before any view exists, and unregisterEvents()
        // in onDestroyView() ends them. Handlers that touch views must therefore handle null
        // fields.
        registerEvents();
        doNothing();
    }

    public void refresh(boolean background, int start, int end) {
        // The loader is created again if missing, so refresh can run before onCreate() has set it.
        if (readCounter == null) {
            readCounter = new RequestLoader(context, uiHandler);
        }
        UserAccountManager manager = UserAccountManager.getInstance();
        // Runs before isLoggedIn(), so the login check below sees the account state left by this
        // call.
        manager.logoutIfExpired();
        // Both conditions must hold to request a range; with no network or no login the loader
        // only refreshes. Callers in this class pass 0 and 0.
        if (networkState.isAvailable() && manager.isLoggedIn()) {
            readCounter.loadRange(start, end);
        } else {
            readCounter.refresh();
        }
    }

    /**
     * A null info leaves all three counts as they were.
     */
    void showUserInfo(final UserInfoBeans info) {
        if (info != null) {
            // The read count shows the larger of readCounter's item count and info.readCount. With 12 and
            // 9 it shows 12.
            readTimesText.setText(String.valueOf(Math.max(
                    readCounter.getItemCount(), info.readCount)));
            // Comment and collect counts come straight from info, unlike the read count above.
            commentTimesText.setText(String.valueOf(info.commentCount));
            collectTimesText.setText(String.valueOf(info.collectCount));
        }
    }

    /**
     * true shows the numbers and hides the fallback icons; false does the reverse.
     */
    void setCountsVisible(boolean visible) {
        if (visible) {
            readTimesText.setVisibility(View.VISIBLE);
            readTimesImage.setVisibility(View.GONE);
            commentTimesText.setVisibility(View.VISIBLE);
            commentTimesImage.setVisibility(View.GONE);
            collectTimesText.setVisibility(View.VISIBLE);
            collectTimesImage.setVisibility(View.GONE);
        } else {
            // The texts are also reset to "0", so after a logout a later setCountsVisible(true)
            // shows 0 until new counts arrive, not the previous account's numbers.
            readTimesText.setVisibility(View.GONE);
            readTimesText.setText("0");
            readTimesImage.setVisibility(View.VISIBLE);
            commentTimesText.setVisibility(View.GONE);
            commentTimesText.setText("0");
            commentTimesImage.setVisibility(View.VISIBLE);
            collectTimesText.setVisibility(View.GONE);
            collectTimesText.setText("0");
            collectTimesImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册监听器
     */
    private void registerEvents() {
        // Delivers the listed event types to the matching onEventMainThread methods on the main
        // thread.
        EventBus.getDefault().register(
                this,
                RadioActionEvent.class,
                ResumeEvent.class,
                ThemeEvent.class,
                CountEvent.class,
                SelectionEvent.class,
                PlayEvent.class,
                IndexEvent.class);

        // 同步用户认证状态
        IntentFilter intentFilter = new IntentFilter(
                "action_sync_user_info");
        // The receiver is given this fragment so it can update it when the sync broadcast arrives.
        syncUserInfoReceiver = new SyncUserInfoReceiver4(this);
        // Receiver registration is skipped when getActivity() returns null.
        if (getActivity() != null) {
            getActivity().registerReceiver(syncUserInfoReceiver,
                    intentFilter);
        }

    }

    /**
     * 注销监听器
     */
    private void unregisterEvents() {
        // Removes every EventBus subscription this fragment made.
        EventBus.getDefault().unregister(this);
        // The null check and the reset below make a second call harmless; Android's
        // unregisterReceiver throws for a receiver that is not registered.
        if (syncUserInfoReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(syncUserInfoReceiver);
            syncUserInfoReceiver = null;
        }
    }

    /**
     * Also fires for the ThemeEvent this fragment posts itself when night mode is toggled, so the
     * menu redraws through this handler.
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
    }

    /**
     * 恢复离线下载
     */
    public void onEventMainThread(ResumeEvent event) {
        // Gets the manager again with offlineHandler and rebinds the offline service.
        offlineManager = com.baidu.news.offline.OfflineManager
                .getInstance(offlineHandler);
        offlineManager.bindService(context);
    }

    /**
     * event.index is taken as a comment count. A positive value may show the badge, zero hides it,
     * and a negative value changes nothing.
     */
    public void onEventMainThread(SelectionEvent event) {
        if (event != null) {
            int count = event.index;
            if (count > 0) {
                displayCommentTips(true, count);
            } else if (count == 0) {
                displayCommentTips(false, count);
            }
        }
    }

    /**
     * Reloads the counts with the same arguments as syncUserInfo(true).
     */
    public void onEventMainThread(PlayEvent event) {
        if (event != null) {
            refresh(false, 0, 0);
        }
    }

    public void onEventMainThread(IndexEvent event) {
        if (event != null) {
            int count = event.index;
            // -1 means no value; any other number replaces the read count as is, with no max
            // against the loader's count as in showUserInfo().
            if (count != -1) {
                com.baidu.news.util.AppLog.logDetail("hhl", TAG
                        + "=UpdateUserReadCountEvent=" + count);
                setReadCount(count);
            }
        }
    }

    private void setReadCount(int count) {
        // Events can arrive after onCreate() and before onCreateView() has bound the views, so the
        // field may still be null.
        if (null != readTimesText) {
            readTimesText.setText(String.valueOf(count));
        }
    }

    /**
     * Shows the badge only when all three hold: displayFlag is true, the comment tips preference
     * is on, and more than 180000 ms (3 × 60 × 1000) have passed since readCounter's last update.
     */
    private void displayCommentTips(boolean displayFlag, int count) {
        com.baidu.news.util.AppLog.logVerbose("hhl", TAG
                + "=displayOrHideCommentTips()=displayFlag=" + displayFlag
                + "=count=" + count);
        // Null until initViews() runs, because events can arrive before the view exists.
        if (commentTipsText != null) {
            if (displayFlag
                    && themeSettings.isCommentTipsOn()
                    && (System.currentTimeMillis() - readCounter
                            .getLastUpdateTime()) > 3 * 60 * 1000) {
                // Counts above 99 become "...": 150 shows "...", 42 shows "42", and 99 shows "99".
                if (count > 99) {
                    commentTipsText.setText("...");
                } else {
                    commentTipsText.setText(String.valueOf(count));
                }
                commentTipsText.setVisibility(View.VISIBLE);
            } else {
                // The text is updated even when the badge is hidden.
                commentTipsText.setText(String.valueOf(count));
                commentTipsText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without a container the fragment shows nothing and builds none of its fields;
        // view-touching code reached later has to cope with that.
        if (container == null) {
            return null;
        }
        // Inflated with no parent, so the root's XML layout params are not applied; the next line
        // sets MATCH_PARENT in both directions instead.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.right_menu,
                null);
        contentContainer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Binds every view field before refresh() and before any handler uses them.
        initViews();
        // Starts loading the counts as soon as the views exist.
        refresh(true, 0, 0);
        return contentContainer;
    }

    /** 初始化个人中心的控件 */
    private void initViews() {
        // 绑定各控件对应的id
        userInfoLayout = contentContainer.findViewById(R.id.layoutUserInfo);// 个人信息布局
        readLayout = contentContainer
                .findViewById(R.id.right_menu_read_layout_id);
        commentLayout = contentContainer
                .findViewById(R.id.right_menu_comment_layout_id);
        collectLayout = contentContainer
                .findViewById(R.id.right_menu_collect_layout_id);
        pushMessageLayout = contentContainer
                .findViewById(R.id.layoutPushMessage);// 推送消息布局

        userHeaderImage = (RoundImageView) contentContainer
                .findViewById(R.id.imgUserHeader);// 头像
        userHeaderMask = contentContainer.findViewById(R.id.imgUserHeaderMask);
        userInfoText = (TextView) contentContainer
                .findViewById(R.id.txtUserInfo);// 文字介绍信息
        // Row that leads to login; it shares the userInfoLayout branch in onClick().
        arrowLayout = (LinearLayout) contentContainer
                .findViewById(R.id.arrow_lay);// 显示登陆
        arrowLayout.setOnClickListener(this);
        offlineImage = (ImageView) contentContainer.findViewById(R.id.imgOffline);
        offlineLayout = contentContainer.findViewById(R.id.layoutOffline);
        offlineProgressLayout = contentContainer
                .findViewById(R.id.layoutOfflineProgress);
        offlineSettingImage = (ImageView) contentContainer
                .findViewById(R.id.imgOfflineSetting);
        pushSettingImage = (ImageView) contentContainer
                .findViewById(R.id.imgPushMsgSetting);
        progressNameText = (TextView) contentContainer
                .findViewById(R.id.txtProgressName);
        totalProgressText = (TextView) contentContainer
                .findViewById(R.id.txtTotalProgress);
        subProgressBar = (ProgressBar) contentContainer
                .findViewById(R.id.proSubProgress);
        subProgressBar2 = (ProgressBar) contentContainer
                .findViewById(R.id.proSubProgress2);
        cancelOfflineButton = (Button) contentContainer
                .findViewById(R.id.btnCancelOffline);
        cancelOfflineButton.setOnClickListener(this);
        offlineProgressLayout.setOnClickListener(this);
        nightModeLayout = contentContainer
                .findViewById(R.id.layoutNightMode);
        settingLayout = contentContainer.findViewById(R.id.layoutSetting);
        nightModeImage = (ImageView) contentContainer
                .findViewById(R.id.imgNightMode);
        nightModeText = (TextView) contentContainer
                .findViewById(R.id.txtNightMode);

        feedbackText = (TextView) contentContainer
                .findViewById(R.id.txtFeedback);

        // Same id as offlineImage: both fields point at one view.
        offlineIcon = (ImageView) contentContainer.findViewById(R.id.imgOffline);
        pushIcon = (ImageView) contentContainer.findViewById(R.id.imgPushMessage);
        feedbackIcon = (ImageView) contentContainer
                .findViewById(R.id.imgFeedback);
        offlineSettingIcon = (ImageView) contentContainer
                .findViewById(R.id.imgOfflineSetting);
        offlineLinearLayout = contentContainer
                .findViewById(R.id.layoutOfflineLinear);
        // The row's pressed-state background is set in code here.
        offlineLinearLayout
                .setBackgroundResource(R.drawable.right_menu_item_selector);

        mediaRankLayout = contentContainer.findViewById(R.id.layoutMediarank);
        mediaRankImage = (ImageView) contentContainer
                .findViewById(R.id.imgMediarank);

        mediaRankText = (TextView) contentContainer
                .findViewById(R.id.txtMediarank);
        mediaRankLayout.setOnClickListener(this);
        journalistRankLayout = contentContainer
                .findViewById(R.id.layoutJournalistrank);
        journalistRankImage = (ImageView) contentContainer
                .findViewById(R.id.imgJournalistrank);

        journalistRankText = (TextView) contentContainer
                .findViewById(R.id.txtJournalistrank);
        journalistRankLayout.setOnClickListener(this);
        authenticateButton = (TextView) contentContainer
                .findViewById(R.id.btnAuthenticate);
        authenticateButton.setOnClickListener(this);
        authenticateLayout = contentContainer.findViewById(R.id.btnAuthenticate_layout);
        authenticateLayout.setOnClickListener(this);
        offlineText = (TextView) contentContainer.findViewById(R.id.txtOffline);

        pushMessageText = (TextView) contentContainer
                .findViewById(R.id.txtPushMessage);

        readTimesText = (TextView) contentContainer
                .findViewById(R.id.right_menu_read_layout_times_id);
        readTimesImage = (ImageView) contentContainer
                .findViewById(R.id.right_menu_read_layout_times_img_id);

        readText = (TextView) contentContainer
                .findViewById(R.id.right_menu_read_layout_text_id);
        commentTipsText = (TextView) contentContainer
                .findViewById(R.id.right_menu_comment_layout_tips_id);
        commentTimesText = (TextView) contentContainer
                .findViewById(R.id.right_menu_comment_layout_times_id);
        commentTimesImage = (ImageView) contentContainer
                .findViewById(R.id.right_menu_comment_layout_times_img_id);

        commentText = (TextView) contentContainer
                .findViewById(R.id.right_menu_comment_layout_text_id);
        collectTimesText = (TextView) contentContainer
                .findViewById(R.id.right_menu_collect_layout_times_id);
        collectTimesImage = (ImageView) contentContainer
                .findViewById(R.id.right_menu_collect_layout_times_img_id);

        collectText = (TextView) contentContainer
                .findViewById(R.id.right_menu_collect_layout_text_id);

        settingText = (TextView) contentContainer
                .findViewById(R.id.txtSetting);

        picModeLayout = contentContainer.findViewById(R.id.layoutPicMode);
        picModeText = (TextView) contentContainer.findViewById(R.id.txtPicMode);
        picModeImage = (ImageView) contentContainer.findViewById(R.id.imgPicMode);

        feedbackLayout = contentContainer.findViewById(R.id.layoutFeedback);
        feedbackLayout.setOnClickListener(this);
        settingNewBadge = contentContainer.findViewById(R.id.imgSettingNew);
        settingImage = (ImageView) contentContainer.findViewById(R.id.imgSetting);
        // 设置点击事件
        userInfoLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        pushMessageLayout.setOnClickListener(this);
        // The listener set on offlineImage is also the listener of offlineIcon, since they are one
        // view.
        offlineImage.setOnClickListener(this);
        offlineSettingImage.setOnClickListener(this);
        pushSettingImage.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        picModeLayout.setOnClickListener(this);
        offlineLinearLayout.setOnClickListener(this);
        // 是否显示意见反馈布局
        if (Utils.checkVersionFlag()) {
            // The feedback row is hidden when Utils.checkVersionFlag() returns true and shown
            // otherwise.
            feedbackLayout.setVisibility(View.GONE);
        } else {
            feedbackLayout.setVisibility(View.VISIBLE);
        }
        // Must come last: applyTheme() touches nearly every field bound above and would throw on
        // any that were still null.
        applyTheme();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 获取离线状态
        ElapsedTimer.start();
        // setOfflineProgressVisible(false) shows the progress layout, so a running offline service
        // shows progress, and no service shows the offline entry row.
        if (OfflineManager.isServiceCreated()) {
            setOfflineProgressVisible(false);
        } else {
            setOfflineProgressVisible(true);
        }
        ElapsedTimer.stop();
        AppLog.logDetail(TAG, "offline duration = " + ElapsedTimer.elapsed());
        ElapsedTimer.start();
        ElapsedTimer.stop();
        AppLog.logDetail(TAG, "showAppRecommend duration = "
                + ElapsedTimer.elapsed());

        // syncUserCount
        ElapsedTimer.start();
        // false refreshes name, avatar and count visibility without reloading the counts.
        syncUserInfo(false);
        ElapsedTimer.stop();
        AppLog.logDetail(TAG, "syncUserCount duration = "
                + ElapsedTimer.elapsed());

        // 为应用设置添加版本更新提示
        ElapsedTimer.start();
        // Missing preference counts as false, so the badge stays hidden.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_key_has_new_version", false)) {
            settingNewBadge.setVisibility(View.VISIBLE);
        } else {
            settingNewBadge.setVisibility(View.GONE);
        }
        ElapsedTimer.stop();
        AppLog.logDetail(TAG, "has new version duration = "
                + ElapsedTimer.elapsed());

        ElapsedTimer.start();
        ElapsedTimer.stop();
        AppLog.logDetail(TAG, "mImgPushNew show = " + ElapsedTimer.elapsed());
    }

    /** 用户信息的同步 */
    void syncUserInfo(boolean flag) {
        // Shared by onResume() (flag false) and callers that also want the counts reloaded (flag
        // true).
        UserAccountManager manager = UserAccountManager.getInstance();
        manager.logoutIfExpired();

        if (manager.isLoggedIn()) {
            String name = manager.getDisplayName();
            // TextUtils.isEmpty is true for null and for "", so either falls back to the
            // notSetUserName string.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(name)) {
                name = getString(R.string.notSetUserName);
            }

            userInfoText.setText(name);
            // The avatar is loaded by uid and session display name, and the mask view is passed
            // along.
            Utils.loadHeaderImage(manager.getUid(),
                    manager.getSessionDisplayName(), userHeaderImage, userHeaderMask);
            // Shows the count numbers; their values come from showUserInfo(), IndexEvent or the
            // loader.
            setCountsVisible(true);
            // Only a true flag reloads the counts. onResume() passes false.
            if (flag) {
                refresh(false, 0, 0);
            }
        } else {
            // Logged out: shows the login prompt, hides the avatar, resets the counts to "0" with
            // icons, and clears the comment badge.
            userInfoText.setText(R.string.click_to_login);
            userHeaderImage.setVisibility(View.GONE);
            setCountsVisible(false);
            // Posting index 0 makes this fragment's SelectionEvent handler hide the comment badge,
            // and lets any other subscriber do the same.
            SelectionEvent event = new SelectionEvent();
            event.index = 0;
            EventBus.getDefault().post(event);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // update offline progress
        offlineManager = OfflineManager.getInstance(offlineHandler);
        // Binding here and unbinding in onStop() scope the offline service to the visible period,
        // with offlineHandler passed to the manager.
        offlineManager.bindService(context);
    }

    // 释放离线下载服务的绑定
    @Override
    public void onStop() {
        super.onStop();
        // The handler is reset before unbinding, which reverses the binding made in onStart().
        // offlineManager must already be set here, by onStart() or a ResumeEvent.
        offlineManager.resetHandler();
        offlineManager.unbindService(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 响应面板中的button的事件
     */
    @Override
    public void onClick(View view) {
        // Debounce: a click within 1 to 400 ms of the last accepted one is dropped. With the last
        // at 10000 ms, a click at 10300 (dur 300) is ignored and one at 10500 (dur 500) is
        // handled. A dur of 0 or less is handled.
        long currClickTime = System.currentTimeMillis();
        long dur = currClickTime - lastClickTime;
        if (dur <= 400 && dur > 0) {// 快速点击 忽略
            return;
        }
        // Only accepted clicks move lastClickTime, so ignored taps do not extend the 400 ms
        // window.
        lastClickTime = System.currentTimeMillis();
        // The id picks exactly one branch below, and several ids share a branch.
        int viewId = view.getId();

        // 当用户点击了用户信息布局之后，登录或打开账号管理
        if (viewId == R.id.arrow_lay || viewId == R.id.layoutUserInfo) {
            // false passes no authentication request to the login flow; onAuthenticateClick()
            // passes true.
            checkLoginThen(false);
        }
        // 当用户点击了阅读记录布局之后，打开阅读记录
        else if (viewId == R.id.right_menu_read_layout_id) {
            // Logged in opens the read history screen; otherwise the login flow starts. The
            // transition below runs in both cases.
            UserAccountManager manager = UserAccountManager.getInstance();
            if (manager.isLoggedIn()) {
                startActivity(new Intent(getActivity(),
                        ReadAchievementActivity.class));
            } else {
                manager.launchLoginWithAuth(getActivity(),
                        false);
            }
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);

            // 统计
            String pape = "read_center";
            // Recorded whether or not the user is logged in.
            statistics.clearString(pape);
        }
        // 当用户点击了评论布局之后
        else if (viewId == R.id.right_menu_comment_layout_id) {
            UserAccountManager manager = UserAccountManager.getInstance();
            if (manager.isLoggedIn()) {
                startActivity(new Intent(getActivity(),
                        UserCenterCommentActivity.class));
            } else {
                manager.launchLoginWithAuth(getActivity(),
                        false);
            }
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
        }
        // 当用户点击了收藏布局之后，打开收藏
        else if (viewId == R.id.right_menu_collect_layout_id) {
            // The statistics name is set only when the collections screen is actually opened.
            UserAccountManager manager = UserAccountManager.getInstance();
            if (manager.isLoggedIn()) {
                startActivity(new Intent(getActivity(),
                        CollectActivity.class));
                statistics.setName(getString(R.string.collect));
            } else {
                manager.launchLoginWithAuth(getActivity(),
                        false);
            }
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
        }
        // 当用户点击了推送消息之后，跳转到消息盒子
        else if (viewId == R.id.layoutPushMessage) {
            // Opens the message box without a login check.
            startActivity(new Intent(getActivity(),
                    MessageBoxActivity.class));// 跳转
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
            statistics.setName(getString(R.string.push_message));
        }
        // 当用户点击了离线下载之后，启动离线下载
        else if (viewId == R.id.imgOffline || viewId == R.id.layoutOfflineLinear) {
            // Both the download icon and its whole row start the offline flow.
            startOffline();
            statistics.clearString("offline");
        }
        // 当用户点击了离线设置之后，打开离线管理
        else if (viewId == R.id.imgOfflineSetting) {
            // Opens offline management, whose own view shares its id with offlineSettingIcon.
            startActivity(new Intent(getActivity(),
                    OfflineManageActivity.class));
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
            statistics.clearString("offline_set");
            // 当用户点击了推送设置之后，跳转到推送设置activity
        } else if (viewId == R.id.imgPushMsgSetting) {
            // Opens push settings through the activity, with the same bottom-in transition as the
            // other entries.
            getActivity()
                    .startActivity(
                            new Intent(getActivity(),
                                    PushManagerActivity.class));// 跳转
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
        } else if (viewId == R.id.layoutNightMode) {
            // The user-changed flag is stored before the toggled mode is saved.
            themeSettings.setUserChangeViewMode(true);
            Theme mode = toggleNightMode();
            // true is passed when the new mode is NIGHT and false when it is LIGHT.
            statistics.setEnabled(mode.equals(Theme.NIGHT));

            final ThemeEvent event = new ThemeEvent(mode);
            // This fragment receives its own ThemeEvent and calls applyTheme(), so the menu
            // redraws through the event and not directly here.
            EventBus.getDefault().post(event);
        } else if (viewId == R.id.layoutFeedback) {
            startActivity(new Intent(context,
                    FeedbackActivity.class));
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
        } else if (viewId == R.id.layoutSetting) {
            startActivity(new Intent(getActivity(),
                    SettingActivity.class));
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
            statistics.clearString("moresetting");
        } else if (viewId == R.id.layoutPicMode) {
            // Toggles between modes 2 and 1: stored 2 becomes 1 (logged as "card"), and any other
            // value, 0 included, becomes 2 (logged as "nopic").
            themeSettings.setUserChangeDisplayMode(true);
            int state = 1;
            if (themeSettings.getNewsListDisplayMode() == 2) {
                statistics.clearString("card");
                state = 1;
            } else {
                statistics.clearString("nopic");
                state = 2;
            }
            // Saved before the view update and the PageEvent, so listeners that read preferences
            // see the new mode.
            themeSettings.setNewsListDisplayMode(state);
            updatePicModeView(state);
            final PageEvent event = new PageEvent(state);
            EventBus.getDefault().post(event);
            // Runs ActivityRefreshTask 50 ms later, after the PageEvent has been posted.
            scheduleRefresh();
        } else if (viewId == R.id.layoutMediarank) {
            startActivity(new Intent(context,
                    MediaRankingActivity.class));
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
        } else if (viewId == R.id.layoutJournalistrank) {
            startActivity(new Intent(context,
                    NewsmanRankActivity.class));
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
        } else if (viewId == R.id.btnAuthenticate || viewId == R.id.btnAuthenticate_layout) {
            // The text button and its container lead to the same handler.
            onAuthenticateClick();
        } else if (viewId == R.id.btnCancelOffline || viewId == R.id.layoutOfflineProgress) {
            // The dialog shows the ticker and stop message; stopping is left to the
            // OfflineSyncListener it is given.
            OfflineManager.showConfirmDialog(getActivity(),
                    new OfflineSyncListener(this),
                    R.string.offlineNotifyTicker,
                    R.string.offlineStopMessage);
        }
    }

    /**
     * Logged out goes to login with authentication requested; logged in opens the authentication
     * screen, which slides in from the right while the other entries slide in from the bottom.
     */
    private void onAuthenticateClick() {
        UserAccountManager manager = UserAccountManager.getInstance();
        if (!manager.isLoggedIn()) {
            checkLoginThen(true);
        } else {
            startActivity(new Intent(context, NewsmanAuthenticateActivity.class));
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_staying);
        }
    }

    /**
     * authentication is forwarded to launchLoginWithAuth; when already logged in the flag is not
     * used and the account screen opens.
     */
    private void checkLoginThen(boolean authentication) {
        UserAccountManager manager = UserAccountManager.getInstance();
        if (!manager.isLoggedIn()) {
            // The bottom-in transition below is applied right after the login launch.
            manager.launchLoginWithAuth(getActivity(), authentication);
            getActivity().overridePendingTransition(
                    R.anim.in_from_bottom, R.anim.out_staying);
        } else {
            // Reached only when already logged in.
            openAccountManager();
        }
    }

    private void openAccountManager() {
        startActivity(new Intent(getActivity(),
                AccountManagerActivity.class));
        getActivity().overridePendingTransition(
                R.anim.in_from_bottom, R.anim.out_staying);
    }

    /**
     * event.count is taken as a display mode and stored as is, with no toggle. Unlike the
     * picture-mode click, this sets no user-changed flag, records no statistics and schedules no
     * refresh.
     */
    public void onEventMainThread(CountEvent event) {
        int mode = event.count;
        themeSettings.setNewsListDisplayMode(mode);
        updatePicModeView(mode);
        final PageEvent pageEvent = new PageEvent(mode);
        // Posts the mode on so other screens can follow.
        EventBus.getDefault().post(pageEvent);
    }

    /**
     * 判断是否有离线下载选项，如果没有返回 否则继续
     */
    private void startOffline() {
        // 判断离线标示符，如果没有勾选任何离线信息，则提示信息，并返回
        ArrayList<NavigateEntry> offlineItemList = OfflineUtils
                .getOfflineItems(null);
        		// Set only when the offline selection is null or empty; it triggers the hint toast
        		// below.
        		boolean isHintMes = false;
                // Only whether the selection is non-empty matters; the list is cleared right after
                // this check.
                if (offlineItemList != null && offlineItemList.size() > 0)
                {
                    // 清空离线频道
                    offlineItemList.clear();
                    // With no network, a net_error toast is shown and nothing starts.
                    if (Utils.checkNetworkAvailable(context))
                    {

                        NetworkMonitor networkMonitor = NetworkMonitorProvider.getInstance();
                        // 获取当前网络类型
                        if (networkMonitor.getNetworkType() == NetworkType.ThreeG
                                || networkMonitor.getNetworkType() == NetworkType.TwoG)
                        {
                            // On 3G or 2G the user is asked first through a dialog with
                            // OfflineStatusListener; every other network type starts at once.
                            OfflineManager.showConfirmDialog(getActivity(),
                                    new OfflineStatusListener(this),
                                    R.string.offlineNotifyTicker, R.string.offlineNotWifi);
                        } else
                        {
                            // true is stored by startOfflineDownload() through
                            // OfflineUtils.setStartWhenWifi().
                            startOfflineDownload(true);
                        }

                    } else
                    {
                        com.baidu.news.util.Utils.showToast(R.string.net_error);
                    }

                } else
                {
                    isHintMes = true;
                }
                if (isHintMes)
                {
                    // Screen width minus menu width. With a 1080 px screen and an 810 px menu that
                    // is 270, and the toast is moved 135 px right of centre. If the menu takes the
                    // rightmost right_menu_width pixels, that is the menu's centre.
                    int dialogMargin = com.baidu.news.util.Utils.getScreenWidth(context)
                            - getResources().getDimensionPixelSize(R.dimen.right_menu_width);

                    Toast toast = Toast.makeText(context, R.string.offlineMustSelectOneItem,
                            Toast.LENGTH_SHORT);
                    // Gravity.CENTER with a positive x offset moves the toast right by half the
                    // margin.
                    toast.setGravity(Gravity.CENTER, dialogMargin / 2, 0);
                    toast.show();
                }
    }

    /**
     * 启动离线下载服务
     */
    void startOfflineDownload(boolean flag) {
        // A running service only shows a toast. Otherwise the progress views are reset before the
        // download starts, so no earlier values remain on screen.
        if (OfflineManager.isServiceCreated()) {
            com.baidu.news.util.Utils.showToast(R.string.offlineOnProgress);
        } else {
            // 重置离线进度
            resetOfflineProgress();
            // offlineManager must already be set, by onStart() or a ResumeEvent, before this runs.
            offlineManager.startDownload(context);
            // Stores the flag after the download has been started.
            OfflineUtils.setStartWhenWifi(context, flag);
        }
    }

    /**
     * 设置离线下载进度条是否可见
     */
    void setOfflineProgressVisible(boolean visibility) {
        // The argument is inverted from what the name suggests: true shows the offline entry row
        // and hides progress, and false shows the progress layout.
        if (visibility) {
            offlineLayout.setVisibility(View.VISIBLE);
            offlineProgressLayout.setVisibility(View.GONE);
        } else {
            offlineLayout.setVisibility(View.GONE);
            offlineProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置离线进度条
     */
    final void resetOfflineProgress() {
        progressNameText.setText("");
        // Shows the total progress text formatted with 0.
        totalProgressText.setText(getString(R.string.offlineTotalProgress, 0));
        subProgressBar.setProgress(0);
        subProgressBar2.setProgress(0);
    }

    /**
     * 更新进度信息
     */
    void updateOfflineProgress(Message msg) {
        // msg.obj must hold a DownloadTask; any other object makes the cast throw.
        DownloadTask task = (DownloadTask) msg.obj;
        // The sub-progress value goes into the total progress text, and calcProgress() below
        // drives the bar.
        int step = task.getSubProgress();
        int subProgress = task.calcProgress();
        String progressName = task.getTitle();
        // Titles longer than 8 characters are cut to their first 7: a 10-character title shows 7
        // characters, and an 8-character title is kept whole.
        if (progressName.length() > 8) {
            progressName = progressName.substring(0, 7);
        }

        int oldProgress = 0;
        int progress = 0;
        // Writes to whichever bar the theme made visible: subProgressBar in light mode,
        // subProgressBar2 in night mode.
        if (subProgressBar.getVisibility() == View.VISIBLE) {
            progress = subProgressBar.getProgress();
            // A bar at 100 counts as 0, so the next task can start it over; otherwise the bar only
            // moves forward. At 100 with subProgress 5 it becomes 5; at 60 with subProgress 40 it
            // stays at 60.
            oldProgress = (progress == 100) ? 0 : subProgressBar.getProgress();
            progressNameText.setText(progressName);
            totalProgressText.setText(
                    getString(R.string.offlineTotalProgress, step));

            if (subProgress > oldProgress) {
                subProgressBar.setProgress(subProgress);
            }
        } else {
            // Same steps as above, for the night-mode bar.
            progress = subProgressBar2.getProgress();
            oldProgress = (progress == 100) ? 0 : subProgressBar2.getProgress();
            progressNameText.setText(progressName);
            totalProgressText.setText(getString(
                    R.string.offlineTotalProgress, step));

            if (subProgress > oldProgress) {
                subProgressBar2.setProgress(subProgress);
            }
        }
    }

    /**
     * LIGHT becomes NIGHT, and any other stored value becomes LIGHT.
     */
    private Theme toggleNightMode() {
        Theme mode;
        if (themeSettings.getViewMode() == Theme.LIGHT) {
            mode = Theme.NIGHT;
        } else {
            mode = Theme.LIGHT;
        }
        // Saved before returning, so applyTheme() run by the resulting ThemeEvent reads the new
        // mode.
        themeSettings.setViewMode(mode);

        return mode;
    }

    /**
     * 根据主题修改各个控件的背景色和字的颜色
     */
    private void applyTheme() {
        // LIGHT uses the normal resources; any other mode uses the night resources.
        if (themeSettings.getViewMode() == Theme.LIGHT) {
            settingImage.setImageResource(R.drawable.right_navigation_setting_selector);
            userInfoText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));
            picModeText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));
            nightModeText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));
            settingText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));
            readTimesText
                    .setTextColor(context.getResources().getColorStateList(
                            R.color.right_menu_collect_text_color));
            readTimesImage.setImageResource(R.drawable.right_menu_icon_books_selector);

            readText.setTextColor(context.getResources().getColorStateList(
                    R.color.right_menu_collect_text_color));
            commentTipsText.setTextColor(context.getResources().getColor(
                    R.color.text_color_white));

            commentTimesText.setTextColor(context.getResources()
                    .getColorStateList(
                            R.color.right_menu_collect_text_color));
            commentTimesImage.setImageResource(R.drawable.right_menu_icon_comment_selector);
            commentText.setTextColor(context.getResources().getColorStateList(
                    R.color.right_menu_collect_text_color));

            collectTimesText.setTextColor(context.getResources()
                    .getColorStateList(
                            R.color.right_menu_collect_text_color));
            collectTimesImage.setImageResource(R.drawable.right_menu_icon_collect_selector);
            collectText.setTextColor(context.getResources().getColorStateList(
                    R.color.right_menu_collect_text_color));

            offlineText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));

            progressNameText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));
            totalProgressText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));
            // The theme also decides which of the two progress bars is visible, and that choice
            // steers updateOfflineProgress().
            subProgressBar.setVisibility(View.VISIBLE);
            subProgressBar2.setVisibility(View.GONE);
            cancelOfflineButton
                    .setBackgroundResource(R.drawable.offline_btn_cancel_selector);

            feedbackText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));

            pushMessageText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));

            journalistRankText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));

            mediaRankText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));

            authenticateButton.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color));

            offlineIcon
                    .setImageResource(R.drawable.right_navigation_download);

            pushIcon.setImageResource(R.drawable.right_navigation_push);

            feedbackIcon
                    .setImageResource(R.drawable.right_navigation_feedback);

            offlineSettingIcon
                    .setImageResource(R.drawable.offline_setting_btn_selector);

            pushSettingImage
                    .setImageResource(R.drawable.offline_setting_btn_selector);

            mediaRankImage.setImageResource(R.drawable.right_navigation_medialist);

            journalistRankImage
                    .setImageResource(R.drawable.right_navigation_reporterlist);
            authenticateButton.setBackgroundResource(R.drawable.newsman_auth_btn_selector);
        } else {
            // 设置新标签的颜色
            settingImage
                    .setImageResource(R.drawable.night_mode_right_navigation_setting_selector);
            authenticateButton.setBackgroundResource(R.drawable.newsman_auth_btn_selector);
            userInfoText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            picModeText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            nightModeText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            settingText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            readTimesText
                    .setTextColor(context.getResources().getColorStateList(
                            R.color.right_menu_collect_text_color_night));
            readTimesImage.setImageResource(R.drawable.night_mode_right_menu_icon_books_selector);

            readText.setTextColor(context.getResources().getColorStateList(
                    R.color.right_menu_collect_text_color_night));
            commentTipsText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            commentTimesText.setTextColor(context.getResources()
                    .getColorStateList(
                            R.color.right_menu_collect_text_color_night));
            commentTimesImage.setImageResource(R.drawable.night_mode_right_menu_icon_comment_selector);
            commentText.setTextColor(context.getResources().getColorStateList(
                    R.color.right_menu_collect_text_color_night));

            collectTimesText.setTextColor(context.getResources()
                    .getColorStateList(
                            R.color.right_menu_collect_text_color_night));
            collectTimesImage.setImageResource(R.drawable.night_mode_right_menu_icon_collect_selector);

            collectText.setTextColor(context.getResources().getColorStateList(
                    R.color.right_menu_collect_text_color_night));

            progressNameText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            totalProgressText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));
            // Night mode shows subProgressBar2, so later progress updates go to it.
            subProgressBar.setVisibility(View.GONE);
            subProgressBar2.setVisibility(View.VISIBLE);

            cancelOfflineButton
                    .setBackgroundResource(R.drawable.offline_btn_cancel_selector_night);

            offlineText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            pushMessageText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));
            feedbackText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            journalistRankText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            mediaRankText.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));

            authenticateButton.setTextColor(context.getResources().getColor(
                    R.color.right_menu_user_info_txt_color_night));
            offlineIcon
                    .setImageResource(R.drawable.night_mode_right_navigation_download);
            pushIcon
                    .setImageResource(R.drawable.night_mode_right_navigation_push);
            feedbackIcon
                    .setImageResource(R.drawable.night_mode_right_navigation_feedback);
            offlineSettingIcon
                    .setImageResource(R.drawable.night_mode_offline_setting_btn_selector);
            pushSettingImage
                    .setImageResource(R.drawable.night_mode_offline_setting_btn_selector);

            mediaRankImage
                    .setImageResource(R.drawable.night_right_navigation_medialist);
            journalistRankImage
                    .setImageResource(R.drawable.night_right_navigation_reporterlist);

            userHeaderImage.getVisibility();
        }
        // Requests a redraw of the avatar after the theme change.
        userHeaderImage.postInvalidate();
        // Both toggle rows are updated after either branch so their icons and labels match the
        // current theme and display mode.
        updateNightModeView(themeSettings.getViewMode());
        updatePicModeView(themeSettings.getNewsListDisplayMode());
    }

    /**
     * 更新夜间模式的按钮样式
     */
    private void updateNightModeView(Theme nightMode) {
        // Shows the mode the user can switch to: in LIGHT the night icon and label, otherwise the
        // day icon and label.
        if (nightMode == Theme.LIGHT) {
            nightModeImage.setImageResource(R.drawable.right_navigation_night_selector);
            nightModeText.setText(getResources().getString(R.string.night_mode));
        } else {
            nightModeImage.setImageResource(R.drawable.right_navigation_day_selector);
            nightModeText.setText(getResources().getString(R.string.light_mode));
        }
    }

    /**
     * The theme picks the light or night drawable for the mode's icon.
     */
    private void updatePicModeView(int mode) {
        Theme nightMode = themeSettings.getViewMode();
        // Modes 1 and 0 get the same label and icon; 2 gets the has-pic label and icon; any other
        // value leaves the row as it was.
        if (mode == 1) {

            picModeText.setText(R.string.no_pic_model);
            if (nightMode == Theme.LIGHT) {
                picModeImage
                        .setImageResource(R.drawable.right_navigation_no_pic_selector);
            } else {
                picModeImage
                        .setImageResource(R.drawable.night_mode_right_navigation_no_pic_selector);
            }

        } else if (mode == 0) {

            // Same label and icons as mode 1.
            picModeText.setText(R.string.no_pic_model);
            if (nightMode == Theme.LIGHT) {
                picModeImage
                        .setImageResource(R.drawable.right_navigation_no_pic_selector);
            } else {
                picModeImage
                        .setImageResource(R.drawable.night_mode_right_navigation_no_pic_selector);
            }

        } else if (mode == 2) {

            picModeText.setText(R.string.has_pic_model);
            if (nightMode == Theme.LIGHT) {
                picModeImage
                        .setImageResource(R.drawable.right_navigation_have_pic_selector);
            } else {
                picModeImage
                        .setImageResource(R.drawable.night_mode_right_navigation_have_pic_selector);
            }

        }
    }

    /**
     * Post an ActivityRefreshTask after a short delay
     */
    private void scheduleRefresh() {
        // Nothing is scheduled while the fragment has no activity.
        if (getActivity() != null) {
            // The Handler uses the calling thread's looper, and the task runs 50 ms later. Nothing
            // is posted when getActivity() returns null.
            Handler handler = new Handler();
            // The task is given this fragment.
            ActivityRefreshTask task = new ActivityRefreshTask(this);
            handler.postDelayed(task, 50);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 1000 is handled; everything else is passed to
        // super only.
        if (Activity.RESULT_OK == resultCode
                && 1000 == requestCode) {
            // data must be non-null for this request code, since getBooleanExtra is called on it
            // directly; a missing extra reads as false.
            boolean channelEditAlready = data
                    .getBooleanExtra(
                            "channel_edit_already",
                            false);

            if (channelEditAlready) {
                // A new NavManager instance is posted as the event object.
                EventBus.getDefault().post(new NavManager());
            }
        }
    }

    private void doNothing() {
    }

}
