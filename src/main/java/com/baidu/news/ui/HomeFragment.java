/*
 * Runs the home screen: a tabbed pager of news channel pages, a sliding layer that sits over a
 * cover image and a channel grid, and a bar that controls audio playback. The channel list comes
 * from NavigateManager and feeds both the pager adapter and the grid adapter. Tab selection, page
 * scrolling and grid clicks move the pager and keep currentIndex and currentFragment up to date.
 * Actions from other screens arrive as EventBus events on the main thread: panel show and hide
 * codes, theme changes, channel edits and radio state. Views are bound in initTitleBar during
 * onCreateView, and several handlers return early until stateHelper is created at the end of it.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.cover.CoverStateListener;
import com.baidu.news.cover.CoverItem;
import com.baidu.news.cover.CoverManager;
import com.baidu.news.cover.GestureCallback;
import com.baidu.news.cover.CoverView;
import com.baidu.news.cover.DataReadyListener;
import com.baidu.news.event.BackEvent;
import com.baidu.news.event.FlagTextEvent;
import com.baidu.news.event.NavigateEvent;
import com.baidu.news.event.NextEvent;
import com.baidu.news.event.RadioState;
import com.baidu.news.event.RadioStateEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.ValueEvent;
import com.baidu.news.media.RadioManager;
import com.baidu.news.media.MediaLogHelper;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.RadioList;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.statistics.StatisticsManager;
import com.baidu.news.statistics.StatisticsManagerFactory;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.news.ui.widget.AlphaChangeListener;
import com.baidu.news.ui.widget.InterceptableViewPager;
import com.baidu.news.ui.widget.InvalidateToggleLayout;
import com.baidu.news.ui.widget.ScrollToEndListener;
import com.baidu.news.ui.widget.SlideEndListener;
import com.baidu.news.ui.widget.SlidingChangedListener;
import com.baidu.news.ui.widget.SlidingRelativeLayout;
import com.baidu.news.ui.widget.TabPageIndicator;
import com.baidu.news.ui.widget.TabReselectedListener;
import com.baidu.news.ui.widget.TabSelectedListener;
import com.baidu.news.ui.widget.TabView;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.UserActionReporter;
import com.baidu.news.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Registers itself in initTitleBar as the listener for the pager tabs, grid clicks, the cover view
 * and the sliding layout, so most of its methods are callbacks from those widgets.
 */
