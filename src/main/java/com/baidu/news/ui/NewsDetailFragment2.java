package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.archive.VideoLibManager;
import com.baidu.news.collect.CollectManager;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.comment.CommentManager;
import com.baidu.news.comment.CommentService;
import com.baidu.news.comment.ThreadIdRequest;
import com.baidu.news.dislike.DislikeStore;
import com.baidu.news.dislike.DislikeStoreHolder;
import com.baidu.news.event.NewsEvent;
import com.baidu.news.event.RefreshEvent;
import com.baidu.news.event.ShareTextEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.like.LikeManager;
import com.baidu.news.like.LikeManagerProvider;
import com.baidu.news.model.AudioPart;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.Image;
import com.baidu.news.model.ImagePart;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsShareData;
import com.baidu.news.model.Part;
import com.baidu.news.model.RelatedImg;
import com.baidu.news.model.TabSlot;
import com.baidu.news.model.Topic;
import com.baidu.news.model.VideoPart;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.readstate.ReadStateStore;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.share.ShareMenuView;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.ui.widget.NewsWebView;
import com.baidu.news.ui.widget.SoftKeyboardRelativeLayout;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.newsload.UnreadRepository;
import com.baidu.news.newsload.UnreadRepositoryFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import de.greenrobot.event.EventBus;

/**
 * Abstract detail screen. Subclasses own the news list and supply it through getNewsAt,
 * getNewsCount, findNews and setCurrentPage. The fragment registers itself as the click, touch,
 * page-change and animation listener on every view it builds. Each callback therefore dispatches
 * on the view id or on the identity of the Animation object it receives.
 */
