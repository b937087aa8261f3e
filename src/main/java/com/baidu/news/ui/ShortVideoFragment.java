/*
 * Shows a topic's short-video list with pull-down refresh, footer paging, an empty-state view and
 * light/night theming. The topic and title come from the arguments in onCreate; onCreateView
 * builds a fresh VideoList model, a VideoListController wired to mHandler, and the views;
 * onActivityCreated then calls startLoad. The controller fills mModel and answers through
 * ShortVideoHandler, whose messages reach handleLoadResult or handleLoadMoreResult, which copy the
 * model's videos into mVideoItems, the list the adapter shows. EnabledEvent(true) is posted when a
 * refresh starts and EnabledEvent(false) when it ends, and ThemeEvent posts re-run applyTheme.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.baidu.http.ErrorType;
import com.baidu.news.event.EnabledEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.VideoItem;
import com.baidu.news.model.VideoList;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.LinkedList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class ShortVideoFragment extends BaseFragment implements OnClickListener,
		OnRefreshListener2 {

	static final String TAG = ShortVideoFragment.class.getSimpleName();

	private ImageButton mNavigationButton = null;
	private ImageButton mRefreshButton = null;
	private ImageView mRefreshProgressBar = null;
	private AnimationDrawable mLoadingAnimation = null;
	private TextView mTitleText = null;
	private View mTitleDivider = null;

	private PullToRefreshListView mPullRefreshList = null;
	private ListView mListView = null;
	private ChannelShortVideoAdapter mAdapter = null;

	private VideoList mModel = null;
	/**
	 * Package-visible so ShortVideoItemClickListener can start playback; set to null in onDestroy,
	 * after which refresh does nothing.
	 */
	VideoListController mDataManager = null;

	private View mNoContentView;
	private ImageView mEmptyDefaultImage;
	private TextView mEmptyPromptText;
	/**
	 * Package-visible so EmptyProgressRunnable and EmptyRefreshProgressRunnable can start its
	 * background animation.
	 */
	ImageView mEmptyProgressBar;
	private String mDateStr = null;
	private String mMonthStr = null;

	/** 底部加载更多视图 */
	View mFooterView;

	/** 底部文字 */
	private TextView mFooterText;

	/** 底部加载进度 */
	ImageView mFooterProgressBar;

	/**
	 * Page number saved by refresh before it resets the model to page 1, and put back if that
	 * refresh fails; e.g. on page 3, a failed refresh leaves the model on page 3 again.
	 */
	private int mPageBeforeRefresh = 1;

	/** 列表数据 */
	List<VideoItem> mVideoItems = new LinkedList<VideoItem>();

	/**
	 * Stays empty unless both arguments are present, and startLoad does nothing while it is empty.
	 */
	String mTopic = "";

	private String mTitle = "";

	private Theme mThemeMode;
	/**
	 * ShortVideoHandler calls the no-argument Handler constructor, so it delivers on the looper of
	 * the thread that builds the fragment.
	 */
	private Handler mHandler = new ShortVideoHandler(this);
	private LayoutInflater mInflater = null;

	private OnItemClickListener mItemClickListener = new ShortVideoItemClickListener(this);

	private OnScrollListener mScrollListener = new ShortVideoScrollListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();

		// Both keys are required; with only one present, neither title nor topic is set.
		if ((bundle != null) && bundle.containsKey("title")
			&& bundle.containsKey("topic")) {

			mTitle = bundle.getString("title");
			mTopic = bundle.getString("topic");
		}

		mInflater = getActivity().getLayoutInflater();

		// Inserted after the month and day numbers in the last-updated label built by
		// getLastUpdateLabel.
		mMonthStr = getActivity().getString(R.string.monthStr);
		mDateStr = getActivity().getString(R.string.dateStr);

        registerEventBus();
	}
	
    private void registerEventBus() {
        // Registers only for ThemeEvent; by the EventBus naming rule, onEventMainThread receives
        // it on the main thread.
        EventBus.getDefault().register(this, ThemeEvent.class);
    }
    
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
    
    public void onEventMainThread(final ThemeEvent event) {
        applyTheme();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The adapter shares this list, so it is cleared and the adapter told before the
		// controller reference is dropped.
		mVideoItems.clear();

		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		mDataManager = null;
		
		unregisterEventBus();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup containr, final Bundle savedInstanceState) {

		// A new, empty model per view creation means startLoad's empty-model check passes again
		// after the view is rebuilt.
		mModel = new VideoList();

		// The controller reports results as messages to mHandler, which ShortVideoHandler turns
		// into handleLoadResult and handleLoadMoreResult calls.
		mDataManager = new VideoListController(context,mHandler);

		contentContainer = (ViewGroup) inflater.inflate(
				R.layout.short_video_frame, null);
		initViews();

		return contentContainer;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(final Bundle savedState) {

		super.onActivityCreated(savedState);
		AppLog.logDetail(TAG, "onActivityCreated.....");

		// Runs once the views from onCreateView exist, since startLoad sets the title text and
		// list visibility.
		startLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applied on each resume so a theme change made while the fragment was hidden takes
		// effect.
		applyTheme();

		if (mAdapter != null) {

			mAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		mNavigationButton = (ImageButton) contentContainer.findViewById(R.id.navigation_image_button);

		mTitleText = (TextView) contentContainer.findViewById(R.id.title_text_view);
		mRefreshButton = (ImageButton) contentContainer.findViewById(R.id.refresh_image_button);
		mTitleDivider = contentContainer.findViewById(R.id.title_bar_divider);
		mNavigationButton.setOnClickListener(this);

		mRefreshButton.setOnClickListener(this);

		mRefreshProgressBar = (ImageView) contentContainer.findViewById(R.id.refresh_progress_bar);

		mPullRefreshList = (PullToRefreshListView) contentContainer.findViewById(R.id.pull_refresh_list);

		mPullRefreshList.setOnRefreshListener(this);
		// 不滚动
		mPullRefreshList.setDisableScrollingWhileRefreshing(true);
		// Only pulling down triggers a refresh; further pages come from startLoadMore, so
		// onPullUpToRefresh is left empty.
		mPullRefreshList.setMode(Mode.PULL_DOWN_TO_REFRESH);

		mListView = mPullRefreshList.getRefreshableView();

		mNoContentView = contentContainer.findViewById(R.id.no_content_view);

		mEmptyDefaultImage = (ImageView) mNoContentView.findViewById(R.id.empty_default_image_view);

		mEmptyProgressBar = (ImageView) mNoContentView.findViewById(R.id.empty_progress_bar);
		mEmptyPromptText = (TextView) mNoContentView.findViewById(R.id.empty_prompt_text_view);
		mEmptyProgressBar.setBackgroundResource(R.drawable.refresh_loading);
		// 初始化状态
		mNoContentView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);

		// 启动空视图加载动画
		mHandler.post(new EmptyProgressRunnable(this));

		// Footer
		View footerView = mInflater .inflate(R.layout.news_list_footer, null);

		// The footer is added before setAdapter, as older ListView versions require, and left
		// selectable so its clicks reach ShortVideoItemClickListener, which ignores them by
		// comparing the view.
		mListView.addFooterView(footerView, null, true);
		mFooterText = (TextView) footerView.findViewById(R.id.footer_text);
		mFooterView = footerView;

		mFooterProgressBar = (ImageView) footerView.findViewById(R.id.footer_progress_bar);

		mAdapter = new ChannelShortVideoAdapter(context,mVideoItems,
				2);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(mItemClickListener);

		mListView.setOnScrollListener(mScrollListener);
	}

	// 首次加载
	public void startLoad() {
		AppLog.logDetail(TAG, "startLoad...mTopic="+mTopic);
		// Loads only when a topic is set and the model holds no videos, so a second call after
		// data arrived does nothing.
		if (!Utils.isEmpty(mTopic)
				&& (mModel.getVideos().size() == 0)) {

			mTitleText.setText(mTitle);
			// 渠道代码
			mModel.setChannelKey(getTopicCode(mTopic));

			// The cache is read only while the model is on its first page and its state is 0; the
			// list stays hidden until handleLoadResult shows it.
			if ((mModel.getPageNum() == 1)
			&& (mModel.getState() == 0)) {

				mDataManager.loadFromCache(mModel);
			}
			mListView.setVisibility(View.GONE);
		}
	}

	// 加载更多
	final void startLoadMore() {
		AppLog.logDetail(TAG, "startLoadMore...");
		// Skipped while any request is running or the model reports no more pages, so repeated
		// triggers do not start overlapping requests.
		if (!mDataManager.isLoading() && mModel.hasMore()) {
			mFooterText.setText(R.string.refreshing_label);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mDataManager.loadMore(mModel);
		}
	}

	private String getTopicCode(String aTopic) {

		String topicCode = "";

		// Matches the topic against localized string resources; any other topic, such as an empty
		// one, yields an empty code.
		if (context.getString(R.string.beauty).equals(aTopic)) {
			topicCode = "woman";
		} else if (context.getString(R.string.music).equals(aTopic)) {
			topicCode = "music";
		} else if (context.getString(R.string.amuse).equals(aTopic)) {
			topicCode = "amuse";
		} else if (context.getString(R.string.sport).equals(aTopic)) {
			topicCode = "sport";
		} else if (context.getString(R.string.info).equals(aTopic)) {
			topicCode = "info";
		}

		return topicCode;
	}

	/** 处理请求的结果 **/
	void handleLoadResult(final boolean isSuccess, final Object msgInfo) {
		// A successful load replaces the whole list with the model's videos, as refresh has reset
		// the model to page 1.
		if (isSuccess) {
			mVideoItems.clear();
			mVideoItems.addAll(mModel.getVideos());
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
			// Hiding the footer first and then setting the label leaves the footer text visible
			// with the wording for more or no more pages, while the progress image stays hidden.
			setLoadMoreState(false);
			setLoadMoreLabel(mModel.hasMore());

			mPullRefreshList.setLastUpdatedLabel(getLastUpdateLabel(mModel));
		} else {
			// Restores the page saved by refresh so later paging continues from where it was; a
			// msgInfo that is not an ErrorType shows no toast.
			mModel.setPageNum(mPageBeforeRefresh);
			if (msgInfo instanceof ErrorType) {
				switch ((ErrorType) msgInfo) {
				case NET_EXCEPTION:
					AppLog.logDetail(TAG, "net exception....");
					Toast.makeText(context, R.string.network_exception,
							Toast.LENGTH_LONG).show();
					break;

				default:
					Toast.makeText(context, R.string.server_exception,
							Toast.LENGTH_LONG).show();
					break;
				}

			}
		}

		// Runs on success and failure alike, so the pull header always leaves its refreshing
		// state.
		mPullRefreshList.onRefreshComplete();

		// 显示内容不为空
		if ((mVideoItems != null) && (mVideoItems.size() > 0)) {
			mNoContentView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			// With nothing to show, the empty view becomes clickable; onClick routes it to
			// onPullDownToRefresh to retry.
			mNoContentView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mNoContentView.setOnClickListener(this);

			mEmptyProgressBar.setVisibility(View.GONE);
			mEmptyPromptText.setText(R.string.empty_prompt_text_view);
		}
		// Pairs with the EnabledEvent(true) that refresh posts when it starts a load.
		EventBus.getDefault().post(new EnabledEvent(false));
	}

	/** 处理加载更多请求的结果 **/
	void handleLoadMoreResult(final boolean isSuccess, final Object msgInfo) {

		if (isSuccess) {

			// Appends the model's current videos after the existing ones instead of replacing them
			// as handleLoadResult does.
			for (VideoItem item : mModel.getVideos()) {
				mVideoItems.add(item);
			}

			mAdapter.notifyDataSetChanged();
			setLoadMoreState(false);
			setLoadMoreLabel(mModel.hasMore());
		} else {

			// On failure the footer text and progress are hidden and no label is set, so the
			// footer stays blank until the next result.
			setLoadMoreState(false);

			if (msgInfo instanceof ErrorType) {
				switch ((ErrorType) msgInfo) {
				case NET_EXCEPTION:
					Toast.makeText(context, R.string.network_exception,
							Toast.LENGTH_LONG).show();
					break;

				default:
					Toast.makeText(context, R.string.server_exception,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		}
	}

	private void setLoadMoreState(final boolean isLoading) {

		if (isLoading) {
			mFooterText.setText(R.string.refreshing_label);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.VISIBLE);

		} else {
			mFooterText.setText(R.string.pull_up_load_more);
			mFooterText.setVisibility(View.GONE);
			mFooterProgressBar.setVisibility(View.GONE);
		}
	}

	private void setLoadMoreLabel(final boolean hasMore) {

		// Both branches show the text; only the wording depends on whether the model has more
		// pages.
		if (hasMore) {
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setText("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");
		} else {
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setText("\u5df2\u7ecf\u6ca1\u6709\u4e86\u54e6");
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		case R.id.navigation_image_button:
			getActivity().finish();
			// The transition is overridden right after finish so the closing screen uses the stay
			// and out_to_right animations.
			getActivity().overridePendingTransition(
					R.anim.stay,
					R.anim.out_to_right);
			break;
		case R.id.refresh_image_button:
			// The pull header is put into its refreshing state only when the list, not the empty
			// view, is showing.
			if (mNoContentView.getVisibility() != View.VISIBLE) {
				mPullRefreshList.setRefreshing(false);
			}
			refresh();
			break;
		case R.id.no_content_view:
			onPullDownToRefresh(mPullRefreshList);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
		
	}

	public void applyTheme() {
		// Any theme other than LIGHT gets the night resources.
		Theme theme = mDataManager.getThemeMode();
		mThemeMode = theme;
		if (theme == Theme.LIGHT) {
			mNavigationButton.setImageResource(R.drawable.title_navigation_btn_selector);
			mRefreshButton.setImageResource(R.drawable.title_refresh_btn_selector);
			mRefreshProgressBar.setBackgroundResource(R.drawable.refresh_loading);

			mTitleText.setTextColor(getResources().getColor(
					R.color.title_bar_title_color));
			mTitleDivider.setBackgroundColor(getResources().getColor(
					R.color.title_bar_bottom_divider_color));

			mPullRefreshList.setBackgroundColor(getResources().getColor(
					R.color.list_bg_color));
			mListView.setBackgroundColor(getResources().getColor(
					R.color.list_bg_color));

			mListView.setDivider(getResources().getDrawable(
					R.color.list_divider));

			mListView.setDividerHeight((int) getResources().getDimension(
					R.dimen.list_divider_height));

			mEmptyDefaultImage.setBackgroundResource(R.drawable.default_pic);
			mFooterView
					.setBackgroundResource(R.drawable.info_news_list_selector);
			mFooterProgressBar.setBackgroundResource(R.drawable.refresh_loading);

			// Setting a new background replaces the animation drawable, so the footer runnable is
			// posted to start the new one.
			mHandler.post(new FooterProgressRunnable(this));

		} else {
			mNavigationButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
			mRefreshButton.setImageResource(R.drawable.title_refresh_btn_selector_night);
			mRefreshProgressBar.setBackgroundResource(R.drawable.refresh_loading_night);

			mTitleText.setTextColor(getResources().getColor(
					R.color.title_bar_title_night_color));
			mTitleDivider.setBackgroundColor(getResources().getColor(
					R.color.title_bar_bottom_divider_night_color));

			mPullRefreshList.setBackgroundColor(getResources().getColor(
					R.color.list_bg_color_night));
			mListView.setBackgroundColor(getResources().getColor(
					R.color.list_bg_color_night));

			mListView.setDivider(getResources().getDrawable(
					R.color.list_diver_night_mode));
			mListView.setDividerHeight((int) getResources().getDimension(
					R.dimen.list_divider_height));

			mEmptyDefaultImage
					.setBackgroundResource(R.drawable.night_mode_default_pic);

			mFooterView
					.setBackgroundResource(R.drawable.info_news_list_selector_night);
			mFooterProgressBar
					.setBackgroundResource(R.drawable.refresh_loading_night);

			mHandler.post(new NightFooterProgressRunnable(this));
		}

		// Update the Listview mode
		mPullRefreshList.setViewMode(theme);

		// The adapter gets the same theme so its rows redraw in the matching mode.
		mAdapter.setTheme(mThemeMode);
		mAdapter.notifyDataSetChanged();
	}

	// 刷新
	public void refresh() {
		if (mDataManager != null) {
			// A refresh starts only when no request is running; otherwise the pull gesture is
			// ended at once and the current content or empty prompt is shown.
			if (!mDataManager.isLoading()) {
                EventBus.getDefault().post(new EnabledEvent(true));
		
				// 到顶部，并刷新
				mPullRefreshList.scrollBy(0, 0);
				mListView.scrollTo(0, 0);
				mListView.scrollBy(0, 0);
				mListView.setSelection(0);
				
				// Example: on page 4, mPageBeforeRefresh becomes 4 and the model requests page 1;
				// handleLoadResult puts 4 back if the load fails.
				mPageBeforeRefresh = mModel.getPageNum();
				mModel.setPageNum(1);

				mDataManager.loadVideo(mModel);
				showLoadingState();
			} else {
				EventBus.getDefault().post(new EnabledEvent(false));
				// Ends the gesture now, since no new load was started for it.
				mPullRefreshList.onRefreshComplete();

				// 显示内容不为空
				if ((mVideoItems != null) && (mVideoItems.size() > 0)) {
					mNoContentView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mNoContentView.setOnClickListener(this);

					mEmptyProgressBar.setVisibility(View.GONE);
					mEmptyPromptText.setText(R.string.empty_prompt_text_view);
				}
			}
		}
	}
	
	// 正在加载
	private void showLoadingState() {
		String label = getLastUpdateLabel(mModel);
		mPullRefreshList.setLastUpdatedLabel(label);

		// The empty-view spinner is shown only when the adapter is empty; with items already
		// listed, the pull header alone shows progress.
		if ((mAdapter != null) && (mAdapter.getCount() < 1)) {
			mNoContentView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mEmptyProgressBar.setVisibility(View.VISIBLE);
			mEmptyPromptText
					.setText(R.string.pull_up_to_refresh_refreshing_label);
			// Re-setting the background gives a fresh animation drawable, which
			// EmptyRefreshProgressRunnable then starts from the handler.
			mEmptyProgressBar.setBackgroundResource(R.drawable.refresh_loading);
			mHandler.post(new EmptyRefreshProgressRunnable(this));
		}
	}

	private String getLastUpdateLabel(final VideoList aModel) {

		String label = "";
		if (aModel == null) {
			return label;
		}

		AppLog.logMessage("last update = " + aModel.getSearchKey());

		// The search key is read as a millisecond timestamp; an empty key gives an empty label and
		// a non-numeric one makes Long.parseLong throw NumberFormatException. For a key on 5 March
		// at 14:30 the text is 3, mMonthStr, 5, mDateStr, then 14:30.
		label = Utils.isEmpty(aModel.getSearchKey()) ? ""
				: DateFormat.format("M" + mMonthStr + "d" + mDateStr
						+ " kk:mm", Long.parseLong(aModel.getSearchKey())).toString();

		return label;
	}

}
