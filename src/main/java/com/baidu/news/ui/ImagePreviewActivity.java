/*
 * Shows a swipeable full-screen gallery of images with a toolbar for back, save and share, and a
 * page counter. onCreate reads the intent extras and builds an ImagePreviewController, which
 * supplies the url list, start index, theme and the save and share actions. It finishes early when
 * the extras, the url, the controller or the list are missing or empty. The toolbar and share menu
 * fade in and out, and the animating flag, driven by the pager's scroll state, blocks toolbar
 * toggles while a swipe is in progress. Leaving by the back button or back key broadcasts
 * "need_reload" with the needReload flag and the controller's page.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.BaseActivity2;
import com.baidu.news.error.NetworkException;
import com.baidu.news.model.ImageShareData;
import com.baidu.news.model.TabSlot;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.share.ShareMenuView;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.io.File;
import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.support.v4.view.ViewPager;

/**
 * 图片预览界面
 */
public class ImagePreviewActivity extends BaseActivity2 implements
        ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnTouchListener, Animation.AnimationListener {

    /**
     * Value of the "from" extra; 12 starts with the toolbar hidden and is the type that enables
     * edge touch handling in onPageScrolled.
     */
    private int fromType;

    ImageLoader imageLoader;

    ImagePreviewController previewData = null;

    private RelativeLayout rootLayout;

    private RelativeLayout toolBar = null;

    private ImageButton backButton = null;

    private ImageButton saveButton = null;

    private ImageButton shareButton = null;

    private TextView pageText = null;

    GalleryViewPager viewPager = null;

    ImagePagerAdapter adapter = null;

    private GestureDetector gestureDetector = null;

    /**
     * Intended toolbar state, updated as soon as a fade starts rather than when it ends, so
     * toggleToolBar flips from the target state.
     */
    private boolean toolBarShown = false;

    ArrayList<String> imageUrls = null;

    private String topic = null;

    /**
     * Last pager position seen by onPageScrolled for type 12; reset to -1 whenever the pager is
     * idle or settling.
     */
    int scrollPosition = -1;

    /**
     * 是否需要重新加载
     */
    boolean needReload = false;

    private ShareMenuView shareView;
    /**
     * Filled once, when the share menu is first created in showShareView.
     */
    ArrayList<TabSlot> shareItems = new ArrayList<TabSlot>();

    /**
     * Handed to gestureDetector in onCreate, so the detector reports to this listener object
     * rather than to the activity's own gesture callbacks.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new ImagePreviewGestureListener(
            this);

    private Animation toolBarFadeIn = null;

    private Animation toolBarFadeOut = null;

    private Animation shareFadeIn = null;

    private Animation shareFadeOut = null;

    /**
     * True while the pager is dragging or settling; showToolBar ignores every call while it is
     * set.
     */
    private boolean animating = false;

    /**
     * Given to the controller for its results; onClick also posts a what=3 message carrying a
     * NetworkException to it when a cached file is missing.
     */
    private Handler handler = new ImagePreviewResultHandler(this);

    /**
     * Overlay that dims the screen in the night theme; hidden in the light theme.
     */
    private View alphaView;

    /**
     * 获取用于磁盘缓存查找的图片地址：已缓存时返回原地址，否则返回转换后的地址
     */
    String resolveImagePath(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        String localPath = null;
        // The disc cache is keyed by url, so callers must look the file up again with the key this
        // method returns. For example, an already cached url comes back unchanged, while an
        // uncached one comes back rewritten by ImageUrlBuilder.
        File file = imageLoader.getDiscCache().get(imageUrl);
        if (file == null || !file.exists()) {
            localPath = ImageUrlBuilder.buildUrl(imageUrl);
        } else {
            localPath = imageUrl;
        }
        return localPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_preview);

        // Created before the extras are checked, so it exists even when the activity finishes at
        // once.
        gestureDetector = new GestureDetector(getApplicationContext(),
                gestureListener);

        Bundle bundle = getIntent().getExtras();
        // Each early exit calls finish and logs a distinct number (1 to 4) under the activity tag,
        // which tells which check failed.
        if (bundle == null) {
            finish();
            AppLog.logWithTag("ImagePreviewActivity", "ImagePreviewActivity finish 1");
            return;
        }
        String postId = bundle.getString("key");
        String imageUrl = bundle
                .getString("imageUrl");
        fromType = bundle.getInt("from");
        topic = bundle
                .getString("topic");
        imageUrls = bundle.getStringArrayList("imageUrlSet");
        bundle.containsKey("original_imageUrlSet");
        Parcelable parcelable = bundle.getParcelable("parcelable");

        if (Utils.isEmpty(imageUrl)) {
            finish();
            AppLog.logWithTag("ImagePreviewActivity", "ImagePreviewActivity finish 2");
            return;
        }
        AppLog.log("onCreate imageUrl = " + imageUrl);

        // Stops the shared ImageLoader unless OfflineManager reports that its service has been
        // created.
        if (!OfflineManager.isServiceCreated()) {
            ImageLoader.getInstance().stop();
        }

        previewData = new ImagePreviewController(
                getApplicationContext(),
                handler,
                fromType,
                topic,
                postId,
                imageUrl,
                imageUrls,
                parcelable);

        if (!previewData.isEnabled()) {
            finish();
            AppLog.logWithTag("ImagePreviewActivity", "ImagePreviewActivity finish 3");
            return;
        }
        // Must run before the adapter and save/share paths, because it assigns imageLoader and the
        // view fields they use. imageUrls is then replaced by the controller's list.
        initViews();

        imageUrls = previewData.getImageUrls();
        if (imageUrls.size() == 0) {
            finish();
            AppLog.logWithTag("ImagePreviewActivity", "ImagePreviewActivity finish 4");
            return;
        }
        adapter = new ImagePagerAdapter(this, getApplicationContext(),
                imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(previewData.getCurrentIndex());

        // The counter is 1-based: start index 0 with 5 images shows "1/5".
        updatePageText(previewData.getCurrentIndex() + 1, previewData.getTotalCount());
    }

    @Override
    public void onResume() {
        // Disables the transition animation for this activity.
        overridePendingTransition(0, 0);
        super.onResume();
        // Run on every resume so a theme change made elsewhere is picked up when returning.
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewPager is still null when onCreate finished before initViews.
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // 点击菜单键
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key toggles the toolbar and consumes the event; all other keys go to the
            // default handling.
            toggleToolBar();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 显示/隐藏工具栏
     */
    final void toggleToolBar() {
        // An open share menu is closed first and the toolbar stays as it is; only when the menu is
        // not visible does the toolbar flip.
        if (shareView != null && shareView.getVisibility() == View.VISIBLE) {
            hideShareView();
        } else {
            showToolBar(!toolBarShown);
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        rootLayout = (RelativeLayout) findViewById(R.id.imagepreview_layout);
        toolBar = (RelativeLayout) findViewById(R.id.tool_bar);
        // 来源为12时全屏显示，隐藏工具栏
        if (fromType == 12) {
            toolBar.setVisibility(View.GONE);
            toolBarShown = false;
        } else {
            toolBar.setVisibility(View.VISIBLE);
            toolBarShown = true;
        }
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        saveButton = (ImageButton) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        pageText = (TextView) findViewById(R.id.page_text);

        // 初始化动画
        toolBarFadeIn = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.fade_in);
        // Toolbar and share menu each get their own animation instances so onAnimationEnd can tell
        // them apart by identity.
        toolBarFadeOut = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.fade_out);
        shareFadeIn = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.fade_in);
        shareFadeOut = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.fade_out);
        toolBarFadeIn.setAnimationListener(this);
        toolBarFadeOut.setAnimationListener(this);
        shareFadeIn.setAnimationListener(this);
        shareFadeOut.setAnimationListener(this);

        viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        alphaView = findViewById(R.id.viewAlpha);
    }

    /**
     * 显示/隐藏工具栏
     */
    private void showToolBar(boolean show) {
        // Calls arriving during a drag or settle are dropped entirely, and toolBarShown is left
        // unchanged.
        if (!animating) {
            AppLog.logWithTag("ImagePreviewActivity", "show = " + show);
            if (show) {
                // The toolbar is made visible before fading in so the animation can be seen; on
                // fade-out it stays visible until onAnimationEnd sets it GONE.
                toolBar.setVisibility(View.VISIBLE);
                toolBarFadeIn.reset();
                toolBar.startAnimation(toolBarFadeIn);
            } else {
                toolBarFadeOut.reset();
                toolBar.startAnimation(toolBarFadeOut);
                if (shareView != null && shareView.getVisibility() == View.VISIBLE) {
                    // An open share menu is removed immediately, without its fade, when the
                    // toolbar hides.
                    shareView.setVisibility(View.GONE);
                }
            }

            toolBar.postInvalidate();
            this.toolBarShown = show;
        }
    }

    /**
     * 更新页数字标
     */
    final void updatePageText(int index, int total) {
        pageText.setText(new StringBuilder().append(index).append("/")
                .append(total).toString());
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AppLog.logWithTag("ImagePreviewActivity", "onAnimationEnd...");
        // Animations are matched by reference to the instances created in initViews, and the final
        // visibility is applied only here.
        if (animation == toolBarFadeIn) {
            toolBar.setVisibility(View.VISIBLE);
        } else if (animation == toolBarFadeOut) {
            toolBar.setVisibility(View.GONE);
        } else if (animation == shareFadeIn) {
            shareView.setVisibility(View.VISIBLE);
        } else if (animation == shareFadeOut) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on a view with id image that report to this listener toggle the toolbar.
            case R.id.image:
                AppLog.log("onClick");
                toggleToolBar();
                break;
            case R.id.back:
                finishWithReload();
                break;
            case R.id.save:
                // The save path resolves the cache key, then looks up the file. If it exists, the
                // controller saves it and shares it with the topic. If the cache returns a file
                // that is not on disk, a what=3 NetworkException message is posted. A null lookup
                // does nothing.
                String imageUrl = imageUrls.get(viewPager
                        .getCurrentItem());
                if (!Utils.isEmpty(imageUrl)) {
                    imageUrl = resolveImagePath(imageUrl);
                    File file = imageLoader.getDiscCache().get(imageUrl);
                    if (file != null) {
                        if (file.exists()) {
                            previewData.saveImage(imageUrl);
                            previewData.shareImage(topic);
                        } else {
                            handler.sendMessage(handler.obtainMessage(
                                    3,
                                    new NetworkException()));
                        }
                    }
                }

                break;
            case R.id.share:
                ImageShareData shareData = null;
                // When the menu is absent or hidden, share data is built first. If the image is
                // not cached yet, a toast asks the user to wait and the menu stays closed. When
                // the menu is open it is hidden, and shareData stays null.
                if (shareView == null || shareView.getVisibility() == View.GONE) {
                    Log.d("ImagePreviewActivity", "=====mShareNewsView=" + shareView);
                    shareData = buildShareData();
                    if (shareData == null) {
                        Utils.showToast(R.string.waitForImgToShare);
                    } else {
                        showShareView();
                    }
                } else {
                    hideShareView();
                }
                // The menu always receives the current data, which is null when hiding or when the
                // image is not ready.
                if (shareView != null) {
                    shareView.setShareData(shareData);
                }
                break;
        }
    }

    /**
     * Returns null until a file exists for the current image. The share data carries the file's
     * absolute path together with the original url, not the one returned by resolveImagePath.
     */
    private ImageShareData buildShareData() {
        String imageUrl = imageUrls.get(viewPager.getCurrentItem());
        String imagePath = null;
        if (!Utils.isEmpty(imageUrl)) {
            String temp = resolveImagePath(imageUrl);
            File file = imageLoader.getDiscCache()
                    .get(temp);
            if (file != null && file.exists()) {
                imagePath = file.getAbsolutePath();
            }
        }
        return imagePath != null ? new ImageShareData(imagePath, imageUrl, null) : null;
    }

    /**
     * 显示分享布局
     */
    private void showShareView() {
        // Created lazily on first use, then reused. It is placed above the toolbar in the root
        // layout and built with its four share slots and the night mode.
        if (shareView == null) {
            shareView = new ShareMenuView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.tool_bar);

            shareView.setLayoutParams(params);
            rootLayout.addView(shareView, params);

            // 添加最下方栏的菜单： pengyouquan, weixin, sina_weibo, qqfriend
            shareItems.clear();
            shareItems.add(new TabSlot(
                    "pengyouquan",
                    R.drawable.share_weixin_friend,
                    R.string.pengyouquan));
            shareItems.add(new TabSlot(
                    "weixin",
                    R.drawable.share_weixin,
                    R.string.weixin));
            shareItems.add(new TabSlot(
                    "sina_weibo",
                    R.drawable.share_sina,
                    R.string.sina_weibo));
            shareItems.add(new TabSlot(
                    "qqfriend",
                    R.drawable.share_qq,
                    R.string.qqfriend));

            // The 4 matches the number of slots added just above.
            shareView.layoutShareButtons(shareItems, 4);
            shareView.setupShareMenuViewMode(Theme.NIGHT);
        }
        // Restarted on every show; the menu becomes VISIBLE only when this fade ends.
        shareFadeIn.reset();
        shareView.startAnimation(shareFadeIn);

    }

    /**
     * 隐藏分享布局
     */
    private void hideShareView() {
        // Does nothing if the menu was never created.
        if (shareView != null) {
            shareFadeOut.reset();
            shareView.startAnimation(shareFadeOut);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based position into the 1-based counter, then tells the controller which
        // page is current.
        updatePageText(position + 1, previewData.getTotalCount());
        previewData.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 滑动时隐藏分享菜单
        if (shareView != null && shareView.getVisibility() == View.VISIBLE) {
            hideShareView();
        }

        // While dragging and settling, animating is true, so showToolBar ignores toggles
        // until the pager is idle again. Idle and settling also detach the edge touch listener
        // and reset scrollPosition to -1.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // 正在拖动
                animating = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // 停止拖动
                viewPager.setOnTouchListener(null);
                scrollPosition = -1;
                animating = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // 刚刚放手
                viewPager.setOnTouchListener(null);
                scrollPosition = -1;
                animating = true;
                break;
        }
    }

    /**
     * When the list was opened with from 12 and rests exactly on position 0 or on position
     * adapter.getCount() - 1 with no offset, the pager's touches are routed to the gesture detector so
     * onFling can react at that edge; any other position only records scrollPosition.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLog.log("total = " + previewData.getUrlCount() +
                ", index = " + position +
                ", arg1 = " + positionOffset +
                ", arg2 = " + positionOffsetPixels);

        // The type comes from the controller, not from fromType.
        if (previewData != null && previewData.getType() == 12) {
            if (position == 0 && positionOffset == 0.0 && positionOffsetPixels == 0) {
                viewPager.setOnTouchListener(this);
            } else if (position == (adapter.getCount() - 1) && positionOffset == 0.0
                    && positionOffsetPixels == 0) {
                viewPager.setOnTouchListener(this);
            }
            // Recorded for type 12 on every scroll callback, whether or not the pager is at an
            // edge.
            scrollPosition = position;
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
            float velocityY) {
        AppLog.log("onFling");
        // A fling ending at a positive x with horizontal velocity of at least 1000 px/s shows the
        // first-picture toast. Returning false leaves the fling unconsumed.
        if (end.getX() > 0
                && velocityX >= 1000.0F) {
            Toast.makeText(getApplicationContext(), R.string.first_pic_page, Toast.LENGTH_SHORT).show();
        } else if (end.getX() > 0
                && velocityX <= -1000.0F) {
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches are passed to gestureDetector, which reports to gestureListener; its result
        // decides whether the event counts as handled.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithReload();
    }

    /**
     * 关闭Activity前通知上一页面是否需要刷新
     */
    private void finishWithReload() {
        AppLog.logWithTag("ImagePreviewActivity", "need reload = " + needReload);
        // The previous screen receives the reload flag and the controller's current page through
        // the "need_reload" broadcast.
        Intent intent = new Intent("need_reload");
        intent.putExtra("reload_data",
                needReload);
        intent.putExtra("parcelable",
                previewData.getPage());
        this.sendBroadcast(intent);
        finish();
        // Called right after finish so the slide-in transition applies to this exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.stay);
    }

    /**
     * 应用当前的Theme
     */
    private void applyTheme() {
        // In the light theme the buttons are fully opaque (255) and the overlay is hidden.
        // Otherwise the buttons use alpha 153 of 255, about 60%, and the overlay shows the night
        // background color at that same alpha.
        if (previewData.getSettings() == Theme.LIGHT) {
            backButton.setAlpha(255);
            saveButton.setAlpha(255);
            shareButton.setAlpha(255);
            alphaView.setVisibility(View.GONE);
            alphaView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            alphaView.getBackground().setAlpha(255);
        } else {
            backButton.setAlpha(153);
            saveButton.setAlpha(153);
            shareButton.setAlpha(153);
            alphaView.setVisibility(View.VISIBLE);
            alphaView.setBackgroundColor(getResources().getColor(R.color.bg_color_night));
            alphaView.getBackground().setAlpha(153);
        }
    }
}
