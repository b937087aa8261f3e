/*
 * Shows the news list for one tag topic, with optional header cards above the rows, and routes
 * taps to browser, detail, subject or sentiment screens. Data comes from a TagTopicPresenter built
 * in onCreate with the topic name and uiHandler; results return through that handler and through
 * the list adapters, which share newsList. initViews must run before the update and theme methods,
 * because they touch views it inflates. EventBus events for page, theme, title, ratio and pause
 * changes are received from onCreate until onDestroy unregisters them.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.event.PageEvent;
import com.baidu.news.event.PauseEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.model.SubjectBanner;
import com.baidu.news.model.SubjectItemList;
import com.baidu.news.model.UrlBanner;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.CardSource;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.HeaderViewPager;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.PushUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.lylc.widget.circularprogressbar.example.CircularProgressBar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * List fragment for one tag topic. Its list carries three header views above the news rows, added
 * in this order: push bar, sentiment card, banner pager; a preview adds the subscribe header before
 * them. Data loading goes through tagModel, which
 * reports back on uiHandler.
 */
@SuppressLint("HandlerLeak")
public class TagNewsFragment2 extends BaseRefreshListFragment implements ImageLoadingListener {

    /**
     * Used as the log tag for save and destroy messages and for push bar diagnostics.
     */
    private static final String TAG = TagNewsFragment2.class.getSimpleName();

    /**
     * Banner pager inside headerView; its current item is what onSaveInstanceState stores as the
     * banner index.
     */
    private HeaderViewPager headerPager = null;
    /**
     * Created in initViews with an empty list; loadBanners later hands it a copy of the cached
     * banners, so loadBanners must not run before initViews.
     */
    private BannerPagerAdapter bannerAdapter = null;
    private CirclePageIndicator pageIndicator = null;
    private ViewGroup headerView = null;
    private ViewGroup titleBar = null;

    private View previewHeader = null;
    /**
     * Only inflated when fromPreview is set; otherwise it stays null and updateSubscribeVisibility
     * does nothing.
     */
    View subscribeLayout = null;
    private View subscribeBg = null;
    private TextView subscribeTitle = null;
    private ImageView subscribePlus = null;

    /**
     * Banners from the presenter's cache; TitleEvent matches an event id against their links, and
     * handleItemClick logs a tapped banner's index in this list.
     */
    private ArrayList<BannerItem> bannerNewsList = new ArrayList<BannerItem>();

    /**
     * Presenter that does all loading, push saving and logging; built in onCreate, so each method
     * that uses it assumes onCreate has already run.
     */
    private TagTopicPresenter tagModel = null;
    
    /**
     * Backing list shared with the row adapter built in initViews; onActivityResult refills it in
     * place so the adapter sees the change.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    //------------sentiment----------------------
    private View sentimentHeader;
    /**
     * The three rings show the good, middle and bad shares computed in updateSentiment; their
     * titles and progress use the same percentages.
     */
    private CircularProgressBar goodProgress;
    private CircularProgressBar midProgress;
    private CircularProgressBar badProgress;
    private TextView sentimentName;
    private View headerDeliver;
    private ImageView sentimentPic;
    private View sentimentHeaderRoot;
    /**
     * Counts and product ids shown in the sentiment card; onClick passes its bid, pid, name and
     * tag type on to the sentiment screen.
     */
    Sentiment sentiment = new Sentiment();

    //-------------pushBar-----------------------
    PushBeans pushBeans = new PushBeans();
    /**
     * Push bar row added as a list header; pushBarRoot inside it is what updatePushBar shows or
     * hides.
     */
    private View pushBarView;
    private View pushBarRoot;
    private TextView pushBarText;
    /**
     * Toggle image whose background refreshPushBarState swaps between on and off drawables for the
     * current theme.
     */
    private View pushBarCheck;
    private View pushBarDivider;
    private View pushBarDividerAbove;
    private View pushBarDividerBelow;
    
    /**
     * Passed to the presenter with newsList on every load, so the presenter can fill the
     * sentiment, push and subject parts of a page together with the rows.
     */
    private NewsPageData tagData = new NewsPageData(new ArrayList<News>(), new Sentiment(), new PushBeans(), new SubjectItemList());
    
   
    /**
     * Topic name from the arguments or saved state; it keys the banner cache, the presenter, the
     * adapter channel info and the intents this fragment starts.
     */
    String topicName = null;
    /**
     * Last banner page, restored in onCreate and refreshed from the pager on save.
     */
    private int bannerIndex = 0;

    /**
     * Set by onViewInflated and cleared by releaseViews; refreshWhenReady refuses to load while it
     * is false.
     */
    private boolean isResumed = false;
    boolean isReady = false;

    /**
     * Either a NewsCardAdapter or a NewsListAdapter2, chosen in initViews by topic; code that
     * needs NewsListAdapter2 features checks the type first.
     */
    private BaseAdapter listAdapter = null;
    
    /**
     * Handles taps on banner pages; the pager adapter gets it in initViews.
     */
    private View.OnClickListener bannerClickListener = new TagClickListener2(this);

