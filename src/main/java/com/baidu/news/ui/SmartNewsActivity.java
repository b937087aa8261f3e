/*
 * Hosts the main screen inside a sliding menu. onCreate loads the layout, reads shared preferences
 * and the log service, subscribes to one event-bus event and two broadcasts, builds the sliding
 * menu with its right-hand menu fragment and home fragment, and posts a delayed init task. The
 * final package-private steps (storage check, version check, ad SDK setup, push start, new-user
 * log) are not called from within this class. Lifecycle callbacks add up foreground time between
 * resume and pause, and queue a message half an hour after stop. On destroy the activity drops
 * handler work, unregisters its receivers and may kill the process.
 */
package com.baidu.news.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bdcvf.AdSdkManager;
import com.baidu.mobstat.StatService;
import com.baidu.news.NewsApplication;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.archive.VideoLibManager;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.cover.CoverManager;
import com.baidu.news.event.HistoryPageEvent;
import com.baidu.news.event.RadioActionEvent;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.newsload.UnreadCountManager;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.topic.TopicManagerHolder;
import com.baidu.news.update.UpdateCallback;
import com.baidu.news.update.UpdateManager;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.PushUtils;
import com.baidu.news.util.Utils;
import com.baidu.news.vspush.VSPushReceiver;
import com.baidu.news.vspush.VSPushService;
import com.baidu.newsgov.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 初始启动的页面
 */
public class SmartNewsActivity extends SlidingFragmentActivity {

    static final String TAG = SmartNewsActivity.class.getSimpleName();

    private SearchChannel searchChannel;
    private HomeFragment titleBarFragment = null;
    private RightMenuFragment rightMenuFragment;
    /**
     * Starts at 1 because rightMenuFragment is the first page put in the right menu, so
     * setMenuContent(1) does nothing until another page has been shown.
     */
    private int menuContent = 1;
    /**
     * Set on each resume and subtracted in onPause to measure one foreground span.
     */
    private long resumeTime = 0;
    AppPreferences appPreferences = null;
    Preferences preferences = null;

    private View leftMenuGuide;

    private ImageView userGuideImage;

    private LogService logService = null;
    private BroadcastReceiver pushReceiver;
    private BroadcastReceiver messageReceiver;

    /**
     * Queued 1,800,000 ms after onStop and removed in onStart and onDestroy, so it reaches the
     * handler only if the activity stays stopped for the full half hour.
     */
    private static final int MSG_SET_ACTIVE = 3;

    /**
     * Zero at start, so the first back press always exceeds the 3000 ms window and only shows the
     * quit toast.
     */
    private long lastBackPressTime = 0;

    boolean resumed = true;

    SoftwareUpdate softwareUpdate;

    UpdateManager updateManager;

    /**
     * Passed to appPreferences.checkAppVersion; built at field initialisation with this activity.
     */
    private UpdateCallback updateCallback = new NewsLoadCallback3(this);

    /**
     * Carries both the delayed init task and MSG_SET_ACTIVE; removeCallbacksAndMessages(null) in
     * onDestroy clears both.
     */
    Handler handler = new MessageHandler(this);

    /**
     * Read in onDestroy: a running video download keeps the process alive only while this is true.
     */
    boolean storageChecked = false;

    /**
     * Created with the activity, so it is non-null when registerCoverReceiver and unregisterAll
     * use it.
     */
    private BroadcastReceiver coverReceiver = new WallpaperChangeReceiver(this);

    final void onAfterInit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register main view
        setContentView(R.layout.content_frame_search);

        // These must be loaded before setupSlidingMenu, which reads appPreferences for the view
        // mode and the user-guide flag.
        appPreferences = AppPreferencesHolder.getInstance();
        preferences = StoreProvider.getPreferences();
        logService = LogServiceHolder.getInstance();

        registerEvents();

        registerCoverReceiver();
        setupSlidingMenu();

