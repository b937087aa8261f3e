/*
 * Shows the images of one picture set full screen in a ViewPager. onCreate needs the topic and
 * package flag extras and builds a PicImageDataSource for them. It then either shows a loading
 * view, when the source has no URLs yet, or builds the pager at the source's current index. Clicks
 * on views with the image id and the menu key toggle a fading toolbar with back, save and share
 * buttons, next to an info panel for the set's title and summary; onAnimationEnd sets each final
 * visibility. Pager scroll callbacks track whether a swipe is in progress, which blocks toolbar
 * toggles, and attach a touch listener only when the pager rests on its first or last page.
 */
package com.baidu.news.ui.picset;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.io.File;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PicSetImgPreActivity extends BaseActivity2 implements
        ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnTouchListener, Animation.AnimationListener {
    /**
     * Source of the URLs, current index, total count, title, summary and theme; released in
     * onDestroy.
     */
    PicImageDataSource dataSource = null;
    ImageLoader imageLoader;

    // tool bar
    private RelativeLayout toolBar = null;
    private ImageButton backButton = null;
    private ImageButton saveButton = null;
    private ImageButton shareButton = null;
    private TextView pageText = null;

    ViewPager viewPager = null;
    PicSetPagerAdapter pagerAdapter = null;
    private GestureDetector gestureDetector = null;
    /**
     * The toolbar state most recently applied; showToolBar leaves it unchanged while a swipe is in
     * progress.
     */
    boolean toolBarVisible = false;
    ArrayList<String> imageUrls = null;

    //topic name
    private String topicName = null;

    /**
     * Page reported by the last onPageScrolled call, reset to -1 when scrolling goes idle or
     * starts settling.
     */
    int currentPage = -1;

    // empty view
    private RelativeLayout emptyView = null;
    private ImageView loadingProgress = null;
    TextView emptyPromptText = null;

    // img info
    private LinearLayout imgInfoButtonLayout = null;
    private ImageView imgInfoButton = null;
    private RelativeLayout imgInfoLayout = null;
    private LinearLayout imgInfoTextLayout = null;
    private TextView imgTitleText = null;
    private TextView imgInfoText = null;

    /**
     * resetLoading hides the loading view when this is 0 or 1 and shows the empty prompt for any
     * other value, including the starting -1.
     */
    int loadStatus = -1;

    // share menu
    private ShareMenuView shareView;
    ArrayList<TabSlot> shareItems = new ArrayList<TabSlot>();

    private String pkgFlag;

    private GestureDetector.SimpleOnGestureListener gestureListener = new ImagePreGestureListener(
            this);

    private Animation fadeInToolBarAnim = null;
    private Animation fadeOutToolBarAnim = null;

    private Animation fadeInShareAnim = null;
    private Animation fadeOutShareAnim = null;

    // the layout of tool, info and share views
    private RelativeLayout picSetLayout;

    /**
     * True from drag start until the pager goes idle; while true, showToolBar does nothing.
     */
    private boolean scrolling = false;

    private View alphaMaskView;

    /**
     * Receives messages posted by the data source and the what 7 error from the save button.
     */
    private Handler handler = new ImagePreMessageHandler (this);

    final void showToast(int resId) {
        Toast.makeText(this, this.getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.picset_image_preview);
        // The detector is driven by gestureListener and is fed touches from onTouch.
        gestureDetector = new GestureDetector(getApplicationContext(),
                gestureListener);

        // 进行参数的解析和异常检查
        Bundle data = getIntent().getExtras();

        // Without extras, or below without a package flag, the activity finishes before dataSource
        // and the views exist, which is why onDestroy checks each of them for null.
        if (data == null) {
            this.finish();
            return;
        }

        // Only an empty package flag ends the activity; a missing topic is passed on as null.
        topicName = data.getString("topic");
        pkgFlag = data.getString("keyPkgFlag");
        AppLog.logDetail(getClass().getSimpleName(),
                "mPkgFlag:"+pkgFlag+"  mTopicName:"+topicName);
        if (TextUtils.isEmpty(pkgFlag)) {
            this.finish();
            return;
        }


        // stop() is called only when OfflineManager reports its service is not created. clearMemoryCache() is always
        // called, and it runs before the data source is built.
        if (!OfflineManager.isServiceCreated()) {
            ImageLoader.getInstance().stop();
        }
        ImageLoader.getInstance().clearMemoryCache();
        dataSource = new PicImageDataSource(getApplicationContext(), handler,
                topicName, pkgFlag);
        // Views must exist before showLoading or initViewPager uses them.
        initViews();

        imageUrls = dataSource.getImageUrls();
        AppLog.logDetail(this.getClass().getSimpleName(),
                "onCreate mUrls.size():"+imageUrls.size());
        // With no URLs the pager gets no adapter, so pagerAdapter stays null until initViewPager
        // runs; onPageScrolled and onDestroy check for that.
        if (imageUrls.size() == 0) {
            showLoading();
        } else {
            initViewPager();
        }
    }

    /**
     * The adapter wraps the imageUrls list held here; the page counter is 1-based, so index 2 of
     * 10 images reads 3/10.
     */
    final void initViewPager() {
        AppLog.logVerbose(this.getClass().getSimpleName(),
                "initViewPager!!!!!!!!!!!!!!!!!!!!!!");
        pagerAdapter = new PicSetPagerAdapter(this,
                getApplicationContext(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(dataSource.getCurrentIndex(false));
        updatePageText(dataSource.getCurrentIndex(false) + 1, dataSource.getTotalCount());
    }

    final void showLoading() {
        // Hides the toolbar at once, without the fade, then starts the progress frame animation;
        // the progress view's background must be an AnimationDrawable or the cast throws.
        hideToolBar();

        emptyView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        ((AnimationDrawable)
                loadingProgress.getBackground()).start();
        emptyPromptText.setText(R.string.pull_up_to_refresh_refreshing_label);
    }

    final void resetLoading() {
        AppLog.logVerbose(this.getClass().getSimpleName(),
                "resetLoading!!!!!!!!!!!!!!!!!!!!!!"
                        + "mLoadStatus:" + loadStatus);
        // Either hides the loading view outright or leaves the empty view up with the static
        // prompt and the spinner stopped.
        if (loadStatus == 1
                || loadStatus == 0) {
            hideLoading();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyPromptText.setText(R.string.empty_prompt_text_view);
            loadingProgress.setVisibility(View.GONE);
            ((AnimationDrawable)
                    loadingProgress.getBackground()).stop();
        }
    }

    final void hideLoading() {
        AppLog.logVerbose(this.getClass().getSimpleName(),
                "hideLoading!!!!!!!!!!!!!!!!!!!!!!");
        emptyView.setVisibility(View.GONE);
        // The prompt text is reset 150 ms after the empty view is already gone, on a new Handler
        // bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                emptyPromptText.setText(R.string.empty_prompt_text_view);
            }
        }, 150);
        loadingProgress.setVisibility(View.GONE);
        ((AnimationDrawable)
                loadingProgress.getBackground()).stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy; any exception from it is printed and swallowed so
        // the rest of destruction still completes.
        try {
            if (dataSource != null) {
                dataSource.release();
            }

            if (pagerAdapter != null) {
                pagerAdapter.releaseViews();
            }

            if (viewPager != null) {
                viewPager.removeAllViews();
                // Detaching the adapter after removing the pages drops the pager's reference to
                // it.
                viewPager.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean ret = true;

        // Menu toggles the toolbar and consumes the key; every other key goes to the base
        // activity.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showToolBar(!toolBarVisible);
        } else {
            ret = super.onKeyDown(keyCode, evt);
        }

        return ret;
    }

    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        // toolbar
        toolBar = (RelativeLayout) findViewById(R.id.tool_bar);
        picSetLayout = (RelativeLayout) findViewById(R.id.picset_layout);

        // The toolbar starts hidden, matching toolBarVisible being false.
        toolBar.setVisibility(View.GONE);
        toolBarVisible = false;
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        saveButton = (ImageButton) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        pageText = (TextView) findViewById(R.id.page_text);

        fadeInToolBarAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_in);
        fadeOutToolBarAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_out);
        fadeInShareAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_in);
        fadeOutShareAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_out);

        // All four animations report to this activity, so onAnimationEnd tells them apart by
        // identity; the toolbar and share fades are loaded separately so each has its own
        // instance.
        fadeInToolBarAnim.setAnimationListener(this);
        fadeOutToolBarAnim.setAnimationListener(this);
        fadeInShareAnim.setAnimationListener(this);
        fadeOutShareAnim.setAnimationListener(this);

        // view pager
        viewPager = (ViewPager) findViewById(R.id.viewer);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);

        // empty view
        emptyView = (RelativeLayout) findViewById(R.id.picset_empty_view);
        emptyView.setOnClickListener(new LoadClickListener(this));
        loadingProgress = (ImageView)
                findViewById(R.id.picset_empty_progress_bar);
        emptyPromptText = (TextView)
                findViewById(R.id.picset_empty_prompt_text_view);

        // img info(title and summary)
        imgInfoButtonLayout = (LinearLayout) findViewById(R.id.layoutImgInfoBtn);
        imgInfoButton = (ImageView) findViewById(R.id.imgViewInfoBtn);

        imgInfoLayout = (RelativeLayout) findViewById(R.id.layoutImgInfo);
        imgInfoTextLayout = (LinearLayout) findViewById(R.id.layoutImgInfoTxt);
        imgTitleText = (TextView) findViewById(R.id.txtImgTitle);
        imgInfoText = (TextView) findViewById(R.id.txtImgInfo);
        // Lets a long summary scroll inside its text view.
        imgInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());

        imgInfoButtonLayout.setOnClickListener(this);
        imgInfoButton.setOnClickListener(this);

        alphaMaskView = findViewById(R.id.viewAlpha);
    }

    /**
     * Showing makes the bar visible before the fade in; hiding only starts the fade out, and the
     * bar becomes GONE in onAnimationEnd. Hiding also collapses the info text and closes an open
     * share menu at once.
     */
    final void showToolBar(boolean show) {
        AppLog.logDetail(this.getClass().getSimpleName(),
                "showToolBar_mScrolling:"+scrolling);
        if (!scrolling) {
            AppLog.logDetail(this.getClass().getSimpleName(), "show = " + show);
            if (show) {
                toolBar.setVisibility(View.VISIBLE);
                fadeInToolBarAnim.reset();
                toolBar.setAnimation(fadeInToolBarAnim);
                fadeInToolBarAnim.start();
                imgInfoLayout.setVisibility(View.VISIBLE);
            } else {
                fadeOutToolBarAnim.reset();
                toolBar.setAnimation(fadeOutToolBarAnim);
                fadeOutToolBarAnim.start();
                updateInfoPanel(false);
                imgInfoLayout.setVisibility(View.GONE);

                if (shareView != null && shareView.getVisibility() == View.VISIBLE) {
                    shareView.setVisibility(View.GONE);
                }
            }
            toolBar.postInvalidate();
            toolBarVisible = show;
        }
    }

    /**
     * Immediate hide without animation, applied even during a swipe; showLoading uses it.
     */
    private void hideToolBar() {
        toolBar.setVisibility(View.GONE);
        updateInfoPanel(false);
        imgInfoLayout.setVisibility(View.GONE);
        toolBarVisible = false;
    }

    /**
     * Shows idx/total, e.g. 3/10, and clears the text when either number is zero or negative.
     */
    final void updatePageText(int idx, int total) {
        if (idx > 0 && total > 0) {
            pageText.setText(idx + "/" + total);
        } else {
            pageText.setText("");
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Sets the final visibility for whichever of the four fades ended; the share fades only run
     * once shareView has been created.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        AppLog.logDetail(this.getClass().getSimpleName(),
                "onAnimationEnd...");
        if (animation == fadeInToolBarAnim) {
            toolBar.setVisibility(View.VISIBLE);
        } else if (animation == fadeOutToolBarAnim) {
            toolBar.setVisibility(View.GONE);
        } else if (animation == fadeInShareAnim) {
            shareView.setVisibility(View.VISIBLE);
        } else if (animation == fadeOutShareAnim) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Views with the image id toggle the toolbar.
            case R.id.image:
                AppLog.logMessage("onClick");
                showToolBar(!toolBarVisible);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.share:
                // A missing or hidden share menu is opened and a visible one hidden; either way
                // shareView exists afterwards, so setShareData can be called, and it may receive
                // null when the image is not cached.
                if (shareView == null || shareView.getVisibility() == View.GONE) {
                    showShareMenu();
                } else {
                    hideShareMenu();
                }
                shareView.setShareData(buildShareData());
                break;
            case R.id.layoutImgInfoBtn:
            case R.id.imgViewInfoBtn:
                // An empty title collapses the info panel; otherwise the title and, when present,
                // the summary are filled and the panel toggles open or closed.
                String title = dataSource.getTitle();
                AppLog.logVerbose(this.getClass().getSimpleName(),
                        "onClick_title:"+title);
                if (TextUtils.isEmpty(title)) {
                    updateInfoPanel(false);
                } else {
                    imgTitleText.setText(title);
                    if (TextUtils.isEmpty(dataSource.getSummary())) {
                        imgInfoText.setVisibility(View.GONE);
                    } else {
                        imgInfoText.setVisibility(View.VISIBLE);
                        imgInfoText.setText(dataSource.getSummary());
                    }
                    updateInfoPanel(true);
                }
                break;
            // This uses the URL at the pager's current item, and does nothing if imageUrls does
            // not cover that position. If a File is returned but does not exist, what 7 is posted
            // with a NetworkException. If no File is returned, nothing happens.
            case R.id.save:
                if (viewPager.getCurrentItem() >= imageUrls.size()) {
                    break;
                }
                String url = imageUrls.get(viewPager.getCurrentItem());
                if (!Utils.isEmpty(url)) {
                    File file = imageLoader.getDiscCache().get(url);
                    if (file != null) {
                        if (file.exists()) {
                            // Saving is handed to the data source, which is then told the save
                            // happened for this topic.
                            dataSource.saveImage(url);
                            dataSource.onImageSaved(topicName);
                        } else {
                            handler.sendMessage(handler.obtainMessage(
                                    7,
                                    new NetworkException()));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns share data holding the cached file's absolute path, or null when the current
     * position is beyond imageUrls, the URL is empty or the disk cache has no existing file for
     * it.
     */
    private ImageShareData buildShareData() {
        String localPath = null;
        if (viewPager.getCurrentItem() >= imageUrls.size()) {
            return null;
        }
        String url = imageUrls.get(viewPager.getCurrentItem());
        if (!Utils.isEmpty(url)) {
            File file = imageLoader.getDiscCache().get(url);
            if (file != null && file.exists()) {
                localPath = file.getAbsolutePath();
            }
        }

        if (localPath != null) {
            return new ImageShareData(localPath, null, null);
        }
        else {
            return null;
        }
    }

    /**
     * The menu is built once: placed above the toolbar, filled with four share targets and set to
     * night mode whatever the app theme. Later calls only replay the fade in, and onAnimationEnd
     * makes the view VISIBLE.
     */
    private void showShareMenu() {
        if (shareView == null) {
            shareView = new ShareMenuView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.tool_bar);
            shareView.setLayoutParams(layoutParams);
            picSetLayout.addView(shareView, layoutParams);

            shareItems.clear();
            shareItems.add(new TabSlot("pengyouquan",
                    R.drawable.share_weixin_friend,R.string.pengyouquan));
            shareItems.add(new TabSlot("weixin",
                    R.drawable.share_weixin,R.string.weixin));
            shareItems.add(new TabSlot("sina_weibo",
                    R.drawable.share_sina,R.string.sina_weibo));
            shareItems.add(new TabSlot("qqfriend",
                    R.drawable.share_qq,R.string.qqfriend));

            shareView.layoutShareButtons(shareItems,
                    4);
            shareView.setupShareMenuViewMode(Theme.NIGHT);
        }

        fadeInShareAnim.reset();
        shareView.startAnimation(fadeInShareAnim);
    }

    /**
     * The view stays visible until the fade out ends, when onAnimationEnd sets it GONE.
     */
    private void hideShareMenu() {
        if (shareView != null) {
            fadeOutShareAnim.reset();
            shareView.startAnimation(fadeOutShareAnim);
        }
    }

    /**
     * With true, toggles the info text between shown and hidden; with false, always hides it. The
     * icon follows, using the pressed image only while the text is shown, and the text layout's
     * resulting visibility is returned.
     */
    private int updateInfoPanel(boolean newInfoLayout) {
        if (newInfoLayout) {
            if (imgInfoTextLayout.getVisibility() == View.VISIBLE) {
                imgInfoTextLayout.setVisibility(View.GONE);
                imgInfoButton.setImageResource(R.drawable.pic_detail);
            } else {
                imgInfoTextLayout.setVisibility(View.VISIBLE);
                imgInfoButton.setImageResource(R.drawable.pic_detail_pressed);
            }
        } else {
            imgInfoTextLayout.setVisibility(View.GONE);
            imgInfoButton.setImageResource(R.drawable.pic_detail);
        }
        return imgInfoTextLayout.getVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any change of scroll state closes an open share menu.
        if (shareView != null && shareView.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        }
        // Idle and settling detach the edge touch listener and reset currentPage; dragging and
        // settling count as scrolling, so toolbar toggles wait until idle.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                this.viewPager.setOnTouchListener(null);
                currentPage = -1;
                scrolling = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                scrolling = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                this.viewPager.setOnTouchListener(null);
                currentPage = -1;
                scrolling = true;
                break;
        }

        AppLog.logVerbose(this.getClass().getSimpleName(),
                "onPageScrollStateChanged_state:"+state+"  mScrolling:"+scrolling);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll callback collapses the info text.
        updateInfoPanel(false);

        if (pagerAdapter != null) {
            // This activity becomes the touch listener only when the pager rests exactly on the
            // first or last page, so those touches reach the gesture detector; with 5 pages,
            // position 4 and zero offsets attaches it.
            if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
                this.viewPager.setOnTouchListener(this);
            } else if (position == pagerAdapter.getCount() - 1
                    && positionOffset == 0 && positionOffsetPixels == 0) {
                this.viewPager.setOnTouchListener(this);
            }
            this.currentPage = position;
        }

        AppLog.logMessage("total = " + dataSource.getTotalCount() +
                ", index = " + position + ", arg1 = " + positionOffset + ", arg2 = " + positionOffsetPixels
                + "  mLoadStatus:"+loadStatus);
    }

    @Override
    public void onPageSelected(int position) {
        AppLog.logMessage("onPageSelected position is:" + position);
        // The page counter is 1-based: position 0 reads 1/total.
        updatePageText(position + 1, dataSource.getTotalCount());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppLog.logMessage("Test_onTouch!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // While the empty view is showing, touches go to the activity's own onTouchEvent;
        // otherwise they go to the gesture detector.
        if (emptyView.getVisibility() == View.VISIBLE) {
            return super.onTouchEvent(event);
        } else {
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * The light theme gives the buttons full opacity, 255, and hides the mask; any other theme
     * dims them to 153 of 255 and shows the mask in the night background color at the same alpha.
     * onResume runs this each time, so a theme change shows on return.
     */
    private void applyTheme() {
        if (dataSource.getThemeMode() == Theme.LIGHT) {
            backButton.setAlpha(255);
            saveButton.setAlpha(255);
            shareButton.setAlpha(255);
            alphaMaskView.setVisibility(View.GONE);
            alphaMaskView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            alphaMaskView.getBackground().setAlpha(255);
        } else {
            backButton.setAlpha(153);
            saveButton.setAlpha(153);
            shareButton.setAlpha(153);
            alphaMaskView.setVisibility(View.VISIBLE);
            alphaMaskView.setBackgroundColor(getResources().getColor(R.color.bg_color_night));
            alphaMaskView.getBackground().setAlpha(153);
        }
    }
}