    /**
     * Built with this fragment so presenter results and delayed saves come back on the main thread
     * to this instance.
     */
    @SuppressLint("HandlerLeak")
	private Handler uiHandler = new TagMessageHandler(this);
    

   
	
    /**
     * Set by the host through setExtraClickListener; only taps on the preview subscribe background
     * are forwarded to it.
     */
    private View.OnClickListener extraClickListener = null;

    /**
     * True by default, in which case onDestroy asks the presenter to clear the topic.
     */
    private boolean keepDataOnDestroy = true;

    /**
     * Set from the "from_preview" argument: a tag shown for preview gets the subscribe header and
     * no push bar.
     */
    boolean fromPreview = false;

    /**
     * Width and banner height size the pager in initViews, so every banner gets the full screen
     * width and a fixed height.
     */
    private int screenWidth = Utils.getScreenWidth(context.getApplicationContext());

    private int bannerHeight = context.getResources().getDimensionPixelSize(R.dimen.news_banner_height);

    /**
     * Stores the banner index and topic name under the same keys onCreate reads back, so a
     * recreated fragment reopens the same topic on the same banner page.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // headerPager is created in initViews; before the views exist the last known index is
        // saved.
        if (headerPager != null) {
            bannerIndex = headerPager.getCurrentItem();
        }

        outState.putInt("banner_index", bannerIndex);
        outState.putString("topic_name_tag", topicName);
        AppLog.logDetail(TAG, "onSaveInstanceState name = " + topicName);
    }

    /**
     * Sets the empty-list text only when the empty view is already showing and the id is zero or
     * negative; any other id leaves the view alone.
     */
    void onMenuItemSelected(int itemId) {
        if (itemId <= 0 && isEmptyViewShown()) {
            emptyTextView.setText(R.string.no_news_about_tag);
        }
    }

    /**
     * Starts a refresh only when isReady and isResumed are both true and isRead returns false;
     * otherwise it returns and nothing loads.
     */
    final void refreshWhenReady() {
        if (!isReady || !isResumed || isRead()) {
            return;
        }

        setLoading(true);
    }

    /**
     * Arguments take precedence: the saved topic name is used only if the arguments gave none or
     * an empty one, while the banner index always comes from saved state when present. The
     * presenter needs topicName and uiHandler, so it is built only after both are settled, and the
     * event bus is registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logTagged("tag", topicName, "create");
        
        ElapsedTimer.start();

        Bundle args = getArguments();
        if (args != null && args.containsKey("topic_name_tag")) {
            topicName = args.getString("topic_name_tag");
        }
        
        
        if (args != null && args.containsKey("from_preview")) {
            fromPreview = args.getBoolean("from_preview");
        }

        if (Utils.isEmpty(topicName) && savedInstanceState != null) {
            if (savedInstanceState.containsKey("topic_name_tag")) {
                String tmpName = savedInstanceState.getString("topic_name_tag");
                if(!Utils.isEmpty(tmpName)) {
                    topicName = tmpName;
                }
            }
        }
        if (savedInstanceState != null) {
            if (Utils.isEmpty(topicName) && savedInstanceState.containsKey("topic_name_tag")) {
                String tmpName = savedInstanceState.getString("topic_name_tag");
                if(!Utils.isEmpty(tmpName)) {
                    topicName = tmpName;
                }
            }
            
            if (savedInstanceState.containsKey("banner_index")) {
                bannerIndex = savedInstanceState.getInt("banner_index");
            }
        }
        

        tagModel = new TagTopicPresenter(context, uiHandler, topicName);
        registerEventBus();
    }

    /**
     * Auto-load follows the presenter's loading state, so the base class auto-loads only while a
     * request is already in flight.
     */
    @Override
    protected boolean isAutoLoad() {
        return isTagLoading();
    }
    
    // EventBus
    private void registerEventBus() {
        // Registers only these five event types; each has a matching onEventMainThread method
        // below.
        EventBus.getDefault()
        .register(this, PageEvent.class, ThemeEvent.class,
                TitleEvent.class, RatioEvent.class, PauseEvent.class);
    }

    /**
     * Re-reads the push setting, which may have been changed on another screen, and redraws the
     * list.
     */
    public void onEventMainThread(PauseEvent event) {
        updatePushBar();
        notifyDataChanged();
    }

