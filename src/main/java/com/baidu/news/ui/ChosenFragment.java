/*
 * Shows one topic's news list under a header that holds a paged banner with a dot indicator, and
 * hands loading, caching, theme and click logging to an InfoTopicPresenter. onCreate resolves
 * topicName from the arguments or saved state, builds the presenter around the shared uiHandler
 * and subscribes to EventBus. initViews then builds the header and chooses the list adapter, and
 * onActivityCreated fills newsList and the banners through onTopicChanged. Refreshes go through
 * setLoading and paging through loadMore, both keyed by an item's pullTime. List and banner clicks
 * open detail, subject, topic or browser activities, and some of those results are read back in
 * onActivityResult.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.baidu.news.model.SubjectBanner;
import com.baidu.news.model.UrlBanner;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.CardSource;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.HeaderViewPager;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * Also registered as an image-loading listener, though its four callbacks do nothing.
 */
@SuppressLint("HandlerLeak")
public class ChosenFragment extends BaseRefreshListFragment implements ImageLoadingListener {

	/**
	 * Page source for getCardSource; its current page is saved under "banner_index".
	 */
	private HeaderViewPager bannerPager = null;
	private BannerPagerAdapter bannerAdapter = null;
	private CirclePageIndicator bannerIndicator = null;
	private ViewGroup headerView = null;
	private ViewGroup titleBar = null;
	/**
	 * Replaced wholesale by setupBanner and never left null there. TitleEvent matches items here
	 * by link, and openItem logs an item's index in this list.
	 */
	private ArrayList<BannerItem> bannerNews = new ArrayList<BannerItem>();
    /**
     * Created in onCreate; most methods dereference it without a check, so they must not run
     * before onCreate.
     */
    InfoTopicPresenter dataManager = null;

	/**
	 * The list handed to the adapter in initViews; onActivityResult clears and refills it in
	 * place.
	 */
	ArrayList<News> newsList = new ArrayList<News>();
	String topicName = null;
	private int bannerIndex = 0;
	/**
	 * Together with isShown, gates refreshIfVisible; set by onViewInflated and cleared by
	 * releaseViews.
	 */
	private boolean needsRefresh = true;
	boolean isShown = false;
    BaseAdapter listAdapter = null;
    TextView refreshNotice = null;
	private View weiboHeaderView = null;
	private View weiboBindLayout = null;
	private TextView weiboTitle = null;
	private TextView weiboDescription = null;
	private View weiboBindBackground = null;
	private ImageView weiboLogo = null;
	private TextView weiboBindButton = null;
	private ImageView weiboCancelButton = null;
	/**
	 * These three values go to NewsDetailActivity as extras and come back through
	 * onActivityResult; loadMore recomputes loadLocalChosen from the presenter's cache check.
	 */
	boolean loadLocalChosen = true;
	News localChosenNews = null;
    int localChosenCount = 0;
    private View.OnClickListener bannerClickListener = new ItemClickListener(this);
	@SuppressLint("HandlerLeak")
    private Handler uiHandler = new ChosenHandler(this);
    
    /**
     * Built by initWeiboSso; results with request code 32973 are forwarded to it.
     */
    com.f.a.a.c.a_2 ssoHandler = null;
	/**
	 * Width and height used for the banner pager's layout params in initViews.
	 */
	private int listWidth = Utils.getScreenWidth(context.getApplicationContext());
	private  int bannerHeight = context.getResources().getDimensionPixelSize(R.dimen.news_banner_height);
	/**
	 * When non-empty, switches onMenuItemSelected to the modify notice text and is passed to
	 * loadNewsPage.
	 */
	String modifyNotice;