public abstract class NewsDetailFragment2 extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Animation.AnimationListener,
        PageRefreshListener {

    static final String TAG = NewsDetailFragment2.class.getSimpleName();

    /**
     * Template page that a page WebView loads before any article data. loadPage picks this one
     * when the view mode is LIGHT and smartNewsNightUrl otherwise.
     */
    private static String smartNewsUrl = null;

    private static String smartNewsNightUrl = null;

    static {
        smartNewsUrl = "file:///android_asset/smartnews.html"
                + (EnvironmentConfig.environment == 1 ? "" : "?showlog=1");
        smartNewsNightUrl = "file:///android_asset/smartnews-night.html"
                + (EnvironmentConfig.environment == 1 ? "" : "?showlog=1");
    }

    /**
     * Refreshed on every page switch in onSwitchToNews, which checks it for null first.
     */
    private UnreadRepository unreadRepository;

    protected final int typeImage = 8;

    protected final int typeVideo = 9;

    protected final int typeAudio = 10;

    protected final int typeTextBlock = 11;

    protected final int typeRelatedImage = 12;

    /**
     * Read once from the "topic_name" argument and passed to CommentActivity and to the comment
     * composer. Logging and page JSON use the abstract getTopicName() instead.
     */
    protected String topicName = "";

    /**
     * Maps a newsId to the pooled page view bound to it. bindPage fills it; getCurrentPageHolder,
     * findPageHolder, the scroll-state handler and onAnimationEnd read it. Entries are removed
     * only by the clear in onDestroy, so a recycled view can stay reachable under the ids of
     * earlier news as well.
     */
    ConcurrentHashMap<String, ViewGroup> pageViewMap = new ConcurrentHashMap<String, ViewGroup>();

    /**
     * Maps a newsId to a map from an image's original URL to its local file. preloadPage replaces
     * a news item's map, loadImage and loadExtraImage add to it, and sendLocalImages empties it
     * after pushing the files to the page.
     */
    ConcurrentHashMap<String, ConcurrentHashMap<String, File>> imageFileMap =
            new ConcurrentHashMap<String, ConcurrentHashMap<String, File>>();

    /**
     * Thread ids whose comment count arrived through a ThreadIdRequest. loadNewsData drops a stats
     * reload for these ids when called with showProgressReceiver true. refreshAfterComment removes
     * the id first so that its own reload still runs.
     */
    private HashSet<String> commentedNids = new HashSet<String>();

    protected ViewPager viewPager = null;

    protected NewsPagerAdapter pagerAdapter = null;

    /**
     * Fixed pool of four page views. obtainPageView fills the slots lazily and reuses any slot
     * whose view has no parent. onDestroy sets the array to null.
     */
    protected View[] pageViews = new View[4];

    protected ViewGroup rootView = null;

    /**
     * One composer shared by all pages. It is also the soft-keyboard listener of the root layout
     * and reports back through onRefresh.
     */
    private CommentFragment2 commentFragment = new CommentFragment2();

    /**
     * Built in initViews. Every download started by preloadPage, loadImage and loadExtraImage uses
     * these options: a transparent stub and disc caching.
     */
    private DisplayImageOptions imageOptions = null;

    /**
     * Last text size this fragment applied. onFontSizeChanged compares it with settings to skip
     * redundant updates, and the text-size buttons keep it within 0 to 7.
     */
    protected int fontSize = 3;

    /**
     * Value of the "news_from" argument, 0 when absent. It is compared against 4, 6, 7 and 8 to
     * choose the content method, related-image display, share flag and close behaviour.
     */
    protected int newsFrom = 0;

    protected int newsType = 0;

    /**
     * Value of the "news_open_from" argument, default 4. When newsFrom is also 4, stats loads
     * always ask for the progress receiver and share data gets flag 1. The value 22 makes
     * loadNewsData send source 0.
     */
    private int openFrom = 4;

    /**
     * Reading-time bookkeeping. onResume sets resumeTime, onPause adds now minus resumeTime to
     * totalReadTime, and recordReadTime reports both and resets them.
     */
    private long resumeTime = System.currentTimeMillis();

    private long totalReadTime = 0;

    private Theme nightMode = null;

    /**
     * Width and height given to the off-screen ImageViews that serve as download targets.
     */
    private int screenWidth = 0;

    private int pageImageHeight = 0;

    /**
     * Index of the news treated as current. The constructor sets it to 0, onActivityCreated
     * restores a saved value, and it otherwise moves only when the pager settles idle on a
     * different item.
     */
    protected int currentIndex;

    /**
     * Previous pager scroll state, kept so that menus are hidden only on the first move out of
     * idle.
     */
    protected int pageScrollState = 0;

    /**
     * Returned to the calling activity as the "reload_data" extra in finishPage.
     */
    protected boolean needReloadData = false;

    boolean spareFlag = false;

    /**
     * Vertical WebView scroll of the current page, saved with instance state. A non-zero value
     * makes set_content_finish post ScrollResetRunnable3 for the current page.
     */
    int scrollYValue = 0;

    /**
     * Bottom guide overlays and their animations. showLeftGuide and showRightGuide create them,
     * and onAnimationEnd removes each overlay when its guide animation ends.
     */
    private ViewGroup leftGuideView = null;

    private ViewGroup rightGuideView = null;

    private Animation leftGuideAnimation = null;

    private Animation rightGuideAnimation = null;

    private ImageView leftGuideHand = null;

    private ImageView rightGuideHand = null;

    /**
     * Service singletons fetched in onCreate. They are null until onCreate runs.
     */
    protected LogService logService = null;

    protected Preferences preference = null;

    protected AppPreferences settings = null;

    protected ReadStateStore readHistory = null;

    protected LikeManager favoriteStore = null;

    protected DislikeStore dislikeStore = null;
    protected CollectManager collectStore = null;

    protected CommentService commentService = null;

    protected NetworkMonitor networkMonitor = null;

    protected ListCache listCache = null;

    /**
     * Set by the text-size buttons. finishPage then posts a RefreshEvent.
     */
    private boolean textSizeChanged = false;

    /**
     * Set when collect is tapped while logged out. onClick and onCollectClicked clear it.
     */
    boolean pendingLogin = false;
    protected float flingVelocity = 300;
    float flingRatio = 3;
    /**
     * Created in initViews. onTouch feeds it the touch events of the pager and of every page
     * WebView.
     */
    private GestureDetector gestureDetector = null;
    private GestureDetector.SimpleOnGestureListener gestureListener = new SlideGestureListener(this);
    /**
     * Handler for work posted back to this fragment. Every message built here has a negative what:
     * -2 carries a newsId string, while -3, -4, -5, -7, -8 and -9 carry an ItemViewHolder2.
     */
    Handler uiHandler = new NewsViewHandler(this);

    /**
     * Single client instances shared by every pooled WebView.
     */
    private WebChromeClient chromeClient = new NewsWebChromeClient(this);

    private WebViewClient webViewClient = new NewsWebViewClient(this);

    /**
     * Set by bindPage: true when the last bound page loads its displayUrl directly, false when it
     * goes through the template. It reflects only the most recent bind, not any particular page.
     */
    private boolean loadingFinished = false;

    /**
     * Registered for the "action_sync_user_info" broadcast while the fragment is alive.
     */
    private BroadcastReceiver syncUserReceiver = new UserInfoSyncReceiver(this);

    /**
     * Toolbar state shared by all pages. With 0 or 2, updateToolBarVisibility shows or hides the
     * toolbar. applyToolBarAnimation sets 1 when it starts an animation, and hideOverlays sets 2.
     * While it is 1, applyToolBarAnimation starts nothing and updateToolBarVisibility leaves each
     * toolbar as it is.
     */
    int menuState = 0;

    /**
     * Receives the results of the up and down votes sent from the click_vote action.
     */
    private RelatedCallback voteCallback = new VoteResultCallback(this);

    public NewsDetailFragment2() {
        currentIndex = 0;
    }

    /**
     * Collects the service singletons, registers for events and then reads the arguments. The
     * fragment must be created with an arguments Bundle, because getArguments() is dereferenced
     * without a check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logInfo("create", null);
        logService = LogServiceHolder.getInstance();
        preference = StoreProvider.getPreferences();
        settings = AppPreferencesHolder.getInstance();
        readHistory = ReadStateStoreProvider.getInstance();
        favoriteStore = LikeManagerProvider.getInstance();
        dislikeStore = DislikeStoreHolder.getInstance();
        collectStore = CollectManagerProvider.getInstance();
        networkMonitor = NetworkMonitorProvider.getInstance();
        commentService = CommentManager.getInstance();
        listCache = ListCacheProvider.getInstance();
        unreadRepository = UnreadRepositoryFactory.getInstance();
        registerEventListeners();
        openFrom = getArguments().getInt("news_open_from", 4);
        newsFrom = getArguments().getInt("news_from");
        if (getArguments().containsKey("news_type")) {
            newsType = getArguments().getInt("news_type");
        }
        topicName = getArguments().getString("topic_name");
        // Measured once here. setContentToWebView and setAllNewsInfo measure the width again on
        // every call.
        screenWidth = Utils.getScreenWidth(context);
        pageImageHeight = context.getResources().getDimensionPixelSize(R.dimen.news_page_img_height);
    }

    /**
     * Registers on the default EventBus for the four event classes, which are delivered to the
     * onEventMainThread methods below. When attached to an activity, it also registers for the
     * user-sync broadcast. onDestroy undoes both through unregisterEventListeners.
     */
    private void registerEventListeners() {
        // EventBus 观察者 自身注册
        EventBus.getDefault().register(this, ThemeEvent.class, ThreadIdRequest.class, ShareTextEvent.class, RefreshEvent.class);

        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter("action_sync_user_info");
            getActivity().registerReceiver(syncUserReceiver, filter);
        }

    }

    private void unregisterEventListeners() {
        EventBus.getDefault().unregister(this);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(syncUserReceiver);
        }

    }

    /**
     * Text-size refresh. When finishPage posts a RefreshEvent this fragment is still registered
     * and receives it. onFontSizeChanged then finds the cached size already equal to settings and
     * does nothing.
     */
    public void onEventMainThread(RefreshEvent event) {
        onFontSizeChanged();
    }

    /**
     * The night-mode toggle in onClick posts this event, so the current page is re-themed here.
     */
    public void onEventMainThread(ThemeEvent summary) {
        refreshNightMode();
    }

    /**
     * Only a non-empty newsId that matches the current news leads to a stats reload.
     */
    public void onEventMainThread(ShareTextEvent event) {
        String newsId = event.newsId;
        if (!Utils.isEmpty(newsId)) {
            refreshAfterComment(newsId);
        }
    }

    /**
     * Only level 1 is handled. The thread id is stored in commentedNids even when no news matches.
     * For the first news whose id equals it, the count becomes request.page plus the user comments
     * held locally; for example, 12 plus 2 gives 14. The attached page showing that very News
     * object is then relabelled.
     */
    public void onEventMainThread(ThreadIdRequest request) {
        switch (request.level) {
            case 1:
                AppLog.logDetail(TAG, "onEventMainThread GetCommentCountEvent");
                String threadId = request.threadId;
                if (!Utils.isEmpty(threadId)) {
                    commentedNids.add(threadId);
                    for (int i = 0; i < getNewsCount(); i++) {
                        News news = getNewsAt(i);
                        if (threadId.equals(news.newsId)) {
                            news.counts.comment = request.page
                                    + commentService.getUserComments(news.newsId).size();
                            // Only pages still attached to the pager and bound to the same News
                            // instance are refreshed. Detached pages pick up the count when
                            // bindPage runs for them again.
                            if (pageViews != null && pagerAdapter != null) {
                                for (int j = 0; j < pageViews.length; j++) {
                                    View page = pageViews[j];
                                    if (page != null && page.getParent() != null) {
                                        ItemViewHolder2 holder = (ItemViewHolder2) page.getTag();
                                        if (holder != null && holder.news == news) {
                                            updateCommentCountFromTag(holder);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stores the pager position and the current page's WebView scroll. scrollYValue is updated as
     * a side effect.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (viewPager != null) {
            state.putInt("current_index", viewPager.getCurrentItem());
        }
        ItemViewHolder2 holder = getCurrentPageHolder();
        if (holder != null) {
            scrollYValue = holder.webView.getScrollY();
            state.putInt("scrolly", scrollYValue);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no network, a current news that has no parts cannot be shown, so the activity is
        // finished and no view is returned. currentIndex still holds its value from before
        // onActivityCreated restores a saved one.
        if (!Utils.isNetworkAvailable()) {
            News news = getNewsAt(currentIndex);
            if (news != null && !news.hasParts()) {
                finishPage();
                return null;
            }
        }
        // Inflated without a parent, because the container attaches the returned view.
        rootView = (ViewGroup) inflater.inflate(R.layout.news_detail, null);
        initViews();
        return rootView;
    }

    /**
     * Builds the pager and its adapter and makes this fragment the pager's touch and page
     * listener. It must run before any page is bound, because imageOptions and gestureDetector are
     * created here.
     */
    protected void initViews() {
        imageOptions = new DisplayImageOptions.Builder().showStubImage(android.R.color.transparent).cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer()).build();
        gestureDetector = new GestureDetector(NewsApplication.getAppContext(), gestureListener);
        SoftKeyboardRelativeLayout root = (SoftKeyboardRelativeLayout) rootView.findViewById(R.id.root);
        // The composer fragment is told about soft-keyboard changes of the root layout and reports
        // back through onRefresh.
        root.setOnSoftKeyboardListener(commentFragment);
        commentFragment.setRefreshListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setOnTouchListener(this);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.news_page_margin));
        pagerAdapter = new NewsPagerAdapter(this, NewsApplication.getAppContext());
        viewPager.setAdapter(pagerAdapter);
        // Applies the page-margin colour. No page is bound yet, so no holder is themed here.
        refreshNightMode();
    }

    /**
     * Hands out a page view from the four-slot pool. The first empty slot gets a new page, an
     * existing view is reused only when it has no parent, and null means all four are attached.
     * Every view visited is synced to menuState. Example: slots [attached, detached, empty, empty]
     * sync slot 0 and then return slot 1.
     */
    final View obtainPageView() {
        int length = pageViews.length;
        for (int i = 0; i < length; i++) {
            View view = pageViews[i];
            if (view == null) {
                pageViews[i] = createPageView();
                updateToolBarVisibility(pageViews[i], true);
                return pageViews[i];
            } else {
                updateToolBarVisibility(view, false);
                if (view.getParent() == null) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * With menuState 0 the toolbar is shown and with 2 it is hidden; 1 leaves its current
     * visibility. The holder must already be set as the view's tag.
     */
    private void updateToolBarVisibility(View view, boolean isNewView) {
        ItemViewHolder2 holder = (ItemViewHolder2) view.getTag();
        int menuState = this.menuState;
        if (menuState == 0) {
            holder.toolBar.setVisibility(View.VISIBLE);
        } else if (menuState == 2) {
            holder.toolBar.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one page and stores a new ItemViewHolder2 as its tag. The holder is also set as the
     * tag of every clickable child, because onClick and onTouch find the page through v.getTag().
     */
    @SuppressLint("SetJavaScriptEnabled")
    private ViewGroup createPageView() {
        ViewGroup page = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.news_detail_page, null);
        ItemViewHolder2 holder = new ItemViewHolder2();
        holder.root = (RelativeLayout) page;
        page.setTag(holder);
        holder.toolBar = (ViewGroup) page.findViewById(R.id.tool_bar);
        holder.backBtn = (ImageView) page.findViewById(R.id.back);
        holder.commentCount = (TextView) page.findViewById(R.id.comment_cnt);
        holder.commentIcon = (ImageView) page.findViewById(R.id.comment_icon);
        holder.commentBtn = page.findViewById(R.id.comment);
        holder.writeComment = (ImageView) page.findViewById(R.id.write_comment);
        holder.shareBtn = (ImageView) page.findViewById(R.id.share);
        holder.moreBtn = (ImageView) page.findViewById(R.id.more);
        holder.commentSay = (ImageView) page.findViewById(R.id.comment_say);
        holder.toolBarLine = page.findViewById(R.id.tool_bar_line);
        holder.toolBarIntercept = page.findViewById(R.id.tool_bar_intercept);
        holder.intercept = page.findViewById(R.id.intercept);
        holder.collectImg = (ImageView) page.findViewById(R.id.collect_img);
        holder.collectImg.setOnClickListener(this);
        holder.loadingView = (LoadingView) page.findViewById(R.id.empty_view);
        holder.commentSay.setOnClickListener(this);
        holder.backBtn.setOnClickListener(this);
        holder.commentBtn.setOnClickListener(this);
        holder.shareBtn.setOnClickListener(this);
        holder.moreBtn.setOnClickListener(this);
        holder.webView = (NewsWebView) page.findViewById(R.id.webview);
        holder.webView.setWebViewClient(webViewClient);
        // JavaScript is required: content, theme, text size and images reach the page only through
        // javascript: URLs.
        holder.webView.getSettings().setJavaScriptEnabled(true);
        holder.webView.setWebChromeClient(chromeClient);
        holder.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Touches on the WebView go to onTouch and from there to the gesture detector.
        holder.webView.setOnTouchListener(this);
        holder.webView.setDownloadListener(new WebDownloadListener(this));
        holder.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes the WebView load from the network instead of its HTTP cache.
        holder.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        holder.webView.setHorizontalScrollBarEnabled(false);
        holder.webView.getSettings().setPluginsEnabled(true);
        holder.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        holder.webView.getSettings().setUseWideViewPort(true);
        holder.webView.getSettings().setLoadWithOverviewMode(true);

        // Any new clickable child must get setTag(holder) like these, otherwise onClick returns
        // early for it.
        holder.backBtn.setTag(holder);
        holder.commentSay.setTag(holder);
        holder.commentBtn.setTag(holder);
        holder.moreBtn.setTag(holder);
        holder.webView.setTag(holder);
        holder.shareBtn.setTag(holder);
        holder.intercept.setTag(holder);
        holder.toolBarIntercept.setTag(holder);
        holder.collectImg.setTag(holder);
        return page;
    }

    /**
     * Returns the shared flag set by the most recent bindPage.
     */
    protected boolean isLoadingFinished() {
        return loadingFinished;
    }

    /**
     * Binds a news item to a pooled page and starts loading it. Rebinding the same News object,
     * compared by identity, does nothing. A different object with the same id is loaded again.
     */
    protected void bindPage(ViewGroup pageView, News news) {
        if (pageView != null && news != null) {
            ItemViewHolder2 holder = (ItemViewHolder2) pageView.getTag();
            if (holder.news != null && holder.news == news) {
                return;
            } else {
                if (news != null && news.hasParts()) {
                    // Only news with parts have their read, collect and like flags reloaded from
                    // the stores before binding.
                    loadNewsState(news);
                    // Registers the page under this news id so that getCurrentPageHolder and
                    // findPageHolder can find it.
                    if (pageViewMap != null && pageView != null) {
                        pageViewMap.put(news.newsId, pageView);
                    }
                    // A notice still visible from the previous news is dropped at once, without
                    // the out animation.
                    if (holder.noticeLayout != null && holder.noticeLayout.getVisibility() == View.VISIBLE) {
                        hideNotice(holder, false);
                    }
                    holder.news = news;
                    // The WebView stays hidden behind the loading view until the page reports
                    // config_finish or set_content_finish.
                    setLoadingVisible(holder, true);
                    if (holder.news.isSpecialDisplay()) {
                        loadingFinished = true;
                        holder.contentReady = false;
                        // Special-display news skip the template and load displayUrl straight into
                        // the WebView.
                        holder.webView.loadUrl(news.displayUrl);
                    } else {
                        loadingFinished = false;
                        holder.contentReady = false;
                        AppLog.logInfo("webview_load", news.title);
                        // contentReady was just cleared, so loadPage loads the template. The
                        // article itself is pushed by a later loadPage call once the page is
                        // ready.
                        loadPage(holder);
                    }
                    // The reused WebView could still hold the previous article's offset, so it is
                    // scrolled back to the top.
                    holder.webView.requestFocus();
                    holder.webView.scrollTo(0, 0);
                    holder.webView.scrollBy(0, 0);
                    updateCollectState(holder);
                    updateCommentCountFromTag(holder);
                    applyTextSizeIcons(holder);
                    // contentReady is false here, so only the native colours change and no
                    // setViewMode script is sent.
                    applyTheme(holder);
                } else {
                    if (pageViewMap != null && pageView != null) {
                        pageViewMap.put(news.newsId, pageView);
                    }
                    if (holder.noticeLayout != null && holder.noticeLayout.getVisibility() == View.VISIBLE) {
                        hideNotice(holder, false);
                    }
                    holder.news = news;
                    setLoadingVisible(holder, true);
                    if (holder.news.isSpecialDisplay()) {
                        loadingFinished = true;
                        holder.contentReady = false;
                        holder.webView.loadUrl(news.displayUrl);
                    } else {
                        loadingFinished = false;
                        holder.contentReady = false;
                        loadPage(holder);
                    }
                    holder.webView.requestFocus();
                    holder.webView.scrollTo(0, 0);
                    holder.webView.scrollBy(0, 0);
                    updateCollectState(holder);
                    updateCommentCountFromTag(holder);
                    applyTextSizeIcons(holder);
                    applyTheme(holder);
                }
            }
        }
    }

    /**
     * Binds the notice bar's views after it is inflated. The tip neither takes focus nor consumes
     * clicks, and the divider line starts hidden.
     */
    private void bindNoticeViews(ItemViewHolder2 holder, ViewGroup menu) {
        holder.noticeLayout = (RelativeLayout) menu.findViewById(R.id.notice_layout);
        holder.noticeTip = (TextView) menu.findViewById(R.id.notice_tip);
        holder.noticeIcon = (ImageView) menu.findViewById(R.id.right);
        holder.noticeTip.setFocusable(false);
        holder.noticeTip.setClickable(false);
        holder.noticeLine = (ImageView) menu.findViewById(R.id.notice_bar_line);
        holder.noticeLine.setVisibility(View.GONE);
    }

    /**
     * Pushes a single image to the page without a local file.
     */
    void sendImageUrl(ItemViewHolder2 holder, String url) {

        JSONArray json = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("imageUrl", url);
            // org.json's put with a null value removes the key, so the object holds only imageUrl,
            // for example [{"imageUrl":"a.jpg"}].
            jsonObject.put("localPath", null);
            json.put(jsonObject);
        } catch (JSONException e) {
        }

        if (json.length() > 0) {
            setImageToWebView(holder.webView, json.toString());
        }
    }

    /**
     * Pushes every existing local file gathered for this news to the page in one setImage call.
     * This happens only after the page has set contentReady; until then the files wait in
     * imageFileMap.
     */
    void sendLocalImages(ItemViewHolder2 holder) {
        if (holder == null || holder.news == null) {
            return;
        }
        String newsId = holder.news.newsId;
        ConcurrentHashMap<String, File> imageFiles = getImageFiles(newsId);
        if (imageFiles != null && !imageFiles.isEmpty() && holder.contentReady) {
            Iterator<String> it = imageFiles.keySet().iterator();
            JSONArray json = new JSONArray();
            while (it.hasNext()) {
                String url = it.next();
                File file = imageFiles.get(url);
                // Files deleted since they were found are left out of the JSON.
                if (file != null && file.exists() && url != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("imageUrl", url);
                        jsonObject.put("localPath", file.getAbsolutePath());
                        json.put(jsonObject);
                    } catch (JSONException e) {
                    }
                }
            }
            if (json.length() > 0) {
                setImageToWebView(holder.webView, json.toString());
                // After a push the whole per-news map is emptied, skipped entries included, so
                // each file is sent once. Example: {u1→f1 present, u2→f2 gone} sends
                // [{imageUrl:u1, localPath: path of f1}] and then clears both entries.
                clearImageFiles(newsId);
            }
        }

    }

    /**
     * Returns null when nothing was ever gathered for this news.
     */
    public ConcurrentHashMap<String, File> getImageFiles(String newsId) {
        return imageFileMap.get(newsId);
    }

    /**
     * Empties the per-news map in place, so the key stays in imageFileMap; setExtraImages relies
     * on that key through containsKey. Call it only for ids that have an entry.
     */
    public void clearImageFiles(String newsId) {
        if (!Utils.isEmpty(newsId)) {
            ConcurrentHashMap<String, File> imageFiles = imageFileMap.get(newsId);
            imageFiles.clear();
        }
    }

    /**
     * Calls the page's setImage function with the JSON array inlined into a javascript: URL. A
     * failure is logged together with the JSON.
     */
    private void setImageToWebView(WebView webView, String json) {
        if (webView != null && !Utils.isEmpty(json)) {
            try {
                webView.loadUrl("javascript:setImage(" + json + ");");
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logDetail(TAG, "setImageToWebView json = " + json);
            }
        }
    }

    /**
     * Forwards a tap to the page in CSS pixels. Each coordinate is divided by the display density
     * and rounded up, so x 301 and y 600 at density 2 become checkSingleTap(151, 300).
     */
    void checkSingleTap(WebView webView, int x, int y) {
        if (webView != null) {
            float density = Utils.getDensity(NewsApplication.getAppContext());
            webView.loadUrl("javascript:checkSingleTap(" + (int) Math.ceil((double) x / density) + ", "
                    + (int) Math.ceil((double) y / density) + ");");
        }
    }

    /**
     * Sends the full article to the page's setContent function. The page must be a live pooled
     * view with a non-null tag. onDestroy clears the tag, so calls arriving after teardown do
     * nothing.
     */
    protected void setContentToWebView(WebView webView, News news) {
        if (webView != null && news != null && news.hasParts() && webView.getTag() != null) {
            // Article JSON including its tags; the display settings are merged into it below.
            String data = news.toJsonWithTags(false);
            String topicName = getTopicName();
            try {
                JSONObject obj = new JSONObject(data);
                obj.put("category", topicName);
                int textSize = settings.getTextFontSize();
                // Width in CSS pixels: the physical width divided by density and truncated, so
                // 1080 / 3.0 gives 360.
                int webviewWidth = Utils.getScreenWidth(NewsApplication.getAppContext());
                webviewWidth = (int) ((double) webviewWidth / (double) Utils
                        .getDensity(NewsApplication.getAppContext()));
                obj.put("width", webviewWidth);
                obj.put("textFont", textSize);
                obj.put("density", Utils.getDensity(NewsApplication.getAppContext()));
                obj.put("version", Build.VERSION.SDK_INT);
                boolean needSwitch = settings.needsViewModeSwitch();
                // imageMode is true unless settings ask for a view-mode switch. The same flag
                // stops image downloads in preloadPage.
                obj.put("imageMode", needSwitch ? false : true);
                // newsFrom 7 hides the related-image block. The open_news action opens detail
                // screens with news_from 7.
                obj.put("showRelated", getNewsFrom() == 7 ? 0 : 1);
                data = obj.toString();
                AppLog.logDetail(TAG, "setContentToWebView!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // After a JSONException the unmodified article JSON is sent without the added
            // settings.
            webView.loadUrl("javascript:setContent(" + data + ");");
        }
    }

    void loadContent(WebView webView, News news) {
        // newsFrom 4 uses setContent with tags. Every other source uses setAllContent, which also
        // carries the vote status.
        if (getNewsFrom() == 4) {
            setContentToWebView(webView, news);
        } else {
            setAllNewsInfo(webView, news);
        }
    }

    /**
     * Sends the article's extras plus the related-image and vote flags through
     * ExtraContentRunnable after 200 ms. onActivityResult uses this after a tag subscription
     * change.
     */
    protected void loadContentWithDelay(WebView webView, News news) {
        if (webView != null && news != null && news.hasParts() && webView.getTag() != null) {
            String jsonData = news.extrasToString();
            try {
                JSONObject obj = new JSONObject(jsonData);
                // 显示相关推荐图片块
                obj.put("showRelated", getNewsFrom() == 7 ? 0 : 1);
                putVoteStatus(obj, news.newsId);
                jsonData = obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the JSON merge fails, the raw extras string is posted instead.
            uiHandler.postDelayed(new ExtraContentRunnable(this, webView, jsonData), 200);
        }
    }

    /**
     * Gathers related images for a news whose file map preloadPage has already created; news that
     * were never preloaded get nothing here. It runs when the page reports
     * set_extracontent_finish.
     */
    private void setExtraImages(News news) {
        boolean anyImage = false;

        if (news.relatedImages != null && news.relatedImages.size() > 0 && imageFileMap != null
                && imageFileMap.containsKey(news.newsId)) {
            ConcurrentHashMap<String, File> imageFiles = imageFileMap.get(news.newsId);
            if (imageFiles == null) {
                imageFiles = new ConcurrentHashMap<String, File>();
                imageFileMap.put(news.newsId, imageFiles);
            }

            for (RelatedImg r : news.relatedImages) {

                // Each related image found locally is added now, and a missing one starts a
                // download through loadImage.
                if (loadImage(news.newsId, r.image.mediumImage, imageFiles)) {
                    anyImage = true;
                }
                AppLog.logDetail(TAG, "setExtraImage image count:" + imageFiles.size());
            }

        }

        // Message -2 carries the newsId and is sent only when at least one file is ready.
        if (anyImage) {
            Message msg = new Message();
            msg.what = -2;
            msg.obj = news.newsId;
            uiHandler.sendMessage(msg);
        }

    }

    /**
     * Sends the whole article, the display settings and the vote status to setAllContent. Any
     * exception while merging falls back to the bare article JSON, and a rejected call is only
     * logged.
     */
    protected void setAllNewsInfo(WebView webView, News news) {
        if (webView != null && news != null && news.hasParts() && webView.getTag() != null) {
            String data = news.toJsonString();
            try {
                JSONObject obj = new JSONObject(data);
                obj.put("category", getTopicName());

                int webviewWidth = Utils.getScreenWidth(NewsApplication.getAppContext());
                webviewWidth = (int) ((double) webviewWidth / (double) Utils
                        .getDensity(NewsApplication.getAppContext()));
                obj.put("width", webviewWidth);
                // 字体大小
                obj.put("textFont", settings.getTextFontSize());
                obj.put("density", Utils.getDensity(NewsApplication.getAppContext()));
                obj.put("version", Build.VERSION.SDK_INT);
                // 是否无图模式
                boolean needSwitch = settings.needsViewModeSwitch();
                obj.put("imageMode", needSwitch ? false : true);
                // 显示相关推荐图片块
                obj.put("showRelated", getNewsFrom() == 7 ? 0 : 1);
                putVoteStatus(obj, news.newsId);

                data = obj.toString();
                AppLog.logDetail(TAG, "setAllNewsInfo!");
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.loadUrl("javascript:setAllContent(" + data + ");");
        } else {
            // Logs "news is null!" or the hasParts value. When the news has parts, the rejection
            // came from the view or its tag.
            AppLog.logDetail(TAG, "setAllNewsInfo valid:" + (news == null ? "news is null!" : news.hasParts()));
        }
    }

    private void putVoteStatus(JSONObject obj, String newsId) throws JSONException {
        int[] status = listCache.getVoteStatus(newsId);
        // Vote state comes from the list cache as [up, down]. A missing array, or one with fewer
        // than two entries, gives 0 for both. Example: {1, 0} gives upStatus 1 and downStatus 0.
        if (status != null && status.length >= 2) {
            obj.put("upStatus", status[0]);
            obj.put("downStatus", status[1]);
        } else {
            obj.put("upStatus", 0);
            obj.put("downStatus", 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.logDetail(TAG, "onConfigurationChanged = " + newConfig);
    }

    /**
     * Does nothing until the notice bar exists. The icon uses alpha 255 by day and 76 of 255,
     * about 30 percent, at night.
     */
    private void applyNoticeTheme(ItemViewHolder2 holder) {
        if (holder != null && holder.noticeLayout != null) {
            Theme theme = settings.getViewMode();
            if (theme == Theme.LIGHT) {
                holder.noticeTip.setTextColor(getResources().getColor(R.color.news_header_title_color));
                holder.noticeLayout.setBackgroundResource(R.drawable.news_detail_notice_bar_border);
                holder.noticeLine.setImageResource(R.drawable.news_detail_notice_bar_line);
                holder.noticeIcon.setImageResource(R.drawable.text_page_notice_ico);
                holder.noticeIcon.setAlpha(255);
            } else {
                holder.noticeTip.setTextColor(getResources().getColor(R.color.news_detail_notice_title_color_night));
                holder.noticeLayout.setBackgroundResource(R.drawable.news_detail_notice_bar_border_night);
                holder.noticeLine.setImageResource(R.drawable.news_detail_notice_bar_line_night);
                holder.noticeIcon.setImageResource(R.drawable.text_page_notice_ico);
                holder.noticeIcon.setAlpha(76);
            }
        }
    }

    /**
     * Comment-label rules. Above 9999 the count is shown in units of ten thousand, using integer
     * division, followed by the R.string.wan suffix, so 25300 shows "2". From 1 to 9999 the number
     * itself is shown. At 0 or below, the count and icon are hidden and the write icon is shown.
     */
    protected void updateCommentCount(ItemViewHolder2 holder, News news) {
        if (news != null) {
            if (news.counts.comment > 9999) {
                holder.commentCount.setText(news.counts.comment / 10000 + getString(R.string.wan));
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
                holder.writeComment.setVisibility(View.GONE);
            } else if (news.counts.comment > 0) {
                holder.commentCount.setText(news.counts.comment + "");
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
                holder.writeComment.setVisibility(View.GONE);
            } else {
                holder.commentCount.setVisibility(View.GONE);
                holder.commentIcon.setVisibility(View.GONE);
                holder.writeComment.setVisibility(View.VISIBLE);
            }
        } else {
            holder.commentCount.setText("0");
            holder.commentCount.setVisibility(View.GONE);
            holder.commentIcon.setVisibility(View.GONE);
            holder.writeComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as updateCommentCount, but reads the news bound to the holder. It runs after
     * binding and after a ThreadIdRequest update.
     */
    protected void updateCommentCountFromTag(ItemViewHolder2 holder) {
        News news = holder.news;
        if (news != null) {
            if (news.counts.comment > 9999) {
                holder.commentCount.setText(news.counts.comment / 10000 + getString(R.string.wan));
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
                holder.writeComment.setVisibility(View.GONE);
            } else if (news.counts.comment > 0) {
                holder.commentCount.setText(news.counts.comment + "");
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
                holder.writeComment.setVisibility(View.GONE);
            } else {
                holder.commentCount.setVisibility(View.GONE);
                holder.commentIcon.setVisibility(View.GONE);
                holder.writeComment.setVisibility(View.VISIBLE);
            }
        } else {
            holder.commentCount.setText("0");
            holder.commentCount.setVisibility(View.GONE);
            holder.commentIcon.setVisibility(View.GONE);
            holder.writeComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The collect icon is selected only when a user is logged in and the store lists the news.
     * When logged out, it always shows as unselected.
     */
    private void updateCollectState(ItemViewHolder2 holder) {
        if (holder.collectImg != null && holder.news != null) {
            News news = holder.news;
            boolean collected = collectStore.isCollected(news.newsId);
            boolean isLogin = UserAccountManager.getInstance().isLoggedIn();
            if (isLogin && collected) {
                holder.collectImg.setSelected(true);
            } else {
                holder.collectImg.setSelected(false);
            }
        }
    }

    /**
     * Applies the current theme's selector to the night-mode button if the more menu exists.
     */
    private void applyNightBackground(ItemViewHolder2 holder) {
        if (holder != null) {
            Theme theme = settings.getViewMode();
            applyThemeBackground(theme, holder);
        }
    }

    /**
     * nightModeImg stays null until addMoreToLayout has built the more menu.
     */
    private void applyThemeBackground(Theme theme, ItemViewHolder2 holder) {
        if (holder.nightModeImg != null) {
            if (theme == Theme.LIGHT) {
                holder.nightModeImg.setBackgroundResource(R.drawable.night_mode_day_mode_selector);
            } else {
                holder.nightModeImg.setBackgroundResource(R.drawable.night_mode_night_mode_selector);
            }
        }
    }

    /**
     * Copies the text size from settings into the cached fontSize as a side effect. At 0 the
     * smaller button, and at 7 the bigger button, gets its disabled look; size 3 shows both
     * enabled. It does nothing before the more menu exists.
     */
    private void applyTextSizeIcons(ItemViewHolder2 holder) {
        if (holder.moreLayout != null) {
            fontSize = settings.getTextFontSize();
            Theme theme = settings.getViewMode();
            if (theme == Theme.LIGHT) {
                if (fontSize <= 0) {
                    holder.textSmaller.setImageResource(R.drawable.news_detail_disable_selector);
                    holder.textBigger.setImageResource(R.drawable.text_bigger_selector);
                } else if (fontSize >= 7) {
                    holder.textSmaller.setImageResource(R.drawable.text_smaller_selector);
                    holder.textBigger.setImageResource(R.drawable.news_detail_text_bigger_disable_selector);
                } else {
                    holder.textSmaller.setImageResource(R.drawable.text_smaller_selector);
                    holder.textBigger.setImageResource(R.drawable.text_bigger_selector);
                }
            } else {
                if (fontSize <= 0) {
                    holder.textSmaller.setImageResource(R.drawable.night_mode_news_detail_disable_selector);
                    holder.textBigger.setImageResource(R.drawable.night_mode_detail_page_text_bigger_selector);
                } else if (fontSize >= 7) {
                    holder.textSmaller.setImageResource(R.drawable.night_mode_detail_page_text_smaller_selector);
                    holder.textBigger.setImageResource(R.drawable.night_mode_news_detail_text_bigger_disable_selector);
                } else {
                    holder.textSmaller.setImageResource(R.drawable.night_mode_detail_page_text_smaller_selector);
                    holder.textBigger.setImageResource(R.drawable.night_mode_detail_page_text_bigger_selector);
                }

            }
        }
    }

    /**
     * Themes one page. The setViewMode script (1 for LIGHT, 0 otherwise) goes only to pages whose
     * template has reported ready, and then all native views follow.
     */
    void applyTheme(ItemViewHolder2 holder) {
        Theme theme = settings.getViewMode();
        if (theme == Theme.LIGHT) {
            if (holder.contentReady) {
                holder.webView.loadUrl("javascript:setViewMode(1);");
            }
            holder.root.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            holder.webView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            holder.toolBar.setBackgroundResource(R.drawable.text_page_tool_bar);
            holder.toolBarLine.setVisibility(View.GONE);
            holder.backBtn.setImageResource(R.drawable.back_btn_selector);
            holder.moreBtn.setImageResource(R.drawable.more_btn_selector);
            holder.commentIcon.setImageResource(R.drawable.comment_btn_selector);
            holder.commentSay.setImageResource(R.drawable.do_comment_btn_selector);
            holder.writeComment.setImageResource(R.drawable.do_comment_btn_selector);
            holder.commentCount.setTextColor(getResources().getColorStateList(R.drawable.comment_cnt_text_color_selector));
            holder.shareBtn.setImageResource(R.drawable.share_btn_selector);
            holder.backBtn.setImageResource(R.drawable.back_btn_selector);
            holder.collectImg.setImageResource(R.drawable.collect_btn_selector);
        } else {
            if (holder.contentReady) {
                holder.webView.loadUrl("javascript:setViewMode(0);");
            }
            holder.root.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            holder.webView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            holder.toolBar.setBackgroundColor(getResources().getColor(R.color.news_detail_bar_bg_color_night));
            holder.toolBarLine.setVisibility(View.VISIBLE);
            holder.backBtn.setImageResource(R.drawable.back_btn_selector_night);
            holder.moreBtn.setImageResource(R.drawable.more_btn_selector_night);
            holder.commentIcon.setImageResource(R.drawable.comment_btn_selector_night);
            holder.commentSay.setImageResource(R.drawable.do_comment_btn_selector_night);
            holder.writeComment.setImageResource(R.drawable.do_comment_btn_selector_night);
            holder.commentCount.setTextColor(getResources().getColorStateList(R.drawable.comment_cnt_text_color_selector_night));
            holder.shareBtn.setImageResource(R.drawable.share_btn_selector_night);
            holder.backBtn.setImageResource(R.drawable.back_btn_selector_night);
            holder.collectImg.setImageResource(R.drawable.collect_btn_selector_night);
        }
        // The calls below also reach the lazily built overlays, and each one skips itself when its
        // overlay does not exist yet.
        holder.loadingView.setViewMode(theme);
        if (holder.shareMenu != null) {
            holder.shareMenu.setupShareMenuViewMode(theme);
        }
        applyMoreMenuTheme(holder);
        applyNightBackground(holder);
        // Runs after applyMoreMenuTheme, which resets both text-size buttons to their enabled
        // images. This call restores the disabled look at size 0 or 7.
        applyTextSizeIcons(holder);
        applyNoticeTheme(holder);
    }

    /**
     * Re-themes the pager margin and the current page only. The other pooled pages are themed when
     * bindPage runs for them. Message -8 with the holder follows after 100 ms.
     */
    private void refreshNightMode() {
        nightMode = settings.getViewMode();
        applyPageMargin(nightMode);
        ItemViewHolder2 holder = getCurrentPageHolder();
        if (holder != null) {
            applyTheme(holder);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(-8, holder), 100);
        }
    }

    private void applyPageMargin(Theme theme) {
        if (viewPager != null) {
            // A colour resource is used as the drawable in the gap between pages.
            viewPager.setPageMarginDrawable(theme == Theme.LIGHT ? R.color.bg_color : R.color.bg_color_night);
        }
    }

    /**
     * The loading view and the WebView are mutually exclusive: showing the loader sets the WebView
     * to GONE, and hiding it makes the WebView visible.
     */
    void setLoadingVisible(ItemViewHolder2 holder, boolean visible) {
        if (holder != null) {
            if (visible) {
                holder.loadingView.show();
            } else {
                holder.loadingView.hide();
            }
            holder.webView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Applies a changed text size to the current page only, and only once its content is ready.
     * Other pages receive the size in the JSON sent by setContentToWebView or setAllNewsInfo.
     */
    private void onFontSizeChanged() {
        int fontSize = settings.getTextFontSize();
        if (fontSize != this.fontSize) {
            this.fontSize = fontSize;
            ItemViewHolder2 holder = getCurrentPageHolder();
            if (holder != null && holder.contentReady) {
                uiHandler.sendMessage(uiHandler.obtainMessage(-7, holder));
            }
        }
    }

    /**
     * Binds the more menu's views and tags each one with the holder for onClick. It then syncs the
     * like, dislike and theme state.
     */
    private void bindMoreMenu(ItemViewHolder2 holder, ViewGroup menu) {
        holder.moreLayout = (ViewGroup) menu.findViewById(R.id.more_layout);
        holder.textBigger = (ImageView) menu.findViewById(R.id.text_bigger);
        holder.textBigger.setOnClickListener(this);
        holder.nightModeImg = (ImageView) menu.findViewById(R.id.night_mode_img);
        holder.textBiggerTitle = (TextView) menu.findViewById(R.id.text_bigger_title);
        holder.textSmallerTitle = (TextView) menu.findViewById(R.id.text_smaller_title);
        holder.nightModeImg.setOnClickListener(this);
        holder.textSmaller = (ImageView) menu.findViewById(R.id.text_smaller);
        holder.textSmallerRoot = menu.findViewById(R.id.text_smaller_root);
        holder.textBiggerRoot = menu.findViewById(R.id.text_bigger_root);
        holder.textSmaller.setOnClickListener(this);
        holder.nightModeBar = (ViewGroup) menu.findViewById(R.id.night_mode_item_bar);
        holder.nightModeTitle = (TextView) menu.findViewById(R.id.night_mode_title);
        holder.likeItem = (ViewGroup) menu.findViewById(R.id.like);
        holder.reportItem = ((ViewGroup) menu.findViewById(R.id.report));

        holder.reportImg = (ImageView) menu.findViewById(R.id.report_img);
        holder.likeImg = (ImageView) menu.findViewById(R.id.like_img);
        holder.likeTitle = (TextView) menu.findViewById(R.id.like_title);
        holder.reportTitle = (TextView) menu.findViewById(R.id.report_title);
        holder.nightModeBar.setOnClickListener(this);
        holder.likeItem.setOnClickListener(this);
        holder.reportItem.setOnClickListener(this);
        holder.dislikeItem = ((ViewGroup) menu.findViewById(R.id.disLike));
        holder.dislikeImg = ((ImageView) menu.findViewById(R.id.disLike_img));
        holder.dislikeTitle = ((TextView) menu.findViewById(R.id.disLike_title));
        holder.dislikeItem.setOnClickListener(this);
        holder.topLine = menu.findViewById(R.id.top_line);
        holder.bottomLine = menu.findViewById(R.id.bottom_line);

        holder.moreLayout.setTag(holder);
        holder.textSmaller.setTag(holder);
        holder.textBigger.setTag(holder);
        holder.nightModeBar.setTag(holder);
        holder.nightModeImg.setTag(holder);
        holder.likeItem.setTag(holder);
        holder.dislikeItem.setTag(holder);
        holder.reportItem.setTag(holder);
        holder.textSmallerRoot.setTag(holder);
        holder.textBiggerRoot.setTag(holder);

        // The state comes from the stores, and these calls overwrite the News flags to match.
        updateLikeState(holder);
        updateDislikeState(holder);
        applyMoreMenuTheme(holder);
    }

    /**
     * The store decides, and News.isLiked is overwritten so that the toggle in onClick
     * (!news.isLiked) starts from the stored state.
     */
    private void updateLikeState(ItemViewHolder2 holder) {
        if (holder.news != null) {
            if (favoriteStore.isLiked(holder.news.newsId)) {
                holder.likeItem.setSelected(true);
                holder.news.isLiked = true;
            } else {
                holder.likeItem.setSelected(false);
                holder.news.isLiked = false;
            }
        }
    }

    /**
     * Themes the more menu. Within one theme, all items share the pressed-state selector held in
     * bgDrawable. It does nothing before the menu exists.
     */
    private void applyMoreMenuTheme(ItemViewHolder2 holder) {
        if (holder != null && holder.moreLayout != null) {
            Theme theme = settings.getViewMode();
            int bgDrawable = 0;
            if (theme == Theme.LIGHT) {
                holder.moreLayout.setBackgroundColor(getResources().getColor(R.color.more_layout_bg_color));
                holder.textSmaller.setImageResource(R.drawable.text_smaller_selector);
                holder.textBigger.setImageResource(R.drawable.text_bigger_selector);
                holder.nightModeImg.setImageResource(R.drawable.night_mode_day_mode_selector);
                holder.nightModeTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color));
                holder.textBiggerTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color));
                holder.textSmallerTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color));
                bgDrawable = R.drawable.more_refresh_btn_selector;
                holder.likeImg.setImageResource(R.drawable.like_btn_selector);
                holder.likeItem.setBackgroundResource(bgDrawable);
                holder.reportItem.setBackgroundResource(bgDrawable);
                holder.textSmallerRoot.setBackgroundResource(bgDrawable);
                holder.textBiggerRoot.setBackgroundResource(bgDrawable);

                holder.reportImg.setImageResource(R.drawable.text_report_btn_selector);
                holder.dislikeItem.setBackgroundResource(bgDrawable);
                holder.dislikeImg.setImageResource(R.drawable.dislike_btn_selector);
                holder.dislikeTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color));
                holder.nightModeBar.setBackgroundResource(bgDrawable);
                holder.likeTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color));
                holder.reportTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color));
                holder.topLine.setBackgroundColor(getResources().getColor(R.color.more_line_color));
                holder.bottomLine.setBackgroundColor(getResources().getColor(R.color.more_line_color));
            } else {
                holder.textBiggerTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color_night));
                holder.textSmallerTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color_night));
                bgDrawable = R.drawable.more_refresh_btn_selector_night;
                holder.textSmallerRoot.setBackgroundResource(bgDrawable);
                holder.textBiggerRoot.setBackgroundResource(bgDrawable);

                holder.textSmaller.setImageResource(R.drawable.night_mode_detail_page_text_smaller_selector);
                holder.textBigger.setImageResource(R.drawable.night_mode_detail_page_text_bigger_selector);
                holder.nightModeImg.setImageResource(R.drawable.night_mode_night_mode_selector);
                holder.nightModeBar.setBackgroundResource(bgDrawable);
                holder.moreLayout.setBackgroundResource(bgDrawable);
                holder.nightModeTitle.setTextColor(getResources().getColor(R.color.more_title_color_night));
                holder.likeImg.setImageResource(R.drawable.like_btn_selector_night);
                holder.likeItem.setBackgroundResource(bgDrawable);
                holder.reportItem.setBackgroundResource(bgDrawable);
                holder.likeTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color_night));
                holder.reportTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color_night));
                holder.reportImg.setImageResource(R.drawable.night_text_report_btn_selector);
                holder.dislikeItem.setBackgroundResource(bgDrawable);
                holder.dislikeImg.setImageResource(R.drawable.dislike_btn_selector_night);
                holder.dislikeTitle.setTextColor(getResources().getColor(R.color.more_btn_title_color_night));
                holder.topLine.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
                holder.bottomLine.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
            }
        }
    }

    /**
     * Binds the report menu. Each reason button carries the holder, so onClick hides the menu and
     * shows the notice on the right page.
     */
    private void bindReportMenu(ItemViewHolder2 holder, ViewGroup menu) {
        holder.reportLayout = (ViewGroup) menu.findViewById(R.id.report_layout);
        holder.picMissBtn = (TextView) menu.findViewById(R.id.pic_miss_btn);
        holder.adArticleBtn = (TextView) menu.findViewById(R.id.ad_article_btn);
        holder.typeErrorBtn = (TextView) menu.findViewById(R.id.type_error_btn);
        holder.contentOldBtn = (TextView) menu.findViewById(R.id.content_old_btn);
        holder.haveToSayBtn = (TextView) menu.findViewById(R.id.have_to_say_btn);
        holder.reportCancel = (TextView) menu.findViewById(R.id.report_cancel);
        holder.picMissBtn.setOnClickListener(this);
        holder.adArticleBtn.setOnClickListener(this);
        holder.typeErrorBtn.setOnClickListener(this);
        holder.contentOldBtn.setOnClickListener(this);
        holder.haveToSayBtn.setOnClickListener(this);
        holder.reportCancel.setOnClickListener(this);

        holder.picMissBtn.setTag(holder);
        holder.adArticleBtn.setTag(holder);
        holder.typeErrorBtn.setTag(holder);
        holder.contentOldBtn.setTag(holder);
        holder.haveToSayBtn.setTag(holder);
        holder.reportCancel.setTag(holder);
        holder.reportLine1 = menu.findViewById(R.id.report_top_line1);
        holder.reportLine2 = menu.findViewById(R.id.report_top_line2);
        holder.reportLine3 = menu.findViewById(R.id.report_top_line3);
        holder.reportLine4 = menu.findViewById(R.id.report_top_line4);
        holder.reportLine5 = menu.findViewById(R.id.report_top_line5);
        holder.reportLine6 = menu.findViewById(R.id.report_top_line6);
        holder.reportLine7 = menu.findViewById(R.id.report_top_line7);
    }

    /**
     * Runs each time the report menu opens, so theme changes made while it was closed are picked
     * up then.
     */
    private void applyReportTheme(ItemViewHolder2 holder) {
        if (holder != null && holder.reportLayout != null) {
            Theme theme = settings.getViewMode();
            int bgDrawable = 0;
            if (theme == Theme.LIGHT) {
                holder.reportLayout.setBackgroundColor(getResources().getColor(R.color.more_layout_bg_color));
                bgDrawable = R.drawable.more_refresh_btn_selector;
                holder.picMissBtn.setBackgroundResource(bgDrawable);
                holder.adArticleBtn.setBackgroundResource(bgDrawable);
                holder.typeErrorBtn.setBackgroundResource(bgDrawable);
                holder.contentOldBtn.setBackgroundResource(bgDrawable);
                holder.haveToSayBtn.setBackgroundResource(bgDrawable);
                holder.reportCancel.setBackgroundResource(bgDrawable);
                holder.picMissBtn.setTextColor(getResources().getColor(R.color.report_text_color));
                holder.adArticleBtn.setTextColor(getResources().getColor(R.color.report_text_color));
                holder.typeErrorBtn.setTextColor(getResources().getColor(R.color.report_text_color));
                holder.contentOldBtn.setTextColor(getResources().getColor(R.color.report_text_color));
                holder.haveToSayBtn.setTextColor(getResources().getColor(R.color.report_text_color));
                holder.reportCancel.setTextColor(getResources().getColor(R.color.report_cancel_text_color));
                holder.reportLine1.setBackgroundColor(getResources().getColor(R.color.more_line_color));
                holder.reportLine2.setBackgroundColor(getResources().getColor(R.color.more_line_color));
                holder.reportLine3.setBackgroundColor(getResources().getColor(R.color.more_line_color));
                holder.reportLine4.setBackgroundColor(getResources().getColor(R.color.more_line_color));
                holder.reportLine5.setBackgroundColor(getResources().getColor(R.color.more_line_color));
                holder.reportLine6.setBackgroundColor(getResources().getColor(R.color.more_line_color));
                holder.reportLine7.setBackgroundColor(getResources().getColor(R.color.more_line_color));
            } else {
                holder.reportLayout.setBackgroundColor(getResources().getColor(R.color.more_layout_bg_color_night));
                bgDrawable = R.drawable.more_refresh_btn_selector_night;
                holder.picMissBtn.setBackgroundResource(bgDrawable);
                holder.adArticleBtn.setBackgroundResource(bgDrawable);
                holder.typeErrorBtn.setBackgroundResource(bgDrawable);
                holder.contentOldBtn.setBackgroundResource(bgDrawable);
                holder.haveToSayBtn.setBackgroundResource(bgDrawable);
                holder.reportCancel.setBackgroundResource(bgDrawable);
                holder.picMissBtn.setTextColor(getResources().getColor(R.color.report_text_color_night));
                holder.adArticleBtn.setTextColor(getResources().getColor(R.color.report_text_color_night));
                holder.typeErrorBtn.setTextColor(getResources().getColor(R.color.report_text_color_night));
                holder.contentOldBtn.setTextColor(getResources().getColor(R.color.report_text_color_night));
                holder.haveToSayBtn.setTextColor(getResources().getColor(R.color.report_text_color_night));
                holder.reportCancel.setTextColor(getResources().getColor(R.color.report_cancel_text_color_night));
                holder.reportLine1.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
                holder.reportLine2.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
                holder.reportLine3.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
                holder.reportLine4.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
                holder.reportLine5.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
                holder.reportLine6.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
                holder.reportLine7.setBackgroundColor(getResources().getColor(R.color.more_line_color_night));
            }
        }
    }

    /**
     * Loads a page in two phases. While contentReady is false, the template for the current theme
     * is loaded. Once contentReady has been set, the same call pushes the article through
     * loadContent.
     */
    void loadPage(ItemViewHolder2 holder) {
        if (holder != null) {
            if (holder.contentReady) {
                if (holder.news != null) {
                    loadContent(holder.webView, holder.news);
                }
            } else {
                if (settings.getViewMode() == Theme.LIGHT) {
                    holder.webView.loadUrl(smartNewsUrl);
                } else {
                    holder.webView.loadUrl(smartNewsNightUrl);
                }
            }
        }
    }

    /**
     * Pushes the current size to the page's setTextFont function and refreshes the size buttons.
     */
    private void setTextFont(ItemViewHolder2 holder) {
        int textSize = settings.getTextFontSize();
        holder.webView.loadUrl("javascript:setTextFont(" + textSize + ");");
        applyTextSizeIcons(holder);
    }

    /**
     * Restores the index and scroll only when state was saved and the view exists. It then
     * switches to the current news and schedules the guide check 300 ms later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && viewPager != null) {
            currentIndex = savedInstanceState.getInt("current_index");
            viewPager.setCurrentItem(currentIndex);
            scrollYValue = savedInstanceState.getInt("scrolly");
            AppLog.logDetail(TAG, "mCurrentIndex = " + currentIndex);
            AppLog.logDetail(TAG, "mScrollY = " + scrollYValue);
        }
        // Runs on every creation, restored or not, so the first article is preloaded, marked read
        // and reported to the subclass through setCurrentPage.
        onSwitchToNews(currentIndex);
        scheduleGuideCheck();
    }

    private void scheduleGuideCheck() {
        uiHandler.postDelayed(new ViewModeRunnable(this), 300);
    }

    /**
     * The guide flags persist in Preferences. Each mark method writes and commits only once, which
     * matters because markLeftGuideShown runs on every page selection.
     */
    final boolean isRightGuideShown() {
        return preference.getBoolean("news_detail_guide_right", false);
    }

    final boolean isLeftGuideShown() {
        return preference.getBoolean("news_detail_guide_left", false);
    }

    final void markRightGuideShown() {
        if (!isRightGuideShown()) {
            preference.putBoolean("news_detail_guide_right", true);
            preference.commit();
        }
    }

    final void markLeftGuideShown() {
        if (!isLeftGuideShown()) {
            preference.putBoolean("news_detail_guide_left", true);
            preference.commit();
        }
    }

    /**
     * Adds a guide overlay at the bottom of the root view. The hand slides from the guide distance
     * back to 0, repeating every 1000 ms without end, while the overlay plays
     * R.anim.news_detail_guide. When that animation ends, onAnimationEnd removes the overlay
     * together with the hand.
     */
    final void showLeftGuide() {
        leftGuideView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.news_detail_newbie_guide_left, null);
        leftGuideAnimation = AnimationUtils.loadAnimation(context, R.anim.news_detail_guide);
        leftGuideAnimation.setAnimationListener(this);
        leftGuideHand = (ImageView) leftGuideView.findViewById(R.id.newbie_guide_left_hand);
        TranslateAnimation handAnimation = new TranslateAnimation(getResources().getDimension(
                R.dimen.news_detail_guide_move_distance), 0, 0, 0);
        handAnimation.setRepeatCount(Animation.INFINITE);
        handAnimation.setRepeatMode(Animation.RESTART);
        handAnimation.setDuration(1000);
        handAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(
                        R.dimen.news_detail_guide_height));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(leftGuideView, params);
        leftGuideHand.startAnimation(handAnimation);
        leftGuideView.startAnimation(leftGuideAnimation);
    }

    /**
     * Mirror of showLeftGuide, with the hand starting at the negative distance. Any exception is
     * swallowed and no guide appears.
     */
    final void showRightGuide() {
        try {
            rightGuideView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.news_detail_newbie_guide_right,
                    null);
            rightGuideAnimation = AnimationUtils.loadAnimation(context, R.anim.news_detail_guide);
            rightGuideAnimation.setAnimationListener(this);
            rightGuideHand = (ImageView) rightGuideView.findViewById(R.id.newbie_guide_right_hand);
            TranslateAnimation handAnimation = new TranslateAnimation(-getResources().getDimension(
                    R.dimen.news_detail_guide_move_distance), 0, 0, 0);
            handAnimation.setRepeatCount(Animation.INFINITE);
            handAnimation.setRepeatMode(Animation.RESTART);
            handAnimation.setDuration(1000);
            handAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(
                            R.dimen.news_detail_guide_height));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(rightGuideView, params);
            rightGuideHand.startAnimation(handAnimation);
            rightGuideView.startAnimation(rightGuideAnimation);
        } catch (Exception e) {
        }

    }

    /**
     * Request codes pair with launches in this class: 1001 from open_news, 1002 from openComments,
     * 1004 from image preview and 10001 from click_tag. Unknown codes are passed to the comment
     * fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logDetail(TAG, "onActivityResult code = " + requestCode);
        switch (requestCode) {
            case 1001:
                // Reacts only when the result carries font_changed set to true.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("font_changed")
                        && data.getBooleanExtra("font_changed", false)) {
                    onFontSizeChanged();
                }
                break;
            // Results for these two codes need no action here.
            case 1002:
            case 1003:
                break;
            // Returning from image preview runs preloadPage again for the current news and, on
            // Wi-Fi, its neighbours.
            case 1004:
                refreshAdjacentNews();
                break;
            // When a tag screen reports a subscription change, the current page's extras are sent
            // again after the usual delay.
            case 10001:
                ItemViewHolder2 holder = getCurrentPageHolder();
                if (holder != null && uiHandler != null && holder.news != null && data != null
                        && data.getBooleanExtra("key_subscribe_changed", false)) {
                    loadContentWithDelay(holder.webView, holder.news);
                }
                break;
            default:
                if (commentFragment != null) {
                    commentFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Source code used by the content, stats and logging calls. Some checks, such as those in
     * finishPage and onAnimationStart, read the newsFrom field directly, so an override does not
     * reach them.
     */
    protected int getNewsFrom() {
        return newsFrom;
    }

    /**
     * Uses currentIndex, which lags the pager during a swipe until it settles idle.
     * getCurrentPageHolder uses the pager's own current item instead.
     */
    protected News getCurrentNews() {
        return getNewsAt(currentIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logDetail(TAG, "NewsDetailFragment onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onWindowFocusChanged(boolean focus) {
        AppLog.logDetail(TAG, "onWindowFocusChanged focus = " + focus);
    }

    /**
     * Starts a new reading interval and resumes every pooled WebView, attached or not.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLog.logDetail(TAG, "NewsDetailFragment onResume");
        resumeTime = System.currentTimeMillis();
        int length = pageViews.length;
        for (int i = 0; i < length; i++) {
            View webParent = pageViews[i];
            if (webParent != null) {
                WebView webView = (WebView) ((ViewGroup) webParent).findViewById(R.id.webview);
                webView.onResume();
            }
        }

    }

    /**
     * Adds the finished interval to totalReadTime and pauses every pooled WebView.
     */
    @Override
    public void onPause() {
        super.onPause();
        long curTime = System.currentTimeMillis();
        totalReadTime += curTime - resumeTime;
        int length = pageViews.length;
        for (int i = 0; i < length; i++) {
            View webParent = pageViews[i];
            if (webParent != null) {
                WebView webView = (WebView) ((ViewGroup) webParent).findViewById(R.id.webview);
                webView.onPause();
            }
        }

    }

    /**
     * Teardown order: stop events, report the final reading time, destroy the WebViews, drop the
     * pool and pager, then forget per-news comment data and image files.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventListeners();
        scrollYValue = 0;
        // The final report covers the pager's current item. onPause has already added the last
        // interval, so recordReadTime is told to use totalReadTime alone.
        if (viewPager != null && viewPager.getCurrentItem() > -1 && viewPager.getCurrentItem() < getNewsCount()) {
            News news = getNewsAt(viewPager.getCurrentItem());
            if (news != null) {
                recordReadTime(news, true);
            }
        }
        int length = pageViews.length;
        for (int i = 0; i < length; i++) {
            ViewGroup webParent = (ViewGroup) pageViews[i];
            if (webParent != null) {
                WebView webView = (WebView) webParent.findViewById(R.id.webview);
                webView.onPause();
                // Clearing the tag makes setContentToWebView, setAllNewsInfo and
                // loadContentWithDelay ignore this view if a delayed call arrives.
                webView.setTag(null);
                webView.removeAllViews();
                webView.clearCache(false);
                webParent.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
            }
            pageViews[i] = null;
        }
        // Methods that walk pageViews must not run after this point.
        pageViews = null;
        pageViewMap.clear();

        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
            viewPager = null;
        }

        // Comment caches are cleared for every news in the list, not only for the ones that were
        // viewed.
        for (int i = 0; i < getNewsCount(); i++) {
            News news = getNewsAt(i);
            if (news != null && !Utils.isEmpty(news.newsId)) {
                commentService.removeComments(news.newsId);
                commentService.removeTimestamp(news.newsId);
            }
        }
        commentedNids.clear();
        imageFileMap.clear();
        AppLog.logDetail(TAG, "NewsDetailFragment onDestroy");
    }

    /**
     * Reports the reading time and starts a new interval. A non-final call reports totalReadTime
     * plus the running interval; a final call reports totalReadTime alone. Example: resumed at 0
     * s, paused at 30 s, resumed at 40 s and swiped at 50 s gives 30000 + 10000 = 40000 ms, and
     * both counters then restart at 50 s.
     */
    private void recordReadTime(News news, boolean isFinal) {
        if (news != null) {
            long curTime = System.currentTimeMillis();
            long readTime = isFinal ? totalReadTime : totalReadTime + curTime - resumeTime;
            logService.recordTextTimed(getColumnId(), getTopicName(), news.newsId, news.extra, readTime,
                    news.displayType);
            totalReadTime = 0;
            resumeTime = curTime;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * The dim intercept overlay consumes every touch and, on ACTION_DOWN, asks all three menus to
     * close. Pager and WebView touches are consumed only when the gesture detector handles them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.intercept:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ItemViewHolder2 holder = (ItemViewHolder2) v.getTag();
                    hideMoreMenu(holder);
                    hideReportMenu(holder);
                    hideShareMenu(holder);
                }
                return true;
            case R.id.webview:
            case R.id.pager:
                return gestureDetector.onTouchEvent(event);
            default:
                break;
        }

        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // In IDLE, a page change is committed only when the pager item differs from
            // currentIndex and the old news exists. Otherwise currentIndex stays unchanged.
            case ViewPager.SCROLL_STATE_IDLE:
                // Captured before currentIndex moves, so it holds the news being left.
                News currentNews = getCurrentNews();
                if (viewPager != null) {
                    int index = viewPager.getCurrentItem();
                    if (index != currentIndex && currentNews != null) {
                        currentIndex = index;
                        // record and logging readtime before index changed
                        recordReadTime(currentNews, false);

                        // The newly shown news is logged with its type as the count and its extra
                        // as the content.
                        final News newsAf = getNewsAt(index);
                        if (newsAf != null) {
                            logSendTextNum(newsAf.newsId, newsAf.type, newsAf.extra);
                        }

                        currentIndex = index;
                        // Loading, read state and stats for the new news start here.
                        onSwitchToNews(index);
                    }
                }

                break;

            // Starting a drag from rest closes the one open overlay of the current page, checked
            // in the order share, more, report.
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    News news = getCurrentNews();
                    ItemViewHolder2 holder = null;
                    if (news != null && !Utils.isEmpty(news.newsId) && pageViewMap.containsKey(news.newsId)
                            && (holder = (ItemViewHolder2) pageViewMap.get(news.newsId).getTag()) != null) {
                        if (holder.shareMenu != null && holder.shareMenu.getVisibility() == View.VISIBLE) {
                            hideShareMenu(holder);
                        } else if (holder.moreLayout != null && holder.moreLayout.getVisibility() == View.VISIBLE) {
                            hideMoreMenu(holder);
                        } else if (holder.reportLayout != null
                                && holder.reportLayout.getVisibility() == View.VISIBLE) {
                            hideReportMenu(holder);
                        }
                    }
                }

                break;

            // The same closing rule applies when the pager starts settling straight from rest, for
            // example after setCurrentItem.
            case ViewPager.SCROLL_STATE_SETTLING:
                if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    News news = getCurrentNews();
                    ItemViewHolder2 holder = null;
                    if (news != null && !Utils.isEmpty(news.newsId) && pageViewMap.containsKey(news.newsId)
                            && (holder = (ItemViewHolder2) pageViewMap.get(news.newsId).getTag()) != null) {
                        if (holder.shareMenu != null && holder.shareMenu.getVisibility() == View.VISIBLE) {
                            hideShareMenu(holder);
                        } else if (holder.moreLayout != null && holder.moreLayout.getVisibility() == View.VISIBLE) {
                            hideMoreMenu(holder);
                        } else if (holder.reportLayout != null
                                && holder.reportLayout.getVisibility() == View.VISIBLE) {
                            hideReportMenu(holder);
                        }
                    }
                }

                break;

            default:
                break;
        }
        // Saved after the handling above, so the cases compare against the previous state.
        pageScrollState = state;
    }

    /**
     * Runs everything that happens when a news becomes current: preloading, first-read marking,
     * the stats load and the unread refresh. It then calls setCurrentPage for the subclass.
     */
    private void onSwitchToNews(int index) {
        AppLog.logDetail(TAG, "===== onSwitchToNews");
        refreshAdjacentNews();

        News news = getNewsAt(index);
        if (news != null) {
            AppLog.logDetail(TAG, "===== 2 news.mHasRead=" + news.hasRead);
            // A news is marked read once, and only when it has parts. NewsEventPostRunnable
            // follows after 1000 ms.
            if (!news.hasRead && news.hasParts()) {
                AppLog.logDetail(TAG, "===== 3 updateIsRead");
                readHistory.setNewsRead(news, true);
                uiHandler.postDelayed(new NewsEventPostRunnable(this, news), 1000);
            }

            // Special-display news load their stats later, when the page reports config_finish.
            if (news.hasParts() && !news.isSpecialDisplay()) {
                loadNewsStats(news.newsId, getNewsFrom());
            }
        }

        if (unreadRepository != null) {
            unreadRepository.refresh();
        }

        setCurrentPage(index);
    }

    /**
     * Loads stats without asking for the progress receiver.
     */
    protected void loadNewsStats(String newsId, int from) {
        loadNewsData(newsId, false);
    }

    protected void loadNewsStats(String newsId, int from, boolean showReceiver) {
        loadNewsData(newsId, showReceiver);
    }

    /**
     * Requests the news detail from the list cache. A call with showProgressReceiver true is
     * dropped when the id is in commentedNids. Otherwise findNews must return a news with the same
     * id for the request to go out.
     */
    private void loadNewsData(String newsId, boolean showProgressReceiver) {
        if (!Utils.isEmpty(newsId)) {
            boolean needResultCallback = true;
            if (showProgressReceiver && commentedNids.contains(newsId)) {
                needResultCallback = false;
            }
            if (needResultCallback) {
                News news = findNews(newsId);
                if (news != null && !Utils.isEmpty(news.newsId) && news.newsId.equals(newsId)) {
                    int source = getNewsFrom();
                    // When newsFrom is 4 and openFrom is also 4, the request always asks for the
                    // progress receiver.
                    if (source == 4 && openFrom == 4) {
                        showProgressReceiver = true;
                    }
                    // openFrom 22 passes source 0 to Utils.getSourceName, whatever newsFrom is.
                    if (openFrom == 22) {
                        source = 0;
                    }
                    // NewsResultCallback receives this fragment and the final showProgressReceiver
                    // value.
                    listCache.loadNewsDetail(news, getTopicName(), getTopic(),
                            new NewsResultCallback(this, showProgressReceiver), Utils.getSourceName(source));
                }
            }
        }
    }

    /**
     * Default topic for stats requests; subclasses may supply one.
     */
    protected Topic getTopic() {
        return null;
    }

    /**
     * Reloads stats after a share-text event for the current news. Removing the id from
     * commentedNids first keeps loadNewsData from dropping this call, which passes
     * showProgressReceiver true.
     */
    private void refreshAfterComment(String newsId) {
        if (currentIndex >= 0 && currentIndex < getNewsCount()) {
            final News news = getNewsAt(currentIndex);
            if (news != null && !Utils.isEmpty(news.newsId) && news.newsId.equals(newsId)) {
                commentedNids.remove(news.newsId);
                loadNewsData(news.newsId, true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any page selection counts as the left guide having been seen.
        markLeftGuideShown();
    }

    /**
     * Finishes overlay animations. A guide animation removes its overlay. Any other animation is
     * matched by identity against the holders of all mapped pages, and the branch for the first
     * owner runs and returns.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == leftGuideAnimation) {
            if (leftGuideView != null) {
                leftGuideView.setVisibility(View.GONE);
                leftGuideView.setAnimation(null);
                rootView.removeView(leftGuideView);
                leftGuideView = null;
            }
        } else if (animation == rightGuideAnimation) {
            if (rightGuideView != null) {
                rightGuideView.setAnimation(null);
                rightGuideView.setVisibility(View.GONE);
                rootView.removeView(rightGuideView);
                rightGuideView = null;
            }
        } else {
            for (String key : pageViewMap.keySet()) {
                ViewGroup pageView = pageViewMap.get(key);
                ItemViewHolder2 holder = (ItemViewHolder2) pageView.getTag();
                if (animation == holder.noticeInAnim && holder.noticeLayout != null) {
                    holder.noticeLayout.setAnimation(null);
                    // A finished fade-in arms the delayed -3 message with the holder, the same
                    // message that showNotice reschedules.
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(-3, holder), 1500);
                    return;
                }
                if (animation == holder.noticeOutAnim && holder.noticeLayout != null) {
                    holder.noticeLayout.setVisibility(View.GONE);
                    return;
                }
                if (animation == holder.shareShowAnim && holder.shareMenu != null) {
                    holder.shareMenu.setAnimation(null);
                    // shareShowAnim, moreInAnim, reportInAnim, shareInAnim, interceptInAnim and
                    // interceptOutAnim are set to null after they end, so the next show or hide
                    // builds new ones. The other fade-outs are kept and reused.
                    holder.shareShowAnim = null;
                    return;
                }
                if (animation == holder.shareHideAnim && holder.shareMenu != null) {
                    holder.shareMenu.setVisibility(View.GONE);
                    return;
                }
                if (animation == holder.moreOutAnim) {
                    holder.moreLayout.setVisibility(View.GONE);
                    holder.moreLayout.setAnimation(null);
                    return;
                }
                if (animation == holder.reportOutAnim) {
                    holder.reportLayout.setVisibility(View.GONE);
                    holder.reportLayout.setAnimation(null);
                    return;
                }
                if (animation == holder.shareOutAnim) {
                    holder.shareMenu.setVisibility(View.GONE);
                    holder.shareMenu.setAnimation(null);
                    return;
                }
                // The intercept overlay stops taking touches once its fade-out ends.
                if (animation == holder.interceptOutAnim) {
                    holder.intercept.setVisibility(View.GONE);
                    holder.intercept.setOnTouchListener(null);
                    holder.interceptOutAnim = null;
                    return;
                }
                if (animation == holder.moreInAnim) {
                    holder.moreLayout.setAnimation(null);
                    holder.moreInAnim = null;
                    return;
                }
                if (animation == holder.reportInAnim) {
                    holder.reportLayout.setAnimation(null);
                    holder.reportInAnim = null;
                    return;
                }
                if (animation == holder.shareInAnim) {
                    holder.shareMenu.setAnimation(null);
                    holder.shareInAnim = null;
                    return;
                }
                if (animation == holder.toolBarInAnim) {
                    holder.toolBar.setVisibility(View.VISIBLE);
                    holder.toolBar.setAnimation(null);
                    return;
                }
                // This is the only branch that keeps looping instead of returning.
                if (animation == holder.interceptInAnim) {
                    holder.interceptInAnim = null;
                    continue;
                }
                if (animation == holder.toolBarOutAnim) {
                    holder.toolBar.setVisibility(View.GONE);
                    holder.toolBar.setAnimation(null);
                    return;
                }
                if (animation == holder.shareHideAnim) {
                    holder.intercept.setBackgroundColor(getResources().getColor(R.color.intercept_show_color));
                    holder.intercept.setVisibility(View.GONE);
                    holder.intercept.setOnTouchListener(null);
                    holder.shareMenu.setVisibility(View.GONE);
                    return;
                }
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Makes the target visible as its fade-in begins. Only the current page's holder is
     * considered.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        ItemViewHolder2 holder = getCurrentPageHolder();
        if (holder != null) {
            if (holder != null && animation == holder.interceptInAnim) {
                if (holder != null) {
                    // The overlay starts consuming touches here; onAnimationEnd removes the
                    // listener after the fade-out.
                    holder.intercept.setVisibility(View.VISIBLE);
                    holder.intercept.setOnTouchListener(this);
                }
            } else if (holder != null && animation == holder.moreInAnim) {
                if (holder != null) {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                }
            } else if (holder != null && animation == holder.reportInAnim) {
                if (holder != null) {
                    holder.reportLayout.setVisibility(View.VISIBLE);
                }
            } else if (holder != null && animation == holder.shareInAnim) {
                if (holder != null) {
                    holder.shareMenu.setVisibility(View.VISIBLE);
                    // Share data is rebuilt each time the menu opens, so it always follows the
                    // page's current news.
                    NewsShareData shareData = new NewsShareData(getColumnId(), holder.news, getNewsFrom(),
                            getTopicName());
                    // Flag 1 is set only when both newsFrom and openFrom are 4.
                    if (newsFrom == 4 && openFrom == 4) {
                        shareData.flag = 1;
                    } else {
                        shareData.flag = 0;
                    }
                    holder.shareMenu.setShareData(shareData);
                }
            } else if (holder != null && animation == holder.toolBarInAnim) {
                holder.toolBar.setVisibility(View.VISIBLE);
            } else if (holder != null && animation == holder.noticeInAnim) {
                holder.noticeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the share menu. The toolbar intercept is enabled at once, and the menu fades in over
     * 200 ms while the dim overlay fades to 0.2 alpha and stays there. Nothing starts while the
     * menu is already animating.
     */
    private void showShareMenu(ItemViewHolder2 holder) {
        if (holder != null) {
            setIntercept(holder, true);
            if (holder.shareMenu == null) {
                createShareMenu(holder);
            }
            if (holder.shareInAnim == null) {
                holder.shareInAnim = new AlphaAnimation(0, 1);
                holder.shareInAnim.setDuration(200);
                holder.shareInAnim.setAnimationListener(this);
            }
            if (holder.interceptInAnim == null) {
                holder.interceptInAnim = new AlphaAnimation(0, 0.2f);
                holder.interceptInAnim.setDuration(200);
                holder.interceptInAnim.setFillAfter(true);
                holder.interceptInAnim.setAnimationListener(this);
            }
            if (holder.shareMenu.getAnimation() == null) {
                holder.shareMenu.startAnimation(holder.shareInAnim);
                holder.intercept.startAnimation(holder.interceptInAnim);
            }
        }
    }

    /**
     * Closes the share menu, creating it first if needed so the checks below have a view. The
     * toolbar intercept is dropped immediately, and the fades run only when the menu is visible
     * and idle.
     */
    void hideShareMenu(ItemViewHolder2 holder) {
        if (holder != null) {
            if (holder.shareMenu == null) {
                createShareMenu(holder);
            }
            setIntercept(holder, false);
            if (holder.shareOutAnim == null) {
                holder.shareOutAnim = new AlphaAnimation(1, 0);
                holder.shareOutAnim.setDuration(getResources().getInteger(R.integer.notice_anim_duration));
                holder.shareOutAnim.setAnimationListener(this);
            }
            if (holder.interceptOutAnim == null) {
                holder.interceptOutAnim = new AlphaAnimation(0.2f, 0);
                holder.interceptOutAnim.setDuration(getResources().getInteger(R.integer.notice_anim_duration));
                holder.interceptOutAnim.setFillAfter(true);
                holder.interceptOutAnim.setAnimationListener(this);
            }
            if (holder.shareMenu.getVisibility() == View.VISIBLE && holder.shareMenu.getAnimation() == null) {
                holder.shareMenu.startAnimation(holder.shareOutAnim);
                holder.intercept.startAnimation(holder.interceptOutAnim);
            }
        }
    }

    /**
     * Adds a share menu above the toolbar with eight targets in a fixed order. layoutShareButtons
     * receives them together with 4, and ShareItemClickHandler receives the holder for clicks.
     */
    private void createShareMenu(ItemViewHolder2 holder) {
        holder.shareMenu = new ShareMenuView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, R.id.tool_bar);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.share_menu_margin_bottom);
        holder.shareMenu.setLayoutParams(params);
        holder.root.addView(holder.shareMenu, params);

        // Cleared first so the list never holds the targets twice.
        holder.shareItems.clear();
        holder.shareItems.add(new TabSlot("pengyouquan", R.drawable.share_weixin_friend, R.string.pengyouquan));
        holder.shareItems.add(new TabSlot("weixin", R.drawable.share_weixin, R.string.weixin));
        holder.shareItems.add(new TabSlot("sina_weibo", R.drawable.share_sina, R.string.sina_weibo));
        holder.shareItems.add(new TabSlot("qqfriend", R.drawable.share_qq, R.string.qqfriend));

        holder.shareItems.add(new TabSlot("qqcenter", R.drawable.share_qq_zone,
                R.string.tencent_qqcenter_setting_title_label));

        holder.shareItems.add(new TabSlot("email", R.drawable.share_email, R.string.email));
        holder.shareItems.add(new TabSlot("sms", R.drawable.share_message, R.string.sms));
        holder.shareItems.add(new TabSlot("copy", R.drawable.icon_share_copy, R.string.copy));

        holder.shareMenu.layoutShareButtons(holder.shareItems, 4);
        holder.shareMenu.setupShareMenuViewMode(settings.getViewMode());
        holder.shareMenu.setShareItemClick(new ShareItemClickHandler(this, holder));
    }

    /**
     * Inflates the notice bar and inserts it at the toolbar's child index. It therefore sits just
     * under the toolbar in drawing order, while its layout rule places it above the toolbar on
     * screen.
     */
    private void createNoticeMenu(ItemViewHolder2 holder) {
        holder.noticeLayout = (ViewGroup) LayoutInflater.from(NewsApplication.getAppContext()).inflate(
                R.layout.news_detail_notice_menu, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(
                        R.dimen.notice_layout_height));
        params.addRule(RelativeLayout.ABOVE, R.id.tool_bar);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.notice_margin_bottom);
        holder.noticeLayout.setLayoutParams(params);
        int index = holder.root.indexOfChild(holder.toolBar);
        holder.root.addView(holder.noticeLayout, index);
        bindNoticeViews(holder, holder.noticeLayout);
        applyNoticeTheme(holder);
    }

    /**
     * Shows a notice for about 1500 ms. If the bar is visible and idle, or is already fading in,
     * only the hide timer restarts. If it is hidden, the fade-in plays and its end arms the timer.
     * If it is fading out, the fade-in restarts. Two taps in a row therefore keep the same bar and
     * extend its time.
     */
    private void showNotice(ItemViewHolder2 holder, int resId, boolean showIcon) {
        if (holder.noticeLayout == null) {
            createNoticeMenu(holder);
        }
        if (holder.noticeInAnim == null) {
            holder.noticeInAnim = AnimationUtils.loadAnimation(NewsApplication.getAppContext(), R.anim.notice_menu_in);
            holder.noticeInAnim.setAnimationListener(this);
        }
        holder.noticeIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        holder.noticeTip.setText(resId);
        Animation animation = holder.noticeLayout.getAnimation();
        if (animation == null) {
            if (holder.noticeLayout.getVisibility() == View.VISIBLE) {
                // removeMessages(-3) clears every pending -3 message, whichever holder it carries.
                uiHandler.removeMessages(-3);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(-3, holder), 1500);
            } else {
                holder.noticeInAnim.reset();
                holder.noticeLayout.startAnimation(holder.noticeInAnim);
            }
        } else if (animation == holder.noticeInAnim) {
            uiHandler.removeMessages(-3);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(-3, holder), 1500);
        } else {
            holder.noticeInAnim.reset();
            holder.noticeLayout.startAnimation(holder.noticeInAnim);
        }
    }

    /**
     * With animation, the bar fades out and becomes GONE when the fade ends. Without animation,
     * pending -3 messages are cancelled and the bar hides at once. The notice bar must exist, and
     * the callers check that it does.
     */
    void hideNotice(ItemViewHolder2 holder, boolean needAnimation) {
        if (holder.noticeOutAnim == null) {
            holder.noticeOutAnim = AnimationUtils.loadAnimation(NewsApplication.getAppContext(),
                    R.anim.notice_menu_out);
            holder.noticeOutAnim.setAnimationListener(this);
        }
        if (needAnimation) {
            holder.noticeOutAnim.reset();
            holder.noticeLayout.startAnimation(holder.noticeOutAnim);
        } else {
            uiHandler.removeMessages(-3);
            holder.noticeLayout.setAnimation(null);
            holder.noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the more menu, adding it first if it was never built. The toolbar intercept is
     * dropped at once, and the fades run only when the menu is visible and idle.
     */
    private void hideMoreMenu(ItemViewHolder2 holder) {
        if (holder != null) {
            if (holder.moreLayout == null) {
                addMoreToLayout(holder);
            }
            setIntercept(holder, false);
            if (holder.moreOutAnim == null) {
                holder.moreOutAnim = new AlphaAnimation(1, 0);
                holder.moreOutAnim.setDuration(getResources().getInteger(R.integer.notice_anim_duration));
                holder.moreOutAnim.setAnimationListener(this);
            }
            if (holder.interceptOutAnim == null) {
                if (settings.getViewMode() == Theme.LIGHT) {
                }
                holder.interceptOutAnim = new AlphaAnimation(0.2f, 0);
                holder.interceptOutAnim.setDuration(getResources().getInteger(R.integer.notice_anim_duration));
                holder.interceptOutAnim.setFillAfter(true);
                holder.interceptOutAnim.setAnimationListener(this);
            }
            if (holder.moreLayout.getVisibility() == View.VISIBLE && holder.moreLayout.getAnimation() == null) {
                holder.moreLayout.startAnimation(holder.moreOutAnim);
                holder.intercept.startAnimation(holder.interceptOutAnim);
            }
        }
    }

    /**
     * Same as hideMoreMenu but for the report menu, and the toolbar intercept is left as it is.
     */
    private void hideReportMenu(ItemViewHolder2 holder) {
        if (holder != null) {
            if (holder.reportLayout == null) {
                addReportToLayout(holder);
            }
            if (holder.reportOutAnim == null) {
                holder.reportOutAnim = new AlphaAnimation(1, 0);
                holder.reportOutAnim.setDuration(getResources().getInteger(R.integer.notice_anim_duration));
                holder.reportOutAnim.setAnimationListener(this);
            }
            if (holder.interceptOutAnim == null) {
                if (settings.getViewMode() == Theme.LIGHT) {
                }
                holder.interceptOutAnim = new AlphaAnimation(0.2f, 0);
                holder.interceptOutAnim.setDuration(getResources().getInteger(R.integer.notice_anim_duration));
                holder.interceptOutAnim.setFillAfter(true);
                holder.interceptOutAnim.setAnimationListener(this);
            }
            if (holder.reportLayout.getVisibility() == View.VISIBLE && holder.reportLayout.getAnimation() == null) {
                holder.reportLayout.startAnimation(holder.reportOutAnim);
                holder.intercept.startAnimation(holder.interceptOutAnim);
            }
        }
    }

    /**
     * Enters text selection in the WebView, chosen by API level. Up to ECLAIR it calls
     * emulateShiftHeld(boolean) through reflection. Below ICE_CREAM_SANDWICH it shows a toast and
     * calls emulateShiftHeld(). From ICE_CREAM_SANDWICH on it shows a toast and performs a long
     * click. Any exception falls back to a shift key press.
     */
    private synchronized void requestSelectText(WebView webView) {
        webView.requestFocus();
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR) {
                Method m = WebView.class.getMethod("emulateShiftHeld", boolean.class);
                m.invoke(webView, false);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Toast.makeText(NewsApplication.getAppContext(), "请在正文选取", Toast.LENGTH_SHORT).show();
                Method m = WebView.class.getMethod("emulateShiftHeld");
                m.invoke(webView);
            } else {
                Toast.makeText(NewsApplication.getAppContext(), "请在正文长按选取", Toast.LENGTH_SHORT).show();
                webView.requestFocus();
                webView.performLongClick();
            }
        } catch (Exception e) {
            dispatchShiftKey(webView);
        }
    }

    /**
     * Dispatches a left-shift key-down to the WebView and ignores any exception. Because the
     * method is static synchronized, it locks the class rather than the fragment.
     */
    private static synchronized void dispatchShiftKey(WebView webView) {
        try {
            KeyEvent key = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            key.dispatch(webView);
        } catch (Exception unused) {
        }
    }

    /**
     * Adds the more menu above the toolbar as the root's last child, so it draws over the page. It
     * then binds and themes the menu.
     */
    private void addMoreToLayout(ItemViewHolder2 holder) {
        AppLog.logDetail(TAG, "addMoreToLayout");
        holder.moreLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.news_detail_more_menu, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.more_menu_margin_bottom);
        params.addRule(RelativeLayout.ABOVE, R.id.tool_bar);
        holder.root.addView(holder.moreLayout, params);
        bindMoreMenu(holder, holder.moreLayout);
        applyTextSizeIcons(holder);
        applyNightBackground(holder);
    }

    /**
     * Adds the report menu aligned to the bottom of the page as the last child, over the toolbar.
     * Theming waits for showReportMenu.
     */
    private void addReportToLayout(ItemViewHolder2 holder) {
        holder.reportLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.news_detail_report_menu, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.root.addView(holder.reportLayout, params);
        bindReportMenu(holder, holder.reportLayout);
    }

    /**
     * While a menu is open, the toolbar intercept blocks the toolbar buttons. A click on it
     * reaches onClick as tool_bar_intercept and closes the menu.
     */
    private void setIntercept(ItemViewHolder2 holder, boolean intercept) {
        if (holder != null) {
            holder.toolBarIntercept.setVisibility(intercept ? View.VISIBLE : View.GONE);
            holder.toolBarIntercept.setOnClickListener(intercept ? this : null);
        }
    }

    /**
     * Opens the full comment list with request code 1002.
     */
    private void openComments(ItemViewHolder2 holder) {
        if (holder.news != null) {
            Intent intent = new Intent(getActivity(), CommentActivity.class);
            intent.putExtra("news", holder.news);
            intent.putExtra("from", getNewsFrom());
            intent.putExtra("name", topicName);
            Utils.startActivityForResultSafely(getActivity(), intent, 1002);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
        }
    }

    /**
     * Toggles collection. With login true the news is always collected. Otherwise the new state is
     * the opposite of isTopped, so isTopped true gives an uncollect notice without an icon.
     * onClick passes false.
     */
    void onCollectClicked(ItemViewHolder2 holder, News news, boolean login) {
        pendingLogin = false;
        boolean receive = login ? true : (news.isTopped ? false : true);
        showNotice(holder, receive ? R.string.notice_tip_collect : R.string.notice_tip_decollect, receive);
        setCollected(news, news.newsId, receive);
        updateCollectState(holder);
    }

    /**
     * Asks the user to log in. The collect tap that led here leaves pendingLogin set.
     */
    private void promptLogin() {
        Toast.makeText(context, R.string.comment_login, Toast.LENGTH_SHORT).show();
        UserAccountManager.getInstance().launchLogin(getActivity());
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
    }

    /**
     * Dispatches clicks by view id. The holder comes from the view's tag, and views without one
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        // Any click clears pendingLogin; only the logged-out collect path below sets it again.
        pendingLogin = false;
        ItemViewHolder2 holder = (ItemViewHolder2) v.getTag();
        if (holder == null) {
            return;
        }
        News news = holder.news;
        int id = v.getId();
        switch (id) {
            // Closes the first visible overlay, checked in the order more, share, report. When
            // none is visible, hideShareMenu still runs and creates the share menu if it is
            // missing.
            case R.id.intercept:
                if (holder.moreLayout != null && holder.moreLayout.getVisibility() == View.VISIBLE) {
                    hideMoreMenu(holder);
                } else if (holder.shareMenu != null && holder.shareMenu.getVisibility() == View.VISIBLE) {
                    hideShareMenu(holder);
                } else if (holder.reportLayout != null && holder.reportLayout.getVisibility() == View.VISIBLE) {
                    hideReportMenu(holder);
                } else {
                    hideShareMenu(holder);
                }
                break;
            case R.id.comment:
                openComments(holder);
                break;
            case R.id.back:
                closeOrBack();
                break;
            // Toggles the more menu. If the report or share menu is open, it is closed instead.
            case R.id.more:
                if (holder.moreLayout != null && holder.moreLayout.getVisibility() == View.VISIBLE) {
                    hideMoreMenu(holder);
                } else if (holder.reportLayout != null && holder.reportLayout.getVisibility() == View.VISIBLE) {
                    hideReportMenu(holder);
                } else if (holder.shareMenu != null && holder.shareMenu.getVisibility() == View.VISIBLE) {
                    hideShareMenu(holder);
                } else {
                    showMoreMenu(holder);
                }

                break;
            // Only articles with parts can be shared. Every tap is logged with logSend, whether it
            // opens or closes the menu.
            case R.id.share:
                if (news != null && news.hasParts()) {
                    if (holder.shareMenu != null && holder.shareMenu.getVisibility() == View.VISIBLE) {
                        hideShareMenu(holder);
                    } else if (holder.reportLayout != null
                            && holder.reportLayout.getVisibility() == View.VISIBLE) {
                        hideReportMenu(holder);
                    } else {
                        showShareMenu(holder);
                    }
                    if (news != null) {
                        logSend(news.newsId);
                    }
                }
                break;
            // Flips the theme, sets the user-changed flag and posts a ThemeEvent. The event comes
            // back to onEventMainThread(ThemeEvent), which re-themes the current page.
            case R.id.night_mode_img:
            case R.id.night_mode_item_bar:

                Theme theme = settings.getViewMode();
                theme = theme == Theme.NIGHT ? Theme.LIGHT : Theme.NIGHT;
                settings.setViewMode(theme);
                settings.setUserChangeViewMode(true);
                ThemeEvent themeEvent = new ThemeEvent(settings.getViewMode());
                EventBus.getDefault().post(themeEvent);
                hideMoreMenu(holder);
                break;
            // One step bigger, capped at 7; at 7 the same value is written again. The -7 message
            // carries the holder, and textSizeChanged makes finishPage post a RefreshEvent.
            case R.id.text_bigger:
                fontSize = settings.getTextFontSize() + 1;
                if (fontSize >= 7) {
                    fontSize = 7;
                }
                settings.setTextFontSize(fontSize);
                uiHandler.sendMessage(uiHandler.obtainMessage(-7, holder));
                textSizeChanged = true;
                break;
            // One step smaller, floored at 0, with the same message and flag.
            case R.id.text_smaller:
                fontSize = settings.getTextFontSize() - 1;
                if (fontSize <= 0) {
                    fontSize = 0;
                }
                settings.setTextFontSize(fontSize);
                uiHandler.sendMessage(uiHandler.obtainMessage(-7, holder));
                textSizeChanged = true;
                break;
            // Like and dislike exclude each other, so toggling like always clears dislike.
            case R.id.like:
                if (news != null) {
                    setLike(holder, !news.isLiked);
                    setDislike(holder, false);
                    hideMoreMenu(holder);
                }
                break;
            // Toggling dislike always clears like.
            case R.id.disLike:
                if (news != null) {
                    setDislike(holder, !news.isHidden);
                    setLike(holder, false);
                    hideMoreMenu(holder);
                }
                break;
            case R.id.report:
                hideMoreMenu(holder);
                showReportMenu(holder);
                break;
            // Starts text selection in the page and logs it with logClear.
            case R.id.copy:
                requestSelectText(holder.webView);
                if (news != null) {
                    logClear(news.newsId);
                }
                hideMoreMenu(holder);
                break;
            // Runs preloadPage again for the current news and, on Wi-Fi, its neighbours.
            case R.id.refresh:
                refreshAdjacentNews();
                hideMoreMenu(holder);
                break;
            case R.id.comment_say:
                showCommentComposer(holder);
                break;
            // Each report reason logs its key with the news at currentIndex, closes the report
            // menu and confirms with a notice.
            case R.id.pic_miss_btn:
                logService.clearTriple("pic_miss", getCurrentNews().newsId, getTopicName());
                hideReportMenu(holder);
                showNotice(holder, R.string.report_success, true);
                break;
            case R.id.ad_article_btn:
                logService.clearTriple("ad_article", getCurrentNews().newsId, getTopicName());
                hideReportMenu(holder);
                showNotice(holder, R.string.report_success, true);
                break;
            case R.id.type_error_btn:
                logService.clearTriple("type_error", getCurrentNews().newsId, getTopicName());
                hideReportMenu(holder);
                showNotice(holder, R.string.report_success, true);
                break;
            case R.id.content_old_btn:
                logService.clearTriple("content_old", getCurrentNews().newsId, getTopicName());
                hideReportMenu(holder);
                showNotice(holder, R.string.report_success, true);
                break;
            case R.id.have_to_say_btn:
                hideReportMenu(holder);
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                Utils.startActivitySafely(getActivity(), intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                break;
            case R.id.report_cancel:
                hideReportMenu(holder);
                break;
            // Only articles with parts can be collected. A logged-out user gets the login prompt
            // instead.
            case R.id.collect_img:
                if (news != null && holder != null && news.hasParts()) {
                    boolean login = UserAccountManager.getInstance().isLoggedIn();
                    if (login) {
                        onCollectClicked(holder, news, false);
                    } else {
                        pendingLogin = true;
                        promptLogin();
                    }
                }
                break;
            case R.id.tool_bar_intercept:
            case R.id.tool_bar:
                if (holder.moreLayout != null && holder.moreLayout.getVisibility() == View.VISIBLE) {
                    hideMoreMenu(holder);
                } else if (holder.reportLayout != null && holder.reportLayout.getVisibility() == View.VISIBLE) {
                    hideReportMenu(holder);
                } else {
                    hideShareMenu(holder);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the like state. Only turning it on logs the event and shows a notice. The final
     * update reads the store back into the button and into News.isLiked.
     */
    private void setLike(ItemViewHolder2 holder, boolean receive) {
        News news = holder.news;
        if (news != null) {
            favoriteStore.setLiked(news, receive);
            if (receive) {
                logService.recordFlaggedEvent(getColumnId(), getTopicName(), news.newsId, news.extra, receive, "body");
                showNotice(holder, R.string.notice_tip_like, true);
            }
            updateLikeState(holder);
        }
    }

    /**
     * Mirrors setLike; the log call passes false as its flag.
     */
    private void setDislike(ItemViewHolder2 holder, boolean receive) {
        News news = holder.news;
        if (news != null) {
            dislikeStore.setDisliked(news, receive);
            if (receive) {
                logService.recordFlaggedEvent(getColumnId(), getTopicName(), news.newsId, news.extra, false, "body");
                showNotice(holder, R.string.notice_tip_dislike, true);
            }
            updateDislikeState(holder);
        }
    }

    /**
     * The store decides, and News.isHidden is overwritten to match.
     */
    private void updateDislikeState(ItemViewHolder2 holder) {
        if (holder.news != null) {
            if (dislikeStore.isDisliked(holder.news.newsId)) {
                holder.dislikeItem.setSelected(true);
                holder.news.isHidden = true;
            } else {
                holder.dislikeItem.setSelected(false);
                holder.news.isHidden = false;
            }
        }
    }

    /**
     * Shows the shared composer in the activity's R.id.comment_bar container. The fragment is
     * added on first use and shown after that, then bound to this page's news.
     */
    private void showCommentComposer(ItemViewHolder2 holder) {
        if (holder.news != null) {
            View root = getActivity().findViewById(R.id.comment_bar);
            root.setVisibility(View.VISIBLE);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (!commentFragment.isAdded()) {
                ft.add(R.id.comment_bar, commentFragment);
            } else {
                ft.show(commentFragment);
            }
            ft.commit();
            // The composer receives topicName from the arguments, not getTopicName().
            commentFragment.bindComment(topicName, "", holder.news.newsId, holder.news.extra, newsFrom,
                    holder.news.title, holder.news.site, null);
        }
    }

    /**
     * Called back by the composer to hide it and its container. Exceptions are only printed.
     */
    @Override
    public void onRefresh() {
        try {
            if (commentFragment != null && !commentFragment.isHidden()) {
                if (getActivity() != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.hide(commentFragment);
                    ft.commit();
                }

            }
            // The container is hidden even when the composer was already hidden.
            View root = getActivity().findViewById(R.id.comment_bar);
            root.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the more menu only while the toolbar is not GONE. Like and dislike state are read
     * again from the stores before the menu fades in over 200 ms with the dim overlay. Nothing
     * starts while the menu is visible or animating.
     */
    private void showMoreMenu(ItemViewHolder2 holder) {
        if (holder != null && holder.toolBar.getVisibility() != View.GONE) {
            setIntercept(holder, true);
            if (holder.moreLayout == null) {
                addMoreToLayout(holder);
            }
            updateLikeState(holder);
            updateDislikeState(holder);
            if (holder.moreInAnim == null) {
                holder.moreInAnim = new AlphaAnimation(0, 1);
                holder.moreInAnim.setDuration(200);
                holder.moreInAnim.setAnimationListener(this);
            }
            if (holder.interceptInAnim == null) {
                holder.interceptInAnim = new AlphaAnimation(0, 0.2f);
                holder.interceptInAnim.setDuration(200);
                holder.interceptInAnim.setFillAfter(true);
                holder.interceptInAnim.setAnimationListener(this);
            }
            if (holder.moreLayout.getVisibility() == View.GONE && holder.moreLayout.getAnimation() == null) {
                holder.moreLayout.startAnimation(holder.moreInAnim);
                holder.intercept.startAnimation(holder.interceptInAnim);
            }
        }
    }

    /**
     * Opens the report menu, themed again each time it opens. It uses the same fade pattern as the
     * more menu but without the toolbar intercept.
     */
    private void showReportMenu(ItemViewHolder2 holder) {
        if (holder != null) {
            if (holder.reportLayout == null) {
                addReportToLayout(holder);
            }
            applyReportTheme(holder);
            if (holder.reportInAnim == null) {
                holder.reportInAnim = new AlphaAnimation(0, 1);
                holder.reportInAnim.setDuration(200);
                holder.reportInAnim.setAnimationListener(this);
            }
            if (holder.interceptInAnim == null) {
                holder.interceptInAnim = new AlphaAnimation(0, 0.2f);
                holder.interceptInAnim.setDuration(200);
                holder.interceptInAnim.setFillAfter(true);
                holder.interceptInAnim.setAnimationListener(this);
            }
            if (holder.reportLayout.getVisibility() == View.GONE && holder.reportLayout.getAnimation() == null) {
                holder.reportLayout.startAnimation(holder.reportInAnim);
                holder.intercept.startAnimation(holder.interceptInAnim);
            }
        }
    }

    /**
     * Updates collection for the news that findNews returns for the id, not for curNews.
     * Collecting calls doCollect. Uncollecting posts a NewsEvent for curNews before deleting.
     */
    public void setCollected(News curNews, String id, boolean isCollected) {
        if (!Utils.isEmpty(id)) {
            News news = findNews(id);
            if (news != null) {
                collectStore.updateIsCollect(news, isCollected);
                logService.recordFlaggedDetail(getColumnId(), getTopicName(), news.newsId, news.extra, isCollected,
                        news.site, "body");
                if (isCollected) {
                    collectStore.doCollect(news, newsFrom, "");
                } else {
                    EventBus.getDefault().post(new NewsEvent(curNews));
                    collectStore.deleteCollects(id);
                }
            }
        }
    }

    /**
     * The current news is always preloaded, and its neighbours only on Wi-Fi. At index 0 the call
     * for -1 returns at once.
     */
    public void refreshAdjacentNews() {
        preloadPage(currentIndex);
        if (networkMonitor.getNetworkType() == NetworkType.Wifi) {
            preloadPage(currentIndex - 1);
            preloadPage(currentIndex + 1);
        }
    }

    /**
     * Gathers ready image files for one news and starts downloads for the rest. Out-of-range
     * indexes are ignored.
     */
    public void preloadPage(int index) {
        if (index < 0 || index >= getNewsCount()) {
            return;
        }
        News news = getNewsAt(index);
        boolean anyImage = false;
        if (news != null) {
            // A fresh map replaces any earlier one for this news, so files gathered but not yet
            // pushed are dropped.
            ConcurrentHashMap<String, File> imageFiles = new ConcurrentHashMap<String, File>();
            imageFileMap.put(news.newsId, imageFiles);
            File file = null;
            for (int i = 0; i < news.parts.size(); i++) {
                Part part = news.parts.get(i);
                if (part instanceof ImagePart) {
                    ImagePart ip = (ImagePart) part;
                    // Parts without a URL are skipped.
                    if (Utils.isEmpty(ip.mediumImage.url)) {
                        continue;
                    }
                    // Lookup order: the part's localPath, then the disc cache under the built URL,
                    // then the disc cache under the raw URL. The first file that exists is stored
                    // under the raw URL.
                    String picUrl = ImageUrlBuilder.buildUrl(ip.mediumImage.url);
                    String localPath = ip.mediumImage.localPath;
                    if (!Utils.isEmpty(localPath)) {
                        file = new File(localPath);
                        if (file != null && file.exists()) {
                            imageFiles.put(ip.mediumImage.url, file);
                            anyImage = true;
                            continue;
                        }
                    }
                    file = ImageLoader.getInstance().getDiscCache().get(picUrl);
                    if (file != null && file.exists()) {
                        imageFiles.put(ip.mediumImage.url, file);
                        anyImage = true;
                        continue;
                    }
                    file = ImageLoader.getInstance().getDiscCache().get(ip.mediumImage.url);
                    if (file != null && file.exists()) {
                        imageFiles.put(ip.mediumImage.url, file);
                        anyImage = true;
                        continue;
                    }
                    // With no file yet, an off-screen ImageView sized to the page image gives the
                    // loader a target. ImageLoadListener2 receives the news id and false.
                    ImageView imageView = new ImageView(context.getApplicationContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, pageImageHeight));
                    imageView.setMaxWidth(screenWidth);
                    imageView.setMaxHeight(pageImageHeight);
                    imageView.setTag(ip.mediumImage.url);
                    // Downloads are skipped when settings ask for a view-mode switch, the same
                    // flag that sends imageMode false to the page.
                    if (!settings.needsViewModeSwitch()) {
                        ImageLoader.getInstance().displayImage(picUrl, imageView, imageOptions,
                                new ImageLoadListener2(this, news.newsId, false));
                    }
                } else if (part instanceof VideoPart) {
                    // Video parts are handled like image parts, using their cover image.
                    VideoPart ip = (VideoPart) part;
                    if (Utils.isEmpty(ip.cover.url)) {
                        continue;
                    }
                    String localPath = ip.cover.localPath;
                    String picUrl = ImageUrlBuilder.buildUrl(ip.cover.url);
                    if (!Utils.isEmpty(localPath)) {
                        file = new File(localPath);
                        if (file != null && file.exists()) {
                            imageFiles.put(ip.cover.url, file);
                            anyImage = true;
                            continue;
                        }
                    }
                    file = ImageLoader.getInstance().getDiscCache().get(picUrl);
                    if (file != null && file.exists()) {
                        imageFiles.put(ip.cover.url, file);
                        anyImage = true;
                        continue;
                    }
                    file = ImageLoader.getInstance().getDiscCache().get(ip.cover.url);
                    if (file != null && file.exists()) {
                        imageFiles.put(ip.cover.url, file);
                        anyImage = true;
                        continue;
                    }
                    ImageView imageView = new ImageView(context.getApplicationContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, pageImageHeight));
                    imageView.setMaxWidth(screenWidth);
                    imageView.setMaxHeight(pageImageHeight);
                    imageView.setTag(ip.cover.url);
                    if (!settings.needsViewModeSwitch()) {
                        ImageLoader.getInstance().displayImage(picUrl, imageView, imageOptions,
                                new ImageLoadListener2(this, news.newsId, false));
                    }
                } else if (part instanceof AudioPart) {
                    // Audio parts likewise use their cover image.
                    AudioPart ip = (AudioPart) part;
                    if (Utils.isEmpty(ip.cover.url)) {
                        continue;
                    }
                    String localPath = ip.cover.localPath;
                    String picUrl = ImageUrlBuilder.buildUrl(ip.cover.url);
                    if (!Utils.isEmpty(localPath)) {
                        file = new File(localPath);
                        if (file != null && file.exists()) {
                            imageFiles.put(ip.cover.url, file);
                            anyImage = true;
                            continue;
                        }
                    }
                    file = ImageLoader.getInstance().getDiscCache().get(picUrl);
                    if (file != null && file.exists()) {
                        imageFiles.put(ip.cover.url, file);
                        anyImage = true;
                        continue;
                    }

                    file = ImageLoader.getInstance().getDiscCache().get(ip.cover.url);
                    if (file != null && file.exists()) {
                        imageFiles.put(ip.cover.url, file);
                        anyImage = true;
                        continue;
                    }

                    ImageView imageView = new ImageView(context.getApplicationContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, pageImageHeight));
                    imageView.setMaxWidth(screenWidth);
                    imageView.setMaxHeight(pageImageHeight);
                    imageView.setTag(ip.cover.url);
                    if (!settings.needsViewModeSwitch()) {
                        ImageLoader.getInstance().displayImage(picUrl, imageView, imageOptions,
                                new ImageLoadListener2(this, news.newsId, false));
                    }
                }
            }

            // 特殊处理相关推荐图片块
            if (news.relatedImages != null && news.relatedImages.size() > 0) {
                // Related images use the same lookup through loadImage.
                for (RelatedImg r : news.relatedImages) {
                    if (loadImage(news.newsId, r.image.mediumImage, imageFiles)) {
                        anyImage = true;
                    }
                    AppLog.logDetail(TAG, "Related image count:" + imageFiles.size());
                }
            }

            // Message -2 with the news id goes out only when at least one file was found in this
            // pass.
            if (anyImage) {
                Message msg = new Message();
                msg.what = -2;
                msg.obj = news.newsId;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Looks up one image in the same three-step order as preloadPage. It returns true only when a
     * local file is stored now; a started download, a skipped download and an empty URL all return
     * false.
     */
    private boolean loadImage(String newsId, Image image, ConcurrentHashMap<String, File> imageFiles) {
        if (Utils.isEmpty(image.url)) {
            return false;
        }

        File file = null;
        String picUrl = ImageUrlBuilder.buildUrl(image.url);
        String localPath = image.localPath;
        if (!Utils.isEmpty(localPath)) {
            file = new File(localPath);
            if (file != null && file.exists()) {
                imageFiles.put(image.url, file);
                return true;
            }
        }
        file = ImageLoader.getInstance().getDiscCache().get(picUrl);
        if (file != null && file.exists()) {
            imageFiles.put(image.url, file);
            return true;
        }
        file = ImageLoader.getInstance().getDiscCache().get(image.url);
        if (file != null && file.exists()) {
            imageFiles.put(image.url, file);
            return true;
        }

        ImageView imageView = new ImageView(context.getApplicationContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, pageImageHeight));
        imageView.setMaxWidth(screenWidth);
        imageView.setMaxHeight(pageImageHeight);
        imageView.setTag(image.url);
        if (!settings.needsViewModeSwitch()) {
            ImageLoader.getInstance().displayImage(picUrl, imageView, imageOptions, new ImageLoadListener2(this, newsId, false));
        }

        return false;
    }

    /**
     * Back first closes an open overlay and only then finishes the page.
     */
    public void onBackPressedInternal() {
        AppLog.logDetail(TAG, "onBackPressed");
        closeOrBack();
    }

    private void closeOrBack() {
        if (!handleBackFromMenus(getCurrentPageHolder())) {
            finishPage();
        }
    }

    /**
     * Closes the topmost open overlay, checked in the order more, report, share, and reports
     * whether one was open.
     */
    private boolean handleBackFromMenus(ItemViewHolder2 holder) {
        if (holder != null && holder.moreLayout != null && holder.moreLayout.getVisibility() == View.VISIBLE) {
            hideMoreMenu(holder);
        } else if (holder != null && holder.reportLayout != null
                && holder.reportLayout.getVisibility() == View.VISIBLE) {
            hideReportMenu(holder);
        } else if (holder != null && holder.shareMenu != null && holder.shareMenu.getVisibility() == View.VISIBLE) {
            hideShareMenu(holder);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Toggles the toolbar unless the tap closed a menu. The direction comes from menuState, not
     * from visibility: 0 animates out, 2 animates in and 1 does nothing. An open notice is hidden
     * when the toolbar is visible.
     */
    public void toggleToolbar() {
        ItemViewHolder2 holder = getCurrentPageHolder();
        if (!handleBackFromMenus(holder)) {
            if (holder != null && holder.toolBar != null) {
                if (holder.toolBar.getVisibility() == View.GONE) {
                    applyToolBarAnimation(holder.toolBar, menuState);
                } else {
                    if (holder.noticeLayout != null && holder.noticeLayout.getVisibility() == View.VISIBLE) {
                        holder.noticeLayout.setVisibility(View.GONE);
                    }
                    applyToolBarAnimation(holder.toolBar, menuState);
                }
            }
        }
    }

    /**
     * Hides the notice and the toolbar at once, without animation, but only when no menu is open;
     * a menu that was never built counts as closed. Sets menuState to 2.
     */
    public void hideOverlays() {
        ItemViewHolder2 holder = getCurrentPageHolder();
        if (holder != null
                && (holder.moreLayout == null
                        || (holder.moreLayout != null && holder.moreLayout.getVisibility() == View.GONE))
                && (holder.reportLayout == null
                        || (holder.reportLayout != null && holder.reportLayout.getVisibility() == View.GONE))
                && (holder.shareMenu == null
                        || (holder.shareMenu != null && holder.shareMenu.getVisibility() == View.GONE))) {
            if (holder.noticeLayout != null && holder.noticeLayout.getVisibility() == View.VISIBLE) {
                holder.noticeLayout.setVisibility(View.GONE);
            }
            if (holder != null && holder.toolBar != null && holder.toolBar.getVisibility() == View.VISIBLE) {
                holder.toolBar.setVisibility(View.GONE);
                menuState = 2;
            }
        }
    }

    /**
     * Applies the visibility to the toolbar of every pooled page, attached or not, so a
     * neighbouring page shows the same state after a swipe.
     */
    private void setToolBarVisibility(int visibility) {
        int length = pageViews.length;
        for (int i = 0; i < length; i++) {
            View pageView = pageViews[i];
            if (pageView != null && pageView.getTag() != null) {
                ItemViewHolder2 holder = (ItemViewHolder2) pageView.getTag();
                holder.toolBar.setVisibility(visibility);
                if (visibility == View.GONE) {
                    applyToolBarState(holder, visibility);
                }
            }
        }
    }

    /**
     * Animates the given toolbar and sets every pooled toolbar's visibility at once. menuState
     * stays 1 from here on. MenuOutAnimationListener and MenuInAnimationListener receive the end
     * of each animation.
     */
    private void applyToolBarAnimation(View toolBar, int status) {
        if (toolBar != null) {
            if (status == 0) {
                menuState = 1;
                Animation menuOut = AnimationUtils.loadAnimation(context, R.anim.menu_out);
                toolBar.startAnimation(menuOut);
                setToolBarVisibility(View.GONE);
                menuOut.setAnimationListener(new MenuOutAnimationListener(this, toolBar));
            } else if (status == 2) {
                toolBar.setVisibility(View.VISIBLE);
                menuState = 1;
                Animation menuIn = AnimationUtils.loadAnimation(context, R.anim.menu_in);
                toolBar.startAnimation(menuIn);
                setToolBarVisibility(View.VISIBLE);
                menuIn.setAnimationListener(new MenuInAnimationListener(this));
            }
        }
    }

    private void applyToolBarState(ItemViewHolder2 pageView, int visibility) {
    }

    private void applyToolBarStateAll(int visibility) {
        int length = pageViews.length;
        for (int i = 0; i < length; i++) {
            View pageView = pageViews[i];
            if (pageView != null && pageView.getParent() != null && pageView.getTag() != null) {
                ItemViewHolder2 holder = (ItemViewHolder2) pageView.getTag();
                applyToolBarState(holder, visibility);
            }
        }
    }

    /**
     * Returns the holder of the page for the pager's current item, found through pageViewMap. It
     * returns null without a pager, without a news at that position, or before that news has been
     * bound.
     */
    public ItemViewHolder2 getCurrentPageHolder() {
        if (viewPager != null) {
            News news = getNewsAt(viewPager.getCurrentItem());
            if (news != null && news.newsId != null && pageViewMap != null && pageViewMap.containsKey(news.newsId)) {
                return (ItemViewHolder2) pageViewMap.get(news.newsId).getTag();
            }
        }
        return null;
    }

    /**
     * Returns the holder of the page mapped to this news id. It also stores this News object in
     * the holder, so later identity checks, such as bindPage's rebind guard and the
     * ThreadIdRequest match, see this object.
     */
    public ItemViewHolder2 findPageHolder(News news) {
        ItemViewHolder2 holder = null;
        if (viewPager != null && news != null && news.newsId != null && pageViewMap != null
                && pageViewMap.containsKey(news.newsId)) {
            ViewGroup pageView = pageViewMap.get(news.newsId);
            holder = (ItemViewHolder2) pageView.getTag();
            // 从holder中取的data应该更新
            holder.news = news;
        }
        return holder;
    }

    /**
     * Copies the read, collected (isTopped) and liked state from the stores into the News.
     */
    protected void loadNewsState(News news) {
        if (news != null && !Utils.isEmpty(news.newsId)) {
            news.hasRead = readHistory.isRead(news.newsId);
            news.isTopped = collectStore.isCollected(news.newsId);
            news.isLiked = favoriteStore.isLiked(news.newsId);
        }
    }

    protected boolean isAutoPlayEnabled() {
        return settings.isDoubleCloseEnabled();
    }

    protected boolean isImageLoadEnabled() {
        return settings.isSlippingEnabled();
    }

    private void logDiscard(String nid) {
        if (!Utils.isEmpty(nid)) {
            logService.discardCode(getColumnId(), getTopicName(), nid);
        }
    }

    private void logSend(String nid) {
        if (!Utils.isEmpty(nid)) {
            logService.sendCode(getColumnId(), getTopicName(), nid);
        }
    }

    private void logRecord(String nid) {
        if (!Utils.isEmpty(nid)) {
            logService.recordText(getColumnId(), getTopicName(), nid);
        }
    }

    private void logSendTextNum(String nid, int num, String content) {
        if (!Utils.isEmpty(nid)) {
            // The content argument comes before num in the logService call.
            logService.sendCodeTextNum(getColumnId(), getTopicName(), nid, content, num);
        }
    }

    private void logPair(String nid) {
        // Unlike the other log helpers, this one also tolerates a missing logService.
        if (logService != null && !TextUtils.isEmpty(nid)) {
            logService.recordPair(getTopicName(), nid);
        }
    }

    private void checkEmpty(String nid) {
        if (Utils.isEmpty(nid)) {
        }
    }

    private void logClear(String nid) {
        if (!Utils.isEmpty(nid)) {
            logService.clearCode(getColumnId(), getTopicName(), nid);
        }
    }

    private void logDetailedText(String nid, String lkNid, String position,
            String action) {
        if (!Utils.isEmpty(nid)) {
            logService.recordDetailedText(getColumnId(), getTopicName(), nid, lkNid,
                    position, action);
        }
    }

    private void logChannelClick(String channel) {
        // The channel type comes from ChannelUtils with 22 as the second argument, the same value
        // used for tag navigation items.
        logService.recordQuint(channel, ChannelUtils.toChannelType(channel, 22),
                getTopicName(), Utils.getSourceName(newsFrom), "body");
    }

    final void discardLogs() {
        logService.discard();
    }

    /**
     * A fling back closes the page like back does; finishPage then logs the slide back
     * (recordText), so nothing is left to do before it.
     */
    void handleFlingBack() {
    }

    boolean handleUrl(ItemViewHolder2 holder, String url) {
        AppLog.logDetail(TAG, "url = " + url);
        if (!url.startsWith("bdapi://hybrid?info=")) {
            openUrl(holder, url);
        } else {
            String data = url.substring("bdapi://hybrid?info=".length());
            try {
                JSONObject hybriddata = new JSONObject(URLDecoder.decode(data));
                String action = hybriddata.getString("action");
                // getJSONObject throws when args is missing or is not an object, so such an action
                // is only logged and never handled.
                JSONObject args = hybriddata.getJSONObject("args");
                if (action != null) {
                    handleAction(holder, action, args);
                }
            } catch (Exception e) {
                AppLog.logError("e = " + e.toString());
            }
        }
        return true;
    }

    private void openUrl(ItemViewHolder2 holder, String url) {
        // Only http and https URLs are opened. Video files, recognised by extension, go to any
        // viewer through ACTION_VIEW. Other links load in place when the hit test reports
        // UNKNOWN_TYPE and open BrowserActivity otherwise.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            if (url.endsWith(".3gp") || url.endsWith(".mp4") || url.endsWith(".flv")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "video/*");
                Utils.startActivitySafely(getActivity(), intent);
            } else {
                WebView.HitTestResult hitTestResult = holder.webView.getHitTestResult();
                // A missing hit-test result counts as 0, which equals UNKNOWN_TYPE, so the URL
                // loads in the same WebView.
                int type = hitTestResult != null ? hitTestResult.getType() : 0;
                AppLog.logDetail("hybrid", "=startWebView()=url = " + url);
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    holder.webView.loadUrl(url);
                    setLoadingVisible(holder, false);
                } else {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("news", holder.news);
                    intent.putExtra("key_close_to_right", false);
                    Utils.startActivitySafely(getActivity(), intent);
                }
            }
        }
    }

    /**
     * Answers before_show with the page's display configuration. Width is in CSS pixels, as in
     * setContentToWebView; unlike there, version is sent as a string and nightMode as a boolean.
     */
    private void applyConfig(ItemViewHolder2 holder) {
        try {
            JSONObject configObj = new JSONObject();
            int webviewWidth = Utils.getScreenWidth(NewsApplication
                    .getAppContext());
            webviewWidth = (int) ((double) webviewWidth / (double) Utils
                    .getDensity(NewsApplication.getAppContext()));
            configObj.put("width", webviewWidth);

            // 字体大小
            configObj.put("textFont", settings.getTextFontSize());

            // 是否无图模式
            configObj.put("imageMode", !settings
                    .needsViewModeSwitch());

            // 是否夜间模式
            boolean night = settings.getViewMode() == Theme.NIGHT;
            configObj.put("nightMode", night);

            configObj.put("version", "" + Build.VERSION.SDK_INT);

            holder.webView.loadUrl("javascript:applyConfig("
                    + configObj.toString() + ");");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the player with the URL as data and the title as an extra.
     */
    void playVideo(String url, String title) {
        Intent videoIntent = new Intent(getActivity(), VideoPlayerActivity.class);
        videoIntent.setDataAndType(Uri.parse(url), "video/*");
        videoIntent.putExtra("title", title);
        startActivity(videoIntent);
    }

    /**
     * Asks before playing on a connection that is not Wi-Fi. NotWifiPlayListener receives the
     * continue choice together with the URL and title.
     */
    private void showWifiPlayDialog(String url, String title) {
        if (getActivity() != null) {
            DialogConfig config = new DialogConfig();
            Resources r = NewsApplication.getInstance().getResources();
            config.mode = 2;
            config.updateNowListener = new NotWifiPlayListener(this, url,
                    title);
            config.title = r.getString(R.string.video_play_not_wifi_title);
            config.content = r.getString(R.string.video_play_not_wifi);
            config.updateNowText = r.getString(R.string.play_continue);
            config.notUpdateText = r.getString(R.string.cancel);
            new VersionDialogBuilder(getActivity()).createDialog(config).show();
        }
    }

    private void handleAction(ItemViewHolder2 holder, String action, JSONObject args) throws JSONException {
        // Handles one page action for the page behind the holder. Nothing happens when the holder
        // has no news, and unknown actions are ignored.
        if (holder == null || holder.news == null) {
            return;
        }
        String newsId = holder.news.newsId;
        AppLog.logDetail(TAG, "===== nid:" + newsId + " action:" + action);
        if (args != null && "before_show".equals(action)) {
            applyConfig(holder);
        } else if (args != null && "config_finish".equals(action)) {
            // The template has finished its setup, so the WebView replaces the loader.
            // Special-display news load their stats now, because onSwitchToNews skipped them.
            holder.contentReady = true;

            setLoadingVisible(holder, false);

            if (holder.news != null && holder.news.isSpecialDisplay()) {
                loadNewsStats(holder.news.newsId, getNewsFrom());
            }
        } else if ("download_image".equals(action) && args != null) {
            // The page asks for an image file. loadExtraImage answers through message -2 or
            // through the download listener.
            loadExtraImage(newsId, args.getString("imageUrl"));
        } else if ("image".equals(action) && args != null) {
            // Opens the image preview with all large and original URLs of the news, using request
            // code 1004. Returning from it runs preloading again.
            String imageUrl = args.getString("imageUrl");
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            intent.putExtra("from", getNewsFrom());
            intent.putExtra("topic", getTopicName());
            intent.putExtra("key", newsId);
            intent.putExtra("imageUrl", imageUrl);
            intent.putStringArrayListExtra("imageUrlSet", holder.news.getBigImageUrls());
            intent.putStringArrayListExtra("original_imageUrlSet", holder.news.getOriginalImageUrls());
            Utils.startActivityForResultSafely(getActivity(), intent, 1004);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            logDiscard(newsId);
        } else if ("play_video".equals(action) && args != null) {
            // Playback goes ahead only when VideoLibManager.checkSoLib returns true. On a mobile
            // connection the user confirms first; on Wi-Fi, or when no network is reported,
            // playback starts directly.
            if (new VideoLibManager(true).checkSoLib(getActivity())) {
                String url = args.getString("url");
                if (Utils.isNetworkAvailable() && !Utils.isWifiConnected(context)) {
                    showWifiPlayDialog(url, holder.news.title);
                } else {
                    playVideo(url, holder.news.title);
                }
            }
        } else if ("play_voice".equals(action) && args != null) {
            // url, title and coverurl are all required by getString. logPair runs even when url is
            // empty.
            String url = args.getString("url");
            String title = args.getString("title");
            String coverurl = args.getString("coverurl");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
                intent.putExtra("audio_img_url", coverurl);
                intent.putExtra("audio_url", url);
                intent.putExtra("audio_name", title);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            }
            logPair(holder.news.newsId);
        } else if ("open_original".equals(action) && args != null) {
            // Opens the source page in BrowserActivity, which slides in from the bottom.
            String url = args.getString("url");
            if (!Utils.isEmpty(url)) {

                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("column_id", getColumnId());
                intent.putExtra("topic_name", getTopicName());
                intent.putExtra("news", holder.news);
                intent.putExtra("url", url);
                intent.putExtra("key_close_to_right", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
            }
            checkEmpty(holder.news.newsId);
        } else if ("load_finish".equals(action)) {
            // Shows the loader again, then queues -4 at once and -5 after 50 ms, both carrying the
            // holder.
            setLoadingVisible(holder, true);
            String nid = holder.news != null ? holder.news.newsId : newsId;
            if (!Utils.isEmpty(nid)) {
                if (holder.news != null) {
                    AppLog.logInfo("load_ok", holder.news.title);
                    uiHandler.sendMessage(uiHandler.obtainMessage(-4, holder));
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(-5, holder), 50);
                }
            }
        } else if ("set_content_finish".equals(action)) {
            // The content is in place, so the WebView replaces the loader. A saved scroll is
            // restored for the current page after 100 ms, and then -5 and -9 follow.
            holder.contentReady = true;

            setLoadingVisible(holder, false);

            if (holder == getCurrentPageHolder()) {
                if (scrollYValue != 0) {
                    uiHandler.postDelayed(new ScrollResetRunnable3(this, holder), 100);
                }
            }
            String nid = holder.news != null ? holder.news.newsId : newsId;
            if (!Utils.isEmpty(nid)) {
                if (holder.news != null) {
                    AppLog.logInfo("content_ok", holder.news.title);
                    uiHandler.sendMessage(uiHandler.obtainMessage(-5, holder));
                }
            }
            uiHandler.sendMessage(uiHandler.obtainMessage(-9, holder));
        } else if ("set_extracontent_finish".equals(action)) {
            // The extra content has arrived, so related-image files are gathered and pushed.
            setExtraImages(holder.news);
        } else if ("copy".equals(action) || "baike".equals(action)) {
            // No action is taken for these events.
        } else if ("open_news".equals(action) && args != null) {
            // Opens a related article with news_from 7 and request code 1001. Without network only
            // a toast appears.
            if (networkMonitor.isAvailable()) {
                String nid = args.optString("nid");
                String ext = args.optString("ext");
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("nid", nid);
                intent.putExtra("news_from", 7);
                startActivityForResult(intent, 1001);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                logDetailedText(holder.news.newsId, nid, ext, null);
            } else {
                Toast.makeText(NewsApplication.getAppContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        } else if ("open_tagnews".equals(action) && args != null) {
            // Builds a bare News from the args. A displayable URL opens BrowserActivity; otherwise
            // NewsDetailActivity opens with a one-item list and news_from 20.
            if (networkMonitor != null && networkMonitor.isAvailable()) {
                String name = args.optString("name");
                String news_title = args.optString("news_title");
                String nid = args.optString("nid");
                String display_type = args.optString("display_type");
                String display_url = args.optString("display_url");

                News news = new News(nid);
                news.title = news_title;
                news.displayType = display_type;
                news.displayUrl = display_url;

                if (News.isDisplayableUrl(display_type, display_url)) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("column_id", 1);
                    intent.putExtra("topic_name", name);
                    intent.putExtra("url", display_url);
                    intent.putExtra("news", news);
                    Utils.startActivitySafely(getActivity(), intent);
                } else {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("news_from", 20);
                    intent.putExtra("news_type", 1);
                    intent.putExtra("topic_name", name);
                    ArrayList<News> newsList = new ArrayList<News>();
                    newsList.add(news);
                    intent.putExtra("news_list", newsList);
                    intent.putExtra("index_in_list", 0);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                }
            } else {
                Utils.showToast(R.string.net_error);
            }
        } else if ("share".equals(action) || "single_tap".equals(action)) {
            // No action is taken for these events.
        } else if ("click_tag".equals(action) && args != null) {
            // Opens the tag screen with request code 10001. If it reports a subscription change,
            // this page's extras are sent again.
            String tag = args.getString("tag");
            if (!Utils.isEmpty(tag)) {
                Intent intent = new Intent(getActivity(), TagPreviewActivity.class);
                intent.putExtra("topic_name", tag);
                intent.putExtra("current_tag_channle", getTopicName());
                intent.putExtra("user_action_from", "body");
                intent.putExtra("user_action_from_type", newsFrom);
                intent.putExtra("open_from_detail", true);
                Utils.startActivityForResultSafely(getActivity(), intent, 10001);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                logChannelClick(tag);
            }
        } else if ("click_vote".equals(action) && args != null) {
            // Up votes are logged as "1" and down votes as "0"; any other vote_type is ignored.
            String vote_type = args.getString("vote_type");
            if ("up".equals(vote_type)) {
                listCache.vote(newsId, Utils.getSourceName(newsFrom), "up", voteCallback);
                logService.sendCodeText(getColumnId(), getTopicName(), newsId, "1");

            } else if ("down".equals(vote_type)) {
                listCache.vote(newsId, Utils.getSourceName(newsFrom), "down", voteCallback);
                logService.sendCodeText(getColumnId(), getTopicName(), newsId, "0");
            }
        } else if ("click_subscribe".equals(action) && args != null) {
            // Subscribes the tag and posts a NavManager event.
            String tag = args.getString("tag");
            subscribeTag(tag);
            EventBus.getDefault().post(new NavManager());
        } else if ("click_remove_subscribe".equals(action) && args != null) {
            // Removes the tag subscription and posts a NavManager event.
            String tag = args.getString("tag");
            unsubscribeTag(tag);
            EventBus.getDefault().post(new NavManager());
        } else if (args != null && "click_media_more".equals(action)) {
            // Requires a non-empty nid.
            String nid = args.getString("nid");
            if (!TextUtils.isEmpty(nid)) {
                Intent intent = new Intent(getActivity(), MediaRankForwardedActivity.class);
                intent.putExtra("current_topic_name", topicName);
                intent.putExtra("current_nid", nid);
                Utils.startActivitySafely(getActivity(), intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            }
        } else if (args != null && "click_media_name".equals(action)) {
            // Requires both site and sourceid.
            String site = args.getString("site");
            String sourceid = args.getString("sourceid");
            if (!TextUtils.isEmpty(site) && !TextUtils.isEmpty(sourceid)) {
                Intent intent = new Intent(getActivity(), SubsSimplyInfoListActivity.class);
                intent.putExtra("source_id", sourceid);
                intent.putExtra("source_name", site);
                Utils.startActivitySafely(getActivity(), intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            }
        } else if (args != null && "map_click".equals(action)) {
            // A panorama URL opens directly on Wi-Fi, after a confirmation on other connections,
            // and not at all without network.
            String url = args.getString("panoramaUrl");
            if (!TextUtils.isEmpty(url)) {
                boolean isNetWorkAvailable = Utils.isNetworkAvailable();
                if (isNetWorkAvailable) {
                    boolean wifiConnect = Utils.isWifiConnected(context);
                    if (wifiConnect) {
                        openBrowserUrl(url);
                    } else {
                        confirmOpenPanorama(url);
                    }
                } else {
                    Utils.showToast(R.string.net_error);
                }
            }
        } else if (args != null && "hot_comment_click".equals(action)) {
            // Uses the pager's current page, which need not be the page that sent the action.
            openComments(getCurrentPageHolder());
        } else if (args != null && "pub_opinion_click".equals(action)) {
            // optString gives "" for missing keys, so the bundle always holds four strings.
            Bundle mBundle = new Bundle();
            mBundle.putString("product_bid", args.optString("bid"));
            mBundle.putString("product_pid", args.optString("pid"));
            mBundle.putString("product_name", args.optString("name"));
            mBundle.putString("product_tag_type", args.optString("tag_type"));
            Intent intent = new Intent(context, YuqingMainActivity.class);
            intent.putExtra("product_extr", mBundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
        } else if (args != null && "play_relatedimage".equals(action)) {
            // A missing or non-numeric index leaves 0. The preview opens at that index, and
            // openRelatedImage logs it.
            News news = holder.news;
            int index = 0;
            try {
                index = Integer.valueOf(args.getString("index"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(context, PictureDetailActivity.class);
            intent.putExtra("key_news", news);
            intent.putExtra("key_news_related_img", true);
            intent.putExtra("key_img_view_index", index);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            openRelatedImage(news, index);
        }
    }

    /**
     * Logs the opened related image as {"url": …}. An index past the end falls back to 0, so index
     * 5 of three images logs the first one.
     */
    private void openRelatedImage(News news, int index) {
        if (news != null && news.relatedImages.size() > 0) {
            ArrayList<RelatedImg> rs = news.relatedImages;
            if (index > rs.size() - 1) {
                index = 0;
            }

            try {
                JSONObject json = new JSONObject();
                json.put("url", rs.get(index).image.mediumImage.url);
                logDetailedText(news.newsId, "", json.toString(), "image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void openBrowserUrl(String url) {
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.putExtra("url", url);
        // Opens the URL in BrowserActivity with open_from 23 and the current news.
        intent.putExtra("open_from", 23);
        intent.putExtra("news", getCurrentNews());
        Utils.startActivitySafely(getActivity(), intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }

    private void confirmOpenPanorama(final String panoramaUrl) {
        if (getActivity() != null) {
            DialogConfig config = new DialogConfig();
            config.mode = 2;
            // Confirms before opening a panorama. PanoramaDialogListener receives the URL.
            config.updateNowListener = new PanoramaDialogListener(this, panoramaUrl);
            Resources r = context.getResources();
            config.title = r.getString(R.string.whether_open_panorama);
            config.content = r.getString(R.string.open_panorama_notice);
            config.notUpdateText = r.getString(R.string.string_quit);
            new VersionDialogBuilder(getActivity()).createDialog(config).show();
        }
    }

    private void unsubscribeTag(String tag) {
        // A tag subscription is stored as NavigateItem(22, tag, true). This removes it from the
        // default list and from both item sets, then syncs user data. Nothing happens when the tag
        // is not subscribed.
        NavigateItem navItem = new NavigateItem(22, tag, true);
        NavigateManager navManager = (NavigateManager) NavigateManagerProvider.getInstance();
        if (navManager.containsDefaultItem(navItem)) {
            ArrayList<NavigateItem> myItems = navManager.getDefaultItems();
            myItems.remove(navItem);
            navManager.removeDefaultItem(navItem);
            navManager.removeHiddenItem(navItem);
            navManager.setDefaultItems(myItems);
            UserSyncFactory.getInstance().syncUserData(false);
        }
    }

    private void subscribeTag(String tag) {
        NavigateItem navItem = new NavigateItem(22, tag, true);
        NavigateManager navManager = (NavigateManager) NavigateManagerProvider.getInstance();
        // Adds a tag subscription at position 1 of the default list, so [A, B] becomes [A, tag,
        // B]. It marks the tag hidden, removes it from the more-channels list and syncs user data.
        // Nothing happens when the tag is already present.
        if (!navManager.containsDefaultItem(navItem)) {
            ArrayList<NavigateItem> myItems = navManager.getDefaultItems();
            myItems.add(1, navItem);
            navManager.addDefaultItem(navItem);
            navManager.setDefaultItems(myItems);
            navManager.addHiddenItem(navItem);
            ArrayList<NavigateItem> tips = navManager.getMoreChannels();
            tips.remove(navItem);
            navManager.setMoreChannels(tips);
            UserSyncFactory.getInstance().syncUserData(false);
        }
    }

    void loadUrlSafely(WebView webView, String url) {
        // Loads the URL, ignoring a null view, an empty URL and any exception.
        if (webView != null && !Utils.isEmpty(url)) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resolves one page-requested image from the disc cache only. A hit is stored and announced
     * with message -2. A miss starts a download with the listener flag true and sends nothing now.
     */
    public void loadExtraImage(String newsId, String url) {
        ConcurrentHashMap<String, File> imageFiles = imageFileMap.get(newsId);
        if (imageFiles == null) {
            imageFiles = new ConcurrentHashMap<String, File>();
            imageFileMap.put(newsId, imageFiles);
        }

        File file = null;
        boolean failed = false;
        String picUrl = ImageUrlBuilder.buildUrl(url);
        file = ImageLoader.getInstance().getDiscCache().get(picUrl);
        if (file != null && file.exists()) {
            imageFiles.put(url, file);
        } else {
            ImageView imageView = new ImageView(context.getApplicationContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, pageImageHeight));
            imageView.setMaxWidth(screenWidth);
            imageView.setMaxHeight(pageImageHeight);
            imageView.setTag(url);
            ImageLoader.getInstance().displayImage(picUrl, imageView, imageOptions,
                    new ImageLoadListener2(this, newsId, true));
            failed = true;
        }

        if (!failed) {
            Message msg = new Message();
            msg.what = -2;
            msg.obj = newsId;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Result intent for finishPage; subclasses may add extras.
     */
    protected Intent createResultIntent() {
        return new Intent();
    }

    /**
     * Closes the screen. It logs the current news, returns RESULT_OK with reload_data and posts
     * RefreshEvent after a text-size change. For newsFrom 8 it restarts SmartNewsActivity with
     * CLEAR_TOP before finishing. Without an activity, only the logging and the event happen.
     */
    protected void finishPage() {
        News news = getCurrentNews();
        if (news != null && !Utils.isEmpty(news.newsId)) {
            logRecord(news.newsId);
        }
        AppLog.logDetail(TAG, "====close mNeedReloadData =" + needReloadData);
        final Intent intent = createResultIntent();
        intent.putExtra("reload_data", needReloadData);
        if (textSizeChanged) {
            EventBus.getDefault().post(new RefreshEvent());
        }
        if (getActivity() != null) {
            AppLog.logDetail(TAG, "==== 1 close");
            getActivity().setResult(Activity.RESULT_OK, intent);
            if (8 == newsFrom) {
                Intent iSmrtNews = new Intent(getActivity(), SmartNewsActivity.class);
                iSmrtNews.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iSmrtNews);
            }
            AppLog.logDetail(TAG, "==== 2 close");
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_right);
        }
    }

    final boolean isNotFromTopOrTag() {
        // Returns false for newsFrom 8 or 6 and true otherwise.
        return 8 != newsFrom && 6 != newsFrom;
    }

    /**
     * Logs a list with each news id, its position as the rank and its type as the category. A null
     * list logs three empty lists. The service is fetched here if this runs before onCreate.
     */
    protected void logNewsList(ArrayList<News> newsList, int from, String topic) {
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<Integer> ranks = new ArrayList<Integer>();
        ArrayList<Integer> cates = new ArrayList<Integer>();
        int count = newsList == null ? 0 : newsList.size();
        for (int i = 0; i < count; i++) {
            News news = newsList.get(i);
            ids.add(news.newsId);
            ranks.add(i);
            cates.add(news.type);
        }

        if (logService == null) {
            logService = LogServiceHolder.getInstance();
        }
        logService.recordListEvent(from, topic, ids, ranks, cates);
    }

    /**
     * Topic used in logs, in the page JSON category and in share data.
     */
    protected abstract String getTopicName();

    /**
     * Column id used in logs and share data.
     */
    protected abstract int getColumnId();

    /**
     * Upper bound for preloading, teardown and comment-count lookups.
     */
    protected abstract int getNewsCount();

    /**
     * Lookup used by loadNewsData and setCollected. The callers here check the result for null.
     */
    protected abstract News findNews(String newsId);

    /**
     * Last step of onSwitchToNews.
     */
    protected abstract void setCurrentPage(int index);

    /**
     * The callers here check the result for null, including when they look up the pager's current
     * position.
     */
    protected abstract News getNewsAt(int index);

}