    public void onEventMainThread(RatioEvent event) {
        notifyDataChanged();
    }

    
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    // 响应subscriber事件的逻辑函数，根据自己所需要的需求进行对应的逻辑操作处理
    public void onEventMainThread(PageEvent event) {
        // Reapplies background, title bar and both adapters after a page change; any exception is
        // printed and swallowed so one failing step does not end the event handling.
        try {
            applyBackground();
            hideTitleBar();
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
            if (bannerAdapter != null)
                bannerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A theme change reruns the whole theming pass, which also redraws the list.
     */
    public void onEventMainThread(ThemeEvent event) {
        setupSwipeListView();
    }

    // 响应subscriber事件的逻辑函数，根据自己所需要的需求进行对应的逻辑操作处理
    public void onEventMainThread(TitleEvent event) {
        // The event text is an id. Only the first news item whose newsId matches and the first
        // banner whose link matches get their states reapplied, and the list is redrawn once, only
        // if something matched.
        String id = event.text;
        if (!Utils.isEmpty(id)) {
            boolean changed = false;
            for (News news : newsList) {
                if ((id).equals(news.newsId)) {
                    Utils.applyNewsStates(news);
                    changed = true;
                    break;
                }
            }
            
            for (BannerItem banner : bannerNewsList) {
                if (id.equals(banner.getLink())) {
                    Utils.applyFavoriteState(banner);
                    changed = true;
                    break;
                }
            }
            if (changed) {
                notifyDataChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Marks the fragment resumed and starts a refresh as soon as its view exists.
     */
    @Override
    public void onViewInflated() {
        super.onViewInflated();
        isResumed = true;
        setLoading(true);
    }

    /**
     * Takes the cached banners for topicName from the presenter. A null cache becomes an empty
     * list and leaves the adapter unchanged. A non-null cache is copied before it goes to
     * bannerAdapter, so the adapter and bannerNewsList never hold the same list. The title bar is
     * hidden in both paths.
     */
    void loadBanners() {
        if (tagModel == null) {
            bannerNewsList = new ArrayList<BannerItem>();
        } else {
            bannerNewsList = tagModel.getCachedNews(topicName);
            if (null == bannerNewsList) {
                bannerNewsList = new ArrayList<BannerItem>();
                hideTitleBar();
            } else {
               AppLog.logDetail("banner", "setup mBannerNews:" + bannerNewsList.size());
                ArrayList<BannerItem> mTempList = new ArrayList<BannerItem>();
                mTempList.addAll(bannerNewsList);
                bannerAdapter.setBanners(mTempList);
                hideTitleBar();
            }
        }
    }

    /**
     * Does nothing for an empty name. If the presenter can fill newsList from what it holds,
     * banners, the has-more flag, the list, a posted scroll reset and the empty view are updated
     * at once; otherwise paging is turned off and the content is refreshed.
     */
    void loadTopic(String name) {
        if (Utils.isEmpty(name))
            return;
        
        InfoTopic topic = tagModel.getTagTopic();
        if (null != topic) {
            updateLastUpdated(topic.id);
        }
        
        if (tagModel.loadNews(newsList, tagData)) {
            loadBanners();
            // More pages are offered only when a topic exists and reports itself visible.
            setHasMore(topic != null && topic.isVisible());
            notifyDataChanged();
            // Posted rather than run directly, so the scroll reset runs after the current adapter
            // notification has been handled.
            uiHandler.post(new ScrollResetTask3(this));
            updateEmptyView();
        } else {
            setHasMore(false);
            refreshContent();
        }
    }

    /**
     * Refreshes the last-updated label, asks the presenter to refetch, and turns paging off until
     * new results arrive.
     */
    void reloadTopic(String name) {
        if (Utils.isEmpty(name))
            return;
        
        final InfoTopic topic = tagModel.getTagTopic();
        if (null != topic) {
            updateLastUpdated(topic.id);
        }
        tagModel.refreshNews();
        setHasMore(false);
    }

    /**
     * Fills the list from the presenter before the sentiment and push headers are updated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        loadTopic(topicName);
        
        updateSentiment();
        updatePushBar();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the headers in a fixed order: preview subscribe header if any, push bar, sentiment
     * card, then the banner pager. onItemClick subtracts getHeaderViewsCount, so this order and
     * count set how list positions map onto newsList.
     */
    @Override
    protected void initViews() {
        super.initViews();

        headerView = (ViewGroup) inflater().inflate(R.layout.news_list_header, null);
        titleBar = (ViewGroup) headerView.findViewById(R.id.list_title_bar);
        headerPager = (HeaderViewPager) headerView.findViewById(R.id.viewpager);
        headerPager.setOnClickListener(this);
        bannerAdapter = new BannerPagerAdapter(context, new ArrayList<BannerItem>(), bannerClickListener);
        // The pager size comes from the screen width and banner dimension computed once in the
        // field initializers.
        headerPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, bannerHeight));
        headerPager.setAdapter(bannerAdapter);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        pageIndicator.setViewPager(headerPager);
        
        if (fromPreview) {
            previewHeader = inflater().inflate(R.layout.tag_preview_list_header, null);
            subscribeLayout = previewHeader.findViewById(R.id.layoutTagSubscribe);
            subscribeBg = previewHeader.findViewById(R.id.layoutTagSubscribeBg);
            subscribeTitle = (TextView) previewHeader.findViewById(R.id.title_subscribe);
            subscribePlus = (ImageView) previewHeader.findViewById(R.id.title_bar_plus);
            subscribeBg.setOnClickListener(this);
            getListView().addHeaderView(previewHeader);
        }
        
        pushBarView = inflater().inflate(R.layout.tag_list_push_bar, null);
        pushBarRoot = pushBarView.findViewById(R.id.tag_push_bar_root);
        pushBarText = (TextView) pushBarView.findViewById(R.id.tag_push_bar_text_id);
        pushBarCheck = pushBarView.findViewById(R.id.tag_push_bar_check_bg);
        pushBarDivider = pushBarView.findViewById(R.id.tag_push_bar_divider_id);

        pushBarDividerAbove = pushBarView.findViewById(R.id.tag_push_bar_divider_id_above);
        pushBarDividerBelow = pushBarView.findViewById(R.id.tag_push_bar_divider_id_below);

        pushBarCheck.setOnClickListener(this);

        getListView().addHeaderView(pushBarView);

        sentimentHeader = inflater().inflate(R.layout.yuqing_tag_list_sentiment, null);
        sentimentName = (TextView) sentimentHeader.findViewById(R.id.sentiment_name);
        goodProgress = (CircularProgressBar) sentimentHeader.findViewById(R.id.good_per);
        midProgress = (CircularProgressBar) sentimentHeader.findViewById(R.id.mid_per);
        badProgress = (CircularProgressBar) sentimentHeader.findViewById(R.id.bad_per);
        headerDeliver = sentimentHeader.findViewById(R.id.header_deliver);
        sentimentPic = (ImageView) sentimentHeader.findViewById(R.id.sentiment_pic);
        sentimentHeaderRoot = sentimentHeader.findViewById(R.id.tag_sentiment_header_root);
        sentimentHeaderRoot.setOnClickListener(this);

        getListView().addHeaderView(sentimentHeader);

        // Runs once here so the sentiment card is shown or hidden before the list first lays out.
        updateSentiment();

        // Added as selectable, unlike the other headers, which use the single-argument form.
        getListView().addHeaderView(headerView, null, true);

        // bannerAdapter already exists at this point, which loadBanners requires.
        loadBanners();

        // Only the topic whose name equals this literal gets the card adapter wrapped in a_2.
        // Every other topic uses the plain NewsListAdapter2.
        if (isFunnyTopic()) {
            // The card adapter is wrapped in a swing-in animation adapter, which must be given the
            // list view before it is set as the list adapter.
            listAdapter = new NewsCardAdapter(context, newsList);
            com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter swipeAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(listAdapter);
            swipeAdapter.setAbsListView(getListView());
            setAdapter(swipeAdapter);
        } else {
            // The row adapter reads newsList directly, so later changes to that list only need a
            // notify.
            listAdapter = new NewsListAdapter2<News>(getActivity(), newsList, 1);
            ((NewsListAdapter2<News>) listAdapter).setChannelInfo(1, getTopicKey(), 0);
            setAdapter(listAdapter);
        }

        getListView().setCacheColorHint(context.getResources().getColor(R.color.transparent));
        
        // The base class gets the theme first; setupSwipeListView then colors this fragment's own
        // headers and needs pageIndicator and bannerAdapter, which exist by now.
        setTheme(tagModel.getUserInfo());
        setupSwipeListView();
    }
    
    

    /**
     * Syncs the subscribe flag from local storage, then shows the bar only when pushBeans asks for
     * the banner and the tag is not a preview. The toggle image is redrawn in every case.
     */
    final void updatePushBar() {
        if (pushBeans != null) {
            syncPushBeans();

            if (pushBeans.isShowBanner()) {
            	
                if (!fromPreview) {
                    pushBarRoot.setVisibility(View.VISIBLE);
                } else {
                    pushBarRoot.setVisibility(View.GONE);
                }
            } else {
                pushBarRoot.setVisibility(View.GONE);
            }
            refreshPushBarState();
        } else {
            AppLog.logDetail(TAG, "create push bar : null");
        }
    }
    
    /**
     * Builds a lookup bean from the topic's type and id, searches the locally stored push items
     * for an equal one and copies its subscribe value; with no match, the value the lookup bean
     * was built with is copied. The topic must not be null.
     */
    private void syncPushBeans() {
        PushBeans beans = new PushBeans(tagModel.getTagTopic().getType()
                , tagModel.getTagTopic().id, 0);
        for (PushBeans b : PushUtils.readLocalPushItems()) {
            if (b.equals(beans)) {
                beans.subscribe = b.subscribe;
                break;
            }
        }
        pushBeans.subscribe = beans.subscribe;
    }
    
    /**
     * Turns counts into whole percentages. bad and middle are truncated, and good takes the
     * remainder, so the three always add to 100. Example: counts 1, 1, 1 give sum 3, bad 33,
     * middle 33 and good 34. If bad and middle together pass 100, middle is cut back to 100 minus
     * bad and good becomes 0. An invalid or null sentiment hides the card.
     */
    final void updateSentiment() {
        if (sentiment != null && sentiment.isValid()) {
            sentimentName.setText(sentiment.name);
            double bad = Double.valueOf(sentiment.badCount);
            double mid = Double.valueOf(sentiment.middleCount);
            double good = Double.valueOf(sentiment.goodCount);
            double sum = good + (bad + mid);
            int badAcc = (int) (bad / sum * 100);
            int midAcc = (int) (mid / sum * 100);

            if (badAcc + midAcc > 100) {
                midAcc = 100 - badAcc;
            }
            
            int goodAcc = 100 - badAcc - midAcc;
            goodProgress.setTitle(goodAcc + "%");
            midProgress.setTitle(midAcc + "%");
            badProgress.setTitle(badAcc + "%");

            goodProgress.setProgress(goodAcc);
            midProgress.setProgress(midAcc);
            badProgress.setProgress(badAcc);
            sentimentHeaderRoot.setVisibility(View.VISIBLE);
        } else {
            sentimentHeaderRoot.setVisibility(View.GONE);
        }
    }
    
    public void setExtraClickListener(View.OnClickListener listener) {
        extraClickListener = listener;
    }

    /**
     * Showing is immediate; hiding with animation fades the layout out and sets it GONE only when
     * the fade ends, so the view keeps its space during the fade.
     */
    public void updateSubscribeVisibility(boolean isShow, boolean isAnim) {
        if (subscribeLayout != null) {
            if (isShow) {
                subscribeLayout.setVisibility(View.VISIBLE);
            } else {
                if (isAnim) {
                    Animation outFade = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                    outFade.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            subscribeLayout.setVisibility(View.GONE);
                        }
                    });
                    subscribeLayout.startAnimation(outFade);
                } else {
                    subscribeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Parses the presenter's tag name as a number and formats it as epoch milliseconds into month,
     * day and 24-hour time, with localized month and day words between them; an empty name gives
     * an empty label.
     */
    @Override
    protected String getLastUpdatedLabel() {

        return Utils.isEmpty(tagModel.getTagName())
                ? ""
                : DateFormat.format("M"
                        + context.getString(R.string.monthStr)
                        + "d"
                        + context.getString(R.string.dateStr)
                        + " kk:mm", Long.parseLong(tagModel.getTagName()))
        .toString();
    }
    
    

    

    private boolean isFunnyTopic() {
        return "搞笑".equals(topicName);
    }

    /**
     * The key is not used; the label always comes from getLastUpdatedLabel, and it is set only
     * while the pull-to-refresh view exists.
     */
    private void updateLastUpdated(String key) {
        if (null != getPullRefreshView()) {
            getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logMessage("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void hideTitleBar() {
        if (titleBar != null)
            titleBar.setVisibility(View.GONE);
    }

    /**
     * The banner pager serves as the base class's state view.
     */
    @Override
    public CardSource getStateView() {
        return headerPager;
    }

    /**
     * Reads the theme from the presenter and applies it to the base list, indicator colors, the
     * subscribe header (only when all three of its views exist), sentiment card, push bar and
     * banners, then redraws the list. It needs the views from initViews.
     */
    public void setupSwipeListView() {
        Theme currentTheme = tagModel.getUserInfo();
        super.applyTheme(currentTheme);
        if (currentTheme == Theme.LIGHT) {
            pageIndicator.setFillColor(getResources().getColor(R.color.indicator_fill_color));
            pageIndicator.setPageColor(getResources().getColor(R.color.indicator_page_color));
            if (subscribeBg != null && subscribePlus != null && subscribeTitle != null) {
                subscribeBg.setBackgroundResource(R.drawable.subscribe_btn_bg_selector);
                subscribePlus.setImageResource(R.drawable.subscribe_title_btn_plus);
                subscribeTitle.setTextColor(getResources().getColor(R.color.title_bar_title_follow_color));
            }
        } else {
            pageIndicator.setFillColor(getResources().getColor(R.color.indicator_fill_color_night));
            pageIndicator.setPageColor(getResources().getColor(R.color.indicator_page_color_night));
            if (subscribeBg != null && subscribePlus != null && subscribeTitle != null) {
                subscribeBg.setBackgroundResource(R.drawable.subscribe_btn_bg_selector_night);
                subscribePlus.setImageResource(R.drawable.night_mode_subscribe_title_btn_plus);
                subscribeTitle.setTextColor(getResources().getColor(R.color.title_bar_title_follow_night_color));
            }
        }

        applySentimentTheme(currentTheme);
        applyPushBarTheme(currentTheme);
        bannerAdapter.setTheme(currentTheme);

        notifyDataChanged();
    }

    /**
     * The outer push bar views are null-checked but both dividers are not, so this must run after
     * initViews has inflated the push bar.
     */
    private void applyPushBarTheme(Theme currentTheme) {
        if (currentTheme == Theme.LIGHT) {
            if (pushBarView != null) {
                pushBarView.setBackgroundColor(getResources().getColor(R.color.color_ffffffff));
            }
            if (pushBarText != null) {
                pushBarText.setTextColor(getResources().getColor(R.color.color_ff262b31));
            }
            if (pushBarDivider != null) {
                pushBarDivider.setBackgroundColor(getResources().getColor(R.color.color_fff8f9fa));
            }
            pushBarDividerAbove.setBackgroundResource(R.drawable.list_line);
            pushBarDividerBelow.setBackgroundResource(R.drawable.list_line);
        } else {
            if (pushBarView != null) {
                pushBarView.setBackgroundResource(R.color.bg_color_night);
            }
            if (pushBarText != null) {
                pushBarText.setTextColor(getResources().getColor(R.color.color_ff565656));
            }
            if (pushBarDivider != null) {
                pushBarDivider.setBackgroundColor(getResources().getColor(R.color.color_ff1b1b1b));
            }
            pushBarDividerAbove.setBackgroundResource(R.drawable.night_mode_list_line);
            pushBarDividerBelow.setBackgroundResource(R.drawable.night_mode_list_line);
        }
        refreshPushBarState();
    }

    /**
     * Picks one of four drawables: the theme chooses the day or night set and the subscription
     * state chooses on or off.
     */
    private void refreshPushBarState() {
        if (tagModel.getUserInfo() == Theme.LIGHT) {
            pushBarCheck.setBackgroundResource(pushBeans.isSubscribed()
                    ? R.drawable.icon_turn_on
                    : R.drawable.icon_turn_off);
        } else {
            pushBarCheck.setBackgroundResource(pushBeans.isSubscribed()
                    ? R.drawable.night_icon_turn_on
                    : R.drawable.night_icon_turn_off);
        }
    }

    /**
     * Same structure for both themes: each ring gets one color for title, subtitle, background and
     * progress, and the day or night divider line is set; the logo image is the same in both.
     */
    private void applySentimentTheme(Theme currentTheme) {
        if (currentTheme == Theme.LIGHT) {
            sentimentName.setTextColor(getResources().getColor(R.color.info_list_title_normal_color));

            goodProgress.setTitleColor(getResources().getColor(R.color.circular_progress_good_progress));
            goodProgress.setSubTitleColor(getResources().getColor(R.color.circular_progress_good_progress));
            goodProgress.setBgProgressColor(getResources().getColor(R.color.circular_progress_good_progress));
            goodProgress.setProgressColor(getResources().getColor(R.color.circular_progress_good_progress));

            midProgress.setTitleColor(getResources().getColor(R.color.circular_progress_mid_progress));
            midProgress.setSubTitleColor(getResources().getColor(R.color.circular_progress_mid_progress));
            midProgress.setBgProgressColor(getResources().getColor(R.color.circular_progress_mid_progress));
            midProgress.setProgressColor(getResources().getColor(R.color.circular_progress_mid_progress));

            badProgress.setTitleColor(getResources().getColor(R.color.circular_progress_bad_progress));
            badProgress.setSubTitleColor(getResources().getColor(R.color.circular_progress_bad_progress));
            badProgress.setBgProgressColor(getResources().getColor(R.color.circular_progress_bad_progress));
            badProgress.setProgressColor(getResources().getColor(R.color.circular_progress_bad_progress));
            headerDeliver.setBackgroundResource(R.drawable.list_line);

            sentimentPic.setImageResource(R.drawable.logo_baidusinan);
        } else {
            sentimentName.setTextColor(getResources().getColor(R.color.info_list_title_normal_color_night));

            goodProgress.setTitleColor(getResources().getColor(R.color.circular_progress_good_progress_night));
            goodProgress.setSubTitleColor(getResources().getColor(R.color.circular_progress_good_progress_night));
            goodProgress.setBgProgressColor(getResources().getColor(R.color.circular_progress_good_progress_night));
            goodProgress.setProgressColor(getResources().getColor(R.color.circular_progress_good_progress_night));

            midProgress.setTitleColor(getResources().getColor(R.color.circular_progress_mid_progress_night));
            midProgress.setSubTitleColor(getResources().getColor(R.color.circular_progress_mid_progress_night));
            midProgress.setBgProgressColor(getResources().getColor(R.color.circular_progress_mid_progress_night));
            midProgress.setProgressColor(getResources().getColor(R.color.circular_progress_mid_progress_night));

            badProgress.setTitleColor(getResources().getColor(R.color.circular_progress_bad_progress_night));
            badProgress.setSubTitleColor(getResources().getColor(R.color.circular_progress_bad_progress_night));
            badProgress.setBgProgressColor(getResources().getColor(R.color.circular_progress_bad_progress_night));
            badProgress.setProgressColor(getResources().getColor(R.color.circular_progress_bad_progress_night));

            headerDeliver.setBackgroundResource(R.drawable.night_mode_list_line);

            sentimentPic.setImageResource(R.drawable.logo_baidusinan);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * Positions include the header views, so they are shifted first. Example: three headers, and a
     * tap at position 3 becomes 0, the first news row; taps on headers give negative values and
     * are ignored. The footer's tag is read as an Integer, and only the value 1 loads more.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = getListView().getHeaderViewsCount();
        position = position - headerCount;
        if (position >= 0) {
                stopAdapter();
            if (view.equals(getFooterView())) {
                int index = (Integer) view.getTag();
                switch (index) {
                    case 1:
                        loadMore();
                        break;
                    default:
                        break;
                }
            } else if (listAdapter != null && position < listAdapter.getCount()) {
                News news;
                if (listAdapter instanceof NewsListAdapter2<?>) {
                    // Because && binds tighter than ||, this returns when a banner row is handled
                    // in the two-subscription mode, or when the item is no News at all.
                    Object obj = ((NewsListAdapter2<?>) listAdapter).getItemAt(position);
                    // banner items in the list open through their own handler; anything else that is no news is ignored
                    if (tagModel.getSubscribeCount() == 2 && obj instanceof BannerItem && handleItemClick((BannerItem) obj)
                            || !(obj instanceof News)) {
                        return;
                    }
                    news = (News) obj;
                } else
                    news = newsList.get(position);
                
                AppLog.logInfo("click", news.title);
                if (news.isDisplayUrlValid()) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("column_id", 1);
                    intent.putExtra("topic_name", topicName);
                    intent.putExtra("url", news.displayUrl);
                    intent.putExtra("news", news);
                    Utils.startActivitySafely(getActivity(), intent);
                    Utils.postNewsRead(news);
                } else {
                    // Rows with a valid display URL open in the in-app browser; type 26 opens the
                    // subject screen; anything else opens the detail screen with a one-item list
                    // for a result under request code 1001.
                    if (news.type == 26) {
                        Intent subjectIntent = new Intent(context, SubjectActivity.class);
                        subjectIntent.putExtra("subject_id", news.zId);
                        subjectIntent.putExtra("news_object", news);
                        subjectIntent.putExtra("suject_title", news.title);
                        startActivity(subjectIntent);
                    } else {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra("news_from", 20);
                        intent.putExtra("news_type", news.type);
                        intent.putExtra("topic_name", tagModel.getTagTopic().id);
                        ArrayList<News> thisList = new ArrayList<News>();
                        thisList.add(news);
                        intent.putExtra("news_list", thisList);
                        intent.putExtra("index_in_list", 0);
                        getActivity().startActivityForResult(intent, 1001);
                    }
                }
                // The slide-in transition and the click log run for every branch above.
                getActivity().overridePendingTransition(
                        R.anim.in_from_right,
                        R.anim.stay);
                
                // Log it
                tagModel.logEvent(position, news.newsId, topicName, news.type);
            
            }
        }
    }

    /**
     * Acts only on a successful result for request code 1001 with reload_data set to true. The
     * list is replaced from the presenter's cache only when that cache is non-empty, so an empty
     * cache keeps the current rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDetail("bug", "onActivityResult:" + topicName);
        if (Activity.RESULT_OK == resultCode
                && 1001 == requestCode
                && data != null
                && data.getExtras() != null
                && data.getExtras().containsKey("reload_data")
                        && data.getExtras().getBoolean("reload_data")) {
            ArrayList<News> list = new ArrayList<News>();
            if (tagModel != null) {
                tagModel.loadCachedNews(list, tagData);
            }
            if (list.size() > 0) {
                newsList.clear();
                newsList.addAll(list);
                Utils.applyNewsStatesList(list);
                notifyDataChanged();
            }
        }
    }
    
    /**
     * Dispatches on the banner's type string: news, url, subject and internet banners each start
     * their own screen and return true; any other type starts nothing and returns false, so the
     * caller can fall back. The last three also save the item with a delay through uiHandler.
     */
    boolean handleItemClick(BannerItem bItem) {
        if ("news".equals(bItem.getType())) {
            News news = (News) bItem;
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("news", news);
            intent.putExtra("topic_name", topicName);
            intent.putExtra("news_from", 6);
            intent.putExtra("news_type", news.type);
            Utils.startActivitySafely(getActivity(), intent);
            // indexOf gives -1 when the item is not among the cached banners, for example a
            // banner-type row tapped in the news list.
            getActivity().overridePendingTransition(
                    R.anim.in_from_right,
                    R.anim.out_staying);
            
            // Log it
            tagModel.logEvent(bannerNewsList.indexOf(bItem), news.newsId, topicName, news.type);
            return true;
        } else if ("urlbanner".equals(bItem.getType())) { // url
            UrlBanner urlBanner = (UrlBanner) bItem;
            News news = (News) bItem;
            // Only the action openbrowserinsideapp keeps the URL in the app; any other or missing
            // action hands it to the system through ACTION_VIEW.
            if (urlBanner.action != null && urlBanner.action.equals("openbrowserinsideapp")) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("news", news);
                intent.putExtra("url", urlBanner.url);
                Utils.startActivitySafely(getActivity(), intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(urlBanner.url);
                intent.setData(uri);
                Utils.startActivitySafely(getActivity(), intent);
            }
            Utils.saveWithDelay(bItem, uiHandler);
            return true;
        } else if ("subjectbanner".equals(bItem.getType())) {
            SubjectBanner subBanner = (SubjectBanner) bItem;
            Intent intent = new Intent(getActivity(), SubjectActivity.class);
            intent.putExtra("subject_id", subBanner.zId);
            intent.putExtra("suject_title", subBanner.title);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
            Utils.saveWithDelay(bItem, uiHandler);
            return true;
        } else if ("internetbanner".equals(bItem.getType())) {
            InternetBanner ibanner = (InternetBanner) bItem;
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("dataset", ibanner.dataset);
            intent.putExtra("id", ibanner.internetId);
            intent.putExtra("display_name",
                    ibanner.internetName);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(
                    R.anim.in_from_right,
                    R.anim.stay);
            Utils.saveWithDelay(bItem, uiHandler);
            return true;
        }
        return false;
    }

    /**
     * Ignored while a load is running; the footer spinner is shown only if the presenter accepted
     * a next-page request.
     */
    @Override
    protected void loadMore() {
        if (!tagModel.isLoading()) {
            if (tagModel.loadNextPage()) {
                setFooterRefreshing(true);
            } else {
                setFooterRefreshing(false);
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
    
    /**
     * Collapses any open expand panel first. A refresh starts only when the presenter is idle, so
     * repeated calls during a load do nothing.
     */
    @Override
    public void setLoading(boolean refresh) {
        stopAdapter();
        AppLog.logTagged("tag", topicName, "refresh");
        if (tagModel != null && !tagModel.isLoading()) {
            tagModel.refreshWithFlag(refresh);
            updateEmptyView();
            refreshContent();
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater) {
        
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    /**
     * Empties the lists after the base release, and clears both readiness flags so
     * refreshWhenReady stays idle until onViewInflated runs again.
     */
    @Override
    public void releaseViews() {
        super.releaseViews();
        
        newsList = new ArrayList<News>();
        notifyDataChanged();

        isResumed = false;
        isReady = false;
        
        bannerNewsList = new ArrayList<BannerItem>();
    }

    /**
     * Clears the presenter's topic only while keepDataOnDestroy is true, and unregisters from the
     * event bus registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDetail(TAG,
                    "onDestroy name = " + topicName);
        if (keepDataOnDestroy) {
            tagModel.clearTopic();
        }
        unregisterEventBus();
    }

    @Override
    public String getTopicKey() {
        return  topicName;
    }
    
    /**
     * Routes taps by view id: a pager tap is only logged, the subscribe background goes to the
     * host's listener, the sentiment card opens the sentiment screen with the product fields, and
     * the push toggle flips subscribe between 1 and 0.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        
        final int viewId = v.getId();
        if (viewId == R.id.viewpager) {
            AppLog.logDetail(TAG, "viewpager click");
        } else if (viewId == R.id.layoutTagSubscribeBg) {
            if (extraClickListener != null) {
                extraClickListener.onClick(v);
            }
        } else if (viewId == R.id.tag_sentiment_header_root) {
            Bundle data = new Bundle();
            data.putString("product_bid", sentiment.bid);
            data.putString("product_pid", sentiment.pid);
            data.putString("product_name", sentiment.name);
            data.putString("product_tag_type", sentiment.tagType);

            Intent intent = new Intent(context, YuqingMainActivity.class);

            intent.putExtra("product_extr", data);
            startActivity(intent);
            getActivity().overridePendingTransition(
                    R.anim.in_from_right, R.anim.out_staying);
        } else if (viewId == R.id.tag_push_bar_check_bg) {
            if (pushBeans.subscribe == 1) {
                pushBeans.subscribe = 0; //取消
                // The icon is redrawn before the new state is sent, so the toggle changes at once
                // whatever the save does.
                refreshPushBarState();
                savePushState(pushBeans.subscribe);
            } else {
                pushBeans.subscribe = 1; //设置
                refreshPushBarState();
                savePushState(pushBeans.subscribe);
            }
        }
    }
    
    /**
     * Sends the topic's id and type with the new state to the presenter; it needs a non-null
     * topic.
     */
    private void savePushState(int subscribe) {
        tagModel.pushNews(tagModel.getTagTopic().id,
                tagModel.getTagTopic().getType(), 
                subscribe);
    }
    
    protected boolean isTagLoading() {
        return tagModel != null && tagModel.isLoading();
    }
    
    /**
     * Replaces the base behavior: it only collapses any open expand panel.
     */
    @Override
    public void showEmptyView() {
        stopAdapter();
    }

    /**
     * Only NewsListAdapter2 has an expand panel; the card adapter is left alone.
     */
    private void stopAdapter() {
        if (listAdapter != null && listAdapter instanceof NewsListAdapter2 && ((NewsListAdapter2<News>) listAdapter).isExpandPanelShowing()) {
            ((NewsListAdapter2<News>) listAdapter).hideExpandPanel();
        }
    }

    /**
     * Passing false keeps the presenter's topic data when this fragment is destroyed.
     */
    public void setKeepDataOnDestroy(boolean keep) {
        keepDataOnDestroy = keep;
    }
}