        // A launch from the widget opens SearchActivity on top while this activity stays
        // underneath; onNewIntent repeats the same check for later launches.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("from_41widget")) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("from_41widget", true);
            startActivity(intent);
        }

        scheduleInit();
        setActive(true);
    }

    private void setActive(boolean active) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes can arrive before the home fragment exists, hence the null check.
        if (this.titleBarFragment != null) {
            this.titleBarFragment.onWindowFocusChanged(hasFocus);
        }
    }

    private void scheduleInit() {
        // The task runs 2000 ms later on this handler; if the activity is destroyed first,
        // onDestroy removes it.
        handler.postDelayed(new InitTask(this), 2000L);
    }

    // The setup steps that InitTask runs after the first frame. The content view, the sliding
    // menu and the fragments of content_frame_search are set up in onCreate (setupSlidingMenu);
    // these steps do what follows them.

    /**
     * The layout is in place: the low-storage dialog may now be laid over it.
     */
    final void initLayout() {
        onAfterInit();
        // May lay the low-storage dialog over the activity, so it needs the activity's window in
        // place.
        checkStorage();
    }

    /**
     * The menu's settings entry shows a badge once the version check finds a newer version.
     */
    final void initSlidingMenu() {
        checkAppVersion();
    }

    final void initVideoLib() {
        VideoLibManager.initAkSk();
    }

    /**
     * Hands the verification listener to the ad SDK.
     */
    final void initListeners() {
        // initAdSdk catches every Throwable, so a failing SDK does not stop the step that calls
        // this.
        initAdSdk();
    }

    final void loadSettings() {
        recordNewUser();
    }

    /**
     * The fragments were added in onCreate; nothing of theirs waits for this step.
     */
    final void initFragments() {
    }

    final void initPushManager() {
        // Starts or stops the push service first, then broadcasts the app-start action to the push
        // receiver.
        updatePushService();
        createPushIntent();
    }

    private void registerEvents() {
        // Subscribes only for HistoryPageEvent, delivered to onEventMainThread; unregisterAll
        // removes the subscription.
        EventBus.getDefault().register(this, HistoryPageEvent.class);
        IntentFilter mfilter = new IntentFilter(RadioActionEvent.MSG_RECEIVED_ACTION);
        messageReceiver = new NotificationIntentReceiver(this);
        // The receiver is kept in a field so unregisterAll can remove it on destroy.
        registerReceiver(messageReceiver, mfilter);
    }

    private void unregisterAll() {
        // Each receiver is null-checked before unregistering; coverReceiver is always set at field
        // initialisation.
        EventBus.getDefault().unregister(this);
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }

        if (pushReceiver != null) {
            unregisterReceiver(pushReceiver);
        }

        if (coverReceiver != null) {
            unregisterReceiver(coverReceiver);
        }
    }

    public void onEventMainThread(HistoryPageEvent event) {
    }

    private void configureSlidingMenu() {
        // configure the SlidingMenu
        getSlidingMenu().setMode(0);
        getSlidingMenu().setTouchModeAbove(1);
        getSlidingMenu().setTouchModeBehind(0);
    }

    final void checkAppVersion() {
        String channel = ChannelManager.getInstance(getApplicationContext()).getChannel();
        // One build channel, matched by exact string, skips the version check; every other
        // channel, a null one included, runs it.
        if (!TextUtils.equals("124p", channel)) {
            appPreferences.checkAppVersion(updateCallback);
        }
    }

    final void initAdSdk() {
        try {
            // Catching Throwable also covers errors such as a missing SDK class; the trace is
            // printed and startup continues.
            AdSdkManager.getInstance().init(NewsApplication.getAppContext(), new PiracyCheckCallback(this));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void showLowStorageDialog() {
        // Reuses the version-update dialog layout: the single ok button, checkbox and app-name
        // line are hidden and the two update buttons become confirm and cancel.
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle);

        LinearLayout mDialogAll = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.version_dialog_layout, null);

        TextView mDialogTitle = (TextView) mDialogAll.findViewById(R.id.title_text_view);
        TextView mDialogText = (TextView) mDialogAll.findViewById(R.id.content_text_view);

        // Buttons
        TextView notUpdate = (TextView) mDialogAll.findViewById(R.id.not_update_text_view);
        TextView updateNow = (TextView) mDialogAll.findViewById(R.id.update_now_text_view);
        TextView ok = (TextView) mDialogAll.findViewById(R.id.ok_text_view);

        CheckBox checkbox = (CheckBox) mDialogAll.findViewById(R.id.install_check);
        TextView trdAppNameTxt = (TextView) mDialogAll.findViewById(R.id.trd_app_name);
        // Dialog content and title
        mDialog.addContentView(mDialogAll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialogTitle.setText(R.string.clear_cache_dialog_title);
        mDialogText.setText(R.string.clear_cache_dialog_content_prompt);
        ok.setVisibility(View.GONE);
        updateNow.setText(R.string.clear_cache_dialog_ok_label);
        notUpdate.setText(R.string.clear_cache_dialog_cancel_label);
        checkbox.setVisibility(View.GONE);
        trdAppNameTxt.setVisibility(View.GONE);

        // Both listeners get the dialog so each can dismiss it after handling the click.
        updateNow.setOnClickListener(new DialogConfirmClickListener(this, mDialog));

        notUpdate.setOnClickListener(new DialogDismissClickListener2(this, mDialog));
        // A finishing activity has no usable window to show a dialog on, so the dialog is then
        // skipped.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    final void checkStorage() {
        // Sizes are widened to long before multiplying, so large cards do not overflow int.
        // Example: block size 4096 and 1000 free blocks give 4,096,000 bytes, 4000 KB, then 3 MB
        // after integer division; that is under 5, so the dialog shows. A total of zero skips the
        // check.
        if (Utils.isSdCardMounted()) {
            String path = Environment.getExternalStorageDirectory().getPath();
            if (path != null) {
                StatFs sf = new StatFs(path);
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availCount = sf.getAvailableBlocks();
                long totalSize = blockSize * blockCount;
                long availSize = blockSize * availCount;
                if (totalSize > 0 && availSize >= 0) {
                    long left = availSize / 1024 / 1024;
                    if (left < 5) {
                        showLowStorageDialog();
                    }
                }
            }
        }
    }

    public void updatePushService() {
        if (PushUtils.hasPushEnabled()) {
            Intent i = new Intent(this, VSPushService.class);
            i.setAction("com.baidu.news.action.START_SERVICE");
            // The service receives the app environment from preferences as the env extra.
            i.putExtra("env", appPreferences.getAppEnv());
            startService(i);
        } else {
            Intent i = new Intent(this, VSPushService.class);
            stopService(i);
        }
    }

    public boolean isSlidingEnabled() {
        return false;
    }

    public void onSlidingStart() {
    }

    public boolean isBehindEnabled() {
        return false;
    }

    public void onSlidingEnd() {
    }

    public void refreshRightMenu(boolean enable, int titleId, int iconId) {
        // The right menu fragment is created in setupSlidingMenu; before that, refresh requests
        // are dropped.
        if (rightMenuFragment != null) {
            rightMenuFragment.refresh(enable, titleId, iconId);
        }
    }

    private void setupSlidingMenu() {
        // The empty left layout is the sliding menu's primary menu; the right_menu_empty secondary
        // layout holds the right_menu container that rightMenuFragment fills.
        setBehindContentView(R.layout.left_menu_empty);
        SlidingMenu sm = getSlidingMenu();

        // 根据皮肤设置菜单配置
        sm.setViewMode(appPreferences.getViewMode());
        // left user guide
        leftMenuGuide = sm.findViewById(R.id.userGuideForLeftMenu);
        userGuideImage = (ImageView) sm.findViewById(R.id.userGuideImg_main);

        rightMenuFragment = new RightMenuFragment();
        sm.setSecondaryMenu(R.layout.right_menu_empty);

        getSupportFragmentManager().beginTransaction().replace(R.id.right_menu, rightMenuFragment).commit();

        // Runs with init true, so a launch intent asking for the user's menu opens it at once.
        handleIntent(getIntent(), true);

        sm.setShadowWidth(0);
        sm.setShadowDrawable(R.drawable.shadowright);

        final int w = Utils.getScreenWidth(getApplicationContext());
        final int rightWidth = getResources().getDimensionPixelSize(R.dimen.right_menu_width);
        // The behind offset is how much of the content stays visible. Example: a 1080 px screen
        // and an 800 px right menu give an offset of 280, so the menu opens 800 px wide.
        final int behindWidth = w - rightWidth;
        sm.setBehindOffset(behindWidth);

        sm.setFadeDegree(0.35f);
        sm.setFadeEnabled(false);
        setMarginThreshold(getResources().getDimensionPixelSize(R.dimen.slidingmenu_margin_threshold));
        configureSlidingMenu();
        // main content
        this.searchChannel = (SearchChannel) getSupportFragmentManager().findFragmentById(R.id.move_fragment);
        this.searchChannel.getView().setVisibility(View.GONE);

        titleBarFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The home fragment is added only when none is found, as on a restored activity, and
        // scroll offsets are set only on that first add.
        if (titleBarFragment == null) {
            titleBarFragment = new HomeFragment();
            this.searchChannel.setScrollOffsets(getContentPaddingLeft(), getContentWidth());
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, titleBarFragment);
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
        sm.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());

        // The home fragment receives every open and close callback of the menu.
        sm.setOnOpenListener(titleBarFragment);
        sm.setOnOpenedListener(titleBarFragment);
        sm.setOnClosedListener(titleBarFragment);
        sm.setOnCloseListener(titleBarFragment);

        sm.setBehindCanvasTransformer(new MenuCanvasTransformer(this));

        sm.setSlidingChangeListener(new MenuScrollListener(this));

        // The guide is offered only to logged-out users, and showUserGuide also checks the stored
        // flag.
        if (!isLoggedIn()) {
            showUserGuide();
        }
    }

    private boolean isLoggedIn() {
        return UserAccountManager.getInstance().isLoggedIn();
    }

    public void showUserGuide() {
        // The guide appears once: hideUserGuide stores the flag that stops it here.
        if (userGuideImage != null && !appPreferences.isMainUserGuideShown()) {
            userGuideImage.setVisibility(View.VISIBLE);
            userGuideImage.setOnClickListener(new ActivityButtonClickListener(this));
            leftMenuGuide.setOnClickListener(new ActionClickListener(this));
            leftMenuGuide.setVisibility(View.VISIBLE);
        }
    }

    final void onLoginRequested() {
        showLoginPrompt();
    }

    private void showLoginPrompt() {
        // Shows the login hint, starts the login screen, then replaces the transition with a
        // slide-in from the right.
        Toast.makeText(this, R.string.comment_login, Toast.LENGTH_SHORT).show();
        UserAccountManager.getInstance().launchLogin(this);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
    }

    final void closeAllDialogs() {
        userGuideImage.setVisibility(View.GONE);
    }

    /**
     * Shows the settings menu from the user guide; the guide is not shown again.
     */
    final void openSettings() {
        // Marks the guide as seen before the menu opens, so it is not shown again.
        hideUserGuide();
        getSlidingMenu().showMenu();
    }

    /**
     * Called when the title bar's settings button opened the menu: the guide pointing at it
     * goes away.
     */
    public void showMoreSetting() {
        // Acts only while the left-menu guide is visible; otherwise the call does nothing.
        if (leftMenuGuide != null && leftMenuGuide.getVisibility() == View.VISIBLE) {
            closeAllDialogs();
            hideUserGuide();
        }
    }

    /**
     * The interest model page is put in the menu by setMenuContent(2).
     */
    public void showInterestModel() {
    }

    /**
     * Puts the page the menu shows: 1 the user's menu, 2 the interest model.
     */
    public void setMenuContent(int content) {
        // Example: setMenuContent(2) puts a new UserModelFragment in right_menu; setMenuContent(1)
        // puts back the same rightMenuFragment instance. A repeated call with the current value
        // does nothing, and any value but 2 shows the user's menu.
        if (content != menuContent) {
            menuContent = content;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.right_menu, content == 2 ? new UserModelFragment() : rightMenuFragment).commit();
        }
    }

    /**
     * Opens the user's menu (1), which the sliding menu holds as its secondary menu on the right,
     * or the sliding menu's own, empty, menu on the left (2).
     */
    public void showMenu(int which) {
        // Any value other than 2 opens the secondary menu.
        if (which == 2) {
            getSlidingMenu().showMenu();
        } else {
            getSlidingMenu().showSecondaryMenu();
        }
    }

    /**
     * Shows the empty left menu, or folds it back to the user's menu.
     */
    public void showSecondaryMenu(boolean show, int titleId, int iconId) {
        if (show) {
            getSlidingMenu().showMenu();
        } else {
            getSlidingMenu().showSecondaryMenu();
        }
    }

    /**
     * On the menu's closing the user's menu is put back in place.
     */
    public void handleSlidingMenuEvent() {
        setMenuContent(1);
    }

    final void hideUserGuide() {
        // Persists the seen flag, so neither showUserGuide nor a later launch shows the guide
        // again.
        leftMenuGuide.setVisibility(View.GONE);
        appPreferences.setMainUserGuideShown(true);
    }

    public void applyTheme(final Theme newTheme) {
        final SlidingMenu sm = getSlidingMenu();
        if (sm != null) {
            // Only the sliding menu's view mode follows the theme here.
            sm.setViewMode(newTheme);
        }
    }

    private int getContentPaddingLeft() {
        return (int) getResources().getDimension(R.dimen.info_list_item_paddingleft);
    }

    private int getContentWidth() {
        // Example: a 1080 px screen at 3x density gives 1080 minus 180, so 900 px.
        return Utils.getScreenWidth(getApplicationContext()) - Utils.dipToPx(getApplicationContext(), 60);
    }

    public void setTouchModeAbove(int mode) {
        if (getSlidingMenu() != null) {
            getSlidingMenu().setTouchModeAbove(mode);
        }
    }

    public void setMarginThreshold(int width) {
        if (getSlidingMenu() != null) {
            getSlidingMenu().setTouchmodeMarginThreshold(width);
        }
    }

    public void setSlidingMode(int mode) {
         if (getSlidingMenu() != null) {
         getSlidingMenu().setMode(mode);
         }
    }

    final void createPushIntent() {
        // The intent names VSPushReceiver as its component, so the app-start broadcast goes only
        // to that receiver.
        Intent intent = new Intent(NewsApplication.getInstance().getApplicationContext(), VSPushReceiver.class);
        intent.setAction(VSPushReceiver.ACTION_APP_START);
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        AppLog.logDetail(TAG, "onStart");
        super.onStart();
        // Returning within half an hour cancels the MSG_SET_ACTIVE that onStop queued.
        handler.removeMessages(MSG_SET_ACTIVE);
    }

    public void addIgnoredView(View view) {
        if (getSlidingMenu() != null) {
            getSlidingMenu().a(view);
        }
    }

    @Override
    public void g() {
        getSlidingMenu().a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Pairs with onPause, which counts the time from this moment as foreground time.
        resumeTime = System.currentTimeMillis();
        resumed = true;
    }

    final void recordNewUser() {
        // The flag defaults to true, so the first run logs once; storing false then stops later
        // runs from logging again.
        if (preferences.getBoolean("count_new_newsuser", true)) {
            ArrayList<String> logs = new ArrayList<String>();
            logService.recordList(0, logs);
            preferences.putBoolean("count_new_newsuser", false);
            preferences.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        AppPreferences appPreferences = AppPreferencesHolder.getInstance();
        long now = System.currentTimeMillis();
        // Example: resumed at 10,000 ms and paused at 70,000 ms adds 60,000 ms to the stored
        // total; a zero or negative span, as after a clock change, adds nothing.
        long duration = now - resumeTime;
        if (duration > 0) {
            duration = duration + appPreferences.getAppForegroundTime();
            appPreferences.setForegroundTime(duration);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 1,800,000 ms is half an hour; onStart or onDestroy cancels the message.
        handler.sendEmptyMessageDelayed(MSG_SET_ACTIVE, 1800000L);

    }

    // exit app ui
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setActive(false);
        if (updateManager != null) {
            updateManager = null;
        }

        // Removes the pending init task and MSG_SET_ACTIVE, so neither runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        unregisterAll();

        // The process stays alive while the offline service exists, or while a video download runs
        // and storageChecked is true; otherwise it is killed, which ends every other component in
        // the same process.
        if (OfflineManager.isServiceCreated() || (VideoLibManager.isDownloading() && this.storageChecked)) {
            // keep the process alive while work is pending
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // An exception from the superclass is swallowed and the key is then reported as not
        // handled.
        try {
            ret = super.onKeyUp(keyCode, event);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key hides a visible guide and stores it as seen; the key still goes on to the
        // fragment and the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (leftMenuGuide != null && leftMenuGuide.getVisibility() == View.VISIBLE) {
                hideUserGuide();
            }
        }

        if (this.titleBarFragment != null) {
            this.titleBarFragment.onKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The home fragment may consume back first. Example: a press at 10,000 ms shows the quit
        // toast; another at 12,000 ms is within 3000 ms and exits, or asks first through a dialog
        // while a video download runs.
        if (!this.titleBarFragment.onBackPressed()) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000L) {
                lastBackPressTime = System.currentTimeMillis();
                Utils.showToast(R.string.quit_toast);
            } else {
                if (VideoLibManager.isDownloading()) {
                    VideoLibManager.showDownloadingDialog(this, new ModeChangeListener(this));
                } else {
                    exitApp();
                }
            }

        }
    }

    final void exitApp() {
        // The default back handling runs first; the shared caches are then released and the
        // activity finished.
        super.onBackPressed();
        releaseResources();
        finish();
    }

    private void releaseResources() {
        // All releases share one try, so an exception stops the remaining ones; it is printed and
        // the exit goes on.
        try {
            LocationController.getInstance().stopLocation();
            ImageLoader.getInstance().clearMemoryCache();
            TopicManagerHolder.reset();
            CoverManager.releaseImages();
            UnreadCountManager.getInstance().release();
            LogServiceHolder.getInstance().release();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs with init false on relaunches, so a notification can open the user's menu on the
        // running activity.
        handleIntent(intent, false);
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("from_41widget")) {
            Intent startmain = new Intent(this, SearchActivity.class);
            startmain.putExtra("from_41widget", true);
            startActivity(startmain);
        }
    }

    private void handleIntent(Intent intent, boolean init) {
        // The offline download's notification asks for the user's menu, which shows the download.
        if (intent.getBooleanExtra("open_main_right", false)) {
            showMenu(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the home fragment's header view, which may be absent, hence both null
        // checks.
        if (this.titleBarFragment != null && this.titleBarFragment.getHeaderView() != null) {
            this.titleBarFragment.getHeaderView().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void registerCoverReceiver() {
        // Wallpaper updates arrive as this action; the receiver is removed in unregisterAll.
        IntentFilter mfilter = new IntentFilter("com.baidu.news.action.cover_updated");
        registerReceiver(coverReceiver, mfilter);
    }
}
