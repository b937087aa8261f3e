/*
 * Shows the news list for one tag topic in a pull-to-refresh list, with two list headers on top: a
 * category grid with a search box, and a swipeable banner pager with a page indicator. A
 * TagTopicPresenter is built in onCreate for the resolved topic name and does the loading and
 * caching; it is handed pageHandler so it can post results back. loadTopic, loadBannerNews and
 * refresh copy its data into newsList and the banner adapter. EventBus subscriptions, opened in
 * onCreate and closed in onDestroy, redraw rows, banners and theme colours. Taps on rows, banners,
 * grid cells and the search box open detail, browser, subject, topic or search screens.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.event.PageEvent;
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
import com.baidu.news.model.SubjectItem;
import com.baidu.news.model.SubjectItemList;
import com.baidu.news.model.UrlBanner;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;
import com.baidu.news.ui.widget.CardSource;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.HeaderViewPager;
import com.baidu.news.ui.widget.NewsGridView;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import de.greenrobot.event.EventBus;

@SuppressLint("HandlerLeak")
public class TagNewsFragment extends BaseRefreshListFragment implements ImageLoadingListener {

    private static final String TAG = TagNewsFragment.class.getSimpleName();
    /**
     * Banner pager inside headerView; it also serves as the CardSource returned by getStateView.
     */
    private HeaderViewPager headerViewPager = null;
    /**
     * Banner adapter; loadBannerNews hands it a fresh copy of bannerNews, and updateTheme pushes
     * the theme into it.
     */
    private BannerPagerAdapter bannerAdapter = null;
    private CirclePageIndicator pageIndicator = null;
    /**
     * List header that holds the banner pager, the page indicator and the title bar.
     */
    private ViewGroup headerView = null;
    private ViewGroup titleBarView = null;
    private View subscribeView = null;
    private View subscribeContainer = null;
    private View subscribeButton = null;
    private TextView subscribeTitleText = null;
    private ImageView subscribeImage = null;
    /**
     * Banner items currently shown. It is replaced, not mutated, by loadBannerNews and
     * releaseViews, and TitleEvent handling searches it by link.
     */
    private ArrayList<BannerItem> bannerNews = new ArrayList<BannerItem>();
    /**
     * Presenter bound to topicName; every load, refresh, theme lookup and event log goes through
     * it.
     */
    TagTopicPresenter tagManager = null;
    /**
     * Rows shown by the list adapter. The adapter is built on this same list object, so
     * onActivityResult refills it in place instead of assigning a new list.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    String topicName = null;
    /**
     * Banner page position, written to and read from the saved-state bundle under "banner_index".
     */
    private int bannerIndex = 0;
    /**
     * Set when the view has been inflated and cleared by releaseViews; refreshIfVisible checks it.
     */
    private boolean resumed = false;
    boolean hasLoaded = false;
    /**
     * The unwrapped row adapter. Even when the funny-tag path wraps it for animation, this field
     * keeps the inner adapter, so notifyDataSetChanged and the instanceof checks reach it
     * directly.
     */
    private BaseAdapter listAdapter = null;

    private View.OnClickListener bannerClickListener = new ItemClickListener2(this);
    @SuppressLint("HandlerLeak")
    private Handler pageHandler = new TagPageHandler(this);

    /**
     * Dispatches on getType(). It returns true only for the four known types; any other type
     * returns false so the caller can fall through. Each cast assumes the runtime class matches
     * the data type string, otherwise it throws ClassCastException.
     */
    boolean openBannerItem(BannerItem bannerItem) {
        boolean ret = false;
        if ("news".equals(bannerItem.getType())) { // open news
            News news = (News) bannerItem;
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("news", news);
            intent.putExtra("topic_name", topicName);
            intent.putExtra("news_from", 6);
            intent.putExtra("news_type", news.type);

            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_staying);
            // The banner's index in bannerNews is logged as its position, or -1 if it is not in
            // that list.
            tagManager.logEvent(bannerNews.indexOf(bannerItem), news.newsId,
                    topicName, news.type);
            ret = true;
        } else if ("urlbanner".equals(bannerItem.getType())) { // open url
            UrlBanner b = (UrlBanner) bannerItem;
            // The same item is also cast to News to fill the "news" extra, so a urlbanner item
            // must be a News as well as a UrlBanner.
            News news = (News) bannerItem;
            // Only the action value "openbrowserinsideapp" opens the in-app browser. A null or any
            // other action hands the URL to the system VIEW intent.
            if (b.action != null && b.action.equals("openbrowserinsideapp")) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("news", news);
                intent.putExtra("url", b.url);
                Utils.startActivitySafely(getActivity(), intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(b.url);
                intent.setData(content_url);
                Utils.startActivitySafely(getActivity(), intent);
            }
            Utils.saveWithDelay(bannerItem, pageHandler);
            ret = true;
        } else if ("subjectbanner".equals(bannerItem.getType())) { // open zhuanti
            SubjectBanner b = (SubjectBanner) bannerItem;
            Intent intent = new Intent(getActivity(), SubjectActivity.class);
            intent.putExtra("subject_id", b.zId);
            intent.putExtra("suject_title", b.title);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
            Utils.saveWithDelay(bannerItem, pageHandler);
            ret = true;
        }
        else if ("internetbanner".equals(bannerItem.getType())) {
            InternetBanner b = (InternetBanner) bannerItem;
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("dataset", b.dataset);
            intent.putExtra("id", b.internetId);

            intent.putExtra("display_name", b.internetName);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
            Utils.saveWithDelay(bannerItem, pageHandler);
            ret = true;
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current pager page is read here, so headerViewPager must already exist when state is
        // saved.
        bannerIndex = headerViewPager.getCurrentItem();
        outState.putInt("banner_index", bannerIndex);
        // Stored under the same key the arguments use, so onCreate can recover the topic name when
        // the arguments lack it.
        outState.putString("topic_name_tag_internet_plus", topicName);
        AppLog.logDetail(TAG, "onSaveInstanceState name = " + topicName);
    }

    @Override
    protected String getLastUpdatedLabel() {
        // An empty tag name gives an empty label. Otherwise the tag name is parsed with
        // Long.parseLong as a millisecond time and formatted as month, day and hour:minute, so a
        // non-numeric name throws NumberFormatException.
        if (!Utils.isEmpty(this.tagManager.getTagName())) {

            return DateFormat
                    .format("M" + context.getString(R.string.monthStr) + "d"
                            + context.getString(R.string.dateStr) + " kk:mm",
                            Long.parseLong(this.tagManager.getTagName()))
                    .toString();
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logTagged("tag", topicName, "create");
        ElapsedTimer.start();
        Bundle bd = getArguments();
        // Arguments win: the saved-state value is consulted below only when this left topicName
        // empty.
        if (bd != null && bd.containsKey("topic_name_tag_internet_plus")) {
            this.topicName = bd.getString("topic_name_tag_internet_plus");
        }
        if (bd != null && bd.containsKey("from_preview")) {
            this.loading = bd.getBoolean("from_preview");
        }
        if (Utils.isEmpty(this.topicName) && savedInstanceState != null
                && savedInstanceState.containsKey("topic_name_tag_internet_plus")) {
            String n_maybe = savedInstanceState.getString("topic_name_tag_internet_plus");
            if (!Utils.isEmpty(n_maybe)) {
                this.topicName = n_maybe;
            }
        }
        // Besides the topic name, the last banner page is restored when present.
        if (savedInstanceState != null) {
            if (Utils.isEmpty(topicName) && savedInstanceState.containsKey("topic_name_tag_internet_plus")) {
                String n_maybe = savedInstanceState.getString("topic_name_tag_internet_plus");
                if (!Utils.isEmpty(n_maybe)) {
                    this.topicName = n_maybe;
                }
            }
            if (savedInstanceState.containsKey("banner_index")) {
                bannerIndex = savedInstanceState.getInt("banner_index");
            }
        }

        // The presenter is created only after topicName is final, because it is bound to that name
        // for the fragment's whole life.
        tagManager = new TagTopicPresenter(context, pageHandler, topicName);
        // Registration happens before any views exist, so a handler that touches views can be
        // reached before initViews has run.
        registerEventBus();
    }

    @Override
    protected boolean isAutoLoad() {
        // Auto-loading is requested only while the presenter reports a load in progress.
        return isLoading();
    }

    private void registerEventBus() {
        // Subscribes only to these four event types; each arrives at the matching
        // onEventMainThread overload on the main thread.
        EventBus.getDefault().register(this, PageEvent.class, ThemeEvent.class, TitleEvent.class, RatioEvent.class);
    }

    /**
     * A ratio change only needs the rows redrawn, so the data is left untouched.
     */
    public void onEventMainThread(RatioEvent event) {
        notifyDataChanged();
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any exception raised while redrawing is caught and printed, so one bad view cannot stop
     * event delivery.
     */
    public void onEventMainThread(PageEvent event) {
        try {
            applyBackground();
            hideTitleBar();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            if (bannerAdapter != null) {
                bannerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ThemeEvent event) {
        updateTheme();
    }

    // updates the state of the news (or banner) with the given id and redraws the list
    public void onEventMainThread(TitleEvent event) {
        // The event's text carries the id of the news whose state changed; an empty id makes this
        // handler do nothing.
        String newsId = event.text;
        boolean changed = false;

        if (!Utils.isEmpty(newsId)) {
            // Only the first match is updated: a direct id match ends the scan, and so does a
            // match on a subject row's head or on its first two sub-items. Example: if the id
            // matches newsList[3].subjectInfo.newsList.get(1), that entry gets its states applied
            // and the loop stops.
            for (News news : newsList) {
                if (newsId.equals(news.newsId)) {
                    Utils.applyNewsStates(news);
                    changed = true;
                    break;
                }
                // Only subject-type rows hold nested news, so other rows are skipped after the
                // direct id check.
                if (!news.isZType()) {
                    continue;
                }
                // A failure while walking one subject row is printed, and the scan goes on with
                // the next row.
                try {
                    if (news.subjectInfo == null) {
                        continue;
                    }
                    News subjectNews = news.subjectInfo.head;
                    if (subjectNews != null && newsId.equals(subjectNews.newsId)) {
                        Utils.applyNewsStates(subjectNews);
                        changed = true;
                        break;
                    }
                    if (news.subjectInfo.newsList.size() > 0) {
                        subjectNews = news.subjectInfo.newsList.get(0);
                        if (subjectNews != null && newsId.equals(subjectNews.newsId)) {
                            Utils.applyNewsStates(subjectNews);
                            changed = true;
                            break;
                        }
                    }
                    if (news.subjectInfo.newsList.size() > 1) {
                        subjectNews = news.subjectInfo.newsList.get(1);
                        if (subjectNews != null && newsId.equals(subjectNews.newsId)) {
                            Utils.applyNewsStates(subjectNews);
                            changed = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Banners are matched by link rather than by newsId. This loop runs even when a row
            // already matched, so a banner and a row can both update.
            for (BannerItem item : bannerNews) {
                if (newsId.equals(item.getLink())) {
                    Utils.applyFavoriteState(item);
                    changed = true;
                    break;
                }
            }

            // The list is redrawn only when something matched, which avoids needless redraws for
            // ids this topic does not hold.
            if (changed) {
                notifyDataChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // Marks the view live before refreshing, so refreshIfVisible may fire from here on.
        resumed = true;
        // Each inflation forces a reload. refresh returns early if the presenter is already
        // loading.
        refresh(true);
    }

    /**
     * Needs bannerAdapter in place when the presenter exists; initViews creates the adapter before
     * it calls this.
     */
    final void loadBannerNews() {
        // With no presenter the banners become an empty list and the adapter is left as it is.
        if (tagManager == null) {
            bannerNews = new ArrayList<BannerItem>();
            return;
        }
        bannerNews = tagManager.getCachedNews(this.topicName);
        // failed
        if (bannerNews == null) {
            // A null cache result leaves an empty list and hides the title bar, so the header
            // shows no stale title.
            bannerNews = new ArrayList<BannerItem>();
            hideTitleBar();
            return;
        } else {
            AppLog.logDetail("banner",
                    "setup mBannerNews:" + bannerNews.size());
            // The adapter gets its own copy, so later reassignment of bannerNews does not change
            // what the pager holds.
            ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
            banners.addAll(bannerNews);
            this.bannerAdapter.setBanners(banners);
            hideTitleBar();
        }
    }

    /**
     * Fills newsList from the presenter's cache. On success it shows banners and rows; otherwise
     * it disables load-more and refreshes content.
     */
    void loadTopic(final String ID) {
        if (Utils.isEmpty(ID)) {
            return;
        }
        // The topic can be null; then the last-updated label is not touched and hasMore becomes
        // false on success.
        InfoTopic topic = tagManager.getTagTopic();
        if (topic != null) {
            updateLastUpdated(topic.id);
        }

        // The NewsPageData passed here is built fresh with empty parts and is not kept, so only
        // newsList receives data in this fragment.
        if (tagManager.loadNews(newsList, new NewsPageData(new ArrayList<News>(), new Sentiment(), new PushBeans(), new SubjectItemList()))) {
            loadBannerNews();
            setHasMore(topic != null && topic.isVisible());
            notifyDataChanged();
            // Posted rather than run now, so the scroll reset happens after the list has processed
            // the data change.
            pageHandler.post(new ScrollResetTask2(this));
            updateEmptyView();
        } else {
            setHasMore(false);
            refreshContent();
        }
    }

    /**
     * Asks the presenter to refresh and turns off load-more until new data arrives. An empty ID
     * does nothing.
     */
    void resetTopic(final String ID) {
        if (!Utils.isEmpty(ID)) {
            InfoTopic topic = tagManager.getTagTopic();
            if (topic != null) {
                updateLastUpdated(topic.id);
            }
            tagManager.refreshNews();
            setHasMore(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads cached content once the activity exists. topicName may still be null here, in
        // which case loadTopic returns at once.
        this.loadTopic(topicName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Field initialisers like this one run when the fragment object is constructed, so context
     * must already be usable at that point.
     */
    private int headerWidth = Utils.getScreenWidth(context
            .getApplicationContext());
    private int bannerHeight = context.getResources().getDimensionPixelSize(
            R.dimen.news_banner_height);

    @Override
    protected void initViews() {
        super.initViews();
        // The banner header is inflated without a parent; it gets its layout when added as a list
        // header below.
        headerView = (ViewGroup) inflater().inflate(
                R.layout.news_list_header, null);
        titleBarView = (ViewGroup) headerView
                .findViewById(R.id.list_title_bar);

        headerViewPager = (HeaderViewPager) headerView
                .findViewById(R.id.viewpager);
        headerViewPager.setOnClickListener(this);
        bannerAdapter = new BannerPagerAdapter(context,
                new ArrayList<BannerItem>(), bannerClickListener);
        // The pager is sized to the full screen width and the fixed banner height from resources.
        headerViewPager
                .setLayoutParams(new RelativeLayout.LayoutParams(headerWidth, bannerHeight));
        headerViewPager.setAdapter(bannerAdapter);
        pageIndicator = (CirclePageIndicator) headerView
                .findViewById(R.id.indicator);
        pageIndicator.setViewPager(this.headerViewPager);
        // This adds the category header first, so it sits above the banner header added on the
        // next line. onItemClick subtracts both through getHeaderViewsCount.
        setupInternetPlusHeader();
        getListView().addHeaderView(headerView, null, true);
        // Runs after bannerAdapter exists, which loadBannerNews needs.
        loadBannerNews();

        // The funny topic shows cards inside an animation wrapper that is bound to the list view.
        // Every other topic uses the plain row adapter with channel info keyed by the topic name.
        if (isFunnyTag()) {
            listAdapter = new NewsCardAdapter(context, newsList);
            com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter adapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(listAdapter);
            adapter.setAbsListView(getListView());
            setAdapter(adapter);
        } else {
            listAdapter = new NewsListAdapter2<>(getActivity(), newsList, 1);
            ((NewsListAdapter2) listAdapter).setChannelInfo(1, getTopicKey(), 0);
            setAdapter(listAdapter);
        }

        getListView().setCacheColorHint(
                context.getResources().getColor(R.color.transparent));
        // The theme comes from the presenter; updateTheme then colours the indicator, headers and
        // adapters, so it must run after all of them are built above.
        setTheme(tagManager.getUserInfo());
        updateTheme();
    }

    private EditText editText;
    private TextView titleTextView;
    private NewsGridView gridView;
    private View deliverView;
    private InternetPlusGridAdapter gridAdapter;
    private View editBoxBgView;
    private View dividerMidView;
    private View dividerBottomView;

    /**
     * Appends eight fixed category entries on each call; the grid adapter reads this same list.
     */
    private void fillCategoryItems() {
        categoryItems.add(new SubjectItem("金融", R.drawable.img_jinrong, "",
                "科技", "search"));
        categoryItems.add(new SubjectItem("教育", R.drawable.img_jiaoyu, "",
                "科技", "search"));
        categoryItems.add(new SubjectItem("餐饮", R.drawable.img_canyin, "",
                "科技", "search"));
        categoryItems.add(new SubjectItem("房产", R.drawable.img_fangchan, "",
                "科技", "search"));
        categoryItems.add(new SubjectItem("医疗", R.drawable.img_yiliao, "",
                "科技", "search"));
        categoryItems.add(new SubjectItem("交通", R.drawable.img_jiaotong, "",
                "科技", "search"));
        categoryItems.add(new SubjectItem("农业", R.drawable.img_nongye, "",
                "科技", "search"));
        categoryItems.add(new SubjectItem("服务", R.drawable.img_fuwu, "",
                "科技", "search"));
    }

    ArrayList<SubjectItem> categoryItems = new ArrayList<SubjectItem>();
    private View internetPlusHeaderView;
    private View internetPlusRootView;

    /**
     * Builds the category header: a search box whose editor action goes to SearchActionListener,
     * and a grid of categoryItems whose taps go to RecommendItemClickListener.
     */
    private void setupInternetPlusHeader() {
        fillCategoryItems();

        internetPlusHeaderView = inflater().inflate(
                R.layout.internet_plus_header, null);
        this.internetPlusRootView = internetPlusHeaderView
                .findViewById(R.id.internet_plus_root);
        this.editBoxBgView = internetPlusHeaderView
                .findViewById(R.id.layoutPlusEditBoxBg);
        this.editText = (EditText) internetPlusHeaderView
                .findViewById(R.id.inter_plus_edit_text);
        editText.setOnEditorActionListener(new SearchActionListener(this));

        this.gridView = (NewsGridView) internetPlusHeaderView
                .findViewById(R.id.girdViewPlus);
        titleTextView = (TextView) internetPlusHeaderView
                .findViewById(R.id.inter_plus_title_tx);
        deliverView = internetPlusHeaderView.findViewById(R.id.header_deliver);
        this.dividerMidView = internetPlusHeaderView.findViewById(R.id.dividermid);
        this.dividerBottomView = internetPlusHeaderView.findViewById(R.id.dividerbtm);
        gridAdapter = new InternetPlusGridAdapter(this, categoryItems);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new RecommendItemClickListener(this));

        getListView().addHeaderView(internetPlusHeaderView, null, true);

    }

    /**
     * Swaps in a new grid adapter over the same categoryItems, which rebuilds every grid cell.
     */
    final void resetGridAdapter() {
        gridAdapter = new InternetPlusGridAdapter(this, categoryItems);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Colours the search box, title and dividers of the category header. Theme.LIGHT picks the day
     * resources; any other theme picks the night ones.
     */
    private void applyHeaderTheme()
    {
        Theme theme = tagManager.getUserInfo();
        super.applyTheme(theme);
        if (theme == Theme.LIGHT) {
            this.deliverView.setBackgroundResource(R.drawable.list_line);
            this.titleTextView.setTextColor(getResources().getColor(R.color.internet_plus_header_textview_tx));
            this.editBoxBgView.setBackgroundResource(R.drawable.search_box);
            this.editText.setBackgroundColor(getResources().getColor(R.color.internet_plus_header_editbox_bg));
            this.editText.setTextColor(getResources().getColor(R.color.internet_plus_header_textview_tx));
            this.dividerMidView.setBackgroundColor(context.getResources().getColor(R.color.user_comment_reply_news_bg_color));
            this.dividerBottomView.setBackgroundResource(R.drawable.list_line);
        }
        else
        {
            this.editText.setTextColor(getResources().getColor(R.color.internet_plus_header_textview_tx_night));
            this.dividerBottomView.setBackgroundResource(R.drawable.night_mode_list_line);
            this.dividerMidView.setBackgroundColor(context.getResources().getColor(R.color.news_list_zhuanti_item_bg_color_night));
            this.titleTextView.setTextColor(getResources().getColor(R.color.internet_plus_header_textview_tx_night));
            this.editBoxBgView.setBackgroundResource(R.drawable.night_mode_search_box);
            this.editText.setBackgroundColor(getResources().getColor(R.color.internet_plus_header_editbox_bg_night));
            this.deliverView.setBackgroundResource(R.drawable.night_mode_list_line);
        }
    }
    
    private boolean isFunnyTag() {
        return "搞笑".equals(topicName);
    }

    /**
     * A positive featureId is ignored. Otherwise the empty view, but only if it is showing, gets
     * the no-news-for-tag text.
     */
    void onMenuItemSelected(int featureId) {
        if (featureId > 0) {
            return;
        }

        if (!isEmptyViewShown()) {
            return;
        }
        emptyTextView.setText(R.string.no_news_about_tag);
    }

    /**
     * Refreshes only when a load has completed, the view is live and isRead() is false.
     */
    final void refreshIfVisible() {
        if (hasLoaded && resumed && !isRead()) {
            refresh(true);
        }
    }

    /**
     * The label always comes from getLastUpdatedLabel, and is skipped when there is no
     * pull-refresh view.
     */
    private void updateLastUpdated(final String id) {
        if (getPullRefreshView() != null) {
            getPullRefreshView().setLastUpdatedLabel(this.getLastUpdatedLabel());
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

    /**
     * Null-safe, so it can be called before initViews has found the title bar.
     */
    private void hideTitleBar() {
        if (this.titleBarView != null) {
            this.titleBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public CardSource getStateView() {
        return this.headerViewPager;
    }

    /**
     * Dereferences pageIndicator, gridAdapter and bannerAdapter without checks, so it needs
     * initViews to have run. The subscribe views are recoloured only when all three are non-null.
     */
    public void updateTheme() {
        Theme theme = tagManager.getUserInfo();
        super.applyTheme(theme);
        if (theme == Theme.LIGHT) {
            pageIndicator.setFillColor(getResources().getColor(
                    R.color.indicator_fill_color));
            pageIndicator.setPageColor(getResources().getColor(
                    R.color.indicator_page_color));
            if (subscribeButton != null && subscribeImage != null
                    && subscribeTitleText != null) {
                subscribeButton
                        .setBackgroundResource(R.drawable.subscribe_btn_bg_selector);
                subscribeImage
                        .setImageResource(R.drawable.subscribe_title_btn_plus);
                subscribeTitleText.setTextColor(getResources().getColor(
                        R.color.title_bar_title_follow_color));
            }
        } else {
            pageIndicator.setFillColor(getResources().getColor(
                    R.color.indicator_fill_color_night));
            pageIndicator.setPageColor(getResources().getColor(
                    R.color.indicator_page_color_night));
            if (subscribeButton != null && subscribeImage != null
                    && subscribeTitleText != null) {
                subscribeButton
                        .setBackgroundResource(R.drawable.subscribe_btn_bg_selector_night);
                subscribeImage
                        .setImageResource(R.drawable.night_mode_subscribe_title_btn_plus);
                subscribeTitleText.setTextColor(getResources().getColor(
                        R.color.title_bar_title_follow_night_color));
            }
        }
        
        // The category header and the grid adapter are themed separately, then banners and rows
        // are redrawn with the new theme.
        applyHeaderTheme();
        gridAdapter.notifyDataSetChanged();
        bannerAdapter.setTheme(theme);
        notifyDataChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Converts the list position to an adapter index by removing the header rows. Example:
        // with the two headers added in initViews, tapping list row 2 gives index 0, and taps on
        // the headers give negative values and return.
        position -= getListView().getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        // Any open expand panel in the row adapter is closed before the tap is handled.
        pauseListAdapter();
        // The footer is tested before the bounds check, because its position lies past the
        // adapter's items. Only a footer tagged 1 starts loadMore.
        if (view.equals(getFooterView())) {
            switch ((Integer) view.getTag()) {
                case 1:
                    this.loadMore();
                    break;
            }
        } else {
            if (listAdapter == null || position >= listAdapter.getCount()) {
                return;
            }

            Object object = null;
            News news = null;
            // Items from the row adapter can be banners. They are opened only when the presenter's
            // subscribe count is 2 and openBannerItem handles the type; any other non-News item is
            // ignored.
            if (listAdapter instanceof NewsListAdapter2) {
                object = ((NewsListAdapter2) listAdapter).getItemAt(position);
                if (tagManager.getSubscribeCount() == 2
                        && object instanceof BannerItem && openBannerItem((BannerItem) object)) {
                    return;
                }
                if (!(object instanceof News)) {
                    return;
                }
                news = (News) object;
            } else {
                // The card adapter path indexes newsList directly, which matches the index check
                // above because that adapter was built on newsList.
                news = newsList.get(position);
            }

            AppLog.logInfo("click", news.title);
            // Three routes: a valid display URL opens the browser and marks the news read; type 26
            // opens the subject screen; anything else opens the detail screen.
            if (news.isDisplayUrlValid()) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("column_id", 1);
                intent.putExtra("topic_name", topicName);
                intent.putExtra("url", news.displayUrl);
                intent.putExtra("news", news);
                Utils.startActivitySafely(getActivity(), intent);
                Utils.postNewsRead(news);
            } else if (news.type == 26) {
                Intent intent = new Intent(context, SubjectActivity.class);
                intent.putExtra("subject_id", news.zId);
                intent.putExtra("news_object", news);
                intent.putExtra("suject_title", news.title);
                startActivity(intent);

            } else {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("news_from", 20);
                intent.putExtra("news_type", news.type);
                // Needs getTagTopic() to be non-null here, since its id is read directly.
                intent.putExtra("topic_name", tagManager.getTagTopic().id);
                // The detail screen gets a one-item list starting at index 0, so it pages only
                // over the tapped news.
                ArrayList<News> news_list = new ArrayList<News>();
                news_list.add(news);
                intent.putExtra("news_list", news_list);
                intent.putExtra("index_in_list", 0);

                // Started through the activity with request code 1001; onActivityResult below
                // reacts only to that code.
                getActivity().startActivityForResult(intent, 1001);
            }

            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);

            // Logs the header-adjusted index, not the raw list position.
            tagManager.logEvent(position, news.newsId, topicName, news.type);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDetail("bug", "onActivityResult:" + topicName);
        // Reloads only for an OK result of request 1001 whose extras hold a true reload_data flag.
        if (Activity.RESULT_OK == resultCode && 1001 == requestCode && data != null
                && data.getExtras() != null && data.getExtras().containsKey("reload_data")
                && data.getExtras().getBoolean("reload_data")) {
            ArrayList<News> bannerlist = new ArrayList<News>();
            ArrayList<News> temp = new ArrayList<News>();
            if (tagManager != null) {
                // Reads cached news into a temporary list first, so a failed or empty read leaves
                // the shown rows unchanged.
                tagManager.loadCachedNews(temp, new NewsPageData(bannerlist, new Sentiment(), new PushBeans(), new SubjectItemList()));
            }
            if (temp.size() > 0) {
                // Refills newsList in place so the adapters, which hold this same list, see the
                // new rows.
                newsList.clear();
                newsList.addAll(temp);
                Utils.applyNewsStatesList(temp);
                notifyDataChanged();
            }
        }
    }

    @Override
    protected void loadMore() {
        // A request while one is loading does nothing. Otherwise the footer spinner shows only
        // when loadNextPage reports that a page request started.
        if (!tagManager.isLoading()) {
            if (tagManager.loadNextPage()) {
                this.setFooterRefreshing(true);
            } else {
                this.setFooterRefreshing(false);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * The image-loading callbacks take no action in this fragment.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void refresh(boolean forceRefresh) {
        pauseListAdapter();
        AppLog.logTagged("tag", topicName, "refresh");

        // A missing presenter or a load in progress makes the refresh return, so overlapping
        // refreshes are dropped rather than queued.
        if (tagManager == null || tagManager.isLoading()) {
            return;
        }
        // forceRefresh is passed straight to the presenter, then the empty view and content are
        // updated.
        tagManager.refreshWithFlag(forceRefresh);
        updateEmptyView();
        refreshContent();
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        // Drops rows and banners and clears both flags, so refreshIfVisible stays inactive until
        // onViewInflated sets resumed again.
        newsList = new ArrayList<News>();
        notifyDataChanged();
        resumed = false;
        hasLoaded = false;
        bannerNews = new ArrayList<BannerItem>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDetail(TAG, "onDestroy name = " + topicName);
        // saveOnDestroy starts true, so the presenter's topic is cleared on destroy unless that
        // flag is changed.
        if (saveOnDestroy) {
            tagManager.clearTopic();
        }
        // Matches the registration in onCreate, so no events reach a destroyed fragment.
        unregisterEventBus();
    }

    @Override
    public String getTopicKey() {
        return topicName;
    }

    private boolean saveOnDestroy = true;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Pager taps are only logged. Taps on the subscribe background go to
        // tagSubscribeClickListener when one is set.
        if (id == R.id.viewpager) {
            AppLog.logDetail(TAG, "viewpager click");
        } else if (id == R.id.layoutTagSubscribeBg) {
            if (tagSubscribeClickListener != null) {
                tagSubscribeClickListener.onClick(v);
            }
        }
    }

    private View.OnClickListener tagSubscribeClickListener = null;

    protected boolean isLoading() {
        // False when the presenter is missing, so callers need no null check.
        return tagManager != null && tagManager.isLoading();
    }

    @Override
    public void showEmptyView() {
        // Showing the empty view only closes any open expand panel; it shows nothing by itself.
        pauseListAdapter();
    }

    /**
     * Only an editable NewsListAdapter2 has an expand panel to hide; the card adapter is left
     * alone.
     */
    private void pauseListAdapter() {
        if (listAdapter != null && listAdapter instanceof NewsListAdapter2
                && ((NewsListAdapter2) listAdapter).isEditable()) {
            ((NewsListAdapter2) listAdapter).hideExpandPanel();
        }
    }

    /**
     * Opens search for the typed query with request code 101.
     */
    void openSearch(String query) {
        Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
        intent.putExtra("receive_search_key", query);
        intent.putExtra("open_from", 22);
        startActivityForResult(intent, 101);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }

    /**
     * Opens a preview of the named tag, marked as reached from search, also with request code 101.
     */
    void openTagPreview(String title_tag_name) {
        Intent intent = new Intent(getActivity(), TagPreviewActivity.class);
        intent.putExtra("topic_name", title_tag_name);
        intent.putExtra("user_action_from", "search");
        intent.putExtra("user_action_from_type", 4);
        startActivityForResult(intent, 101);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);

    }

}
