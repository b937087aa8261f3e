/*
 * Runs the launch screen and decides where the app goes next. onCreate sets up shared services,
 * starts location and user sync, then takes one of two paths. On a first launch it shows the plain
 * index layout, listens for SyncEvent and queues shortcut message 3. Otherwise initLaunchView
 * shows either a cover or the plain layout and may queue dismiss message 1 after coverDelay.
 * navigateNext, shareCover and openCoverTarget all wait on the ready flag and post message 2 one
 * second later while it is false; coverState records whether the user only moved on (1) or acted
 * on the cover (2).
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.account2.LogService;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.cover.CoverItem;
import com.baidu.news.cover.CoverManager;
import com.baidu.news.cover.CoverView;
import com.baidu.news.cover.DataReadyListener;
import com.baidu.news.infotopic.ChosenNewsFactory;
import com.baidu.news.infotopic.ChosenNewsService;
import com.baidu.news.model.CoverShareData;
import com.baidu.news.model.News;
import com.baidu.news.model.TabSlot;
import com.baidu.news.newsload.UnreadCountManager;
import com.baidu.news.share.ShareItemClickListener;
import com.baidu.news.share.ShareMenuView;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.SyncEvent;
import com.baidu.news.usersync.UserSync;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.BitmapUtil;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.Utils;
import com.baidu.news.version.AppVersionManager;
import com.baidu.newsgov.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import de.greenrobot.event.EventBus;

/**
 * App entry class.<br>
 * <ol>
 * <li>Handle first-run behaviors and shortcut.
 * <li>Handle cover screen logic.
 * <li>Handle automatically change view mode.
 * </ol>
 */
public class IndexActivity extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener, ShareItemClickListener
{
    final static String TAG = IndexActivity.class.getSimpleName();
    AppPreferences settings = null;
    private ChosenNewsService cityStore = null;
    LogService helper = null;
    private UserSync sessionManager = null;
    private Preferences prefs = null;
    /**
     * True unless the launching intent's "auto_fade" extra says false; it decides whether dismiss
     * message 1 is queued and whether view and display modes are switched automatically.
     */
    private boolean autoFade = true;
    /**
     * Gate checked by every navigation method here: while false they repost message 2 after 1000
     * ms instead of leaving the screen. No method in this class sets it.
     */
    boolean ready = false;
    private TextView androidMarketText = null;
    CoverView coverView = null;
    /**
     * Recorded in showMainView; onEventMainThread measures the time since launch from it.
     */
    private long launchTime;
    private ShareMenuView shareMenu;
    ArrayList<TabSlot> shareItems = new ArrayList<TabSlot>();

    /**
     * Delay in ms for dismiss message 1: 2000 when the cover layout is shown, 500 for the plain
     * layout.
     */
    private int coverDelay = 500;
    /**
     * 1 after navigateNext, 2 once the user shares or opens the cover.
     */
    int coverState = 1;
    Handler handler = new IndexHandler(this);

    /**
     * 初始化完成后开启SmartNewsActivity或选城市界面
     * 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        settings = AppPreferencesHolder.getInstance();
        cityStore = ChosenNewsFactory.getInstance();
        AppVersionManager.getInstance();
        // Counts this start before either launch path runs.
        settings.incrementAppStartTimes();
        prefs = StoreProvider.getPreferences();
        sessionManager = UserSyncFactory.getInstance();
        ImageLoader.getInstance();
        LocationController.getInstance().requestLocation();
        sessionManager.syncIfNeeded();
        // A first launch skips the cover entirely; only this path registers for SyncEvent and
        // queues the shortcut message.
        if (isFirstLaunch()) {
            markLaunched();
            showMainView();
        } else {
            initLaunchView();
        }
        onInitDone(true);
    }

    public void registerBus() {
        EventBus.getDefault().register(this, SyncEvent.class);
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only while shortcut message 3 is still pending. If at least 500 ms have passed since
     * launchTime, it cancels the message and calls createShortcut at once. Otherwise it reposts
     * message 3 for the remaining time: an event 200 ms after launch reposts it with a 300 ms
     * delay. A sync event therefore brings the 5000 ms wait forward, but never below 500 ms.
     */
    public void onEventMainThread(SyncEvent event) {
        if(handler.hasMessages(3)) {
            long cost = System.currentTimeMillis() - launchTime;
            handler.removeMessages(3);
            AppLog.logDetail(TAG, "diff = " + cost);
            if(cost >= 500L) {
                createShortcut();
            } else {
                handler.sendEmptyMessageDelayed(3, 500L - cost);
            }
        }
    }

    private void onInitDone(boolean result)
    {
    }

