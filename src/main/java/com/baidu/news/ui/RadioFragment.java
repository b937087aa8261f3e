/*
 * Lists the audio items of one radio topic under a banner header pager. RadioTopicPresenter does
 * the loading and posts results to RadioRefreshHandler, which fills audioItems, the list shared
 * with NewsListAdapter3. onCreate settles topicName and builds the presenter, which initViews and
 * onActivityCreated then use. The first network refresh waits until message 6 has set dataLoaded
 * and onVisible has set resumed. Taps open AudioPlayActivity or a banner target, and EventBus
 * events redraw the list after page, theme, title or ratio changes.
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
import android.widget.RelativeLayout;

import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.media.MediaLogHelper;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.News;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.model.SubjectBanner;
import com.baidu.news.model.UrlBanner;
import com.baidu.news.radio.RadioTopicPresenter;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.CardSource;
import com.baidu.news.ui.widget.CirclePageIndicator;
import com.baidu.news.ui.widget.HeaderViewPager;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class RadioFragment extends BaseRefreshListFragment implements
		ImageLoadingListener {
	private HeaderViewPager headerViewPager = null;
	private BannerPagerAdapter bannerAdapter = null;
	private CirclePageIndicator indicator = null;
	private ViewGroup headerView = null;
	private ViewGroup titleBar = null;

	private RadioTopicPresenter presenter = null;

	/**
	 * Shared with NewsListAdapter3 from initViews; the handler and onActivityResult change its
	 * contents in place with clear and addAll, so the adapter keeps reading the same list object.
	 */
	ArrayList<AudioItem> audioItems = new ArrayList<AudioItem>();

	String topicName = null;

	/**
	 * Current banner page, saved under banner_index in onSaveInstanceState and read back in
	 * onCreate.
	 */
	private int bannerIndex = 0;

	/**
	 * Set by onVisible and cleared by releaseViews; together with dataLoaded it gates
	 * refreshIfReady.
	 */
	private boolean resumed = false;

	/**
	 * Set by RadioRefreshHandler on message 6, cleared by releaseViews.
	 */
	boolean dataLoaded = false;
	
	private String subType;
	
	private BaseAdapter adapter = null;
	
	private View.OnClickListener bannerClickListener = new RadioItemClickListener(this);
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new RadioRefreshHandler(this);
	
	/**
	 * Field initializers run after the superclass constructor, so context must already be set by
	 * then for these two banner pager sizes.
	 */
	private int screenWidth = Utils.getScreenWidth(context.getApplicationContext());
	
	private int bannerHeight = context.getResources().getDimensionPixelSize(R.dimen.news_banner_height);

	/**
	 * Opens a banner according to its type and returns true. Any other type returns false,
	 * including a null one since the literals call equals, so onItemClick can go on to treat the
	 * row as audio. Every handled type except news also passes the item and handler to
	 * Utils.saveWithDelay.
	 */
	boolean openBannerItem(BannerItem bannerNews) {
		// 创建news统一类型跳转
		boolean res = true;
		if ("news".equals(bannerNews.getType())) {
			News news = (News) bannerNews;
			Intent newsIntent = new Intent(getActivity(),
					NewsDetailActivity.class);
			newsIntent.putExtra("news", news);
			newsIntent.putExtra("topic_name", topicName);
			newsIntent.putExtra("news_from",
					6);
			newsIntent.putExtra("news_type", news.type);
			Utils.startActivitySafely(getActivity(), newsIntent);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_staying);
		} else if ("urlbanner".equals(bannerNews.getType())) {
			UrlBanner urlBanner = (UrlBanner) bannerNews;
			News news = (News) bannerNews;
			// Only the exact action openbrowserinsideapp uses the in-app BrowserActivity; a null
			// or other action sends an ACTION_VIEW intent for the URL to whatever app handles it.
			if ((urlBanner.action != null)
					&& (urlBanner.action.equals("openbrowserinsideapp"))) {
				// open inside browser
				Intent browserIntent = new Intent(getActivity(),
						BrowserActivity.class);
				browserIntent.putExtra("url",
						urlBanner.url);
				browserIntent.putExtra("news", news);
				Utils.startActivitySafely(getActivity(), browserIntent);

			} else {
				// open outside browser
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(urlBanner.url);
				intent.setData(content_url);
				Utils.startActivitySafely(getActivity(), intent);
			}
			Utils.saveWithDelay(bannerNews, handler);

		} else if ("subjectbanner".equals(bannerNews.getType())) {
			SubjectBanner banner = (SubjectBanner) bannerNews;
			Intent intent = new Intent(getActivity(), SubjectActivity.class);
			intent.putExtra("subject_id", banner.zId);
			intent.putExtra("suject_title", banner.title);
			Utils.startActivitySafely(getActivity(), intent);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			Utils.saveWithDelay(bannerNews, handler);
			
		} else if ("internetbanner".equals(bannerNews.getType())) {
			InternetBanner banner = (InternetBanner) bannerNews;
			Intent intent = new Intent(getActivity(), TopicActivity.class);
			intent.putExtra("dataset", banner.dataset);

			intent.putExtra("id", banner.internetId);
			intent.putExtra("display_name", banner.internetName);
			Utils.startActivitySafely(getActivity(), intent);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
			Utils.saveWithDelay(bannerNews, handler);
		} else {
			res = false;
		}
		return res;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// headerViewPager comes from initViews, so state can be saved only after the views were
		// built.
		bannerIndex = headerViewPager.getCurrentItem();
		outState.putInt("banner_index", bannerIndex);
		outState.putString("topic_name_radio", topicName);
		AppLog.logDetail("RadioFragment", "onSaveInstanceState name = "
				+ topicName);
	}

	/**
	 * A refresh starts only after message 6 has set dataLoaded and the page has become visible,
	 * and only if the topic has not been loaded yet (isRead). releaseViews resets both flags.
	 */
	final void refreshIfReady() {
		if (dataLoaded && resumed) {
			if (!isRead()) {
				refresh(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Bundle args = getArguments();
		if (args != null && args.containsKey("topic_name_radio")) {
			topicName = args.getString("topic_name_radio");
		}
		
		if (args != null && args.containsKey("sub_type")) {
			subType = args.getString("sub_type");
		}
		
		if (args != null && args.containsKey("from_preview")) {
			loading  = args.getBoolean("from_preview", false);
		}

		AppLog.logTagged("info", topicName, "create");

		// The saved topic name is used only when the arguments gave none or an empty one;
		// otherwise the arguments win.
		if ((Utils.isEmpty(topicName)) && bundle != null
				&& bundle.containsKey("topic_name_radio")) {
			// get from saved instance
			String topic = bundle.getString("topic_name_radio");
			if (!Utils.isEmpty(topic)) {
				topicName = topic;
			}
		}

		if (bundle != null) {
			if ((Utils.isEmpty(topicName))
					&& bundle.containsKey("topic_name_radio")) {
				// get from saved instance
				String topic = bundle
						.getString("topic_name_radio");
				if (!Utils.isEmpty(topic)) {
					topicName = topic;
				}
			}
			if (bundle.containsKey("banner_index")) {
				bannerIndex = bundle.getInt("banner_index");
			}
		}

		// Built once topicName is settled because the presenter receives it; the presenter posts
		// its results to handler.
		presenter = new RadioTopicPresenter(context, handler, topicName);
		registerEventBus();
	}

	@Override
	protected boolean needsLoad() {
		return isLoading();
	}

	private void registerEventBus() {
		// Only these four event types are delivered, each to the matching onEventMainThread method
		// on the main thread; onDestroy unregisters.
		EventBus.getDefault().register(this, PageEvent.class,
				ThemeEvent.class, TitleEvent.class, RatioEvent.class);
	}

	private void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(RatioEvent event) {
		notifyDataChanged();
	}

	public void onEventMainThread(PageEvent event) {
		applyBackground();
		hideTitleBar();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (bannerAdapter != null) {
			bannerAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(ThemeEvent event) {
		updateTheme();
	}

	/**
	 * event.text holds an item id. Only the first audio item with that nid has its state
	 * reapplied, and the list redraws only when one matched, so an empty or unknown id changes
	 * nothing.
	 */
	public void onEventMainThread(TitleEvent event) {
		String nid = event.text;
		if (!Utils.isEmpty(nid)) {
			boolean hasRead = false;
			for (AudioItem news : audioItems) {
				if (nid.equals(news.getNid())) {
					hasRead = true;
					Utils.applyNidState(news);
					break;
				}
			}
			if (hasRead) {
				notifyDataChanged();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// If message 6 has not arrived yet, refreshIfReady does nothing now and the handler calls
		// it again when the data comes.
		resumed = true;
		refreshIfReady();
	}

	/**
	 * Shows what the presenter already holds. If fillNewsList fills audioItems, has-more follows
	 * the topic's visibility, the list redraws and a scroll reset is posted to run on a later turn
	 * of the looper. Otherwise has-more is off and refreshContent runs. An empty name does
	 * nothing.
	 */
	private void loadTopic(String name) {
		if (!Utils.isEmpty(name)) {
			// load topic process
			// update lastUpdateTime
			RadioTopic topic = presenter.getCurrentTopic();
			if (topic != null) {
				updateLastUpdatedLabel(topic.lastUpdate);
			}
			if (presenter.fillNewsList(audioItems, subType)) {
				setHasMore(topic.isVisible());
				notifyDataChanged();
				handler.post(new RadioScrollResetTask(this));
				updateEmptyView();
			} else {
				setHasMore(false);
				refreshContent();
			}
		}
	}

	/**
	 * Also the fallback after a failed refresh (message 1): updates the label from the current
	 * topic, asks the presenter to reload and turns has-more off until a later handler message
	 * sets it.
	 */
	void reloadTopic(String name) {
		if (!Utils.isEmpty(name)) {
			// load topic process
			// update lastUpdateTime
			RadioTopic topic = presenter.getCurrentTopic();
			if (topic != null) {
				updateLastUpdatedLabel(topic.lastUpdate);
			}
			presenter.reloadNews();
			setHasMore(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		loadTopic(topicName);

	}

	/**
	 * Builds the header: a banner pager sized screen width by news_banner_height, starting with an
	 * empty banner list and tied to the circle indicator, then the list adapter over audioItems.
	 * reloadTopic and updateTheme run last because they need presenter, indicator and
	 * bannerAdapter.
	 */
	@Override
	protected void initViews() {
		super.initViews();

		headerView = (ViewGroup) inflater().inflate(
				R.layout.news_list_header, null);

		// head view banner
		titleBar = (ViewGroup) headerView.findViewById(R.id.list_title_bar);
		
		headerViewPager = (HeaderViewPager) headerView
				.findViewById(R.id.viewpager);
		headerViewPager.setOnClickListener(this);
		ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
		bannerAdapter = new BannerPagerAdapter(context, banners,bannerClickListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, bannerHeight);
		headerViewPager.setLayoutParams(params);
		headerViewPager.setAdapter(bannerAdapter);
		indicator = (CirclePageIndicator) headerView
				.findViewById(R.id.indicator);
		indicator.setViewPager(headerViewPager);

		adapter = new NewsListAdapter3<AudioItem>(getActivity(),audioItems, 1);
		((NewsListAdapter3<AudioItem>)adapter).setChannel(1, getTopicKey(), 0);
		setAdapter(adapter);

		reloadTopic(topicName);
		updateTheme();
	}

	/**
	 * The presenter's last update time is read as epoch milliseconds and shown as month number,
	 * monthStr text, day, dateStr text, then hour and minute. When no time is stored the label is
	 * an empty string, and a non-numeric value throws NumberFormatException.
	 */
	@Override
	protected String getLastUpdatedLabel() {
		return Utils
				.isEmpty(presenter.getLastUpdateTime()) ? "" : DateFormat.format(
				"M" + context.getString(R.string.monthStr) + "d"
						+ context.getString(R.string.dateStr) + " kk:mm",
				Long.parseLong(presenter.getLastUpdateTime())).toString();
	}


	private void updateLastUpdatedLabel(String lastUpdateTime) {
		// update lastUpdatedLabel content
		if (getPullRefreshView() != null) {
			getPullRefreshView().setLastUpdatedLabel(getLastUpdatedLabel());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLog.logMessage("onStart");

	}

	@Override
	public void onResume() {
		super.onResume();
		notifyDataChanged();
	}
	
	
	private void hideTitleBar(){
		if (titleBar != null){
			titleBar.setVisibility(View.GONE);
		}
	}

	@Override
	public CardSource getCardSource() {
		return headerViewPager;
	}

	/**
	 * Theme.LIGHT selects the day indicator colours and any other value the night ones; indicator
	 * and bannerAdapter must exist, so this needs initViews to have run.
	 */
	public void updateTheme() {
		Theme theme = presenter.getTopicData();
		super.applyTheme(theme);
		if (theme == Theme.LIGHT) {
			indicator.setFillColor(getResources().getColor(
					R.color.indicator_fill_color));
			indicator.setPageColor(getResources().getColor(
					R.color.indicator_page_color));
		} else {
			indicator.setFillColor(getResources().getColor(
					R.color.indicator_fill_color_night));
			indicator.setPageColor(getResources().getColor(
					R.color.indicator_page_color_night));
		}
		bannerAdapter.setTheme(theme);
		notifyDataChanged();
	}

	/**
	 * Header rows are subtracted first; with one header, list position 3 becomes item 2, and
	 * negative results are ignored. The footer loads more when its Integer tag is 1. Otherwise a
	 * banner row opens only when the presenter's news count is 2 and non-audio rows are dropped.
	 * An audio row starts AudioPlayActivity, is marked read and is logged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position -= getListView().getHeaderViewsCount();
		if (position >= 0) {
			closeOpenBar();
			if (view.equals(getFooterView())) {
				switch ((Integer) view.getTag()) {
				case 1:
					loadMore();
					break;
				default:
					break;
				}
			} else {
				// Guards against stale positions beyond the adapter's current count.
				if(adapter == null || position >= adapter.getCount())
					return ;
				
				AudioItem audioItem;
				if (adapter instanceof NewsListAdapter3) {
					NewsListAdapter3<AudioItem>adapter3 = (NewsListAdapter3<AudioItem>)adapter;
					Object info = adapter3.getItemAt(position);
					if (presenter.getNewsCount() == 2 && info instanceof BannerItem) {
						if (openBannerItem((BannerItem) info)) {
							return;
						}
					}
					
					if (!(info instanceof AudioItem)) {
						return;
					}
					
					audioItem = (AudioItem)info;
				}else{
					audioItem = audioItems.get(position);
				}
				
				AppLog.logInfo("click", audioItem.getTitle());
				MediaLogHelper.sendLeboPlayLog(audioItem.getNid());
				Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
				intent.putExtra("audio_model", audioItem);
				RadioTopic topic =  presenter.getCurrentTopic();
				// Writes subType into the presenter's current topic object itself before that
				// object goes into the intent.
				topic.subtitle = this.subType;
				intent.putExtra("audio_topic", topic);
				intent.putExtra("from_preview", loading);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
				markAudioRead(audioItem);
				presenter.logClick(position, audioItem.getChannel_id(), topicName, audioItem.viewType);
			}
		}
	}

	private void markAudioRead(AudioItem audio){
		ReadStateStoreProvider.getInstance().setItemRead(audio, true);
		Utils.applyNidState(audio);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.logDetail("bug", "onActivityResult:" + topicName);
		// Acts only on request 1001 returning RESULT_OK with reload_data set to true.
		if (Activity.RESULT_OK == resultCode
				&& 1001 == requestCode
				&& data != null
				&& data.getExtras() != null
				&& data.getExtras().containsKey("reload_data")
				&& data.getExtras().getBoolean("reload_data")) {
			// refresh data
			ArrayList<AudioItem> result = new ArrayList<AudioItem>();
			if (presenter != null) {
				presenter.copyNewsTo(result);
			}

			// An empty copy, including when presenter is null, leaves the shown list unchanged.
			if (result.size() > 0) {
				audioItems.clear();
				audioItems.addAll(result);
				Utils.applyNidStatesList(result);
				notifyDataChanged();

			}
		}
	}

	/**
	 * Skipped while any load runs; the footer spinner shows only when the presenter reports that a
	 * load started.
	 */
	@Override
	protected void loadMore() {
		if (!isLoading()) {
			boolean start = presenter.loadMore(subType);
			if (start) {
				setFooterRefreshing(true);
			} else {
				setFooterRefreshing(false);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return  false; 
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	/**
	 * Ignored while loading or before presenter exists; the empty view and refresh UI are updated
	 * before the presenter request starts.
	 */
	@Override
	public void refresh(boolean force) {
		closeOpenBar();
		AppLog.logTagged("info", topicName, "refresh");
		if (!isLoading() && presenter != null) {
			updateEmptyView();
			refreshContent();
			presenter.refresh(force, subType);
		}
	}
	
	@Override
	public ViewGroup createContentView(LayoutInflater inflater) {
		return (ViewGroup) inflater.inflate(R.layout.info, null);
	}

	/**
	 * Drops the items and resets both refresh gates, so after the views are rebuilt the first
	 * refresh again waits for message 6 and visibility.
	 */
	@Override
	public void releaseViews() {
		super.releaseViews();

		audioItems = new ArrayList<AudioItem>();
		notifyDataChanged();
		resumed = false;

		dataLoaded = false;

	}

	/**
	 * Clears the presenter's topic and stops event delivery, which onCreate registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.logDetail("RadioFragment", "onDestroy name = " + topicName);
		presenter.clearTopic();
		unregisterEventBus();
	}

	@Override
	public String getTopicKey() {
		return topicName;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.viewpager:
			AppLog.logDetail("RadioFragment", "viewpager click");
			break;
		default:
			break;
		}
	}
	
	/**
	 * False while presenter is null.
	 */
	protected boolean isLoading() {
		return presenter!= null && presenter.isLoading();
	}

	@Override
	public void onHideToolbar() {
		closeOpenBar();
	}

	/**
	 * Closes the adapter's item toolbar if open; called before refresh, on item clicks and when
	 * the toolbar hides.
	 */
	private void closeOpenBar() {
		if (adapter != null && adapter instanceof NewsListAdapter3
				&& ((NewsListAdapter3<AudioItem>)adapter).isToolBarOpen()) {
			((NewsListAdapter3<AudioItem>)adapter).closeToolBar();
		}
	}
}
