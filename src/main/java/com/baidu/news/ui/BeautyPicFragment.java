package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.beauty.BeautyGirlServiceProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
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

/**
 * 美女图界面类
 */
public class BeautyPicFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, Animation.AnimationListener,
        OnRefreshListener, ImageLoadingListener {
    /** Theme and preference settings. */
    private AppPreferences themeManager;
    /** Options used to load the images requested by the web page. */
    private DisplayImageOptions displayOptions;
    /** Background view. */
    private View bgView = null;
    /** Topic id. */
    private String topicId = null;
    /** Topic name. */
    private String topicName = null;
    /**
     * Title bar root; its touches are passed to the gesture detector in onTouch, and its colours
     * change with the theme in applyViewMode.
     */
    private RelativeLayout titleBar = null;
    private ImageButton navButton = null;
    private TextView titleText = null;
    /** Subscribe button of the title bar. */
    View subscribeButton = null;
    private TextView subscribeText = null;
    private ImageView titlePlusIcon = null;
    private View titleDivider = null;
    /**
     * Pull-to-refresh wrapper whose refreshable view becomes webView in initViews; pulling down
     * calls onRefresh, which calls refresh.
     */
    PullToRefreshWebView refreshView = null;
    /** Web view showing the waterfall page. */
    WebView webView = null;
    /** Empty view. */
    View emptyView = null;
    /**
     * Loading indicator inside the empty view; showLoading makes it visible, and
     * set_content_finish hides it when no cards arrived outside a cleaning pass.
     */
    ImageView progressBar = null;
    /** Default image of the empty view. */
    private ImageView defaultImage = null;
    /** Prompt text view of the empty view. */
    TextView emptyPrompt = null;
    /**
     * Fetches and caches pages and posts results to handler. It is created in the constructor and
     * again in onCreateView if onDestroy has set it to null. Some methods check it for null and
     * others, such as refresh and onResume, use it directly, so they must run between creation and
     * onDestroy.
     */
    BeautyGirlController pageLoader = null;
    /**
     * Both fade animations are loaded in initViews with this fragment as listener, and the
     * listener callbacks are empty.
     */
    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;
    /** Whether the web page has finished loading. */
    private boolean webLoaded = false;
    /**
     * True while an empty list is being pushed to clear the previous topic; set_content_finish
     * then keeps the loading prompt instead of switching to the empty prompt.
     */
    private boolean cleaning = false;
    /** Image list. */
    ArrayList<ImageInfo2> cards = new ArrayList<ImageInfo2>();
    /** Image url key to image. */
    private HashMap<String, ImageInfo2> keyToCard = new HashMap<String, ImageInfo2>();
    /** Current topic. */
    private String currentTopic = null;
    /** Last topic. */
    private String lastTopic = null;
    /** Whether the next page is loading. */
    boolean loadingNext = false;
    /** Whether refreshing. */
    private boolean refreshing = false;
    /** Image width. */
    private int imageWidth;
    /**
     * Shared ImageLoader instance, fetched in onActivityCreated, so it is null until then.
     */
    private ImageLoader imageLoader = null;
    /**
     * Built in onCreate from gestureListener and fed only by title bar touches.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Theme applied most recently. It starts null, so the first onResume always applies the theme,
     * and later resumes apply it only when the loader reports a different one.
     */
    private Theme viewMode = null;
    /** Receiver of the clear cache broadcast. */
    private NoopReceiver cacheClearReceiver = new NoopReceiver(this);

    /**
     * This initializer runs before onCreate, which builds the gesture detector from it.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new BeautyGestureListener(this);

    /** Receiver of the reload broadcast. */
    private BroadcastReceiver reloadReceiver = new BeautyGirlReloadReceiver(this);

    /**
     * Receives the loader's results and the messages this fragment sends itself, such as -1, -3,
     * -4 and -5; how they are handled lives in BeautyGirlHandler.
     */
    Handler handler = new BeautyGirlHandler(this);
    /**
     * Shared by all instances, filled from resources in each onCreate and used as literal parts of
     * the date pattern in formatLastUpdated.
     */
    private static String monthText = "";
    private static String dateText = "";
    /**
     * Holds the subscribed navigation items; used to hide the subscribe button and to add the
     * topic when it is tapped.
     */
    private NavigateManager subscriptionManager = null;

    /**
     * Construction method
     *
     */
    public BeautyPicFragment() {
        // The loader gets the handler, so its results come back as messages rather than return
        // values.
        pageLoader = new BeautyGirlController(context, handler, null);
        // The provider's instance is cast down, because methods such as containsDefaultItem and
        // addHiddenItem are called on NavigateManager.
        subscriptionManager = (NavigateManager) NavigateManagerProvider.getInstance();
    }

    /**
     * handle Exception.
     *
     * @param msg Message
     */
    public void handleError(Message msg) {
        // A null message is ignored, so no toast is shown.
        if (msg != null) {
            // The exception type in msg.obj picks the toast: server error codes, JSON parse
            // errors, and anything else, including a null obj, as a network problem.
            if (msg.obj instanceof ErrorCodeException) {
                Toast.makeText(context,
                        context.getString(R.string.server_exception),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.obj instanceof ParseException2) {
                Toast.makeText(context,
                        context.getString(R.string.json_data_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                Utils.ignoreMessage(msg);
                Toast.makeText(context,
                        context.getString(R.string.network_exception),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the id and name of the topic.
     *
     * @param id the topic id
     * @param name the topic name
     */
    public void setTopic(String id, String name) {
        // Must be called before the view is created, because initViews builds the subscription
        // item from topicId and topicName to decide whether the subscribe button shows.
        topicId = id;
        topicName = name;
    }

    /**
     * Attached the Activity.
     *
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * This is called to do initial creation of a fragment.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These strings are static, so the last fragment to run onCreate sets them for every
        // instance.
        monthText = context.getString(R.string.monthStr);
        dateText = context.getString(R.string.dateStr);
        gestureDetector = new GestureDetector(context, gestureListener);
        themeManager = AppPreferencesHolder.getInstance();
        // Receivers are registered here and unregistered in onDestroy. Keeping the pair in these
        // two callbacks stops a double registration, and stops unregistering a receiver that was
        // never registered, which Context rejects with an IllegalArgumentException.
        registerReceivers();
        BeautyGirlServiceProvider.getInstance().refreshEroticCount();
    }

    /**
     * Register the broadcast Receivers.
     *
     */
    private void registerReceivers() {
        // These action strings must match the ones the senders broadcast, or the receivers never
        // fire.
        IntentFilter cacheFilter = new IntentFilter("com.baidu.news.action.clear_cache");
        context.registerReceiver(cacheClearReceiver, cacheFilter);

        IntentFilter filter = new IntentFilter("need_reload");
        context.registerReceiver(reloadReceiver, filter);
    }

    /**
     * UnRegister the broadcast Receivers.
     *
     */
    private void unregisterReceivers() {
        context.unregisterReceiver(cacheClearReceiver);
        context.unregisterReceiver(reloadReceiver);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the container's own layout parameters come
        // from whoever attaches the returned view.
        contentContainer = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.beauty_pic, null);
        contentContainer.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        initViews();

        // Covers a fragment instance whose view is created again after onDestroy has set the
        // loader to null.
        if (pageLoader == null) {
            pageLoader = new BeautyGirlController(context, handler, null);
        }

        return contentContainer;
    }

    /**
     * Called when the fragment's activity has been created and this fragment's view
     * hierarchy instantiated.
     *
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.logDetail("BeautyGirl",
                "onActivityCreated....");
        imageLoader = ImageLoader.getInstance();
        // The shared loader is stopped unless the offline service is already running.
        if (!OfflineManager.isServiceCreated()) {
            imageLoader.stop();
        }
        // Reuses currentTopic, so a view created again reloads the topic the fragment was already
        // showing.
        switchTopic(currentTopic);
    }

    /**
     * Called when the Fragment is visible to the user.
     *
     */
    @Override
    public void onStart() {
        super.onStart();
        AppLog.logMessage("onStart");
    }

    /**
     * Called when the Fragment is no longer resumed.
     *
     */
    @Override
    public void onPause() {
        AppLog.logDetail("BeautyGirl", "onPause");
        AppLog.logDetail("BeautyGirl", "mIsLoadingNext: " + loadingNext);
        AppLog.logDetail("BeautyGirl", "mIsRefreshing: " + refreshing);
        // Only the UI side of a load still in progress is wound down here; the loader is not told
        // to stop.
        if (pageLoader != null) {
            if (pageLoader.isLoading()) {
                // A pending next-page load is closed on the page, and the view moves 120 pixels up
                // from where it was scrolled.
                if (loadingNext) {
                    notifyLoadNextFinished();
                    loadingNext = false;
                    webView.scrollTo(webView.getScrollX(),
                            webView.getScrollY()
                                    - 120);
                }

                if (refreshing) {
                    refreshView.onRefreshComplete();
                    refreshing = false;
                }
                setLoading(false);
                // Lays out the container again after the refresh header and scroll position have
                // changed.
                contentContainer.requestLayout();
            }
        }
        super.onPause();
    }

    /**
     * Called when the Fragment is longer started.
     *
     */
    @Override
    public void onStop() {
        AppLog.logDetail("BeautyGirl", "onStop");
        super.onStop();
    }

    /**
     * Called when the view previously created by onCreateView has been detached
     * from the fragment.  The next time the fragment needs to
     * be displayed, a new view will be created.
     *
     */
    @Override
    public void onDestroyView() {
        AppLog.logDetail("BeautyGirl", "onDestroyView");

        super.onDestroyView();
        // The WebView is destroyed with the view and the field set to null, so later calls that
        // touch webView must wait for a new onCreateView; unsetImages checks for this.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Called when the fragment is no longer in use.  This is
     * called after onStop().
     *
     */
    @Override
    public void onDestroy() {
        AppLog.logDetail("BeautyGirl", "onDestroy");

        super.onDestroy();

        unregisterReceivers();
        pageLoader = null;
        // Fresh collections replace the old ones, dropping every card and key gathered while the
        // fragment lived.
        cards = new ArrayList<ImageInfo2>();
        keyToCard = new HashMap<String, ImageInfo2>();
    }

    /**
     * This is called right before a fragment is no longer attached to its activity.
     *
     */
    @Override
    public void onDetach() {
        AppLog.logDetail("BeautyGirl", "onDetach");

        super.onDetach();
    }

    /**
     * unset images that in web view.
     *
     */
    public void unsetImages() {
        // The script is sent only after the page has reported load_finish and while the WebView
        // still exists.
        if (webLoaded && webView != null) {
            webView.loadUrl("javascript:requestUnsetImage();");
        }
    }

    /**
     * Switch the topic.
     *
     * @param name the name of topic
     */
    public void switchTopic(String name) {
        AppLog.logDetail("BeautyGirl", "switchTopic, name:" + name);
        // An empty name leaves currentTopic and all state unchanged.
        if (Utils.isEmpty(name)) {
            return;
        }
        // currentTopic is set before cleanLastState runs, so that method compares the new topic
        // with lastTopic.
        currentTopic = name;
        cleanLastState();
        // Reloads when the topic changed or no cards are held. For example, switching from A to A
        // with ten cards does nothing more, while A to A with no cards, or A to B, calls
        // loadTopic. lastTopic moves forward only when a load starts.
        if (pageLoader != null && isAdded()
                && (!currentTopic.equals(lastTopic)
                        || cards == null ||
                                cards.size() == 0)) {
            loadTopic(name);
            lastTopic = currentTopic;
        }
    }

    /**
     * Reset the status of the last topic.
     *
     */
    private void cleanLastState() {
        AppLog.logDetail("BeautyGirl", "---------cleanLastState---------");
        AppLog.logDetail("BeautyGirl", "isAdded(): " + isAdded());
        AppLog.logDetail("BeautyGirl", "mTopicName: " + currentTopic);
        AppLog.logDetail("BeautyGirl", "mLastTopicName: " + lastTopic);
        // Does nothing before the fragment is added or after onDestroy; currentTopic is never null
        // here, because switchTopic sets it first.
        if (!isAdded() || pageLoader == null) {
            return;
        }
        // With the same topic nothing is cleared, and only the loader's loading state is reset
        // below.
        if (currentTopic.equals(lastTopic)) {
            cleaning = false;
        } else {
            // For a new topic, old cards are dropped and an empty list with no next page is
            // pushed, which marks the pass as cleaning. cleaning is set to true even when the page
            // was not ready to receive the list.
            if (cards != null && cards.size() > 0) {
                cards.clear();
                setContentPage(new ArrayList<ImageInfo2>(), false);
                cleaning = true;
            } else {
                cleaning = false;
            }
            // Closes any pull-to-refresh header left open by the old topic's load.
            if (pageLoader.isLoading()) {
                refreshView.onRefreshComplete();
            }

            AppLog.logDetail("BeautyGirl", "mEmptyViews visability: " + emptyView.getVisibility());
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            setLoading(false);
        }
        // Reached on both branches, so the loader's loading state is reset on every topic switch
        // while the fragment is added.
        pageLoader.resetLoading();
    }

    /**
     * load the first page of data of the topic.
     *
     * @param name the name of topic
     */
    private void loadTopic(String name) {
        AppLog.logDetail("BeautyGirl", "=======>loadTopic, name:" + name);
        if (Utils.isEmpty(name)) {
            return;
        }
        // The loading view is shown before the loader switches, so it stays up whether the cards
        // come from the cache or from a refresh.
        showLoading();
        pageLoader.switchTopic(name);

        // Tags the WebView with the topic name.
        webView.setTag(name);
        setTitle(name);
        ArrayList<ImageInfo2> cardsArray = new ArrayList<ImageInfo2>();
        // Asks the loader for pictures it already holds for the current topic.
        cardsArray = pageLoader.getPictures(currentTopic);
        // Cached pictures are pushed at once and the view is scrolled to the top. With none
        // cached, a network refresh is started instead, and its result arrives through the
        // handler.
        if (cardsArray != null && cardsArray.size() != 0) {
            cards.clear();
            cards.addAll(cardsArray);
            setContent2(cards);
            webView.scrollTo(0, 0);
            if (emptyView.getVisibility() == View.VISIBLE) {
                AppLog.logDetail("BeautyGirl", "set gone");
                emptyView.setVisibility(View.GONE);
            }
        } else {
            refresh();
        }
    }

    /**
     * send image data to be displayed in web view.
     *
     * @param imageList the image list
     */
    void setContent2(ArrayList<ImageInfo2> imageList) {
        // Always passes true for the next-page flag, so after a full content set the page may ask
        // for more.
        setContentPage(imageList, true);
    }

    /**
     * save image data to be displayed in web view.
     *
     * @param imageList all images of page
     * @param nextMark image whether have next page
     */
    void setContentPage(ArrayList<ImageInfo2> imageList, boolean nextMark) {
        AppLog.logDetail("BeautyGirl", "setContentToWebView"
                + " hasNext: " + nextMark
                + ", mWebLoadFinish: " + webLoaded);
        // Before load_finish the page has no setContent function to call, so the cards are dropped
        // here. The load_finish action later posts the current cards to the handler.
        if (!webLoaded) {
            return;
        }
        try {
            // An empty push uses false, so cleaning is true only for those pushes.
            cleaning = !nextMark;
            JSONObject info = new JSONObject();
            info.put("has_next", nextMark);
            // Screen width in density-independent pixels, since the page lays out in CSS pixels;
            // for example 1080 px at density 3.0 gives 360.
            int width = (int) ((double) Utils.getScreenWidth(context) / Utils
                    .getDensity(context));
            info.put("width", width);
            // This local JSON array hides the cards field for the rest of the method.
            JSONArray cards = new JSONArray();
            info.put("cards", cards);

            for (int i = 0; i < imageList.size(); i++) {
                ImageInfo2 card = imageList.get(i);
                // The loader turns the target width and source URL into the key. That key is sent
                // both as key and as imageUrl, and it is stored in keyToCard so the image and
                // request_load actions can find the card. Entries pile up across pages and topics
                // until onDestroy replaces the map.
                String key = pageLoader.getTopicValue(imageWidth,
                        card.objUrl);
                keyToCard.put(key, card);
                int imgWidth = card.width;
                int imgHeight = card.height;

                JSONObject reminder = new JSONObject();
                reminder.put("key", key);
                reminder.put("imageUrl", key);
                reminder.put("width", imgWidth);
                reminder.put("height", imgHeight);

                cards.put(reminder);
            }

            AppLog.logMessage("setContentToWebView = " + info.toString());
            // The JSON text is placed straight into the javascript: URL as the argument object of
            // the page's setContent function.
            webView.loadUrl("javascript:setContent(" + info.toString() + ");");
        } catch (Exception e) {
            // Any failure while building the JSON or calling the loader is only logged, and
            // nothing reaches the page.
            AppLog.logMessage("setContent exception = " + e.toString());
        }
    }

    /**
     * send image data to be displayed in web view.
     *
     * @param imageList the image list
     * @param nextMark image whether have next page
     */
    private void addContent2(ArrayList<ImageInfo2> imageList, boolean nextMark) {
        // Builds the same payload as setContentPage but calls the page's addContent. It does not
        // check webLoaded and leaves cleaning unchanged.
        AppLog.logMessage("addContentToWebView----->" + "hasNext " + nextMark);
        try {
            JSONObject info = new JSONObject();
            info.put("has_next", nextMark);
            int width = (int) ((double) Utils.getScreenWidth(context) / Utils
                    .getDensity(context));
            info.put("width", width);
            JSONArray cards = new JSONArray();
            info.put("cards", cards);

            for (int i = 0; i < imageList.size(); i++) {
                ImageInfo2 card = imageList.get(i);

                String url = card.objUrl;
                String key = pageLoader.getTopicValue(imageWidth, url);
                keyToCard.put(key, card);

                int imgWidth = card.width;
                int imgHeight = card.height;

                JSONObject reminder = new JSONObject();
                reminder.put("key", key);
                reminder.put("imageUrl", key);
                reminder.put("width", imgWidth);
                reminder.put("height", imgHeight);

                cards.put(reminder);
            }

            AppLog.logMessage("addContentToWebView = " + info.toString());
            webView.loadUrl("javascript:addContent(" + info.toString() + ");");
        } catch (Exception e) {
            AppLog.logMessage("addContent exception = " + e.toString());
        }
    }

    /**
     * notify the next page of data is complete in web view.
     *
     */
    private void notifyLoadNextFinished() {
        // Tells the page that the next-page request is over.
        webView.loadUrl("javascript:setLoadNextFinish();");
    }

    /**
     * setImageToWebView.
     *
     * @param url String
     */
    private void setImageToWebView(String url) {
        if (Utils.isEmpty(url)) {
            return;
        }

        // The image is sent only when the loader's disc cache has a file for this URL that exists
        // and can be written.
        File f = imageLoader.getDiscCache().get(url);
        if (f == null) {
            return;
        }
        if (!f.exists() || !f.canWrite()) {
            return;
        }
        try {
            JSONArray imageArray = new JSONArray();
            JSONObject image = new JSONObject();
            image.put("imageUrl", url);
            String path = f.getAbsolutePath();
            image.put("localPath", path);
            imageArray.put(image);
            // Sends a one-element array that pairs the URL with the cached file's absolute path.
            webView.loadUrl("javascript:setImage(" + imageArray.toString() + ");");
        } catch (Exception e) {
            AppLog.logMessage("setImageToWebView exception = " + e.toString());
        }
    }

    /**
     * Initialize the views of the news page.
     *
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        // Target image width in pixels; it feeds the key and the sizing in request_load.
        imageWidth = context.getResources().getDimensionPixelSize(
                R.dimen.beauty_pic_width);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils
                .loadAnimation(context, R.anim.fade_out);

        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);
        // Images are loaded at exact size and cached on disc, because the loaded bitmap itself is
        // thrown away in onLoadingComplete.
        displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer()).build();

        bgView = contentContainer.findViewById(R.id.bg_view);
        titleBar = (RelativeLayout) contentContainer
                .findViewById(R.id.title_bar_layout);
        navButton = (ImageButton) contentContainer
                .findViewById(R.id.navigation_image_button);
        titleText = (TextView) contentContainer
                .findViewById(R.id.title_text_view);
        subscribeButton = contentContainer.findViewById(R.id.btnSubscribe);
        subscribeButton.setOnClickListener(this);
        subscribeText = (TextView) contentContainer.findViewById(R.id.title_subscribe);
        titlePlusIcon = (ImageView) contentContainer.findViewById(R.id.title_bar_plus);
        // Built the same way as in onClick, so containsDefaultItem finds the topic once it has
        // been subscribed.
        NavigateSearchTopicItem item = new NavigateSearchTopicItem(topicId,
                4, topicName, "", "");
        if (subscriptionManager.containsDefaultItem(item)) {
            subscribeButton.setVisibility(View.GONE);
        }
        titleDivider = contentContainer.findViewById(R.id.title_bar_divider);

        navButton.setOnClickListener(this);
        titleBar.setOnTouchListener(this);

        refreshView = (PullToRefreshWebView) contentContainer
                .findViewById(R.id.pull_refresh_webview);
        refreshView.setOnRefreshListener(this);
        // Scrolling is blocked while the header refreshes, and only pull-down is allowed, because
        // older pages are asked for by the page through load_next.
        refreshView.setDisableScrollingWhileRefreshing(true);
        refreshView.setMode(Mode.PULL_DOWN_TO_REFRESH);

        webView = refreshView.getRefreshableView();
        // The webViewClient field is declared further down, but field initializers all run at
        // construction, before this call, so it is already set.
        webView.setWebViewClient(webViewClient);
        // JavaScript is required, because every exchange with the page runs through javascript:
        // URLs and the page's callbacks.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnLongClickListener(this);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        Utils.doNothing(webView);

        // Picks the day or night page from the loader's theme; with no loader the night page is
        // used.
        if (pageLoader != null && pageLoader.getThemeMode() == Theme.LIGHT) {
            webView.loadUrl("file:///android_asset/waterfall.html");
        } else {
            webView.loadUrl("file:///android_asset/waterfall-night.html");
        }

        emptyView = contentContainer.findViewById(R.id.empty_view);

        defaultImage = (ImageView) emptyView.findViewById(R.id.empty_default_image_view);
        progressBar = (ImageView) emptyView.findViewById(R.id.empty_progress_bar);
        emptyPrompt = (TextView) emptyView.findViewById(R.id.empty_prompt_text_view);
        progressBar.setBackgroundResource(R.drawable.refresh_loading);
        // The empty view stays hidden until showLoading or a topic load needs it.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * set view status for the loading status.
     *
     */
    private void updateLoading(boolean isLoading) {
        // Hands the flag to setLoading, which is empty.
        if (isLoading) {
            setLoading(true);
        } else {
            setLoading(false);
        }
    }

    /**
     * Format the lastupdated.
     *
     */
    private String formatLastUpdated() {
        // The page id is read as epoch milliseconds; an empty id gives an empty label, and a
        // non-numeric one makes parseLong throw NumberFormatException.
        if (Utils.isEmpty(pageLoader.getPageId())) {
            return "";
        }
        Long time = Long.parseLong(pageLoader.getPageId());
        // Pattern of month number, month word, day number and date word, then hour of day from 01
        // to 24 and minutes, with the two words taken from resources.
        CharSequence output = DateFormat.format("M" + monthText + "d" + dateText + " kk:mm",
                time);
        return output.toString();
    }

    /**
     * Show the loading view.
     *
     */
    private void showLoading() {
        AppLog.logDetail("BeautyGirl", "showLoading...");
        String lastUpdated = formatLastUpdated();
        refreshView.setLastUpdatedLabel(lastUpdated);

        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        emptyPrompt.setText(R.string.pull_up_to_refresh_refreshing_label);
        progressBar.setBackgroundResource(R.drawable.refresh_loading);

        // Posted to the handler, so the animation starts on a later pass of the main loop rather
        // than inside this call.
        handler.post(new AnimationStarter(this));
    }

    /**
     * setTitle.
     *
     * @param title String
     */
    private void setTitle(String title) {
        titleText.setText(title);
        // Refreshes the header's last-updated label with every title change.
        refreshView.setLastUpdatedLabel(formatLastUpdated());
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     *
     */
    @Override
    public void onResume() {
        super.onResume();
        // The loader is used without a null check here, so it must exist whenever the fragment
        // resumes.
        Theme theme = pageLoader.getThemeMode();
        if (viewMode != theme) {
            viewMode = theme;
            applyViewMode(viewMode);
        }
        // Message -5 is sent on every resume, whether or not the theme changed.
        handler.sendEmptyMessage(-5);
    }

    /**
     * apply viewMode.
     *
     * @param viewMode Theme
     */
    private void applyViewMode(Theme viewMode) {
        // The page is told only once it has loaded, with 1 for the light theme and 0 otherwise;
        // the native views below change either way.
        if (webLoaded) {
            AppLog.logMessage("setViewMode = " + (viewMode == Theme.LIGHT));
            webView.loadUrl("javascript:setViewMode(" +
                    (viewMode == Theme.LIGHT ? 1 : 0) + ");");
        }

        if (viewMode == Theme.LIGHT) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            navButton
                    .setImageResource(R.drawable.title_navigation_btn_selector);
            titleText.setTextColor(getResources().getColor(
                    R.color.title_bar_title_color));
            titlePlusIcon.setImageResource(R.drawable.subscribe_title_btn_plus_selector);
            subscribeText.setTextColor(getResources().getColorStateList(
                    R.color.home_nav_item_label_selector));

            titleDivider.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_bottom_divider_color));
            bgView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color));
            refreshView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color));
            webView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color));

            defaultImage.setBackgroundResource(R.drawable.default_pic);
        } else {
            titleBar.setBackgroundColor(getResources()
                    .getColor(R.color.title_bar_backgroud_night_color));
            navButton
                    .setImageResource(R.drawable.title_navigation_btn_selector_night);
            titleText.setTextColor(getResources().getColor(
                    R.color.title_bar_title_night_color));
            titlePlusIcon.setImageResource(R.drawable.night_mode_subscribe_title_btn_plus_selector);
            subscribeText.setTextColor(getResources().getColorStateList(
                    R.color.home_nav_item_label_selector_night));

            titleDivider.setBackgroundColor(getResources().getColor(
                    R.color.title_bar_bottom_divider_night_color));
            bgView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color_night));
            refreshView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color_night));
            webView.setBackgroundColor(getResources().getColor(
                    R.color.list_bg_color_night));

            defaultImage.setBackgroundResource(R.drawable.night_mode_default_pic);
        }

        refreshView.setViewMode(viewMode);
    }

    @Override
    public void onClick(View v) {
        // The empty view gets this listener only in set_content_finish, once the empty prompt
        // shows.
        switch (v.getId()) {
        case R.id.navigation_image_button:
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_right);
            break;
        case R.id.refresh_image_button:
            refreshView.setRefreshing(false);
            refresh();
            break;
        case R.id.empty_view:
            // The loading view is shown again only if nothing is loading and no cards exist; retry
            // runs either way, and refresh copes with a load already running.
            if (!pageLoader.isLoading()) {
                if (cards == null || cards.size() == 0) {
                    showLoading();
                }
            }
            retry();
            break;
        case R.id.btnSubscribe:
            // Subscribes the topic as hidden, default and current, hides the button, posts a
            // NavManager event on the EventBus, marks user data as not synced, records a log flag
            // and shows a toast.
            NavigateItem item = new NavigateSearchTopicItem(topicId,
                    4, topicName, "", "");
            subscriptionManager.addHiddenItem(item);
            subscriptionManager.addDefaultItem(item);
            subscriptionManager.setCurrentItem(item);
            subscribeButton.setVisibility(View.GONE);
            NavManager event = new NavManager();
            EventBus.getDefault().post(event);
            UserSyncFactory.getInstance().setSynced(false);
            LogServiceHolder.getInstance().recordFlag(6,
                    ((NavigateSearchTopicItem)item).keyword, item.name, true);
            Utils.showToast(Integer.valueOf(R.string.info_add_notice));
            break;
        default:
            break;
        }
    }

    /**
     * Start to refresh data.
     *
     */
    public void refresh() {
        AppLog.logDetail("BeautyGirl", "startrefresh.... isLoading: "
                + pageLoader.isLoading());

        // When idle, refresh marks the load as a pull refresh and starts the loader. Otherwise it
        // only closes the pull header, and hides the empty view when cards are already shown.
        if (!pageLoader.isLoading()) {
            setLoading(true);
            refreshing = true;
            pageLoader.refresh();
        } else {
            refreshView.onRefreshComplete();
            if (cards == null || cards.size() <= 0) {
                return;
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Start to load next page's data.
     *
     */
    private void loadNext() {
        AppLog.logMessage("startLoadNext");
        // Ignored while any load is running. loadingNext is set before the call and stays true
        // even when loadNextPage returns false.
        if (!pageLoader.isLoading()) {
            loadingNext = true;
            if (pageLoader.loadNextPage()) {
                updateLoading(true);
            }
        }
    }

    /**
     * Retry.
     *
     */
    public void retry() {
        // Retry is a plain refresh.
        refresh();
    }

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
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The decoded bitmap is recycled at once, since the ImageView was never shown. Only the
        // uri goes on, as message -3, so the handler works from the uri and not from this bitmap.
        if (loadedImage != null) {
            if (!loadedImage.isRecycled()) {
                loadedImage.recycle();
            }
        }
        handler.sendMessage(handler.obtainMessage(-3,
                imageUri));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * webView listener.
     * 
     */
    private WebViewClient webViewClient = new BeautyGirlWebViewClient(this);

    /**
     * hybrid Url.
     *
     * @param url String
     * @return boolean
     */
    boolean handleHybridUrl(String url) {
        if (url.startsWith("bdapi://hybrid?info=")) {
            String json = url.substring("bdapi://hybrid?info=".length());
            String action;
            try {
                JSONObject notice = new JSONObject(URLDecoder.decode(json));
                action = notice.getString("action");
                JSONObject args = notice.getJSONObject("args");

                AppLog.logMessage("action = " + action);
                AppLog.logMessage("args = " + args.toString());

                if (action != null) {
                    handleAction(action, args);
                }
            } catch (Exception e) {
                AppLog.logMessage("handleAction e = " + e.toString());
            }
        }

        // Returns true for every URL, prefixed or not.
        return true;
    }

    /**
     * action.
     *
     * @param action String
     * @param args JSONObject
     */
    private void handleAction(String action, JSONObject args) {
        // A tap on a known key opens the preview with that card's source URL and the loader's
        // page; request code 1 matches onActivityResult.
        if ("image".equals(action) && args != null) {
            String imageKey = args.optString("key");
            if (!Utils.isEmpty(imageKey)) {
                ImageInfo2 imageInfo = keyToCard.get(imageKey);
                if (imageInfo != null) {

                    Intent imageIntent = new Intent(getActivity(), ImagePreviewActivity.class);
                    imageIntent.putExtra("from", 12);
                    imageIntent.putExtra("topic", currentTopic);
                    imageIntent.putExtra("key", imageInfo.objUrl);
                    imageIntent.putExtra("imageUrl", imageInfo.objUrl);
                    imageIntent.putExtra("parcelable", pageLoader.getPage());
                    startActivityForResult(imageIntent, 1);
                }
            }
        } else if ("load_finish".equals(action)) {
            AppLog.logDetail("BeautyGirl", "action load finish");
            // Marks the page as ready, schedules message -4 after 100 ms, and posts message -1
            // with arg1 0, arg2 1 and the current cards, so cards that came before the page was
            // ready can be sent now.
            handler.sendEmptyMessageDelayed(-4, 100L);
            webLoaded = true;
            handler.sendMessage(handler.obtainMessage(
                    -1, 0, 1, cards));
        } else if ("set_content_finish".equals(action)) {
            AppLog.logDetail("BeautyGirl", "set content finish");
            // After a full content set the pull header closes. With no cards outside a cleaning
            // pass the empty view becomes a tap-to-retry prompt; with cards it is hidden.
            refreshView.onRefreshComplete();
            if (cards == null || cards.size() <= 0) {
                AppLog.logDetail("BeautyGirl",
                        "ACTION_SET_CONTENT_FINISH, mIsCleaning=" + cleaning);
                if (!cleaning) {
                    emptyView.setOnClickListener(this);
                    progressBar.setVisibility(View.GONE);
                    emptyPrompt.setText(R.string.empty_prompt_text_view);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if ("add_content_finish".equals(action)) {
            AppLog.logMessage("add content finish");
        } else if ("request_load".equals(action)) {
            AppLog.logMessage("request load");
            // The page lists the keys it wants loaded. An empty key ends the whole loop, so later
            // keys in the same list are skipped.
            JSONArray imgList = args.optJSONArray("imageUrls");
            if (imgList != null) {
                int length = imgList.length();
                for (int i = 0; i < length; i++) {
                    String key = imgList.optString(i);
                    if (Utils.isEmpty(key)) {
                        return;
                    }

                    ImageInfo2 card = keyToCard.get(key);
                    if (card != null) {
                        int imgWidth = card.width;
                        int imgHeight = card.height;
                        // Height keeps the card's aspect ratio at the target width; for a 400 by
                        // 600 card and an imageWidth of 300, the ratio is 1.5 and the height is
                        // 450.
                        float divider = ((float) imgHeight) / imgWidth;
                        int width = imageWidth;
                        int height = (int) Math.ceil(width * divider);
                        // Loading is skipped whenever needsViewModeSwitch reports true.
                        if (!themeManager.needsViewModeSwitch()) {
                            ImageView imageView = new ImageView(getActivity());
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                            // The ImageView is never attached; it only gives the loader a target
                            // size, and this fragment as listener gets onLoadingComplete.
                            ImageLoader.getInstance().displayImage(key, imageView, displayOptions, this);
                        }
                    }
                }
            }
        } else if ("load_next".equals(action)) {
            AppLog.logMessage("load next");
            // The page asks for the next page.
            loadNext();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies to request code 1 are handled. The reload flag defaults to true,
        // and the returned page is merged by the loader.
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            case 1:
                if (data != null && data.getExtras() != null) {
                    boolean reload = data.getBooleanExtra(
                            "reload_data", true);
                    AppLog.logDetail("BeautyGirl", "reload = " + reload);
                    Parcelable parcelable = data.getParcelableExtra("parcelable");
                    if (reload && parcelable != null) {
                        ArrayList<ImageInfo2> page = pageLoader
                                .updatePage((BeautyGirlPage) parcelable);
                        AppLog.logDetail("BeautyGirl", "refresh size = " + page.size());
                        // A non-empty merged list replaces the cards and is pushed again as a full
                        // set; an empty one leaves the page as it is.
                        if (page.size() > 0) {
                            cards.clear();
                            cards.addAll(page);
                            setContent2(cards);
                        }
                    }
                }
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, 
     *     android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        switch (v.getId()) {
        // Title bar touches go to the gesture detector and are always consumed; other views are
        // left to their own handling.
        case R.id.title_bar_layout:
            gestureDetector.onTouchEvent(event);
            ret = true;
            break;
        default:
            break;
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener#onRefresh(com.
     *     handmark.pulltorefresh.library.PullToRefreshBase)
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull-down gesture runs the same path as a manual refresh.
        refresh();
    }

    /**
     * Sets the loading state; does nothing.
     *
     */
    void setLoading(boolean isLoading) {
    }
}