    private void showMainView()
    {
        // Registration comes before message 3 is queued, so a SyncEvent can shorten the 5000 ms
        // wait; launchTime is taken just after the post.
        registerBus();
        setContentView(R.layout.index);
        bindViews();
        handler.sendEmptyMessageDelayed(3, 5000L);
        launchTime = System.currentTimeMillis();
        startBackgroundTasks();
    }

    /**
     * Leaves the screen first, then installs the home shortcut once. The stored settings flag
     * blocks repeats, and the channel "1269a" never gets one. Any shortcut with the app name is
     * removed before the new one is added.
     */
    final void createShortcut()
    {
        navigateNext();
        String channel=ChannelManager.getInstance(this).getChannel();
        if (!settings.isShortcutCreated() && !"1269a".equals(channel)) {
            Utils.removeShortcut(this, R.drawable.icon, getResources().getString(R.string.app_name));
            Utils.addShortcut(this, R.drawable.icon, getResources().getString(R.string.app_name));
            settings.createShortcut();
        }
    }

    /**
     * Check app first launch after app update.
     * 
     */
    private boolean isFirstLaunch()
    {
        // Defaults to true, so a fresh install counts as a first launch until markLaunched stores
        // false.
        return prefs.getBoolean("first_launch_after_3.0.0", true);
    }

    private void markLaunched()
    {
        prefs.putBoolean("first_launch_after_3.0.0", false);
        // Without commit the false value would not be persisted, and every start would take the
        // first-launch path.
        prefs.commit();
    }