public class HomeFragment extends TitleBarFragment implements
        ViewPager.OnPageChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        CoverStateListener, GestureCallback, AlphaChangeListener, SlidingChangedListener,
        ScrollToEndListener, TabReselectedListener, TabSelectedListener {

    /**
     * Message code removed from the handler whenever the cover is opened by tap or dragged, so a
     * pending message with this code does not run afterward.
     */
    private static final int COVER_AUTO_CLOSE_WHAT = 1;

    /**
     * Set by updateIndex and onTabSelected and used by the sliding-position and restore logic; it
     * may be null before the first tab selection.
     */
    BaseNewsFragment currentFragment = null;

    /**
     * current position.
     */
    int currentIndex = 0;

    /**
     * channel page.
     */
    private ArrayList<NavigateItem> navigateItems = new ArrayList<NavigateItem>();
    /**
     * Request code for the channel editor that onPlusButtonClick starts; onActivityResult matches
     * on it to read the edit flags.
     */
    private static final int REQUEST_FOR_EDIT =
    100;
    /**
     * Request code that onActivityResult checks, together with the key_addsearch_navitem extra,
     * before reloading the channels.
     */
    private static final int REQUEST_FOR_SEARCH =
    101;
    /**
     * Cleared when a drag or settle starts and set again by onTabSelected; when the pager goes
     * idle, the current page loads only if this is true.
     */
    private boolean pagerIdle = true;
    /**
     * True while the pager is dragging or settling; it also drives the static
     * InvalidateToggleLayout.invalidateEnabled flag through updateSwipeFlag.
     */
    private boolean isSwiping = false;
    private StatisticsManager statistics;
    /**
     * cover.
     */
    ImageView coverImage = null;
    CoverView coverView = null;
    /**
     * Its measured height becomes the distance the sliding layer opens, read in onWindowFocusDone.
     */
    private GridView channelGrid = null;
    SlidingRelativeLayout slidingLayout = null;
    /**
     * Starts at 0 when initTitleBar passes it to the sliding layout, and becomes the grid height
     * once the window gains focus.
     */
    private int scrollPosition = 0;
    private NavigateGridAdapter navAdapter = null;
    HomeLayoutHelper animHelper = null;
    /**
     * Stays null until the last step of initTitleBar; onClick and onRefreshData return early while
     * it is null, so views are bound before they run.
     */
    private HomeStateHelper stateHelper = null;

    private boolean isNexusDevice = false;
    /**
     * Extra grid cell with id -3 appended after the channels; a click on the last grid position
     * opens the channel editor instead of selecting a channel.
     */
    NavigateItem pendingItem = null;

    private NavigatePagerAdapter pagerAdapter = null;
    private InterceptableViewPager viewPager = null;
    private TabPageIndicator tabIndicator;
    private ImageButton allChannelButton = null;
    View allChannelLine = null;
    private View allChannelLineLeft = null;
    AppPreferences settings;
    /**
     * baidu logo.
     */
    ImageView baiduLogo;
    /**
     * Passed to RadioManager when binding to the playback service and also used to post the
     * delayed shadow runnable.
     */
    private Handler handler = new RadioHandler(this);
    private NavigateManager channelManager;

    static final String TAG = HomeFragment.class
            .getSimpleName();

    /**
     * Read by onBackPressed: while true and the panel is visible, back returns false and is left
     * to the caller; it is cleared when back re-shows a hidden panel.
     */
    volatile boolean coverShowing = true;

    /**
     * Set when the closed panel animates its content in.
     */
    boolean inAnimate = false;

    private GestureDetector.SimpleOnGestureListener gestureListener = null;
    private GestureDetector gestureDetector = null;
    /**
     * Handed to CoverManager.showLocalCover to be notified when the saved cover image is ready.
     */
    private DataReadyListener coverListener = new CoverListener(this);

    private View radioBar;
    private ImageView radioStopButton;
    private ImageView radioNextButton;
    TextView radioTitleView;
    /**
     * Set from each STARTED radio event; onResume rebinds to the service only when this is
     * non-null and audio is playing.
     */
    RadioList.RadioModel radioModel;

    /**
     * current cover alpha.
     */
    int currentAlpha = 255;
    private int lastAlpha = -1;
    /**
     * Registered in onCreate for the cover-updated action and unregistered in onDestroy through
     * unregisterListeners.
     */
    private BroadcastReceiver coverUpdateReceiver = new EmptyReceiver(this);

    /**
     * Topic that came with the last STARTED event, passed to the audio player screen when the bar
     * title is tapped.
     */
    private RadioTopic radioTopic;


    /**
     * Restores currentIndex from the key written by onSaveInstanceState, then builds the helpers
     * and registers the receiver and EventBus subscriptions that onDestroy undoes.
     */
    @Override
    public void onCreate(Bundle variable) {
        super.onCreate(variable);
        // The bundle is null on a first launch; it is present only when the fragment is being
        // recreated.
        if(variable!=null){
            if(variable.containsKey("current_index")) {
                currentIndex = variable.getInt("current_index");
            }
        }
        animHelper = new HomeLayoutHelper(context, null);
        channelManager = (NavigateManager) NavigateManagerProvider.getInstance();
        settings = AppPreferencesHolder.getInstance();
        statistics = StatisticsManagerFactory.getInstance();
        // Built here so that loadGridItems can append the same instance each time the grid is
        // rebuilt.
        pendingItem = new NavigateItem(-3,"",true);

        // EventBus is registered here, before any views exist; radio and theme handlers touch
        // views bound later in onCreateView.
        registerCoverReceiver();
        registerEventBus();
        checkNexusDevice();
    }

    /**
     * Re-enables layout passes, scrolls the tab strip back to the selected tab, and rebinds to the
     * playback service when audio is playing and a model is known.
     */
    @Override
    public void onResume() {
        super.onResume();
        setNeedLayout(true);
        if(tabIndicator!=null){
            tabIndicator.scrollToSelectedTab();
        }
        if (RadioManager.getInstance().isPlaying() && (radioModel != null)) {
            RadioManager.getInstance().bindToService(context, handler, radioModel);
        }
        AppLog.logDetail("radio", "onResume:"+(RadioManager.getInstance().isPlaying() && (radioModel != null)));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinds whether or not audio is playing, pairing with the conditional bind in onResume.
        RadioManager.getInstance().unbindFromService(context);
        AppLog.logDetail("radio", "onPause:"+(RadioManager.getInstance().isPlaying() && (radioModel != null)));

    }

    /**
     * Sets isNexusDevice only when Build.MODEL starts with one of the two listed prefixes; a null
     * or empty model leaves it false.
     */
    private void checkNexusDevice() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model) &&
                (model.startsWith("Nexus 4") || model.startsWith("Nexus 5"))) {
            isNexusDevice = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // onCreateView has already run by now, so stateHelper exists and onRefreshData does not
        // return early.
        this.onRefreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The cloned inflater carries the page indicator theme, and the root is null so the view
        // is not attached here; the fragment framework attaches the returned view.
        contentContainer = (ViewGroup) cloneInflater(inflater)
                .inflate(
                        com.baidu.newsgov.R.layout.news_home,
                null);
        // Must run after contentContainer is assigned, because it finds every child view inside
        // it.
        initTitleBar();
        initGestureDetector();
        UserActionReporter reporter = new UserActionReporter(context);
        reporter.reportLogs();
        return contentContainer;
    }

    /**
     * Refills the shared navigateItems list in place, so the pager adapter holding the same list
     * sees the change; it then drops one entry equal, by NavigateItem.equals, to a placeholder
     * with id -2.
     */
    private ArrayList<NavigateItem> loadNavigateItems() {
        navigateItems.clear();
        navigateItems.addAll(channelManager.getDefaultItems());
        NavigateItem headItem = new NavigateItem(-2,"",true);
        if (navigateItems.contains(headItem)) {
            navigateItems.remove(headItem);
        }
        return navigateItems;
    }

    /**
     * The channel panel's cells: the channels, then the add button.
     */
    private ArrayList<NavigateItem> loadGridItems() {
        // Copies the channel list so that appending pendingItem leaves navigateItems untouched;
        // for 5 channels the grid has 6 cells and position 5 is the add cell.
        ArrayList<NavigateItem> items = new ArrayList<NavigateItem>(navigateItems);
        items.add(pendingItem);
        return items;
    }


    /**
     * Runs only when focus is gained: sets the guide flags, decides on the tab shadow, points the
     * sliding layer at the current page's root view, then measures the open distance.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            updateUserGuideFlags();
            hideShadowDelayed();
            // Failures while attaching the content view are printed and swallowed so the open
            // distance is still set below.
            try{
                if (slidingLayout != null && currentFragment != null) {
                    slidingLayout.setSlidingContentView(currentFragment.getRootContainer());
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            onWindowFocusDone();
            AppLog.logDetail(TAG, "log- onWindowFocusChanged scrollPosition:" + scrollPosition);
        }
    }

    private void onWindowFocusDone() {
        // The panel opens as far as the channel grid reaches.
        scrollPosition = channelGrid.getHeight();
        // The grid height is only known after layout, which is why this runs on focus rather than
        // in initTitleBar, where scrollPosition is still 0.
        slidingLayout.setPosition(scrollPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putInt("current_index", currentIndex);
    }

    private void registerEventBus() {
        // Subscribes only for the listed event classes; each one is handled by the
        // onEventMainThread overload of the same type.
        EventBus.getDefault().register(this, ThemeEvent.class,
                NavManager.class,
                NavigateEvent.class,
                BackEvent.class,
                FlagTextEvent.class,
                NextEvent.class,
                ValueEvent.class,
                RadioStateEvent.class);
    }

    /**
     * Code 1 is posted by onSearchClick and slides the panel out, code 2 is posted by
     * onBackPressed and slides it back, code 3 resets it; any other value is ignored.
     */
    public void onEventMainThread(ValueEvent event) {
        switch (event.value) {
            case 1:
                hidePanel();
                break;
            case 2:
                showPanel();
                break;
            case 3:
                onPanelReset();
                break;
            default:
                break;
        }
    }

    private void onPanelReset() {
    }

    /**
     * The home content, which slides away while the search channel shows.
     */
    View getPanelView() {
        return contentContainer;
    }

    /**
     * Makes the panel visible right after starting the slide-in, so it shows while the animation
     * plays; PanelShowAnimationListener receives the animation callbacks.
     */
    private void showPanel() {
        Animation slideIn = AnimationUtils.loadAnimation(context,
                com.baidu.newsgov.R.anim.in_from_bottom);
        slideIn.setAnimationListener(new PanelShowAnimationListener(this));
        getPanelView().startAnimation(slideIn);
        getPanelView().setVisibility(View.VISIBLE);
    }

    /**
     * Called from onDestroy to undo both registrations made in onCreate.
     */
    private void unregisterListeners() {
        EventBus.getDefault().unregister(this);
        if (coverUpdateReceiver != null) {
            context.unregisterReceiver(coverUpdateReceiver);
        }
    }

    public void onEventMainThread(NextEvent event) {
        // Records the channel at currentIndex as the manager's top item, which refreshChannels
        // later uses to pick a tab when no current item is set.
        channelManager.setTopItem(navigateItems.get(currentIndex));
    }

    /**
     * Merges the incoming channels into the defaults, rebuilds the pager and grid, and marks user
     * data as not synced so it is sent again.
     */
    public void onEventMainThread(NavigateEvent event) {
        ArrayList<NavigateItem> items = event.getItems();
        channelManager.mergeDefaultItems(items);
        refreshChannels(false);
        UserSyncFactory.getInstance().setSynced(false);
    }

    /**
     * Applies the event's sliding position only when its title equals the current page's topic
     * key; event.title must be non-null, since equals is called on it.
     */
    public void onEventMainThread(FlagTextEvent event) {
        BaseNewsFragment fragment = getCurrentFragment();
        if (fragment != null && event.title.equals(fragment.getTopicKey())) {
            onSlidingChanged(event.positionType);
        }
    }

    public void onEventMainThread(BackEvent event) {
    }

    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
    }

    /**
     * A NavManager posted on the bus only triggers a channel reload; its contents are not read.
     */
    public void onEventMainThread(NavManager event) {
        refreshChannels(false);
    }

    protected LayoutInflater cloneInflater(LayoutInflater inflater) {
        // Wrapping the context in the page indicator theme lets the tab strip in the home layout
        // pick up its styles.
        return inflater.cloneInContext(new ContextThemeWrapper(context,
                com.baidu.newsgov.R.style.Theme_PageIndicatorDefaults));
    }

    /**
     * Ignored until stateHelper exists. The stop and next buttons first log the current play
     * position and duration for the model; stop then posts a STOP event, which this fragment also
     * receives to fade the bar out.
     */
    @Override
    public void onClick(final View view) {
        if (stateHelper == null) {
            return;
        }
        super.onClick(view);
        int id = view.getId();
         if (id == com.baidu.newsgov.R.id.all_channel_btn) {
            onChannelChangeClick();
        } else if (id == com.baidu.newsgov.R.id.imgViewBaiduLogo) {
            onCoverOpen();
        } else if (id == com.baidu.newsgov.R.id.imgBarStopRadio) {
             RadioManager mediaService = RadioManager.getInstance();
             if ((radioModel != null) && (mediaService != null)) {
                 MediaLogHelper.sendPlayLog(radioModel.getChannel_name(), radioModel.getChannel_id(), radioModel.getNid(), radioModel.getTitle(),
                         mediaService.getCurrentPosition(), mediaService.getDuration(), "0", "0");
             }
            mediaService.stop();
             RadioStateEvent event = new RadioStateEvent();
             event.state = RadioState.STOP;
             EventBus.getDefault().post(event);
        } else if (id == com.baidu.newsgov.R.id.imgBarPlayNextRadio) {
             RadioManager mediaService = RadioManager.getInstance();
             if ((radioModel != null) && (mediaService != null)) {
                 MediaLogHelper.sendPlayLog(radioModel.getChannel_name(), radioModel.getChannel_id(), radioModel.getNid(), radioModel.getTitle(),
                         mediaService.getCurrentPosition(), mediaService.getDuration(), "0", "0");
             }
            mediaService.playNext();
        } else if (id == com.baidu.newsgov.R.id.txtBarRadioTitle) {
            // Opens the full player with the last model and topic, marked as a restart, sliding in
            // from the right.
            Intent audioPlayIntent = new Intent(getActivity(), AudioPlayActivity.class);
            audioPlayIntent.putExtra("audio_model", radioModel);
            audioPlayIntent.putExtra("audio_topic", radioTopic);
            audioPlayIntent.putExtra("is_restart", true);
            startActivity(audioPlayIntent);
            getActivity().overridePendingTransition(com.baidu.newsgov.R.anim.in_from_right, com.baidu.newsgov.R.anim.stay);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onStart() {
        super.onStart();
        AppLog.logDetail("radio", "onStart:"+(RadioManager.getInstance().isPlaying() && (radioModel != null)));
    }
    /**
     * STARTED fades the bar in only when it was GONE, then stores the model and topic and shows
     * the title, which must be non-null here; STOP fades the bar out and detaches the title click.
     * The bar is re-themed for every state.
     */
    public void onEventMainThread(RadioStateEvent event) {
        RadioState state = event.state;
        if (state == RadioState.STARTED) {
            if (radioBar.getVisibility() == View.GONE) {
                Utils.fadeView(radioBar, 0.0f, 1.0f);
            }
            radioBar.setVisibility(View.VISIBLE);
            radioTitleView.setOnClickListener(this);
            radioModel = event.radioModel;
            radioTopic = event.radioTopic;
            radioTitleView.setText(radioModel.getTitle());
        } else if (state == RadioState.STOP) {
            Utils.fadeView(radioBar, 1.0f, 0.0f);
            radioTitleView.setOnClickListener(null);
        }
        applyThemeToRadioBar();
    }
    /**
     * Light mode gets the plain icons and white title; every other mode gets the night icons and a
     * 60 percent white title.
     */
    private void applyThemeToRadioBar() {
        if (settings.getViewMode() == Theme.LIGHT) {
            radioTitleView.setTextColor(context.getResources().getColor(com.baidu.newsgov.R.color.text_color_white));
            radioStopButton.setImageResource(com.baidu.newsgov.R.drawable.setting_page_title_bar_close_selector);
            radioNextButton.setImageResource(com.baidu.newsgov.R.drawable.btn_radio_play_next_selector);
        } else {
            radioTitleView.setTextColor(context.getResources().getColor(com.baidu.newsgov.R.color.text_color_white_alpha_60));
            radioStopButton.setImageResource(com.baidu.newsgov.R.drawable.setting_page_title_bar_close_night_selector);
            radioNextButton.setImageResource(com.baidu.newsgov.R.drawable.btn_radio_play_next_selector_night);
        }
    }


    /**
     * Toggles the channel panel: closing passes the cover close listener and turns the arrow to
     * closed; opening passes PanelDismissListener and turns it to open.
     */
    @Override
    public void onChannelChangeClick() {
        if (slidingLayout.isOpen()) {
            slidingLayout.close(buildCoverAnimation());
            setChannelArrowState(false, settings.getViewMode());
        } else {
            slidingLayout.open(new PanelDismissListener(this));
            setChannelArrowState(true, settings.getViewMode());
        }
    }

    private void selectChannel(int position) {



    }

    /**
     * Hides the current page's toolbar, opens the channel editor for REQUEST_FOR_EDIT sliding up
     * from the bottom, and stores the current channel as top item so refreshChannels can return to
     * it.
     */
    @Override
    public void onPlusButtonClick() {
        this.onClickPrepare();
        dismissPopupIfShowing();
        startActivityForResult(new Intent(getActivity(), ContentCustomActivity.class),
                REQUEST_FOR_EDIT);
        getActivity().overridePendingTransition(com.baidu.newsgov.R.anim.in_from_bottom, com.baidu.newsgov.R.anim.stay);
        statistics.logEvent("nav_add");
               channelManager.setTopItem(navigateItems.get(currentIndex));
    }


    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        // stateHelper must already exist; onMenuOpened resumes it.
        stateHelper.pause();
    }

    @Override
    public void onStartFragment() {
        super.onStartFragment();
        setNeedLayout(true);
    }
    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        onHomeResumed();
    }
    @Override
    protected void onMenuOpened() {
        super.onMenuOpened();
        stateHelper.resume();
        restoreChosenChannel();
    }


    /**
     * Runs only while stateHelper is active. If the shown page is a ChosenFragment it resets its
     * topic to the helper's location name and refreshes; otherwise it looks for the manager's
     * default head item in the list and switches to that tab first.
     */
    private void restoreChosenChannel() {
        if (stateHelper.isActive()) {
            if (currentFragment instanceof ChosenFragment) {
                ((ChosenFragment) currentFragment).resetTopic(animHelper.getLocationName());
                currentFragment.refresh(false);
            } else {
                NavigateItem item = channelManager.createDefaultHeadItem();
                if ((item != null) && navigateItems.contains(item)) {
                    int index = navigateItems.indexOf(item);
                    if ((tabIndicator != null) && (index != -1)) {
                        tabIndicator.setCurrentItem(index);
                        ((ChosenFragment) currentFragment).resetTopic(animHelper.getLocationName());
                        currentFragment.refresh(false);
                    }
                }
            }
        }
    }


    @Override
    protected void setUserVisible(boolean active) {
        // Only ChosenFragment pages receive the visibility change; other page types are left
        // alone.
        if (currentFragment instanceof ChosenFragment) {
            ((ChosenFragment) currentFragment).onUserVisibleChanged(active);
        }
    }

    /**
     * Reloads the channel pages and selects the channel to show.
     */
    public void refreshChannels(boolean isShowNavPage) {
        // Fragment references are cleared before the new list is set, so the adapter does not hand
        // back pages built for the old list.
        if (pagerAdapter != null) {
            pagerAdapter.clearFragmentRefs();
            pagerAdapter.setItems(loadNavigateItems());
            pagerAdapter.notifyDataSetChanged();
        }
        if (navAdapter != null) {
            navAdapter.items = loadGridItems();
            navAdapter.notifyDataSetChanged();
        }
        // Tab choice, in order: the manager's selected index when isShowNavPage is set and it is
        // not -1; else the current item's position; else 0 if the selected items contain the top
        // item; else the top item's position, or 0. Example: list [A,B,C], no current item, top
        // item C not among selected items gives tab 2.
        NavigateItem currentChannelItem = channelManager.getCurrentItem();
        int selectIndex = channelManager.getSelectedIndex();
        if (isShowNavPage && (selectIndex != -1)) {
            tabIndicator.setCurrentItem(selectIndex);
        } else {
            if (currentChannelItem != null && navigateItems.contains(currentChannelItem)) {
                int index = navigateItems.indexOf(currentChannelItem);
                if (tabIndicator != null) {
                    tabIndicator.setCurrentItem(index);
                }
            } else {
                if (channelManager.getSelectedItems().contains(channelManager.getTopItem())) {
                    tabIndicator.setCurrentItem(0);
                } else {
                    int index = navigateItems.indexOf(channelManager.getTopItem());
                    if (index != -1) {
                        tabIndicator.setCurrentItem(index);
                    } else {
                        tabIndicator.setCurrentItem(0);
                    }

                }
            }
        }
        if (tabIndicator != null) {
            tabIndicator.populateTabs();
        }
        // Clamps a stale index after the list shrinks: currentIndex 7 with 5 channels becomes 4,
        // and an empty list gives -1.
        if (currentIndex >= navigateItems.size()) {
            currentIndex = navigateItems.size() - 1;
        }
    }

    @Override
    public void onTabChanged(TabView current, TabView previous) {

    }

    /**
     * The order matters: channels load before both adapters, and the pager adapter receives
     * navigateItems itself, so later in-place reloads reach it. Theme runs after the logo, sliding
     * layout and shadow lines are bound, and stateHelper is created last to unlock the guarded
     * handlers.
     */
    @Override
    protected void initTitleBar() {
            super.initTitleBar();
            baiduLogo = (ImageView) contentContainer.findViewById(com.baidu.newsgov.R.id.imgViewBaiduLogo);
            baiduLogo.setOnClickListener(this);
            coverImage = (ImageView) contentContainer.findViewById(com.baidu.newsgov.R.id.viewHomeCoverCover);
            coverView = (CoverView) contentContainer.findViewById(com.baidu.newsgov.R.id.homeCoverView);
            coverView.setEventListener(this);
            coverView.setTouchMoveEvent(this);
            channelGrid = (GridView) contentContainer.findViewById(com.baidu.newsgov.R.id.navChannelGridView);
            slidingLayout = (SlidingRelativeLayout) contentContainer.findViewById(com.baidu.newsgov.R.id.layoutSlidingCotent);
            slidingLayout.setPosition(scrollPosition);
            slidingLayout.setTopAlphaValue(0);
            // Open and close slides take 300 ms.
            slidingLayout.setAnimDuration(300);
            slidingLayout.setAlphaChangeListener(this);
            slidingLayout.setOnSlidingChangedListener(this);
            loadCoverImage();
            loadNavigateItems();
            navAdapter = new NavigateGridAdapter(context, loadGridItems());
            channelGrid.setAdapter(navAdapter);

            selectChannel(0);
            channelGrid.setOnItemClickListener(this);
            viewPager = (InterceptableViewPager) contentContainer.findViewById(com.baidu.newsgov.R.id.pager);
            allChannelButton = (ImageButton) contentContainer.findViewById(com.baidu.newsgov.R.id.all_channel_btn);
            allChannelLine = contentContainer.findViewById(com.baidu.newsgov.R.id.all_channel_btn_line);
            allChannelLineLeft = contentContainer.findViewById(com.baidu.newsgov.R.id.all_channel_btn_line_left);
            allChannelButton.setOnClickListener(this);

            pagerAdapter = new NavigatePagerAdapter(this.getFragmentManager());
            pagerAdapter.setItems(navigateItems);
            viewPager.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the visible one alive, so nearby channels stay
            // loaded.
            viewPager.setOffscreenPageLimit(2);

            tabIndicator = (TabPageIndicator)
                    contentContainer.findViewById(com.baidu.newsgov.R.id.indicator);
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnTabSelectedListener(this);
            tabIndicator.setOnPageChangeListener(this);
            tabIndicator.setOnTabReselectedListener(this);
            tabIndicator.setOnScrollToEndListener(this);
            applyTheme();
            initNavigationBar();

            // When the cover is disabled the logo arrow is hidden, because there is no cover for
            // it to open.
            if (animHelper.isCoverDisabled()) {
                logoArrowImage.setVisibility(View.GONE);
            } else {
                showCoverArrow();
            }
            initRadioBar();
            stateHelper = new HomeStateHelper();
    }

    /**
     * Shows the arrow beside the title logo that opens the cover.
     */
    private void showCoverArrow() {
        logoArrowImage.setVisibility(View.VISIBLE);
    }

    private void initRadioBar() {
        radioBar = contentContainer.findViewById(com.baidu.newsgov.R.id.layoutRadioBarRoot);
        // Hidden until a STARTED radio event arrives.
        radioBar.setVisibility(View.GONE);
        radioStopButton = (ImageView) contentContainer.findViewById(com.baidu.newsgov.R.id.imgBarStopRadio);
        radioNextButton = (ImageView) contentContainer.findViewById(com.baidu.newsgov.R.id.imgBarPlayNextRadio);
        radioTitleView = (TextView) contentContainer.findViewById(com.baidu.newsgov.R.id.txtBarRadioTitle);
        radioStopButton.setOnClickListener(this);
        radioNextButton.setOnClickListener(this);
    }

    private void initNavigationBar() {

    }


    /**
     * Shows the channel page at position, scrolling to it when smooth.
     */
    void updateIndex(int position, boolean smooth) {
        viewPager.setCurrentItem(position, smooth);
        // Reads the page again after switching, so currentFragment matches the new position.
        currentFragment = getCurrentFragment();
    }

    void setPagerOffset(int offset, boolean force) {

    }


    /**
     * For each of three guide flags not yet set, marks it once the app start count reaches 1, 2
     * and 3 respectively. Example: on the second start the first two are set, and the channel
     * guide waits for the third.
     */
    private void updateUserGuideFlags() {
        if (settings != null && !settings.isUserGuideTag()) {
            int visitCount = settings.getAppStartTimes();
            if (visitCount == 1) {
                settings.setUserGuideTag(true);
            } else if (visitCount > 1) {
                settings.setUserGuideTag(true);
            }
        }

        if (settings != null && !settings.isUserGuideRightMenu()) {
            int visitCount = settings.getAppStartTimes();
            if (visitCount == 2) {
                settings.setUserGuideRightMenu(true);
            } else if (visitCount > 2) {
                settings.setUserGuideRightMenu(true);
            }
        }

        if (settings != null && !settings.isChannelGuideShown()) {
            int visitCount = settings.getAppStartTimes();

            if (visitCount == 3) {
                settings.setUserGuideChannel(true);
            } else if (visitCount > 3) {
                settings.setUserGuideChannel(true);
            }

        }

    }

    /**
     * Light mode sets the day logo and shadows; any other mode sets night assets and shows the
     * shadow image at 255 when the panel is open, 0 when closed. The null-checked parts may run
     * before they exist, but the logo, sliding layout and shadow lines must already be bound.
     */
    private void applyTheme() {
        Theme mode = settings.getViewMode();
        if (mode == Theme.LIGHT) {
            baiduLogo.setImageResource(com.baidu.newsgov.R.drawable.title_logo_news);
            setLogoResource(com.baidu.newsgov.R.drawable.title_logo_news);
            allChannelLine.setBackgroundResource(com.baidu.newsgov.R.drawable.navigation_left_shadow);
            allChannelLineLeft.setBackgroundResource(com.baidu.newsgov.R.drawable.navigation_left_shadow);
        } else {
            baiduLogo.setImageResource(com.baidu.newsgov.R.drawable.night_mode_title_logo_news);
            if (slidingLayout.isOpen()) {
                setShadowAlphaView(255);
            } else {
                setShadowAlphaView(0);
            }
            setLogoResource(com.baidu.newsgov.R.drawable.night_mode_title_logo_news);
            allChannelLine.setBackgroundResource(com.baidu.newsgov.R.drawable.night_mode_navigation_left_shadow);
            allChannelLineLeft.setBackgroundResource(com.baidu.newsgov.R.drawable.night_mode_navigation_left_shadow);
        }
        if (tabIndicator != null) {
            tabIndicator.setViewMode(mode);
            tabIndicator.populateTabs();
        }
        if (navAdapter != null) {
            navAdapter.setTheme(mode);
            navAdapter.notifyDataSetChanged();
        }
        if (stateHelper != null) {
            stateHelper.applyTheme(mode);
        }
        super.applyTitleBarTheme(mode);
    }

    /**
     * Acts only on a page the adapter has already cached: it tells the page its views are ready
     * and passes its state view to the pager through setInternelViewPager.
     */
    private void loadCurrentPage() {
        if (pagerAdapter != null && viewPager != null) {
            BaseNewsFragment fragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onViewInflated();
                viewPager.setInternelViewPager(fragment.getStateView());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Image loading is paused while the pager moves and resumed at idle. The page is loaded
        // at idle only if onTabSelected reset pagerIdle after the drag began.
        switch (state){
            case ViewPager.SCROLL_STATE_IDLE:
                if (pagerIdle) {
                    loadCurrentPage();
                    settings.setUserGuideChannel(true);
                }
                isSwiping = false;
                // Universal Image Loader stays paused during drags and settles, so images are not
                // decoded while the pages move.
                ImageLoader.getInstance().resume();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                isSwiping = true;
                pagerIdle = false;
                ImageLoader.getInstance().pause();
                break;
            default:
                break;
        }
        updateSwipeFlag();
     }

    private void updateSwipeFlag() {
        // Static flag shared by every InvalidateToggleLayout, switched off for as long as the
        // pager is moving.
        InvalidateToggleLayout.invalidateEnabled = !isSwiping;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * When the tab strip overflows, the right shadow is handled by ShadowShowRunnable after 650
     * ms; otherwise it is hidden at once because there is nothing more to scroll to.
     */
    private void hideShadowDelayed() {
        if (tabIndicator !=null) {
            if(tabIndicator.isOverflowing()) {
                handler.postDelayed(new ShadowShowRunnable(this),650L);
            } else {
                allChannelLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageSelected(final int pageIndex) {
        // Clamps to the last page: pageIndex 6 with 6 pages becomes 5. It then logs the channel
        // title, updates the menu swipe setting and tells a ChosenFragment it is no longer
        // visible.
        currentIndex = pageIndex;
        if (currentIndex >= pagerAdapter.getCount()) {
            currentIndex = pagerAdapter.getCount() - 1;
        }
        BaseNewsFragment fragment = pagerAdapter.getCachedFragment(currentIndex);
        if (fragment != null) {
            viewPager.setInternelViewPager(fragment.getStateView());
        }
        statistics.logChannel(((NavigatePagerAdapter) viewPager.getAdapter())
                .getTitleAt(
                        currentIndex));
        onRefreshData();
        setUserVisible(false);
    }


    public void onHomeResumed() {
    }

    /**
     * True means the press was handled here. When the panel is GONE after a search, back clears
     * coverShowing and posts code 2 to slide it back. When the panel is visible, back returns
     * false only while coverShowing is still true.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = true;
        if(!dismissPopupIfShowing()){
            if(getPanelView().getVisibility() == View.GONE){
                coverShowing = false;
                EventBus.getDefault().post(new ValueEvent(2));
            } else {
                if (coverShowing) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Undoes the onCreate registrations and shuts down the playback manager along with the
        // fragment.
        super.onDestroy();
        unregisterListeners();
        RadioManager.getInstance().shutdown(context);
    }

    @Override
    protected void onRefreshData() {

        // Decides whether the side menu can be swiped in from the current page. With more than one
        // page, the first page disables it when the left menu is off, and the first or last page
        // otherwise enables it. A single page enables it, and any other position, or zero pages,
        // disables it. Example: 4 pages, index 3 enables; index 1 disables.
        if (stateHelper == null) {
            return;
        }
        int index = viewPager.getCurrentItem();
        if (pagerAdapter.getCount() > 1 && (index == 0 || index == pagerAdapter.getCount() - 1)) {
            if (index == 0 && !isLeftMenuEnabled()) {
                disableMenuSlide();
            } else {
                enableMenuSlide();
            }
        } else {
            if (pagerAdapter.getCount() == 1) {
                enableMenuSlide();
            } else {
                disableMenuSlide();
            }
        }
    }

    @Override
    public void onTabSelected(int position, int previousPosition) {
        try{
            // Resetting pagerIdle lets the idle state at the end of a swipe load this page;
            // without a swipe the page loads right away.
            pagerIdle = true;
            if(!isSwiping) {
                loadCurrentPage();
            }
            BaseNewsFragment fragment = getCurrentFragment();
            if (fragment != null) {
                // Syncs the cover and title bar with where the new page left its sliding state,
                // before it becomes currentFragment.
                onSlidingChanged(fragment.getSlidingPosition());
            }
            currentFragment = fragment;
            if (slidingLayout != null && currentFragment != null && currentFragment.getRootContainer() != null) {
                slidingLayout.setSlidingContentView(currentFragment.getRootContainer());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void onTabReselected(int position) {
        // Tapping the selected tab again refreshes its page.
        onRefreshClick();
    }

    @Override
    public BaseNewsFragment getCurrentFragment() {
        // Looks up the page at the pager's position through the adapter's getItem; the cast
        // assumes every page is a BaseNewsFragment.
        return (BaseNewsFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    protected void onRefreshClick() {
        setNeedLayout(true);
        BaseNewsFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.refresh(false);
        }
              statistics.logEvent("refleshlist");
              dismissPopupIfShowing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDetail(TAG, "=====onActivityResult requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_FOR_EDIT == requestCode) {
            if (data != null && data.getExtras() != null) {
                boolean isDataChanged = data.getBooleanExtra("channel_edit_falg", false);
                boolean isShowNavPage = data.getBooleanExtra("channel_click_item_flag", false);
                if (isDataChanged) {
                    refreshChannels(isShowNavPage);
                    channelManager.setCurrentItem((NavigateItem) null);
                }
            }
        } else if (REQUEST_FOR_SEARCH == requestCode && data != null
                && data.getBooleanExtra("key_addsearch_navitem", false)) {
            refreshChannels(false);
            channelManager.setCurrentItem((NavigateItem) null);
        }
    }

    private void initGestureDetector() {
        // Created during onCreateView and kept in fields alongside its listener.
        gestureListener = new GestureListener(this);
        gestureDetector = new GestureDetector(context,
                gestureListener);
    }


    /**
     * Consumes the touch only when it closed a popup; otherwise the view handles it as usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
            return dismissPopupIfShowing();
    }

    /**
     * The left shadow is hidden when the tab strip reaches its left end and shown otherwise; the
     * visibility checks skip redundant updates.
     */
    @Override
    public void onScrollToLeftEnd(boolean toLeft) {

        AppLog.logDetail(TAG, "test_onScrollToLeftEnd:" + toLeft);
        if (toLeft) {
            if (allChannelLineLeft.getVisibility() == View.VISIBLE) {
                allChannelLineLeft.setVisibility(View.GONE);
            }
        } else {
            if (allChannelLineLeft.getVisibility() == View.GONE) {
                allChannelLineLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same rule for the right shadow line at the strip's right end.
     */
    @Override
    public void onScrollToRightEnd(boolean toRight) {

        AppLog.logDetail(TAG, "test_onScrollToRightEnd:" + toRight);
        if (toRight) {
            if (allChannelLine.getVisibility() == View.VISIBLE) {
                allChannelLine.setVisibility(View.GONE);
            }
        } else {
            if (allChannelLine.getVisibility() == View.GONE) {
                allChannelLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSearchClick() {
        dismissPopupIfShowing();
        // This fragment receives the posted code 1 on the main thread and slides the home panel
        // out.
        EventBus.getDefault().post(new ValueEvent(1));
        StatisticsManagerFactory.getInstance().logEvent("top_search");
    }

    /**
     * Starts the slide-out only; its visibility is left to PanelHideAnimationListener, and
     * onBackPressed later checks for GONE.
     */
    private void hidePanel() {
        Animation slideOut = AnimationUtils.loadAnimation(context,
                com.baidu.newsgov.R.anim.out_to_bottom);
        slideOut.setAnimationListener(new PanelHideAnimationListener(this));
        getPanelView().startAnimation(slideOut);
    }

    @Override
    protected void onClickPrepare() {
        BaseNewsFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onHideToolbar();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The last cell is pendingItem, so it opens the channel editor; any other cell closes the
        // panel with a listener that carries the chosen position.
        if (position == navAdapter.getCount() - 1) {
            this.onPlusButtonClick();
            setNeedLayout(true);
        } else {
            selectChannel(position);
            slidingLayout.close(new PanelPositionListener(this, position));
        }
    }
    public boolean dismissPopupIfShowing() {
        return false;
    }

    /**
     * Shows the last saved covers when there are any and the cover view exists; otherwise it falls
     * back to the default cover.
     */
    private void loadCoverImage() {
        ArrayList<CoverItem> coverList = CoverManager.getLastCover();
        if (coverList != null && coverList.size() > 0 && coverView != null) {
            CoverManager.showLocalCover(coverList, coverView.getImgView(), coverListener);
        } else {
            if (coverView != null) {
                coverView.showDefaultCover();
            }
        }
    }


    @Override
    public void setCoverAlpha(int alpha) {
        // The raw value, negatives included, is kept in currentAlpha for later fades; the views
        // get it clamped at 0, so -20 stores -20 but draws at 0. Values above 255 are not clamped.
        currentAlpha = alpha;
        if (coverView != null && coverView.getImgView() != null) {
            setCoverAlphaView((alpha < 0) ? 0 : alpha);
        }

        setShadowAlphaView((alpha < 0) ? 0 : alpha);

        // Layout passes stay off while the alpha is being driven by a slide.
        setNeedLayout(false);
    }


    void setCoverAlphaView(int alpha) {
        // Assumes coverView and its image view are bound; setCoverAlpha checks this, but the
        // sliding-state cases call it directly.
        Utils.setImageAlpha(coverView.getImgView(), alpha);
    }

    private void setShadowAlphaView(int alpha) {
        if (coverImage != null) {
            Utils.setImageAlpha(coverImage, alpha);
        }
    }


    @Override
    public void onSlidingChanged(int positionType) {
        AppLog.logDetail(TAG, "test-- onSlidingChanged positionType:" + positionType + " mCurrentAlpha:" + currentAlpha);
        // Position codes: 10 fades the cover out over 100 ms from currentAlpha and moves the logo;
        // 13 fades it back in; 14 and 15 hide the cover, show the title bar and reset child views
        // with the arrow closed or open; 17 shows the cover fully and hides the title bar and the
        // layer. Other codes are ignored.
        switch (positionType) {
            case 10:
                animHelper.fadeOut(coverView.getImgView(), 100, currentAlpha);
                if (settings.getViewMode() == Theme.NIGHT) {
                    // The shadow image only follows the cover in night mode, matching applyTheme,
                    // which shows it only outside light mode.
                    animHelper.fadeOut(coverImage, 100, currentAlpha);
                }
                dealLogoWithAnimation(false);
                setNeedLayout(true);
                break;
            case 13:
                animHelper.fadeIn(coverView.getImgView(), 100, currentAlpha);
                if (settings.getViewMode() == Theme.NIGHT) {
                    animHelper.fadeIn(coverImage, 100, currentAlpha);
                }
                break;
            case 14:
                setChannelArrowState(false, settings.getViewMode());
                setCoverAlphaView(0);
                if (settings.getViewMode() == Theme.NIGHT) {
                    setShadowAlphaView(0);
                }
                showTitleBar(true);
                animHelper.resetChildViews(slidingLayout.getSlidingContentView(), currentFragment);
                break;
            case 15:
                setChannelArrowState(true, settings.getViewMode());
                setCoverAlphaView(0);
                showTitleBar(true);
                animHelper.resetChildViews(slidingLayout.getSlidingContentView(), currentFragment);
                break;
            case 17:
                setCoverAlphaView(255);
                if (settings.getViewMode() == Theme.NIGHT) {
                    setShadowAlphaView(255);
                }
                showTitleBar(false);
                slidingLayout.setVisibility(View.INVISIBLE);
                setNeedLayout(true);
                break;

            default:
                break;
        }
    }

    /**
     * Shows or hides the title buttons, the news header and the tab strip together, and saves or
     * restores the shadow lines through setNavShadowVisible.
     */
    void showTitleBar(boolean flag) {
        AppLog.logDetail(TAG, "=showTitleBarWithoutLogo()=showFlag:" + flag);
        setNavShadowVisible(flag);
        if (flag) {
            searchButton.setVisibility(View.VISIBLE);
            plusButton.setVisibility(View.VISIBLE);
            moreSettingButton.setVisibility(View.VISIBLE);
            newsParentView.setVisibility(View.VISIBLE);
            tabIndicator.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
            plusButton.setVisibility(View.GONE);
            moreSettingButton.setVisibility(View.GONE);
            newsParentView.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the logo over 300 ms between the top margin and 0: false animates from the margin to
     * 0, true from 0 to the margin. Example with a 40 px margin: false runs 40 to 0.
     * LogoAnimationListener receives the same flag.
     */
    final void dealLogoWithAnimation(boolean clickTitleLogo) {
        AppLog.logDetail(TAG, "=dealLogoWithAnimation()=clickTitleLogo:" + clickTitleLogo);
        int fromY = getResources().getDimensionPixelOffset(
                com.baidu.newsgov.R.dimen.home_baidu_logo_margin_top);
        int toY;

        if (!clickTitleLogo) {
            toY = 0;
        } else {
            toY = fromY;
            fromY = 0;
        }
        LogoAnimationListener animListener =
            new LogoAnimationListener(this, clickTitleLogo);
        animHelper.translateView(baiduLogo, fromY, toY, 300, animListener);
    }
    /**
     * Hiding stores each line's visibility in its tag as an Integer; showing restores only lines
     * whose tag is VISIBLE. A line that was already hidden stays hidden, and an untagged line is
     * left as it is.
     */
    private void setNavShadowVisible(boolean visible) {
        if (visible) {
            if (allChannelLine.getTag() != null && ((Integer) allChannelLine.getTag()).intValue() == View.VISIBLE) {
                allChannelLine.setVisibility(View.VISIBLE);
            }
            if (allChannelLineLeft.getTag() != null && ((Integer) allChannelLineLeft.getTag()).intValue() == View.VISIBLE) {
                allChannelLineLeft.setVisibility(View.VISIBLE);
            }
        } else {
            allChannelLine.setTag(allChannelLine.getVisibility());
            allChannelLineLeft.setTag(allChannelLineLeft.getVisibility());
            allChannelLine.setVisibility(View.GONE);
            allChannelLineLeft.setVisibility(View.GONE);
        }
    }



    /**
     * Hides the cover and removes pending auto-close messages, so the cover is not closed a second
     * time.
     */
    @Override
    public void onCoverOpen() {
        hideCoverPanel();
        handler.removeMessages(COVER_AUTO_CLOSE_WHAT);
    }

    final void hideCoverPanel() {
        slidingLayout.hide(buildCoverAnimation());
    }

    /**
     * Returns a fresh PanelCloseListener for this fragment, used whenever the panel closes toward
     * the cover.
     */
    private SlideEndListener buildCoverAnimation() {
        return buildSlidingAnimation(255);
    }


    private SlideEndListener buildSlidingAnimation(final int alpha) {
        return new PanelCloseListener(this);
    }


    @Override
    public void onCoverClose() {
    }



    /**
     * Tries the cover item's targets in order: a valid display URL opens the browser, type z with
     * a subject id opens the subject screen, and type news with a news object opens the detail
     * screen. The cover is reported whenever the item has news, even if no screen opened. With no
     * item, it behaves like onCoverOpen.
     */
    @Override
    public void onCoverSwitch() {
        CoverItem item = coverView.getNewsEntity();
        if (item != null) {
            if (item.getNews() != null && item.getNews().isDisplayUrlValid()) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                // Column id 9 and the fixed topic name string go with the URL so the browser shows
                // the cover as the source.
                intent.putExtra("column_id", 9);
                intent.putExtra("topic_name", "\u5c01\u9762");
                intent.putExtra("url", item.getNews().url);
                intent.putExtra("news", item.getNews());
                Utils.startActivitySafely(getActivity(), intent);
                getActivity().overridePendingTransition(com.baidu.newsgov.R.anim.in_from_right, com.baidu.newsgov.R.anim.out_to_left);
                Utils.postNewsRead(item.getNews());
            } else if ("z".equals(item.getType()) && !TextUtils.isEmpty(item.getZId())) {
                Intent intent = new Intent(getActivity(), SubjectActivity.class);
                intent.putExtra("subject_id", item.getZId());
                intent.putExtra("suject_title", item.getTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(com.baidu.newsgov.R.anim.in_from_right, com.baidu.newsgov.R.anim.out_to_left);
            } else if ("news".equals(item.getType()) && item.getNews() != null) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("news", item.getNews());
                // Source code 8 marks the detail screen as opened from the cover, using the same
                // fixed topic name string as the browser branch.
                intent.putExtra("news_from", 8);
                intent.putExtra("topic_name", "\u5c01\u9762");
                startActivity(intent);
                getActivity().overridePendingTransition(com.baidu.newsgov.R.anim.in_from_right, com.baidu.newsgov.R.anim.out_to_left);
            }
            if (item.getNews() != null) {
                animHelper.reportCover(item.getNews().newsId,
                        0, item.getNews().type);
            }
        } else {
            onCoverOpen();
        }
    }



    /**
     * During a move, layout passes and pending auto-close messages are stopped, the content is
     * moved by the delta, and if it moved the layer is shown and the finger's Y drives its alpha.
     * On lift it snaps to the nearest end and layout resumes; other actions are ignored.
     */
    @Override
    public void onTapAt(MotionEvent event, int move) {

        if(event.getAction() == MotionEvent.ACTION_MOVE){
            slidingLayout.setNeedLayout(false);
            handler.removeMessages(COVER_AUTO_CLOSE_WHAT);
            if(slidingLayout.moveContentBy(move)) {
                slidingLayout.setVisibility(View.VISIBLE);
                slidingLayout.dispatchAlpha((int)event.getY());
            }
        } else if(event.getAction() == MotionEvent.ACTION_UP){
                slidingLayout.snapToNearest();
                slidingLayout.setNeedLayout(true);
        }

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                         float distanceY) {
        // Any scroll on the cover collapses the layer with the cover close listener and turns
        // layout passes back on.
        slidingLayout.collapse(buildCoverAnimation());
        slidingLayout.setNeedLayout(true);
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }

    /**
     * Opens the channel panel at the end of a swipe only when it is closed; an open panel is left
     * open.
     */
    @Override
    public void onSwipeFinished() {
        if (!slidingLayout.isOpen()) {
            this.onChannelChangeClick();
        }
    }

    private void registerCoverReceiver() {
        // Listens for the app's cover-updated action on the fragment's context, for as long as the
        // fragment exists.
        IntentFilter filter = new IntentFilter(
                "com.baidu.news.action.cover_updated");
        context.registerReceiver(coverUpdateReceiver, filter);
    }


    /**
     * Does nothing before initTitleBar binds the sliding layout, so early lifecycle calls are safe
     * to make.
     */
    final void setNeedLayout(boolean needLayout) {
        if (slidingLayout != null) {
            slidingLayout.setNeedLayout(needLayout);
        }
    }

}
