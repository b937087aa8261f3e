package com.baidu.news.ui.picset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.model.ImageInfo;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseFragment;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import de.greenrobot.event.EventBus;

public class PicSetFragment extends BaseFragment implements OnClickListener, OnLongClickListener, OnTouchListener,
        AnimationListener, OnRefreshListener, ImageLoadingListener {
    /**
     * Filled from string resources in onCreate and joined into the date pattern in
     * formatUpdateTime; being static, the last fragment created sets them for all instances.
     */
    private static String monthLabel = "";
    private static String dayLabel = "";
    /**
     * Prefix of URLs the page navigates to; what follows is URL-encoded JSON with an "action"
     * string and an "args" object, dispatched by handleAction against the action names below.
     */
    private final static String PROTOCOL = "bdapi://hybrid?info=";
    private final static String ACTION_IMAGE = "image";
    private final static String ACTION_LOAD_FINISH = "load_finish";
    private final static String ACTION_SET_CONTENT_FINISH = "set_content_finish";
    private final static String ACTION_ADD_CONTENT_FINISH = "add_content_finish";
    private final static String ACTION_REQUEST_LOAD = "request_load";
    private final static String ACTION_LOAD_NEXT = "load_next";

    private View bgView;
    // the topic id
    private String topicId = null;
    // the topic name
    private String topicName = null;

    private RelativeLayout titleBar = null;
    private ImageButton navButton = null;
    private TextView titleText = null;
    private AppPreferences cardManager;
    // subscribe button
    View subscribeButton = null;

    private TextView subscribeText = null;
    
    private ImageView plusImage = null;

    private View titleDivider = null;
    
    PullToRefreshWebView refreshWebView = null;
    WebView webView = null;

    // Empty view to display when list data is loading or is null.
    View emptyView = null;
    // The progress bar in the empty view.
    ImageView progressBar = null;

    private ImageView defaultImage = null;
    // The prompt text view in the empty view.
    TextView promptText = null;
    // Data loader for fetching list data.
    PicSetController dataLoader = null;
    /**
     * Becomes true only when the page sends load_finish; until then setContentToWebView sends
     * nothing and applyViewMode skips its JavaScript call.
     */
    private boolean webLoadFinished = false;
    /**
     * True while the page is being emptied on purpose, so set_content_finish with no cards does
     * not show the "no content" prompt; setContentToWebView sets it to the negation of hasNext.
     */
    private boolean cleaning = false;
    /**
     * Cards currently shown; cleared on a real topic change and in onDestroy, and passed as the
     * message object when the page reports load_finish.
     */
    ArrayList<ImageInfo> cards = new ArrayList<ImageInfo>();
    /**
     * Grows with every set or add push and is cleared only in onDestroy; a repeated key overwrites
     * the earlier card.
     */
    private HashMap<String, ImageInfo> cardsByKey = new HashMap<String, ImageInfo>();

    /**
     * switchTopic compares these two names to decide whether the topic needs loading again.
     */
    private String topicNameCurrent = null;
    private String topicNameLast = null;
    /**
     * Set when a load-next or refresh request starts; onPause reads them to unwind the matching UI
     * if the controller is still busy.
     */
    boolean loadingNext = false;
    boolean refreshing = false;

    /**
     * Pixel width from a dimension resource, read in initViews; passed to queryConfig to build
     * image keys and used to scale image heights in request_load.
     */
    private int imageWidth;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader = null;
    private NavigateManager subscribeManager;

    public boolean pendingRefresh = false;

    // The gesture detector for user's touch events.
    private GestureDetector gestureDetector = null;

    // The view mode currently applied to the user interface.
    private Theme viewMode = null;

    /**
     * Resolves the string resource and shows it as a short toast on the fragment's context.
     */
    void showToastMessage(int strId) {
        Toast.makeText(context,
                getString(strId),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Receiver which receives the clear cache action.
     */
    private FragmentBroadcastReceiver clearCacheReceiver = new FragmentBroadcastReceiver(this);

    /**
     * Receives only the title bar's touches, through gestureDetector in onTouch.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new PicSetGestureListener(this);

    /**
     * Must run before onCreateView, since initViews builds the subscribe item from topicId and
     * topicName to decide whether the subscribe button shows; onClick builds the same item.
     */
    public void setTopic(String topicId, String topicName) {
        this.topicId = topicId;
        this.topicName = topicName;
    }

    /**
     * Given to each PicSetController, and also receives this fragment's own messages with codes
     * -1, -3, -4 and -5.
     */
    Handler handler = new FragmentMessageHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.i("PicSetFragment", "======================->onCreate......");
        super.onCreate(savedInstanceState);
        // The controller starts with no topic; switchTopic later either switches it or creates a
        // new one if it was cleared.
        dataLoader = new PicSetController(context, handler, null);
        monthLabel = context.getString(R.string.monthStr);
        dayLabel = context.getString(R.string.dateStr);

        gestureDetector = new GestureDetector(context, gestureListener);

        cardManager = AppPreferencesHolder.getInstance();
        subscribeManager = (NavigateManager) NavigateManagerProvider.getInstance();
        // Registered once per onCreate and unregistered in onDestroy, so the two calls stay
        // paired.
        registerClearCacheReceiver();
    }

    private void registerClearCacheReceiver() {
        IntentFilter filter = new IntentFilter("com.baidu.news.action.clear_cache");
        context.registerReceiver(clearCacheReceiver, filter);
    }

    private void unregisterClearCacheReceiver() {
        context.unregisterReceiver(clearCacheReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        AppLog.i("PicSetFragment", "----------->onCreateView....mViewGroup: "
                + (contentContainer != null));
        // The layout is inflated without a parent, and contentContainer must be set before
        // initViews, which looks up every view inside it.
        contentContainer = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.beauty_pic, null);
        contentContainer.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        initViews();
        // Recreates the controller if onDestroy has cleared it; initViews, which runs just before,
        // already checks for null when picking the theme page.
        if (dataLoader == null) {
            dataLoader = new PicSetController(context, handler, null);
        }

        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.i("PicSetFragment", "onActivityCreated....");

        // imageLoader is assigned only here, so setImageToWebView must not run before this point.
        imageLoader = ImageLoader.getInstance();

        if (!OfflineManager.isServiceCreated()) {
            imageLoader.stop();
        }

        // On first creation topicNameCurrent is still null and switchTopic returns at once; a name
        // stored by an earlier switchTopic call while the fragment was not added is applied here.
        switchTopic(topicNameCurrent);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.d("onStart");
    }

    @Override
    public void onPause() {
        AppLog.i("PicSetFragment", "onPause");
        AppLog.i("PicSetFragment", "mIsLoadingNext: " + loadingNext);
        AppLog.i("PicSetFragment", "mIsRefreshing: " + refreshing);
        // Only when the controller is still busy: closes the load-next footer in the page, scrolls
        // back up by 120 pixels, collapses the pull header and clears both flags, so a paused
        // screen is not left in a loading state.
        if (dataLoader != null && dataLoader.isRefreshing()) {
            if (loadingNext) {
                setLoadNextFinish2();
                loadingNext = false;
                webView.scrollTo(webView.getScrollX(),
                        webView.getScrollY() - 120);
            }
            if (refreshing) {
                refreshWebView.onRefreshComplete();
                refreshing = false;
            }
            setLoadingIndicator(false);
            contentContainer.requestLayout();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.i("PicSetFragment", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        AppLog.i("PicSetFragment", "onDestroyView");
        super.onDestroyView();

        // Releases the WebView with the view hierarchy; unsetImages checks for null, so it becomes
        // a no-op after this.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDestroy() {
        AppLog.i("PicSetFragment", "onDestroy");
        super.onDestroy();

        // Matches the registration in onCreate; both card collections are emptied here.
        unregisterClearCacheReceiver();
        dataLoader = null;
        cards.clear();
        cardsByKey.clear();
    }

    @Override
    public void onDetach() {
        AppLog.i("PicSetFragment", "onDetach");
        super.onDetach();
    }

    public void unsetImages() {
        // Needs both a loaded page and a live WebView before calling the page's requestUnsetImage.
        if (webLoadFinished && webView != null) {
            webView.loadUrl("javascript:requestUnsetImage();");
        }
    }

    public void switchTopic(String topicNameCurrent) {
        AppLog.i("PicSetFragment", "switchTopic, name:" + topicNameCurrent);
        // Empty names are ignored, leaving the current topic and its content untouched.
        if (Utils.isEmpty(topicNameCurrent)) {
            return;
        }

        this.topicNameCurrent = topicNameCurrent;
        // Either creates the controller with the new topic or tells the existing one to switch,
        // before any view work.
        if (dataLoader == null) {
            dataLoader = new PicSetController(context, handler, topicNameCurrent);
        } else {
            dataLoader.switchTopic(topicNameCurrent);
        }

        // Runs before the comparison below so it still sees the old topicNameLast and can tell a
        // real topic change.
        cleanLastState();
        // When the fragment is not added, the name stays stored and onActivityCreated replays it.
        if (dataLoader == null || !isAdded()) {
            return;
        }

        // Reloads when the name differs or nothing is shown: switching "A" to "B" clears and loads
        // "B" and records it as last; a second switchTopic("B") with cards present only resets the
        // controller's refreshing state.
        if (!this.topicNameCurrent.equals(topicNameLast)
                || null == cards || 0 == cards.size()) {
            loadTopic(topicNameCurrent);
            topicNameLast = this.topicNameCurrent;
        }
    }

    /**
     * Requires a non-null topicNameCurrent, which switchTopic guarantees. On a real topic change,
     * shown cards are cleared by sending an empty setContent, and the refresh header and empty
     * view are closed. dataLoader.resetRefreshing() runs on every call once the fragment is added.
     */
    private void cleanLastState() {
        // Returns early when not added or without a controller, leaving cleaning and the
        // controller's refreshing state as they were.
        AppLog.i("PicSetFragment", "---------cleanLastState---------");
        AppLog.i("PicSetFragment", "isAdded(): " + isAdded());
        AppLog.i("PicSetFragment", "mTopicName: " + topicNameCurrent);
        AppLog.i("PicSetFragment", "mLastTopicName: " + topicNameLast);
        if (!isAdded() || dataLoader == null) {
            return;
        }

        if (topicNameCurrent.equals(topicNameLast)) {
            cleaning = false;
        } else {
            if (null == cards || 0 == cards.size()) {
                cleaning = false;
            } else {
                // The list is emptied before the empty setContent so that the set_content_finish
                // reply sees no cards, and cleaning stays true so that reply does not show the
                // empty prompt.
                cards.clear();
                setContentToWebView(new ArrayList<ImageInfo>(), false);
                cleaning = true;
            }
            // A refresh still running for the old topic would otherwise leave the pull header
            // open.
            if (dataLoader.isRefreshing()) {
                refreshWebView.onRefreshComplete();
            }
            AppLog.i("PicSetFragment", "mEmptyViews visability: " + emptyView.getVisibility());
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            setLoadingIndicator(false);
        }

        dataLoader.resetRefreshing();
    }

    /**
     * Shows the loading view, tags the WebView with the topic name and sets the title before
     * looking for cached cards.
     */
    private void loadTopic(String topicName) {
        AppLog.i("PicSetFragment", "=======>loadTopic, name:" + topicName);
        if (Utils.isEmpty(topicName)) {
            return;
        }

        showLoading();
        webView.setTag(topicName);
        showTitle(topicName);

        ArrayList<ImageInfo> tmpCards = new ArrayList<ImageInfo>();
        // Uses topicNameCurrent, which switchTopic has just set to the same name as the parameter.
        tmpCards = dataLoader.loadPicSets(topicNameCurrent);
        // With nothing cached a network refresh starts; otherwise the cached cards are copied into
        // cards, pushed with hasNext true, and the page scrolls to the top.
        if (tmpCards == null || tmpCards.size() == 0) {
            startRefresh();
        } else {
            cards.clear();
            cards.addAll(tmpCards);
            setContent3(cards);

            webView.scrollTo(0, 0);

            if (emptyView.getVisibility() == View.VISIBLE) {
                AppLog.i("PicSetFragment", "set gone");
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always pushes with hasNext true, which also resets cleaning to false.
     */
    void setContent3(ArrayList<ImageInfo> newCards) {
        setContentToWebView(newCards, true);
    }

    private void setContentToWebView(ArrayList<ImageInfo> newCards, boolean hasNext) {
        AppLog.i("PicSetFragment", "setContentToWebView hasNext: " + hasNext
                + ", mWebLoadFinish: " + webLoadFinished);
        // If the page has not loaded, nothing is sent and cleaning is unchanged; the load_finish
        // action later posts message -1 carrying the cards list.
        if (webLoadFinished) {
            try {
                cleaning = !hasNext;
                JSONObject jb = new JSONObject();
                jb.put("has_next", hasNext);
                // Content width in density-independent units: a 1080-pixel screen at density 3.0
                // gives 1080 / 3.0 = 360.
                int contentWidth = (int) ((double) Utils.getScreenWidth(context)
                        / Utils.getDensity(context));
                jb.put("width", contentWidth);
                JSONArray cs = new JSONArray();
                jb.put("cards", cs);
                for (int i = 0; i < newCards.size(); i++) {
                    ImageInfo card = newCards.get(i);
                    String url = card.objUrl;
                    // The key from queryConfig is sent as both key and imageUrl, so URLs the page
                    // later asks for in request_load can be looked up directly in cardsByKey.
                    String key = dataLoader.queryConfig(this.imageWidth, url);
                    cardsByKey.put(key, card);

                    int w = card.width;
                    int h = card.height;
                    JSONObject j = new JSONObject();
                    j.put("key", key);
                    j.put("imageUrl", key);
                    j.put("width", w);
                    j.put("height", h);
                    j.put("count", card.picNum);
                    cs.put(j);
                }
                String json = jb.toString();
                AppLog.d("setContentToWebView = " + json);
                webView.loadUrl("javascript:setContent(" + json + ");");
            } catch (Exception e) {
                AppLog.d("setContent exception = " + e.toString());
            }
        }
    }

    /**
     * Builds the same JSON as setContentToWebView but calls the page's addContent to append; it
     * neither checks webLoadFinished nor changes cleaning.
     */
    void addContentToWebView(ArrayList<ImageInfo> newCards, boolean hasNext) {
        AppLog.d("addContentToWebView----->hasNext " + hasNext);
        try {
            JSONObject jb = new JSONObject();
            jb.put("has_next", hasNext);
            int contentWidth = (int) ((double) Utils.getScreenWidth(context)
                    / Utils.getDensity(context));
            jb.put("width", contentWidth);
            JSONArray cs = new JSONArray();
            jb.put("cards", cs);
            for (int i = 0; i < newCards.size(); i++) {
                ImageInfo card = newCards.get(i);
                String url = card.objUrl;
                String key = dataLoader.queryConfig(imageWidth, url);
                cardsByKey.put(key, card);
                int w = card.width;
                int h = card.height;
                JSONObject j = new JSONObject();
                j.put("key", key);
                j.put("imageUrl", key);
                j.put("width", w);
                j.put("height", h);
                j.put("count", card.picNum);
                cs.put(j);
            }

            String json = jb.toString();
            AppLog.d("addContentToWebView = " + json);
            webView.loadUrl("javascript:addContent(" + json + ");");
        } catch (Exception e) {
            AppLog.d("addContent exception = " + e.toString());
        }
    }

    /**
     * Tells the page the load-next request has ended, so its footer can close.
     */
    final void setLoadNextFinish2() {
        webView.loadUrl("javascript:setLoadNextFinish();");
    }

    /**
     * Looks up the image in the loader's disc cache and, only if the file exists and is writable,
     * sends a one-element array pairing the key-style imageUrl with the local path.
     */
    void setImageToWebView(String uri) {
        if (!Utils.isEmpty(uri)) {
            File imgFile = imageLoader.getDiscCache().get(uri);
            if (imgFile != null && imgFile.exists() && imgFile.canWrite()) {
                try {
                    JSONArray ls = new JSONArray();
                    JSONObject j = new JSONObject();
                    j.put("imageUrl", uri);
                    j.put("localPath", imgFile.getAbsolutePath());
                    ls.put(j);
                    String json = ls.toString();
                    webView.loadUrl("javascript:setImage(" + json + ");");
                } catch (Exception e) {
                    AppLog.d("setImageToWebView exception = " + e.toString());
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        // imageOptions use exact scaling and disc caching; the disc cache is where
        // setImageToWebView later finds the file.
        this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.beauty_pic_width);
        imageOptions =
                new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc().displayer(new SimpleBitmapDisplayer())
                        .build();
        bgView = contentContainer.findViewById(R.id.bg_view);
        titleBar =
                (RelativeLayout) contentContainer.findViewById(R.id.title_bar_layout);
        navButton =
                (ImageButton) contentContainer
                        .findViewById(R.id.navigation_image_button);
        titleText = (TextView) contentContainer.findViewById(R.id.title_text_view);
        subscribeButton = contentContainer.findViewById(R.id.btnSubscribe);
        subscribeButton.setOnClickListener(this);
        subscribeText = (TextView) contentContainer.findViewById(R.id.title_subscribe);
        plusImage = (ImageView) contentContainer.findViewById(R.id.title_bar_plus);
        // The subscribe button is hidden when this topic's item is already among the manager's
        // default items.
        NavigateSearchTopicItem topic = new NavigateSearchTopicItem(topicId, 25, topicName, "", "");
        if (subscribeManager.containsDefaultItem(topic)) {
                subscribeButton.setVisibility(View.GONE);
        }
        titleDivider = contentContainer.findViewById(R.id.title_bar_divider);
        navButton.setOnClickListener(this);
        titleBar.setOnTouchListener(this);

        
        refreshWebView = (PullToRefreshWebView) contentContainer.findViewById(R.id.pull_refresh_webview);
        refreshWebView.setOnRefreshListener(this);
        // Only pull-down refresh is enabled here; the next page is requested by the page itself
        // through the load_next action.
        refreshWebView.setDisableScrollingWhileRefreshing(true);
        refreshWebView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        // JavaScript must be enabled for both the page's callbacks and the javascript: URLs sent
        // from Java.
        webView = refreshWebView.getRefreshableView();
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setOnLongClickListener(this);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        Utils.doNothing(webView);
        
        // The asset page is chosen by the controller's theme; with no controller the night page is
        // loaded.
        if (dataLoader != null && dataLoader.getThemeMode() == Theme.LIGHT) {
            webView.loadUrl("file:///android_asset/waterfall.html");
        } else {
            webView.loadUrl("file:///android_asset/waterfall-night.html");
        }
        emptyView = contentContainer.findViewById(R.id.empty_view);
        defaultImage = (ImageView) emptyView.findViewById(R.id.empty_default_image_view);
        progressBar = (ImageView) emptyView.findViewById(R.id.empty_progress_bar);
        promptText = (TextView) emptyView
                .findViewById(R.id.empty_prompt_text_view);
        progressBar.setBackgroundResource(R.drawable.refresh_loading);
        // Hide the empty view initially.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Both branches forward to setLoadingIndicator, so this is the same as calling it with
     * isLoading.
     */
    void updateLoadingState(boolean isLoading) {
        if (isLoading) {
            setLoadingIndicator(true);
        } else {
            setLoadingIndicator(false);
        }
    }
    /**
     * The controller's update time is parsed as epoch milliseconds; a non-numeric value would
     * throw NumberFormatException from parseLong, which is not caught here.
     */
    private String formatUpdateTime() {
        String time = dataLoader.getLastUpdateTime();
        if (Utils.isEmpty(time)) {
            return "";
        } else {
            // Builds a pattern such as "M/d/ kk:mm" when both labels are "/"; empty stored time
            // yields an empty label instead.
            String month = "M" + monthLabel + "d" + dayLabel + " kk:mm";
            return DateFormat.format(month, Long.parseLong(time)).toString();
        }
    }
    /**
     * Updates the pull header's last-updated label, shows the empty view with its progress image
     * and refreshing text, then posts the animation start to the handler instead of running it
     * inline.
     */
    private void showLoading() {
        AppLog.i("PicSetFragment", "showLoading...");
        String labelStr = formatUpdateTime();
        refreshWebView.setLastUpdatedLabel(labelStr);

        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        promptText.setText(R.string.pull_up_to_refresh_refreshing_label);
        progressBar.setBackgroundResource(R.drawable.refresh_loading);
        LoadingAnimationStarter starter = new LoadingAnimationStarter(this);
        handler.post(starter);
    }

    /**
     * Also refreshes the last-updated label, so it matches the topic being shown.
     */
    private void showTitle(String title) {
        titleText.setText(title);
        String labelStr = formatUpdateTime();
        refreshWebView.setLastUpdatedLabel(labelStr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewMode starts null, so the first resume always applies the theme; later resumes
        // reapply it only after a theme change.
        Theme viewMode = dataLoader.getThemeMode();
        if (this.viewMode != viewMode) {
            this.viewMode = viewMode;
            applyViewMode(viewMode);
        }
        // Sent on every resume, whether or not the theme changed.
        handler.sendEmptyMessage(-5);
    }

    private void applyViewMode(Theme viewMode) {
        // The page gets 1 for light and 0 otherwise; native views are recolored even when the page
        // has not loaded yet.
        if (webLoadFinished) {
            AppLog.d("setViewMode = " + (viewMode == Theme.LIGHT));
            webView.loadUrl("javascript:setViewMode("
                    + (viewMode == Theme.LIGHT ? "1" : "0") + ");");
        }
        if (viewMode == Theme.LIGHT) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            navButton.setImageResource(R.drawable.title_navigation_btn_selector);
            titleText.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            subscribeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            plusImage.setImageResource(R.drawable.subscribe_title_btn_plus_selector);
            subscribeText.setTextColor(getResources().getColorStateList(R.color.home_nav_item_label_selector));

            titleDivider.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_bottom_divider_color));
            bgView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            refreshWebView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            webView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            defaultImage.setBackgroundResource(R.drawable.default_pic);
        } else {
            titleBar.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_backgroud_night_color));
            navButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleText.setTextColor(getResources().getColor(
                    R.color.title_bar_title_night_color));
            subscribeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            plusImage.setImageResource(R.drawable.night_mode_subscribe_title_btn_plus_selector);
            subscribeText.setTextColor(getResources().getColorStateList(R.color.home_nav_item_label_selector_night));

            titleDivider.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_bottom_divider_night_color));
            bgView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            refreshWebView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            webView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            defaultImage.setBackgroundResource(R.drawable.night_mode_default_pic);
        }
        refreshWebView.setViewMode(viewMode);
    }

    @Override
    public void onClick(View v) {
        // Bound in initViews to the navigation and subscribe buttons; the empty view is bound only
        // when set_content_finish arrives with no cards and no clear in progress.
        switch (v.getId()) {
            case R.id.navigation_image_button:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_right);
                break;
            case R.id.empty_view:
                // The loading view is shown again only when the controller is idle and nothing is
                // displayed; the retry runs in every case.
                if (!dataLoader.isRefreshing() && (cards ==  null || cards.size() == 0)) {
                    showLoading();
                }
                retryRefresh();
                break;
            case R.id.refresh_image_button:
                refreshWebView.setRefreshing(false);
                startRefresh();
                break;
            case R.id.btnSubscribe:
                // Subscribing adds the topic as both a hidden and a default navigation item, hides
                // the button, posts a NavManager event, marks user sync as stale, records a log
                // flag and shows a toast.
                NavigateItem subscribeItem = new NavigateSearchTopicItem(topicId, 25, topicName, "", "");
                subscribeManager.addHiddenItem(subscribeItem);
                subscribeManager.addDefaultItem(subscribeItem);
                subscribeButton.setVisibility(View.GONE);
                EventBus.getDefault().post(new NavManager());
                UserSyncFactory.getInstance().setSynced(false);
                LogServiceHolder.getInstance().recordFlag(6, ((NavigateSearchTopicItem)subscribeItem).keyword, subscribeItem.name, true);
                Utils.showToast(R.string.info_add_notice);
                break;
            default:
                break;
        }
    }

    // refresh current topic content
    public void startRefresh() {
    	// When the controller is idle, marks refreshing and requests a refresh with argument 8;
    	// when busy, only collapses the pull header and hides the empty view if cards are shown.
    	AppLog.e("PicSetFragment", "startrefresh.... isLoading: " + dataLoader.isRefreshing());
        if (!dataLoader.isRefreshing()) {
            setLoadingIndicator(true);
            refreshing = true;
            dataLoader.refreshPicSets(8);
        } else {
            refreshWebView.onRefreshComplete();
            if (null != cards && cards.size() > 0) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    // load next page content for current topic
    private void startLoadNext() {
        // Does nothing while the controller is busy; loadingNext is set before the request even if
        // refreshPicSets(9) returns false, in which case only the loading state is left unchanged.
        AppLog.d("startLoadNext");
        if (!dataLoader.isRefreshing()) {
            loadingNext = true;
            if (dataLoader.refreshPicSets(9)) {
                updateLoadingState(true);
            }
        }
    }

    // retry refresh current topic
    public void retryRefresh() {
        // Retrying is the same as a fresh refresh, with the same busy check.
        startRefresh();
    }

    /**
     * Created when the field is initialized and installed on the WebView in initViews.
     */
    private WebViewClient webViewClient = new WebClient(this);

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && !loadedImage.isRecycled()) {
            loadedImage.recycle();
        }
        handler.sendMessage(handler.obtainMessage(-3, imageUri));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Returns true for every URL, bdapi or not; a non-bdapi URL is otherwise ignored. A missing
     * action or args key throws JSONException, which is caught and logged.
     */
    boolean handleUrl(String url) {
        if (url.startsWith(PROTOCOL)) {
            String info = url.substring(PROTOCOL.length());

            try {
                JSONObject json = new JSONObject(URLDecoder.decode(info));
                String action = json.getString("action");
                JSONObject args = json.getJSONObject("args");
                AppLog.d("action = " + action);
                AppLog.d("args = " + args.toString());
                if (action != null) {
                    handleAction(action, args);
                }
            } catch (Exception e) {
                AppLog.d("handleAction e = " + e.toString());
            }
        }
        return true;
    }

    private void handleAction(String action, JSONObject args) {
        // An image tap opens the preview activity with the current topic and the card's package
        // flag; keys not in cardsByKey are ignored.
        if (ACTION_IMAGE.equals(action) && args != null) {
            String key = args.optString("key");
            if (!Utils.isEmpty(key)) {
                ImageInfo card = cardsByKey.get(key);
                if (null != card) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), PicSetImgPreActivity.class);
                    intent.putExtra("topic", this.topicNameCurrent);
                    intent.putExtra("keyPkgFlag", card.packageFlag);
                    startActivity(intent);
                }
            }
        } else if (ACTION_LOAD_FINISH.equals(action)) {
            AppLog.i("PicSetFragment", "action load finish");
            // The flag is set before the -1 message is posted (arg1 0, arg2 1, obj cards), so
            // content sent in response is not dropped; message -4 follows 100 ms later.
            handler.sendEmptyMessageDelayed(-4, 100L);
            webLoadFinished = true;
            handler.sendMessage(handler.obtainMessage(-1,
                    0, 1, cards));

        } else if (ACTION_SET_CONTENT_FINISH.equals(action)) {
            AppLog.i("PicSetFragment", "set content finish");
            // The pull header closes whatever the result; with no cards and no clear in progress,
            // the empty view becomes a tap-to-retry prompt.
            refreshWebView.onRefreshComplete();
            if (null != cards && cards.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                AppLog.i("PicSetFragment", "ACTION_SET_CONTENT_FINISH, mIsCleaning="
                        + cleaning);
                if (!cleaning) {
                    emptyView.setOnClickListener(this);
                    progressBar.setVisibility(View.GONE);
                    promptText.setText(R.string.empty_prompt_text_view);
                }
            }
        } else if (ACTION_ADD_CONTENT_FINISH.equals(action)) {
            AppLog.d("add content finish");
        } else if (ACTION_REQUEST_LOAD.equals(action)) {
            AppLog.d("request load");
            JSONArray urls = args.optJSONArray("imageUrls");
            if (urls != null) {
                int len = urls.length();
                for (int i = 0; i < len; i++) {
                    String url = urls.optString(i);
                    // An empty URL ends the whole request, not just that entry, so the remaining
                    // URLs are not loaded.
                    if (Utils.isEmpty(url)) {
                        return;
                    }

                    ImageInfo card = cardsByKey.get(url);
                    if (card != null) {
                        int w = card.width;
                        int h = card.height;
                        int imgWidth = this.imageWidth;
                        // Height keeps the card's aspect ratio at imageWidth: an 800x600 card at
                        // width 300 gives ceil(600 / 800 * 300) = 225; a width of 0 with a
                        // positive height makes the ratio infinite, and the int cast gives
                        // Integer.MAX_VALUE.
                        int imgHeight = (int) Math.ceil(((float) h / w) * imgWidth);
                        // Loading is skipped while the preferences report a pending view-mode
                        // switch; this fragment is the listener, so completion goes to
                        // onLoadingComplete.
                        if (!cardManager.needsViewModeSwitch()) {
                            ImageView img = new ImageView(getActivity());
                            LayoutParams layoutParams = new LayoutParams(imgWidth, imgHeight);
                            img.setLayoutParams(layoutParams);
                            ImageLoader.getInstance().displayImage(url, img, imageOptions, this);
                        }
                    }
                }
            }
        } else if (ACTION_LOAD_NEXT.equals(action)) {
            AppLog.d("load next");
            // Load-next goes through the same busy check as a refresh.
            startLoadNext();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Title bar touches go to the gesture detector and are always consumed; other views keep
        // their normal handling.
        switch (v.getId()) {
            case R.id.title_bar_layout: {
                gestureDetector.onTouchEvent(event);
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        startRefresh();
    }
    /**
     * Empty body: every loading-indicator call in this fragment ends here and has no visible
     * effect.
     */
    void setLoadingIndicator(boolean start) {}
}