    private void initLaunchView()
    {
        // Extras are read only when present, and the slide-in transition is applied only then. Any
        // exception while reading them is swallowed, leaving autoFade true.
        try {
            if (getIntent().getExtras() != null) {
                autoFade = getIntent().getBooleanExtra("auto_fade", true);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        } catch (Exception ex) {
        }
        // The cover layout needs three conditions: covers are to be loaded, the last cached
        // cover's image is already downloaded, and the setting allows covers.
        if (CoverManager.shouldLoadCover() && isCoverAvailable() && settings.isCoverSupported()) {
            setContentView(R.layout.index_cover);
            coverView = (CoverView) findViewById(R.id.cover);
            coverDelay = 2000;
        } else {
            try {
                setContentView(R.layout.index);
            } catch (Throwable ex) {
                finish();
                return;
            }
            bindViews();
            coverDelay = 500;
        }
        bindCoverView();
        // With autoFade off, no dismiss is pending, so the screen stays until the user acts. With
        // it on, the dismiss is queued and the user-chosen view and display flags are cleared
        // before automatic switching runs.
        if (!autoFade) {
            cancelDismiss();
        } else {
            scheduleDismiss();
            settings.setUserChangeViewMode(false);
            Utils.autoChangeViewMode(getApplicationContext(),true);
            settings.setUserChangeDisplayMode(false);
            Utils.autoSwitchMode();  
        }
        startBackgroundTasks();
    }

    public void startBackgroundTasks()
    {
        // Each call starts a new ManagerInitThread and starts unread-count polling; each launch
        // path calls this once.
        final ManagerInitThread managerThread = new ManagerInitThread(this);
        managerThread.start();
        UnreadCountManager.getInstance().startPolling();
    }

    final void startPushService()
    {
        // Uploads all collections only right after an app update, and only for a logged-in user.
        if (AppVersionManager.getInstance().isUpdatedThisTime() && UserAccountManager.getInstance().isLoggedIn()) {
            CollectManagerProvider.getInstance().syncAllToServer();
        }
    }

    private void bindCoverView()
    {
        // Shows the cached cover straight away, then requests a fresh cover, passing the handler
        // to that request.
        if (coverView != null && CoverManager.shouldLoadCover() && settings.isCoverSupported()) {
            coverView.setEventListener(new CoverClickListener(this));
            coverView.setOnTouchListener(this);
            ArrayList<CoverItem> cachedCover = CoverManager.getLastCover();
            showCover(cachedCover, true);
            CoverManager.requestCover(handler);
        }
    }

    private void scheduleDismiss()
    {
        // Message 1 is the pending dismiss; its delay is whatever coverDelay holds at this moment.
        handler.sendEmptyMessageDelayed(1, coverDelay);
    }

    private void cancelDismiss()
    {
        // Removes every queued message 1, not just the latest.
        handler.removeMessages(1);
    }

    private boolean isCoverAvailable()
    {
        // Judges only the last cached cover, not a fresh request.
        ArrayList<CoverItem> cover = CoverManager.getLastCover();
        return CoverManager.isImageDownloaded(cover);
    }

    void showCover(ArrayList<CoverItem> info, boolean useCache)
    {
        // For a non-empty list, loads the image. With useCache it targets the cover's image view
        // directly; otherwise it passes null and leaves the result to coverCallback. A null or
        // empty list recycles the cover background instead.
        if (info != null && info.size() > 0 && coverView != null) {
            CoverManager.loadCoverImage(info, useCache ? coverView.getImgView() : null, useCache, coverCallback);
        } else {
            if (coverView != null) {
                coverView.recycleBackground();
            }
        }
    }

    /**
     * Created at construction, so it already exists when bindCoverView first calls showCover.
     */
    private DataReadyListener coverCallback = new CoverNewsListener(this);

    private void bindViews()
    {
        // Either lookup yields null if the inflated layout has no such id; the code that follows
        // checks coverView for null.
        coverView = (CoverView) findViewById(R.id.cover);
        androidMarketText = (TextView) findViewById(R.id.android_market_text);
    }

    final void navigateNext()
    {
        // Reset on every call, including those made from openCoverTarget.
        coverState = 1;
        if (ready) {
            // The city guide opens when the location guide flag is set; otherwise
            // SmartNewsActivity opens with CLEAR_TOP. Either way this activity finishes and the
            // pending dismiss is dropped.
            if (cityStore.isLocationGuideShown()) {
                startActivity(new Intent(this, ChooseCityGuideActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                Intent intent = new Intent(this, SmartNewsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.stay, R.anim.fade_out);
            }
            finish();
            cancelDismiss();
        } else {
            handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }

    /**
     * Draws the view into a bitmap and writes it to cover/<imgUrl hash>.jpg under the image
     * loader's cache directory, then returns that path. A negative hash gives a name such as
     * -57.jpg. If a file for the same url exists, it is reused without redrawing. Otherwise the
     * cover folder is emptied first, so older snapshots do not pile up. Returns null when the view
     * is null, the cache directory is missing, compression yields nothing, or an exception occurs
     * before the path is set.
     */
    private String saveCoverImage(View view, String imgUrl)
    {
        String path = null;
        if (view != null) {
            File diskcache = StorageUtils.getCacheDirectory(this.getApplicationContext());
            if(diskcache != null && diskcache.exists()) {
                File coverCachePath = new File(StorageUtils.getCacheDirectory(this.getApplicationContext()), "cover");
                if (!coverCachePath.exists()) {
                    coverCachePath.mkdirs();
                }
                File imageFileName = new File(coverCachePath, String.valueOf(String.valueOf(imgUrl.hashCode())) + ".jpg");
                if (!imageFileName.exists()) {
                    File[] files = coverCachePath.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].exists()) {
                                files[i].delete();
                            }
                        }
                    }
                    Bitmap bitmap = null;
                    FileOutputStream fos = null;
                    try {
                        // The bitmap takes the view's current size; a view with zero width or
                        // height makes createBitmap throw, and the catch leaves the path null.
                        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                        if (bitmap != null) {
                            Canvas cv = new Canvas(bitmap);
                            view.draw(cv);
                            byte[] buffer = BitmapUtil.compress(bitmap, 100);
                            if (buffer != null) {
                                fos = new FileOutputStream(imageFileName);
                                fos.write(buffer);
                                // The bitmap is recycled once its bytes are written, or when
                                // compression fails, so the full-screen copy is not kept.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                path = imageFileName.getAbsolutePath();
                            } else if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing happens in finally, so the stream is released even when writing
                        // throws.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException io) {
                                AppLog.logDetail(TAG, "createImageAndSaveToFile()=fos=" + io);
                            }
                        }
                    }
                } else {
                    path = imageFileName.getAbsolutePath();
                }
            }
        }
        return path;
    }

    final void shareCover()
    {
        if (coverView != null) {
            coverState = 2;
            if (ready) {
                // Does nothing when the cover view holds no item.
                CoverItem coverItem = coverView.getNewsEntity();
                if (coverItem != null) {
                    // Cancelling the dismiss keeps the cover up while the share menu is open.
                    handler.removeMessages(1);
                    String title = "";
                    String link = null;
                    String describe = "";
                    News news = null;
                    String imgUrl = coverItem.getImageUrl();
                    String sid = null;
                    // Title and summary come from the cover item, except for "news" items with
                    // attached News, which use that news's title, url and summary. Only those
                    // items carry a link. The z id is passed only for "z" items; otherwise sid
                    // stays null.
                    if ("z".equals(coverItem.getType())) {
                        title = coverItem.getTitle();
                        describe = coverItem.getSummary();
                    } else if ("news".equals(coverItem.getType()) && coverItem.getNews() != null) {
                        news = coverItem.getNews();
                        title = news.title;
                        link = news.url;
                        describe = news.summary;
                    } else {
                        title = coverItem.getTitle();
                        describe = coverItem.getSummary();
                    }
                    String path = saveCoverImage(coverView, imgUrl);
                    // No menu appears when the snapshot could not be saved.
                    if (!Utils.isEmpty(path)) {
                        CoverShareData data = new CoverShareData(path, title, link, describe, imgUrl, news, coverItem.getType(),
                                "z".equals(coverItem.getType()) ? coverItem.getZId() : sid);
                        if(coverView != null) {
                            // On the first call the menu is built, laid out to fill the cover view
                            // and given four share targets. Later calls only replay the slide-in
                            // animation and show it again.
                            if (shareMenu == null) {
                                shareMenu = new ShareMenuView(this);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                shareMenu.setLayoutParams(params);
                                coverView.addView(shareMenu, params);
                                shareItems.clear();
                                shareItems.add(new TabSlot("pengyouquan", R.drawable.share_weixin_friend, R.string.pengyouquan));
                                shareItems.add(new TabSlot("weixin", R.drawable.share_weixin, R.string.weixin));
                                shareItems.add(new TabSlot("sina_weibo", R.drawable.share_sina, R.string.sina_weibo));
                                shareItems.add(new TabSlot("qqfriend", R.drawable.share_qq, R.string.qqfriend));
                                shareMenu.layoutShareButtons(shareItems,4);
                                shareMenu.setupShareMenuViewMode(Theme.LIGHT);
                                shareMenu.setShareData(data);
                                shareMenu.setShareItemClick(this);    
                                Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.menu_in);
                                shareMenu.startAnimation(slideIn);
                                shareMenu.setVisibility(View.VISIBLE);  
                            } else {
                                Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.menu_in);
                                shareMenu.startAnimation(slideIn);
                                shareMenu.setVisibility(View.VISIBLE);  
                            }
                        }
                    } 
                }
            } else {
                handler.sendEmptyMessageDelayed(2, 1000L);
            }
        }
    }

    final void openCoverTarget()
    {
        if (coverView != null) {
            coverState = 2;

            if (ready) {
                CoverItem coverItem = coverView.getNewsEntity();
                if (coverItem != null) {
                    // The first matching branch wins. A News with a valid display url opens in
                    // BrowserActivity. A "z" item with a non-empty z id opens SubjectActivity. A
                    // "news" item with News opens NewsDetailActivity. Anything else falls through
                    // to navigateNext. Each opening branch cancels the dismiss and finishes this
                    // screen.
                    if (coverItem.getNews() != null && coverItem.getNews().isDisplayUrlValid()) {
                        Intent intent = new Intent(this, BrowserActivity.class);
                        intent.putExtra("column_id", 9);
                        intent.putExtra("topic_name", "封面");
                        intent.putExtra("url", coverItem.getNews().url);
                        intent.putExtra("news", coverItem.getNews());
                        intent.putExtra("open_from", 8);
                        Utils.startActivitySafely(this, intent);
                        // Only the browser branch marks the news as read and uses
                        // startActivitySafely.
                        Utils.postNewsRead(coverItem.getNews());
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        cancelDismiss();
                        finish();
                    } else if ("z".equals(coverItem.getType()) && !TextUtils.isEmpty(coverItem.getZId())) {
                        Intent intent = new Intent(this, SubjectActivity.class);
                        intent.putExtra("subject_id", coverItem.getZId());
                        intent.putExtra("suject_title", coverItem.getTitle());
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        cancelDismiss();
                        finish();
                    } else if ("news".equals(coverItem.getType()) && coverItem.getNews() != null) {
                        Intent intent = new Intent(this, NewsDetailActivity.class);
                        intent.putExtra("news", coverItem.getNews());
                        intent.putExtra("news_from", 8);
                        intent.putExtra("topic_name", "封面");
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        cancelDismiss();
                        finish();
                    } else {
                        navigateNext();
                    }
                }
            } else {
                handler.sendEmptyMessageDelayed(2, 1000L);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reapplies the left-to-right transition when an activity started from here returns.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the SyncEvent subscription that registerBus opened.
        unregisterBus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Consumes every key-up, so the default key-up handling never runs here.
        return true;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Touches on the cover view are passed to the activity's own touch handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void OnShareItemClick() {
        // Any chosen share target closes the menu.
        hideShareMenu();
    }

    final boolean hideShareMenu() {
        boolean retVal = false;
        // Returns true only when a visible menu was hidden; the out animation plays while the view
        // is set GONE.
        if (shareMenu != null && shareMenu.getVisibility() == View.VISIBLE) {
            Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            shareMenu.startAnimation(slideIn);
            shareMenu.setVisibility(View.GONE);   
            retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press first closes an open share menu, then goes on to default key handling.
        hideShareMenu();
        return super.onKeyDown(keyCode, event);
    }
}