	/**
	 * Dispatches on the item's type string. "news" opens the detail screen, "urlbanner" opens a
	 * browser, "subjectbanner" opens SubjectActivity and "internetbanner" opens TopicActivity.
	 * Returns false for any other type so the caller can fall back to its own handling.
	 */
	boolean openItem(BannerItem item) {
		// try to open an item if it is handled
		boolean handled = false;
		if ("news".equals(item.getType())) {
			final News news = (News) item;
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("news", news);
			intent.putExtra("topic_name", topicName);
			intent.putExtra("news_from", 6);
			intent.putExtra("news_type", news.type);
			Utils.startActivitySafely(getActivity(), intent);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
			// The logged position is the item's index in bannerNews, or -1 when the item is not
			// one of the current banners.
			dataManager.logEvent(bannerNews.indexOf(item), news.newsId,
					news.extra, topicName, news.type);
			handled = true;
		} else if ("urlbanner".equals(item.getType())) {
			final UrlBanner banner = (UrlBanner) item;
			final News newsItem = (News) item;
			// Only the exact action "openbrowserinsideapp" keeps the URL inside the app; a null or
			// different action hands the URL to any app that can view it.
			if (banner.action != null
					&& banner.action
							.equals("openbrowserinsideapp")) {
				Intent intent = new Intent(getActivity(), BrowserActivity.class);
				intent.putExtra("url",
						banner.url);
				intent.putExtra("news", newsItem);
				Utils.startActivitySafely(getActivity(), intent);
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(banner.url));
				Utils.startActivitySafely(getActivity(), intent);
			}
			// Every non-news branch saves the item through the handler instead of logging an
			// event.
			Utils.saveWithDelay(item, uiHandler);
			handled = true;
		} else if ("subjectbanner".equals(item.getType())) {
			final SubjectBanner banner = (SubjectBanner) item;
			Intent intent = new Intent(getActivity(), SubjectActivity.class);
			intent.putExtra("subject_id", banner.zId);
			intent.putExtra("suject_title", banner.title);
			Utils.startActivitySafely(getActivity(), intent);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			Utils.saveWithDelay(item, uiHandler);
			handled = true;
		} else if ("internetbanner".equals(item.getType())) {
			final InternetBanner banner = (InternetBanner) item;
			Intent intent = new Intent(getActivity(), TopicActivity.class);
			intent.putExtra("dataset", banner.dataset);
			intent.putExtra("id", banner.internetId);
			intent.putExtra("display_name", banner.internetName);
			Utils.startActivitySafely(getActivity(), intent);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.stay);
			Utils.saveWithDelay(item, uiHandler);
			handled = true;
		}

		return handled;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Needs initViews to have run, because bannerPager is read without a null check.
		bannerIndex = bannerPager.getCurrentItem();
		outState.putInt("banner_index", bannerIndex);
		// Uses the same key as the fragment argument, so onCreate can restore the topic from
		// either source.
		outState.putString("topic_name_info", topicName);
		AppLog.logDetail("ChosenFragment", "onSaveInstanceState name = " + topicName);
	}



	/**
	 * Remembers the last list entry. An empty or null list leaves the previous value in place.
	 */
	final void updateLastNews() {
		if (newsList != null && newsList.size() > 0) {
			localChosenNews = newsList.get(newsList.size()-1);
		}
	}
	/**
	 * Shows the "new items" banner only for a positive count. It fades in from alpha 0 to 1 over
	 * 800 ms, and a fade-out runs 2500 ms later.
	 */
	void onMenuItemSelected(final int newsCount) {
		if (newsCount > 0) {
			refreshNotice.setVisibility(View.VISIBLE);
			Utils.fadeView(refreshNotice, 0, 1.0f, 800);
			final Resources r = context.getResources();
			// The modify notice sets both background and text color by theme, while the refresh
			// notice keeps one dark background and changes only the text color.
			if (!TextUtils.isEmpty(modifyNotice)) {
					refreshNotice.setText(String.format(r.getString(R.string.chosenNoticeForModeModify), newsCount));
					if (dataManager.getTheme() == Theme.LIGHT) {
						refreshNotice.setBackgroundColor(r.getColor(R.color.color_e01a8afd));
						refreshNotice.setTextColor(r.getColor(R.color.color_ffffffff));
					} else {
						refreshNotice.setBackgroundColor(r.getColor(R.color.color_e0375072));
						refreshNotice.setTextColor(r.getColor(R.color.color_99ffffff));
					}

			} else {
			refreshNotice.setText(String.format(r.getString(R.string.chosenNoticeForRefresh), newsCount));
			refreshNotice.setBackgroundColor(r.getColor(R.color.color_b8000000));
			if (dataManager.getTheme() == Theme.LIGHT) {
				refreshNotice.setTextColor(r.getColor(R.color.color_ffffffff));
			} else {
				refreshNotice.setTextColor(r.getColor(R.color.color_99ffffff));
			}
			}
			uiHandler.postDelayed(new FadeOutRunnable(this), 2500);
		}
	}

	/**
	 * Starts a refresh only when the page is shown, a refresh is pending and isRead() is false.
	 */
	final void refreshIfVisible() {
		if (isShown && needsRefresh && !isRead()) {
			setLoading(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Arguments are read first; the saved state below fills topicName only if it is still
		// empty.
		if(arguments!=null&&arguments.containsKey("topic_name_info")){
			topicName = arguments.getString("topic_name_info");
		}
		if (arguments!=null && arguments.containsKey("from_preview"))
			loading = arguments.getBoolean("from_preview", false);
		AppLog.logTagged("info", topicName, "create");
		if (Utils.isEmpty(topicName) && savedInstanceState != null && savedInstanceState.containsKey("topic_name_info")) {
			final String topic = savedInstanceState.getString("topic_name_info");
			if (!Utils.isEmpty(topic)) {
				topicName = topic;
			}
		}
		if (savedInstanceState != null) {
			if (Utils.isEmpty(topicName) && savedInstanceState.containsKey("topic_name_info")) {
				final String topic = savedInstanceState.getString("topic_name_info");
				if (!Utils.isEmpty(topic)) {
					topicName = topic;
				}
			}
			// Restores the banner page saved by onSaveInstanceState.
			if (savedInstanceState.containsKey("banner_index")) {
				bannerIndex = savedInstanceState.getInt("banner_index");
			}
		}
		// Built only after topicName is final, so the presenter is bound to the resolved topic.
		dataManager = new InfoTopicPresenter(context, uiHandler, topicName);
		registerEvents();
	}

	@Override
	protected boolean isAutoLoad() {
		return isLoading();
	}

	private void registerEvents(){
		// Subscribes to the four event types handled by the onEventMainThread methods below; the
		// subscription lasts until onDestroy.
		EventBus.getDefault().register(this, PageEvent.class,ThemeEvent.class,TitleEvent.class,RatioEvent.class);
	}

	private void unregisterEvents(){
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(RatioEvent event) {
		notifyDataChanged();
	}

	public void onEventMainThread(PageEvent event) {
		// A page event restyles the background and redraws both the list and the banner pager.
		applyBackground();
		hideBannerTitle();
		if(listAdapter!=null){
			listAdapter.notifyDataSetChanged();
		}
		if(bannerAdapter!=null){
			bannerAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(ThemeEvent event) {
		// A theme change reapplies colors through setupSwipeListView.
		setupSwipeListView();
	}

	/**
	 * event.text holds a news id or link. The first News whose id matches gets its stored states
	 * reapplied. For z-type news the subject head and the first two subject list entries are also
	 * checked. Banner items are matched separately by link, and the list is redrawn only if
	 * something matched.
	 */
	public void onEventMainThread(TitleEvent event) {
		boolean needRefresh = false;
		if (!Utils.isEmpty(event.text)) {
			// break leaves the whole news loop at the first match, but the banner loop below still
			// runs.
			for (News news : newsList) {
				if (event.text.equals(news.newsId)) {
					Utils.applyNewsStates(news);
					needRefresh = true;
					break;
				}

				if (news.isZType() && news.subjectInfo!=null) {
					// An exception while checking one subject is printed and the scan moves on to
					// the next news item.
					try {
						if (news.subjectInfo.head != null && event.text.equals(news.subjectInfo.head.newsId)) {
							Utils.applyNewsStates(news.subjectInfo.head);
							needRefresh = true;
							break;
						}

						// The size checks keep get(0) and get(1) within bounds. For example, with
						// one subject entry, only index 0 is compared.
						if (news.subjectInfo.newsList.size()>0
								&& news.subjectInfo.newsList.get(0) != null
								&&event.text.equals(news.subjectInfo.newsList.get(0).newsId)) {
							Utils.applyNewsStates(news.subjectInfo.newsList.get(0));
							needRefresh = true;
							break;
						}

						if (news.subjectInfo.newsList.size() > 1
								&& news.subjectInfo.newsList.get(1) != null && event.text.equals(news.subjectInfo.newsList.get(1).newsId)) {
							Utils.applyNewsStates(news.subjectInfo.newsList.get(1));
							needRefresh = true;
							break;
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			for (BannerItem item : bannerNews) {
				if (event.text.equals(item.getLink())) {
					Utils.applyFavoriteState(item);
					needRefresh = true;
					break;
				}
			}// for

			if (needRefresh) {
				notifyDataChanged();
			}
		}// !Utils.isEmpty(event.text)
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // A fresh view always needs data, so the flag is set before the visibility check.
        needsRefresh = true;
        refreshIfVisible();
    }

	/**
	 * Without a presenter the banners are just emptied. Otherwise they are fetched for topicName,
	 * and a null result becomes an empty list while the adapter keeps whatever banners it already
	 * had.
	 */
	final void setupBanner() {
		if (dataManager == null) {
			bannerNews = new ArrayList<BannerItem>();
			return;
		}
		bannerNews = dataManager.getComments(topicName);
		if (bannerNews == null) {
			bannerNews = new ArrayList<BannerItem>();
			hideBannerTitle();
		} else {
			AppLog.logDetail("banner", "setup mBannerNews:" + bannerNews.size());
			// The adapter gets its own copy, so later reassignments of bannerNews do not change
			// what the pager shows.
			ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
			banners.addAll(bannerNews);
			bannerAdapter.setBanners(banners);
			hideBannerTitle();
		}
	}

	/**
	 * Does nothing for an empty topic. If refreshNews reports success, banners, the has-more flag
	 * from topicData.visible, the list, scroll position and empty view are updated. Otherwise
	 * paging is disabled and a content refresh is shown.
	 */
	private void onTopicChanged(String locationId,String topic) {
		if (!Utils.isEmpty(topic)) {
			InfoTopic topicData = dataManager.getTopic();
			if(topicData!=null){
			updateLastUpdatedLabel(topicData.id);
			}
			if (dataManager.refreshNews(locationId, newsList)) {
				setupBanner();
				if (topicData != null) {
					setHasMore(topicData.visible);
				}
				notifyDataChanged();
				uiHandler.post(new ResetScrollRunnable(this));
				updateEmptyView();
			} else {
				setHasMore(false);
				refreshContent();
			}
		}
	}



	/**
	 * Updates the label and asks the presenter to reload the topic; the list itself is not touched
	 * here.
	 */
	void resetTopic(String topic) {
		if (!Utils.isEmpty(topic)) {
			InfoTopic topicData = dataManager.getTopic();
	        if(topicData!=null){
	            updateLastUpdatedLabel(topicData.id);
	            }
	        dataManager.reloadTopic();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first fill uses the current location id from LocationController.
		onTopicChanged(LocationController.getInstance().getLocationId(), topicName);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The header is built before the list adapter is set; addHeaderView before setAdapter is
		// what older Android ListView versions require.
		headerView = (ViewGroup) inflater().inflate(R.layout.news_list_header, null);
		titleBar = (ViewGroup) headerView.findViewById(R.id.list_title_bar);
		bannerPager = (HeaderViewPager) headerView.findViewById(R.id.viewpager);
		bannerPager.setOnClickListener(this);
		// Starts empty; setupBanner below supplies the real banners.
		bannerAdapter = new BannerPagerAdapter(context, new ArrayList<BannerItem>(), bannerClickListener);
		
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(listWidth, bannerHeight);
		bannerPager.setLayoutParams(params);
        bannerPager.setAdapter(bannerAdapter);
        
		bannerIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
		bannerIndicator.setViewPager(bannerPager);
		
		refreshNotice = (TextView)contentContainer.findViewById(R.id.chosenRefreshNotice);
		// Added as selectable, so clicks on it reach onItemClick, which then discards them through
		// the header count.
		getListView().addHeaderView(headerView, null, true);
		setupWeiboHeader();
		setupBanner();
		// The special topic gets a card adapter wrapped in a bottom-in swing animation; all other
		// topics use NewsListAdapter2.
		if(isJokeTopic()){
			listAdapter = new NewsCardAdapter(context, newsList);
			
			com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(listAdapter);  
			animAdapter.setAbsListView(getListView());  
			setAdapter(animAdapter);
		}else{
			// it is a common channel
			listAdapter = new NewsListAdapter2<News>(getActivity(), newsList,
					3);
			((NewsListAdapter2<News>)listAdapter).setChannelInfo(1, getTopicKey(), 0);
			setAdapter(listAdapter);
		}
		// Theming comes last because setupSwipeListView needs bannerIndicator and bannerAdapter to
		// exist.
		setTheme(dataManager.getTheme());
		setupSwipeListView();
	}

	private void setupWeiboHeader() {
		// When the check passes, a second header is added that is not selectable and whose
		// background and cancel icon route clicks to onClick.
		if (hasWeiboBinding()) {
			weiboHeaderView = inflater().inflate(R.layout.chosen_bind_weibo_header, null);
			weiboBindLayout = weiboHeaderView.findViewById(R.id.layoutChosenBindWeibo);
			weiboTitle = (TextView) weiboHeaderView.findViewById(R.id.txtChosenTitle);
			weiboDescription = (TextView) weiboHeaderView.findViewById(R.id.txtChosenDes);
			weiboBindBackground = weiboHeaderView.findViewById(R.id.layoutChosenBindBg);
			weiboBindBackground.setOnClickListener(this);
			weiboLogo = (ImageView) weiboHeaderView.findViewById(R.id.imgChosenWeiboLogo);
			weiboBindButton = (TextView) weiboHeaderView.findViewById(R.id.txtChosenBindWeibo);
			weiboCancelButton = (ImageView) weiboHeaderView.findViewById(R.id.imgChosenCancel);
			weiboCancelButton.setOnClickListener(this);
			getListView().addHeaderView(weiboHeaderView, null, false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The bind area starts the single sign-on flow; the cancel icon asks for confirmation
		// first.
		if (id == R.id.layoutChosenBindBg ) {
			initWeiboSso(getActivity(), uiHandler);
			getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
		} else if (id == R.id.imgChosenCancel ) {
			showCancelBindDialog();
		}
	}

	private void showCancelBindDialog() {
		DialogConfig dialogConfig = new DialogConfig();
		// The confirm button is wired as the "not update" action with the OK label, and the cancel
		// label sits on the "update now" side.
		dialogConfig.mode = 2;
		dialogConfig.notUpdateListener = new RetryClickListener(this);
		final Resources r = getResources();
		dialogConfig.title = r.getString(R.string.chosen_cancel_bind_dialog_title);
		dialogConfig.content = r.getString(R.string.chosen_cancel_bind_dialog_content);
		dialogConfig.notUpdateText = r.getString(R.string.version_dialog_ok_label);
		dialogConfig.updateNowText = r.getString(R.string.cancel);
		VersionDialogBuilder builder = new VersionDialogBuilder(getActivity());
		builder.createDialog(dialogConfig).show();
	}

	/**
	 * Needs the bind header to exist, as onStop checks. It also clears the presenter's read state
	 * and hides the title bar.
	 */
	final void hideWeiboHeader() {
		weiboBindLayout.setVisibility(View.GONE);
		dataManager.clearReadState();
		hideBannerTitle();
	}

	private void applyWeiboTheme(Theme theme) {
		// Restyles the bind header only while it exists and is visible.
		if (weiboHeaderView != null && weiboBindLayout != null && weiboBindLayout.getVisibility() == View.VISIBLE) {
			final Resources r = getResources();
			if (theme == Theme.LIGHT) {
				weiboTitle.setTextColor(r.getColor(R.color.chosen_bind_weibo_title_color));
				weiboDescription.setTextColor(r.getColor(R.color.chosen_bind_weibo_des_color));
				weiboBindBackground.setBackgroundResource(R.drawable.chosen_bind_btn_selector);
				weiboLogo.setImageResource(R.drawable.banner_sina);
				weiboBindButton.setTextColor(r.getColor(R.color.chosen_bind_weibo_btn_txt_color));
				weiboCancelButton.setImageResource(R.drawable.chosen_bind_cancel_btn_selector);
				weiboBindLayout.setBackgroundResource(R.drawable.banner_background);
			} else {
				weiboTitle.setTextColor(r.getColor(R.color.chosen_bind_weibo_title_color_night));
				weiboDescription.setTextColor(r.getColor(R.color.chosen_bind_weibo_des_color_night));
				weiboBindBackground.setBackgroundResource(R.drawable.chosen_bind_btn_selector_night);
				weiboLogo.setImageResource(R.drawable.night_mode_banner_sina);
				weiboBindButton.setTextColor(r.getColor(R.color.chosen_bind_weibo_btn_txt_color_night));
				weiboCancelButton.setImageResource(R.drawable.chosen_bind_cancel_btn_selector_night);
				weiboBindLayout.setBackgroundResource(R.drawable.night_mode_banner_background);
			}
		}
	}

	@Override
	protected String getLastUpdatedLabel() {
		// The topic id is parsed as epoch milliseconds and shown as month, day and a 24-hour time
		// with localized unit strings. An empty id gives "", and a non-numeric id makes parseLong
		// throw NumberFormatException.
		return Utils.isEmpty(dataManager.getTopicId()) ? "" : DateFormat
				.format("M" +context.getString(R.string.monthStr)+"d" +context.getString(R.string.dateStr)+" kk:mm", Long.parseLong(dataManager.getTopicId()))
				.toString();
	}

	private boolean isJokeTopic() {
		// Compared against a fixed escaped name; a match selects the card adapter in initViews.
		return "\u641e\u7b11".equals(topicName);
	}

	private void updateLastUpdatedLabel(String updateKey) {
		// Skipped when there is no pull-refresh view; the label text comes from the presenter's
		// topic id, not from updateKey.
		if(getPullRefreshView()!=null){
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
		// Hides the bind header on stop when no binding is reported.
		if (weiboBindLayout != null && !hasWeiboBinding()) {
			hideWeiboHeader();
		}
	}

	private boolean hasWeiboBinding() {
		return false;
	}

	private void hideBannerTitle() {
		// Null-safe because events can arrive before initViews has found the title bar.
		if (titleBar != null) {
			titleBar.setVisibility(View.GONE);
		}
	}

	@Override
	public CardSource getCardSource() {
		return bannerPager;
	}

	public void setupSwipeListView() {
		// Also called on ThemeEvent, and it needs the views built by initViews.
		Theme theme = dataManager.getTheme();
		super.applyTheme(theme);
		if (theme == Theme.LIGHT) {
			bannerIndicator.setFillColor(getResources().getColor(R.color.indicator_fill_color));
			bannerIndicator.setPageColor(getResources().getColor(R.color.indicator_page_color));
		} else {
			bannerIndicator.setFillColor(getResources().getColor(R.color.indicator_fill_color_night));
			bannerIndicator.setPageColor(getResources().getColor(R.color.indicator_page_color_night));
		}

		applyWeiboTheme(theme);
		bannerAdapter.setTheme(theme);
		notifyDataChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Turns the list position into an adapter index. For example, with one header, a tap at
		// position 3 means index 2, and a tap on the header gives a negative index, which is
		// ignored.
		position -= getListView().getHeaderViewsCount();
		if (position >= 0) {
			if (view.equals(getFooterView())) {
				// A footer tagged 1 loads the next page; other footer tags do nothing.
				int type = (Integer) view.getTag();
				switch (type) {
				case 1: {
					loadMore();
				}
					break;
				default:
					break;
				}
			} else if (listAdapter != null && position < listAdapter.getCount()) {
        		// Collapses any open expand panel before opening an item.
        		showEmptyView();
				News news;
				if (listAdapter instanceof NewsListAdapter2) {
					Object object = ((NewsListAdapter2<News>) listAdapter).getItemAt(position);
					// At text size 2, banner items shown inside the list are opened through
					// openItem. Items it does not handle, and any other non-News objects, are
					// dropped.
					if (dataManager.getTextSize() == 2) {
						if (object instanceof BannerItem && openItem((BannerItem)object)) {
							return;
						}
					}
					if (!(object instanceof News)) {
						return;
					}
					news = (News) object;
				} else {
					int newsPosition = position;
					// The card adapter maps positions straight onto newsList.
					news = newsList.get(newsPosition);
				}
				
				AppLog.logInfo("click", news.title);
				// check if the detail url may be displayed with a browser
				if (news.isDisplayUrlValid()) {
					// open the news URL in a browser activity
					Intent intent = new Intent(context, BrowserActivity.class);
					intent.putExtra("column_id", 1);
					intent.putExtra("topic_name", topicName);
					intent.putExtra("url", news.displayUrl);
					intent.putExtra("news", news);
					Utils.startActivitySafely(getActivity(), intent);
					Utils.postNewsRead(news);
				} else if(news.type==26){
					Intent intent = new Intent(context,
							SubjectActivity.class);
					intent.putExtra("subject_id",
							news.zId);
					intent.putExtra("news_object", news);
					intent.putExtra("suject_title",
							news.title);
					startActivity(intent);
				}else{
					// open the detail news content
					Intent intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("from_chosen", true);
					intent.putExtra("local_chosen_news", localChosenNews);
					intent.putExtra("load_local_chosen", loadLocalChosen);
					intent.putExtra("local_chosen_count", localChosenCount);
					intent.putExtra("news_from", 0);
					intent.putExtra("news_type", news.type);
					InfoTopic topic = dataManager.getTopic();
					intent.putExtra("topic_name",
							topic != null ? topic.id : null);
					// The detail screen gets a one-item list at index 0, and its result comes back
					// with request code 1001.
					ArrayList<News> list = new ArrayList<News>();
					list.add(news);
					intent.putExtra("news_list", list);
					intent.putExtra("index_in_list", 0);
					Utils.startActivityForResultSafely(getActivity(), intent, 1001);
				}
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
				// Logs the header-adjusted index, not the raw list position.
				dataManager.logEvent(position, news.newsId, news.extra,
						topicName, news.type);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.logDetail("bug", "onActivityResult:"+topicName);
		// Reloads only on RESULT_OK for request 1001 with a true "reload_data" extra. An empty
		// cached reload keeps the current list and the local-chosen values.
		if(Activity.RESULT_OK == resultCode && 1001 == requestCode &&
				data!=null && data.getExtras()!=null&& data.getExtras().containsKey("reload_data")&&
				data.getExtras().getBoolean("reload_data")){
			ArrayList<News> array = new ArrayList<News>();
			if(dataManager!=null)dataManager.reloadCachedNews(array);
			if(array.size()>0){
				newsList.clear();
				newsList.addAll(array);
				Utils.applyNewsStatesList(array);
				notifyDataChanged();
				loadLocalChosen = data.getBooleanExtra("load_local_chosen", loadLocalChosen);
				localChosenCount = data.getIntExtra("local_chosen_count", localChosenCount);
				// Replaced even when the extra is absent, in which case getParcelableExtra gives
				// null.
				localChosenNews = data.getParcelableExtra("local_chosen_news");
			}
		}
		if(requestCode == 32973 && ssoHandler!=null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	/**
	 * Builds the sign-on auth info and handler, then passes it a callback the presenter makes from
	 * the given handler. The handler is kept so onActivityResult can forward request 32973 to it.
	 */
	public void initWeiboSso(Activity activity, Handler handler) {
		// 创建授权认证信息
		com.f.a.a.b_2 authInfo = com.f.a.a.b_2.a("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html");

		com.f.a.a.d.b_2.b(context);

		ssoHandler = new com.f.a.a.c.a_2(activity, authInfo);
		ssoHandler.a(dataManager.createHandler(handler));
	}


    @Override
	protected void loadMore() {
		if (isLoading()) {
			return;
		}
		News topNews = newsList == null || newsList.size() == 0 ? null : newsList.get(newsList.size() - 1);
   	 	String topNewsPullKey = topNews == null ? "0" : topNews.pullTime;
   	 	loadLocalChosen = dataManager.isCached(topNewsPullKey);
        if(loadLocalChosen){
         	if( dataManager.loadNewsItem(topNewsPullKey, topNews, localChosenCount)){
         		setFooterRefreshing(true);
         	}else{
         		setFooterRefreshing(false);
         	}
        }else{
     		if(dataManager.refreshWithKey(topNewsPullKey)){
     			setFooterRefreshing(true);
     		}else{
     			setFooterRefreshing(false);
     		}
        }
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void setLoading(boolean isRefresh) {
		// Collapses the expand panel even when the call returns early because a load is running or
		// there is no presenter.
		showEmptyView();
		AppLog.logTagged("info", topicName, "refresh");
		if(isLoading()||dataManager == null){
			return;
		}
		updateEmptyView();
		refreshContent();
		// The key is the pullTime of the first non-pinned item. For example, with [pinned A, B, C]
		// it is B's pullTime, and with an empty or all-pinned list it is "0".
		String refreshKey = "0";
		int length = newsList.size();
		for(int i=0;i<length;i++){
			  if(!newsList.get(i).pinned){
				 refreshKey = newsList.get(i).pullTime;
				 break;
			  }
		}
		String location = LocationController.getInstance().getLocationId();
		dataManager.loadNewsPage(location,isRefresh, refreshKey, modifyNotice);
	} 

	@Override
	public ViewGroup createContentView(LayoutInflater inflater) {
		return (ViewGroup) inflater.inflate(R.layout.info, null);
	}

	@Override
	public void releaseViews() {
		super.releaseViews();
		// Resets data and both flags, so refreshIfVisible stays idle until onViewInflated runs
		// again.
		newsList = new ArrayList<News>();
		notifyDataChanged();
		needsRefresh = false;
		isShown = false;
		bannerNews = new ArrayList<BannerItem>();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.logDetail("ChosenFragment", "onDestroy name = " + topicName);
		// Ends the EventBus subscription started in onCreate.
		unregisterEvents();
	}

	@Override
	public String getTopicKey() {
		// Also supplies the channel key given to NewsListAdapter2.
		return topicName;
	}

	protected boolean isLoading(){
		// Reports false when there is no presenter.
		return dataManager!=null&&dataManager.isLoading();
	}

	@Override
	public void showEmptyView() {
		if(listAdapter!=null&&listAdapter instanceof NewsListAdapter2&&
				((NewsListAdapter2<News>)listAdapter).isExpandPanelShowing()){
			((NewsListAdapter2<News>)listAdapter).hideExpandPanel();
		}
	}

	public void onUserVisibleChanged(boolean isVisibleToUser) {
	}

	/**
	 * Takes effect on the next notice and the next setLoading call.
	 */
	public void setModifyNotice(String modifyNotice) {
		this.modifyNotice = modifyNotice;
	}

	
}
