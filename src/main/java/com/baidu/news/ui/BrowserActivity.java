/*
 * Hosts a full-screen WebView that opens the URL passed in the launching intent, with back,
 * forward, refresh, close and share controls. onCreate reads the extras and records push opens
 * through handleOpenFrom before initViews, because the share button and the viewport settings
 * depend on openFrom. A holder stored as the root view's tag connects the share-button clicks, the
 * lazily built share menu and the fade animation callbacks, which show, fill and hide that menu.
 * Viewing time is summed between onResume and onPause and reported in onDestroy. Images for page
 * file uploads come back through startImageChooser and onActivityResult.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsShareData;
import com.baidu.news.model.TabSlot;
import com.baidu.news.model.UrlShareData;
import com.baidu.news.share.ShareMenuView;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.NewsWebView;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.news.vspush.NotifierFactory;
import com.baidu.news.vspush.PushNotifier;
import com.baidu.news.vspush.VSPushService;
import com.baidu.newsgov.R;

import java.io.File;

public class BrowserActivity extends BaseActivity2 implements View.OnClickListener, Animation.AnimationListener {

    public static final String TAG = BrowserActivity.class.getSimpleName();

    private ViewGroup rootView;

    private NewsWebView webView;

    private RelativeLayout backBtn;

    private RelativeLayout forwardBtn;

    private RelativeLayout refreshBtn;

    private View shareBtn;

    ProgressBar progressBar;

    private String url;

    private News news;

    private int columnId;

    private String topicName;

    /**
     * 用于记录新闻详情页浏览时长
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Milliseconds summed over each resumed period, e.g. resumed at 1000 and paused at 6000 adds
     * 5000; onDestroy reports the total, and onPause runs before it, so the last period is
     * included.
     */
    private long totalTime = 0;

    private LogService statsManager = null;

    private ImageButton closeBtn;

    // 顶部刷新图标
    private ImageView refreshImage;

    // 上一页下一页
    private ImageView backImage, forwardImage;

    private ImageView shareImage;

    private View titleLayout;

    View progressView;

    private View alphaView;

    /**
     * Chooses the exit animation in onBackPressed: true slides out to the right, false slides out
     * to the bottom; defaults to true when the extra is missing.
     */
    private boolean closeToRight = true;

    boolean loadFinished = false;

    /**
     * Stays -1 unless the extras carry "open_from"; 3 marks a push-notification launch, and 3, 8
     * and 23 each change behaviour below.
     */
    private int openFrom = -1; // 打开webview的方式

    private String uniqueId; // 唯一标识

    /**
     * Pending upload callback; onActivityResult hands it exactly one URI (null on cancel) and then
     * clears it, so one stored callback gets one answer.
     */
    ValueCallback uploadMessage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = (ViewGroup) inflater.inflate(R.layout.browser, null);
        setContentView(rootView);

        if (getIntent() != null) {
            closeToRight = getIntent().getBooleanExtra("key_close_to_right", true);
        }

        // Without extras there is nothing to load, so the activity closes without building its
        // views.
        Bundle aData = getIntent().getExtras();
        if (aData == null) {
            finish();
        } else {
            statsManager = LogServiceHolder.getInstance();
            try {
                // Must come before initViews, which reads openFrom for share visibility and
                // viewport settings.
                handleOpenFrom(aData);
                url = aData.getString("url");
                news = (News) getIntent().getParcelableExtra("news");
                columnId = aData.getInt("column_id", 1);
                topicName = aData.getString("topic_name");
                if (topicName == null) {
                    topicName = "";

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initViews(); // 初始化各个view
            webView.loadUrl(url);
        }
    }

    /**
     * Only openFrom 3, a push launch, does more than store the value: it reads the push fields
     * from the bundle, clears the shown notification and records the open with the saved location
     * and push token.
     */
    private void handleOpenFrom(Bundle bundle) {
        AppLog.logMessage("bundle.containsKey(OPEN_FROM):" + (bundle.containsKey("open_from")));
        if (bundle != null && bundle.containsKey("open_from")) {
            openFrom = bundle.getInt("open_from");
            AppLog.logMessage("dealAdvertise_mOpenFrom：" + openFrom);
            // 从推送打开
            if (openFrom == 3) {
                uniqueId = bundle.getString("unique_id");
                int notifyID = bundle.getInt("key_notify_id");
                int pushType = bundle.getInt("push_type");
                String pushName = bundle.getString("push_name");
                String title = bundle.getString("title");

                // A zero id means no notification to cancel; otherwise it is cancelled and a
                // broadcast tells the push service to clear its state.
                if (notifyID != 0) {
                    PushNotifier notifier = (PushNotifier) NotifierFactory.getInstance(getApplicationContext());
                    notifier.cancelNotification(notifyID);
                    sendBroadcast(new Intent(VSPushService.CLEAR_PUSH_KEY));
                }

                String locId = Utils.getPreference(getApplicationContext(), "log_location_id");
                String locName = Utils.getPreference(getApplicationContext(), "log_location_displayName");

                LogServiceHolder.getInstance().recordSeptet(uniqueId, title, pushName, locId, locName,
                        AppPreferencesHolder.getInstance().getPushRegisteredToken(), pushType);
            }
        }
    }

    /**
     * Only hides the button, when there is no news item and openFrom is not 23; nothing here shows
     * it again.
     */
    private void updateShareVisibility() {
        if (news == null && openFrom != 23) {
            shareBtn.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initViews() {
        // 分享菜单用到的视图与动画，挂在根布局上
        ItemViewHolder2 itemViewHolder = new ItemViewHolder2();
        itemViewHolder.relativeContainer = (RelativeLayout) rootView;
        rootView.setTag(itemViewHolder);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        backBtn = (RelativeLayout) rootView.findViewById(R.id.back_btn);
        forwardBtn = (RelativeLayout) rootView.findViewById(R.id.forward_btn);
        refreshBtn = (RelativeLayout) findViewById(R.id.refresh_btn);
        shareImage = (ImageView) findViewById(R.id.imgViewShare);
        shareImage.setTag(itemViewHolder);
        shareBtn = findViewById(R.id.share_btn);
        updateShareVisibility();
        closeBtn = (ImageButton) findViewById(R.id.close);

        refreshImage = (ImageView) findViewById(R.id.imgViewRefresh);
        backImage = (ImageView) findViewById(R.id.imgViewBack);
        forwardImage = (ImageView) findViewById(R.id.imgViewForward);
        titleLayout = findViewById(R.id.layoutBrowserTitle);
        progressView = findViewById(R.id.progress_vw);

        progressBar.setMax(100);
        // Both history buttons start disabled because the WebView has no history yet.
        backBtn.setEnabled(false);
        forwardBtn.setEnabled(false);

        backBtn.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        shareImage.setOnClickListener(this);

        alphaView = findViewById(R.id.viewAlpha);

        webView = (NewsWebView) findViewById(R.id.browser_webview);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        // Wide viewport and overview mode are left off for openFrom 23, so those pages render at
        // their own width.
        if (openFrom != 23) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        webSettings.setPluginsEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 设置插件
        webSettings.setBuiltInZoomControls(true);// 支持缩放

        webView.getSettings().setSupportMultipleWindows(true);

        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));

        // 下载器
        webView.setDownloadListener(new BrowserDownloadListener(this));
    }

    /**
     * Returns a file URI for news-camera.jpg in a "newsgov" folder on external storage, creating
     * the folder when absent; any exception is logged and null is returned.
     */
    private Uri getNewsStorageUri2() {
        Uri uri = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "newsgov");
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                uri = Uri.fromFile(new File(dir, "/news-camera.jpg"));
            }
            if (uri == null) {
                uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/news-camera.jpg"));
            }
        } catch (Exception e) {
            AppLog.logDebugMessage("chooser", TAG + "=getNewsStorageUri()=e=" + e);
        }
        AppLog.logDebugMessage("chooser", TAG + "=getNewsStorageUri()=uri=" + uri);
        return uri;
    }

    /**
     * Opens a chooser whose main choice is a gallery pick and whose extra choice is the camera
     * writing to the fixed storage file; the answer arrives in onActivityResult.
     */
    final void startImageChooser() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri = getNewsStorageUri2();
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

        //从图库获取图片
        Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intent = Intent.createChooser(intentGallery, "选择图片获取方式");
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intentCamera});
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logVerbose("chooser", TAG + "=onActivityResult()=" + "=requestCode=" + requestCode + "=resultCode="
                + resultCode + "=data=" + data);
        Uri uri = null;
        if (data != null) {
            uri = data.getData();
            AppLog.logVerbose("chooser", TAG + "=onActivityResult()=uri=" + uri);
            if (uri == null) {
                uri = saveBitmapToMedia(data);
            }
        }
        // Only replaces uri when the media lookup finds a file path; otherwise the content URI is
        // kept.
        Uri fileUri = getFileFromMediaUri2(uri);
        if (fileUri != null) {
            uri = fileUri;
        }
        if (uri == null) {
            uri = getNewsStorageUri2();
        }
        // Applied last, so a cancelled chooser always delivers null whatever was found above.
        if (resultCode != Activity.RESULT_OK) {
            uri = null;
        }
        AppLog.logVerbose("chooser", TAG + "=onActivityResult()=file uri=" + uri + "=mUploadMsg=" + uploadMessage);
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    // 把Bitmap保存到媒体里面
    private Uri saveBitmapToMedia(Intent data) {
        Uri imgUri = null;
        try {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return null;
            }
            Bitmap bm = (Bitmap) extras.get("data");// 拿到相机返回的Bitmap

            String name = MediaStore.Images.Media.insertImage(this.getContentResolver(), bm, null, null); // 保存到系统库
            Log.d("chooser", TAG + "=insertBitmapToMedia()=str=" + name);

            bm.recycle();// 回收Bitmap数据

            imgUri = Uri.parse(name);
        } catch (Exception e) {
            Log.d("chooser", TAG + "=insertBitmapToMedia()=e=" + e);
        }
        return imgUri;

    }

    // 通过URI获取获取图库里的图片，Uri--->cursor--->file--->uri
    private Uri getFileFromMediaUri2(Uri contentUri) {
        Uri imgUri = null;
        Cursor cursor = null;
        try {
            if (contentUri == null) {
                return null;
            }
            File file = null;
            ContentResolver resolver = getContentResolver();
            String[] field = { MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA };
            cursor = resolver.query(contentUri, field, null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                String img_title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                String img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(img_path)) {
                    file = new File(img_path);
                    imgUri = Uri.fromFile(file);
                }
                AppLog.logVerbose("chooser", TAG + "=getFileFromMediaUri()=" + "=img_title=" + img_title + "=img_path="
                        + img_path + "=img_uri=" + imgUri);
            }
        } catch (Exception e) {
            AppLog.logVerbose("chooser", TAG + "=getFileFromMediaUri()=e=" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imgUri;
    }

    /**
     * 更新后退按钮状态
     */
    final void updateBackButton() {
        // Guards against calls before initViews or after onDestroy has cleared webView.
        if (backBtn == null || webView == null) {
            return;
        }
        backBtn.setEnabled(webView.canGoBack());
    }

    /**
     * 更新前进按钮状态
     */
    final void updateForwardButton() {
        if (forwardBtn == null || webView == null) {
            return;
        }
        forwardBtn.setEnabled(webView.canGoForward());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close:
            onBackPressed();
            break;
        case R.id.back_btn:
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
            break;
        case R.id.forward_btn:
            if (webView.canGoForward()) {
                webView.goForward();
            } else {
                forwardBtn.setEnabled(false);
            }
            break;
        case R.id.imgViewShare:
            ItemViewHolder2 viewHolder = (ItemViewHolder2) v.getTag();
            if (viewHolder != null) {
                if (viewHolder.shareDialog != null && viewHolder.shareDialog.getVisibility() == View.VISIBLE) {
                    hideShareMenu(viewHolder);
                } else {
                    showShareMenu(viewHolder);
                }
            }
            break;
        case R.id.refresh_btn:
            webView.reload();
            break;
        }
    }

    /**
     * Builds the menu on first use and then starts a 200 ms fade-in; the menu becomes visible and
     * gets its share data in onAnimationStart. The getAnimation check stops a second start while a
     * fade is still running, because onAnimationEnd clears the view's animation.
     */
    private void showShareMenu(ItemViewHolder2 viewHolder) {
        if (viewHolder != null) {
            if (viewHolder.shareDialog == null) {
                createShareMenu(viewHolder);
            }

            if (viewHolder.rotateAnimation == null) {
                // Set to null again in onAnimationEnd, so every showing builds a new fade-in.
                viewHolder.rotateAnimation = new AlphaAnimation(0f, 1f);
                viewHolder.rotateAnimation.setDuration(200L);
                viewHolder.rotateAnimation.setAnimationListener(this);
            }

            if (viewHolder.dimAnimation == null) {
                viewHolder.dimAnimation = new AlphaAnimation(0f, 0.2f);
                viewHolder.dimAnimation.setDuration(200L);
                viewHolder.dimAnimation.setFillAfter(true);
                viewHolder.dimAnimation.setAnimationListener(this);
            }

            if (viewHolder.shareDialog.getAnimation() == null) {
                viewHolder.shareDialog.startAnimation(viewHolder.rotateAnimation);
            }
        }
    }

    /**
     * Starts the fade-out only when the menu is visible and no animation is running;
     * onAnimationEnd then sets it to GONE. Its length comes from the notice_anim_duration integer
     * resource.
     */
    final void hideShareMenu(ItemViewHolder2 itemViewHolder) {
        if (itemViewHolder != null) {
            if (itemViewHolder.shareDialog == null) {
                createShareMenu(itemViewHolder);
            }

            if (itemViewHolder.zoomAnimation == null) {
                itemViewHolder.zoomAnimation = new AlphaAnimation(1f, 0f);
                itemViewHolder.zoomAnimation.setDuration(getResources().getInteger(R.integer.notice_anim_duration));
                itemViewHolder.zoomAnimation.setAnimationListener(this);
            }

            if (itemViewHolder.bounceAnimation == null) {
                itemViewHolder.bounceAnimation = new AlphaAnimation(0.2f, 0f);
                itemViewHolder.bounceAnimation
                        .setDuration(getResources().getInteger(R.integer.notice_anim_duration));
                itemViewHolder.bounceAnimation.setFillAfter(true);
                itemViewHolder.bounceAnimation.setAnimationListener(this);
            }

            if (itemViewHolder.shareDialog.getVisibility() == View.VISIBLE
                    && itemViewHolder.shareDialog.getAnimation() == null) {
                itemViewHolder.shareDialog.startAnimation(itemViewHolder.zoomAnimation);
            }
        }
    }

    /**
     * Adds a new share menu to the root layout just above the browser title bar, with a bottom
     * margin from resources. It fills the menu with eight share targets, each with an icon and a
     * label, and gives it the current view mode and a click listener tied to this holder.
     */
    private void createShareMenu(ItemViewHolder2 itemViewHolder) {
        itemViewHolder.shareDialog = new ShareMenuView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.layoutBrowserTitle);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.share_menu_margin_bottom);
        itemViewHolder.shareDialog.setLayoutParams(layoutParams);
        itemViewHolder.shareDialog.setOnClickListener(this);

        itemViewHolder.relativeContainer.addView(itemViewHolder.shareDialog, layoutParams);

        // The list is cleared before it is filled, so building the menu again does not duplicate
        // targets.
        itemViewHolder.relatedNews.clear();
        itemViewHolder.relatedNews.add(new TabSlot("pengyouquan", R.drawable.share_weixin_friend, R.string.pengyouquan));
        itemViewHolder.relatedNews.add(new TabSlot("weixin", R.drawable.share_weixin, R.string.weixin));
        itemViewHolder.relatedNews.add(new TabSlot("sina_weibo", R.drawable.share_sina, R.string.sina_weibo));
        itemViewHolder.relatedNews.add(new TabSlot("qqfriend", R.drawable.share_qq,  R.string.qqfriend));
        itemViewHolder.relatedNews.add(new TabSlot("qqcenter", R.drawable.share_qq_zone,
                R.string.tencent_qqcenter_setting_title_label));
        itemViewHolder.relatedNews.add(new TabSlot("email", R.drawable.share_email, R.string.email));
        itemViewHolder.relatedNews.add(new TabSlot("sms", R.drawable.share_message, R.string.sms));
        itemViewHolder.relatedNews.add(new TabSlot("copy", R.drawable.icon_share_copy, R.string.copy));

        itemViewHolder.shareDialog.layoutShareButtons(itemViewHolder.relatedNews, 4);
        AppPreferences appPreference = AppPreferencesHolder.getInstance();
        itemViewHolder.shareDialog.setupShareMenuViewMode(appPreference.getViewMode());
        itemViewHolder.shareDialog.setShareItemClick(new ShareClickListener(this, itemViewHolder));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new timing span and reapplies the theme, so a view-mode change made while this
        // screen was paused shows up on return.
        startTime = System.currentTimeMillis();
        // 根据主题状态改变内容状态
        applyTheme();
    }


    @Override
    public void onPause() {
        super.onPause();
        long currentTime = System.currentTimeMillis();
        totalTime = totalTime + (currentTime - startTime);

    }

    @Override
    public void onBackPressed() {
        // Launches from a push (3) or with 8 do not return to the caller. Instead they open
        // SmartNewsActivity with open_from 3 and CLEAR_TOP, and then finish.
        if (openFrom == 3 || openFrom == 8) {
            Intent intent = new Intent(BrowserActivity.this, SmartNewsActivity.class);
            intent.putExtra("open_from", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(Activity.RESULT_OK, intent);
            startActivity(intent);
            overridePendingTransition(R.anim.stay, R.anim.out_to_right);
            finish();
            return;
        }
        if (closeToRight) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.out_to_right);
        } else {
            finish();
            overridePendingTransition(R.anim.out_staying, R.anim.out_to_bottom);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Display type "2" is reported with the item's extra field and type; other items report
        // only the id and time.
        if (news != null) {
            if ("2".equals(news.displayType)) {
                statsManager.recordTextTimed(columnId, topicName, news.newsId, news.extra,
                        totalTime, news.displayType);
            } else {
                statsManager.recordTextTime(columnId, topicName, news.newsId, totalTime);
            }
        }
        // Tears the WebView down by clearing its cache, hiding it, pausing it and destroying it.
        // The field is then nulled so the history-button updates return early. Any Throwable here
        // is only printed.
        try {
            if (webView != null) {
                webView.clearCache(true);
                webView.setVisibility(View.GONE);
                webView.destroyDrawingCache();
                webView.onPause();
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key: it steps back in page history when possible and otherwise leaves
        // like the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!webView.canGoBack()) {
                backBtn.setEnabled(false);
                onBackPressed();
            } else {
                backBtn.setEnabled(true);
                webView.goBack();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Sets the title bar, progress and button images for the light or the night theme. At night an
     * overlay view is shown with alpha 153 of 255, about 60% cover. In the light theme it is
     * hidden and made transparent.
     */
    private void applyTheme() {
        AppPreferences appPreference = AppPreferencesHolder.getInstance();
        Theme theme = appPreference.getViewMode();

        if (theme == Theme.LIGHT) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.original_bottom_bar_bg));
            progressView.setBackgroundColor(getResources().getColor(R.color.color_white));
            refreshImage.setImageResource(R.drawable.title_refresh_btn_selector);
            backImage.setImageResource(R.drawable.top_bar_previous_btn_selector);
            forwardImage.setImageResource(R.drawable.top_bar_next_btn_selector);
            closeBtn.setImageResource(R.drawable.back_btn_selector);
            shareImage.setImageResource(R.drawable.share_btn_selector);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_style));
            alphaView.setVisibility(View.GONE);
            alphaView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            alphaView.getBackground().setAlpha(255);
        } else {
            shareImage.setImageResource(R.drawable.share_btn_selector_night);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.original_bottom_bar_bg_night));
            progressView.setBackgroundColor(getResources().getColor(R.color.original_share_progress_bg_night));
            refreshImage.setImageResource(R.drawable.title_refresh_btn_selector_night);
            backImage.setImageResource(R.drawable.top_bar_previous_btn_night_selector);
            forwardImage.setImageResource(R.drawable.top_bar_next_btn_night_selector);
            closeBtn.setImageResource(R.drawable.back_btn_selector_night);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_style_night));

            alphaView.setVisibility(View.VISIBLE);
            alphaView.setBackgroundColor(getResources().getColor(R.color.bg_color_night));
            alphaView.getBackground().setAlpha(153);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) (rootView.getTag());
        if (animation == viewHolder.zoomAnimation) {
            viewHolder.shareDialog.setVisibility(View.GONE);
            viewHolder.shareDialog.setAnimation(null);
        } else if (animation == viewHolder.rotateAnimation) {
            viewHolder.shareDialog.setAnimation(null);
            viewHolder.rotateAnimation = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) (rootView.getTag());
        if (viewHolder != null) {
            if (viewHolder != null && animation == viewHolder.slideUpAnimation) {
                if (viewHolder != null) {
                    viewHolder.footerContainer.setVisibility(View.VISIBLE);
                }
            } else if (viewHolder != null && animation == viewHolder.rotateAnimation) {
                if (viewHolder != null) {
                    viewHolder.shareDialog.setVisibility(View.VISIBLE);
                    if (openFrom == 23) {
                        String mShareImgPath = "";
                        if (news != null && news.images.size() > 0) {
                            mShareImgPath = news.images.get(0).url;
                        }
                        viewHolder.shareDialog.setShareData(new UrlShareData(getString(R.string.share_panorama_title),
                                news == null ? "" : "示例资讯《" + news.title + "》的全景地点，点击查看：" + url,
                                url, mShareImgPath, ""));
                    } else {
                        viewHolder.shareDialog.setShareData(new NewsShareData(news));
                    }
                }
            }
        }
    }
}
