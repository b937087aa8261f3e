/*
 * Hosts a top-level pager of comment-statistics pages for one product topic, which onCreate builds
 * from the fragment arguments. onCreate creates a ProductTopicController with the TopicHandler and
 * the topic. onCreateView inflates the views and starts the first load, and the handler then fills
 * the comment list held by the YuqingManager singleton, which getItem reads and onDestroy
 * releases. View holders are bound with either the good or the bad tag set depending on
 * isLightTheme, and coloured by the app's light or night view mode. Selecting a page updates the
 * title listener, passes the stored inner pager to the outer one and reports an event for the
 * item.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.NewsApplication;
import com.baidu.news.model.CommentStats;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.HeaderViewPager;
import com.baidu.news.ui.widget.InterceptableViewPager;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.util.Utils;
import com.baidu.news.yuqing.ProductTopic;
import com.baidu.news.yuqing.YuqingManager;
import com.baidu.newsgov.R;

import java.util.HashMap;

public class YuqingFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	private AppPreferences themeManager = null;
	/** 产品讨论话题Loader */
	ProductTopicController loader;
	/** loading视图 */
	LoadingView loadingView;
	/** 一级view pager */
	protected InterceptableViewPager pager = null;
	/** 一级viewpager的适配器 */
	protected YuqingChartPagerAdapter adapter = null;
	/** 产品系ID */
	private String productPid;
	/** 显示类型（当前item位置） */
	int currentPosition = 0;
	/** 讨论话题 */
	private ProductTopic topic;
	/** 主线程Handler */
	private Handler handler = new TopicHandler(this);
	/** 总页数 */
	int totalCount;
	/** 是否是点赞tab */
	boolean isLightTheme = true;
	/** 存储二级viewpager */
	HashMap<Integer, HeaderViewPager> headerPages = new HashMap<Integer, HeaderViewPager>();

	/** 当前展示favor页 */
	int currentPage = 0;

	/**
	 * Must be set before the first page selection, because onPageSelected calls it directly.
	 */
	private TitleListener selectListener;

	@Override
	public void onCreate(Bundle ssInstanceState) {
		super.onCreate(ssInstanceState);
		themeManager = AppPreferencesHolder.getInstance();
		// Each argument overrides a topic field only when its key is present; absent keys leave
		// the field as the constructor set it.
		topic = new ProductTopic("舆情");
		Bundle intent = getArguments();
		if (intent != null && intent.containsKey("product_bid")) {
			topic.bid = intent.getString("product_bid");
		}
		if (intent != null && intent.containsKey("product_pid")) {
			topic.productId = intent.getString("product_pid");
		}
		if (intent != null
				&& intent.containsKey("product_tag_type")) {
			topic.tagType = intent.getString("product_tag_type");
		}
		if (intent != null && intent.containsKey("product_name")) {
			topic.id = intent.getString("product_name");
		}
		if (intent != null
				&& intent.containsKey("product_current_position")) {
			currentPosition = intent.getInt(
					"product_current_position", 1);
		}
		// The topic is complete at this point, so the loader created next sees every argument
		// value. The event is reported once per creation, with the product id and name.
		topic.initialized = true;
		loader = new ProductTopicController(context, handler, topic);
		loader.reportEvent(topic.productId, topic.id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentContainer = (ViewGroup) inflater.inflate(
				R.layout.yuqing_main, null);
		initViews();
		// Loading starts only after initViews, because the handler's results use loadingView,
		// adapter and pager.
		refreshData();
		return contentContainer;
	}

	final void refreshData() {
		loader.loadTopic(true);
	}

	/**
	 * 设置点赞状态的主题
	 * 
	 * @param holder
	 */
	void applyPositiveTheme(YuqingViewHolder holder) {
		// Light mode uses the day drawable and colours, and any other mode the night ones. In both
		// cases the good side gets the selected colour and the bad side the unselected one.
		if (themeManager.getViewMode() == Theme.LIGHT) {
			holder.commentBtnBg
					.setBackgroundResource(R.drawable.tab_public_good);
			holder.goodText.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx));
			holder.goodCount.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx));
			holder.badCount.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_unselected));
			holder.badText.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_unselected));
		} else {
			holder.commentBtnBg
					.setBackgroundResource(R.drawable.night_tab_public_good);
			holder.goodText.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_night));
			holder.goodCount.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_night));
			holder.badCount.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_unselected_night));
			holder.badText.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_unselected_night));
		}
		// Rebinds counts and tags from holder.model, so the tag list matches the side that was
		// just highlighted.
		refreshHolder(holder);
	}

	/**
	 * 设置败状态的主题
	 * 
	 * @param holder
	 */
	void applyNegativeTheme(YuqingViewHolder holder) {

		// Mirrors applyPositiveTheme, except that here the bad side gets the selected colour and
		// the good side the unselected one.
		if (themeManager.getViewMode() == Theme.LIGHT) {
			holder.commentBtnBg
					.setBackgroundResource(R.drawable.tab_public_bad);
			holder.badCount.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx));
			holder.badText.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx));
			holder.goodCount.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_unselected));
			holder.goodText.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_unselected));
		} else {
			holder.commentBtnBg
					.setBackgroundResource(R.drawable.night_tab_public_bad);
			holder.badCount.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_night));
			holder.badText.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_night));
			holder.goodText.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_unselected_night));
			holder.goodCount.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_unselected_night));
		}
		refreshHolder(holder);
	}

	/**
	 * 设置主题
	 * 
	 * @param holder
	 */
	private void bindItemTheme(YuqingViewHolder holder) {

		// Colours the buttons and rebinds the data first, then colours the page indicator and the
		// page counter, and finally pushes the theme into the tag adapter.
		if (isLightTheme) {
			applyPositiveTheme(holder);
		} else {
			applyNegativeTheme(holder);
		}

		Theme theme = themeManager.getViewMode();
		if (theme == Theme.LIGHT) {
			holder.chartIndicator.setFillColor(getResources().getColor(
					R.color.yuqing_cirle_page_bg));
			holder.chartIndicator.setPageColor(getResources().getColor(
					R.color.yuqing_cirle_page));
			holder.totalPage.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx));
			holder.currentPage.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx));
			holder.pageLine.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx));
		} else {
			holder.chartIndicator.setFillColor(getResources().getColor(
					R.color.yuqing_cirle_page_bg_night));
			holder.chartIndicator.setPageColor(getResources().getColor(
					R.color.yuqing_cirle_page_night));
			holder.totalPage.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_night));
			holder.currentPage.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_night));
			holder.pageLine.setTextColor(getResources().getColor(
					R.color.yuqing_comment_btn_tx_night));
		}

		holder.commentAdapter.setTheme(theme);
		holder.commentAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		pager = (InterceptableViewPager) contentContainer
				.findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		pager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.news_page_margin));
		adapter = new YuqingChartPagerAdapter(this,
				NewsApplication.getAppContext());
		pager.setAdapter(adapter);

		loadingView = (LoadingView) contentContainer.findViewById(R.id.loading);
		// Taps on the loading view, including on the empty prompt shown after a failed load, go to
		// LoadingRetryListener.
		loadingView.setOnClickListener(new LoadingRetryListener(this));
		loadingView.show();

		applyLoadingTheme();

	}

	private void applyLoadingTheme() {

		Theme theme = themeManager.getViewMode();
		// The loading view background follows the same light/night split as the item views.
		if (theme == Theme.LIGHT) {
			loadingView.setBackgroundColor(context.getResources().getColor(
					R.color.bg_color));
		} else {
			loadingView.setBackgroundColor(context.getResources().getColor(
					R.color.bg_color_night));
		}
		loadingView.setViewMode(theme);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.hideSoftInput(this.getActivity());
		// Releases the YuqingManager singleton that holds the shared comment list and total count.
		YuqingManager.getInstance().release();
		headerPages.clear();
	}

	/**
	 * 刷新指定位置的评论
	 */
	void refreshHolder(YuqingViewHolder holder) {
		bindCurrentItem(holder);
	}

	/**
	 * Binds by position from the shared list. The page text is one-based, so position 0 shows 1 of
	 * totalCount. A position past the end binds the first item's data but keeps the requested page
	 * number.
	 */
	void bindItem(YuqingViewHolder holder, int position) {
		CommentStats model = getItem(position);
		if (model != null) {
			holder.goodCount.setText(model.goodCount + "");
			holder.badCount.setText(model.badCount + "");
			holder.totalPage.setText(totalCount + "");
			holder.currentPage.setText(position + 1 + "");
			if (isLightTheme) {
				holder.commentAdapter.setItems(model.goodTags, model.goodCount);
			} else {
				holder.commentAdapter.setItems(model.badTags, model.badCount);
			}
			holder.commentAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 根据产品系中在展示的评论布局。
	 * 
	 * @param holder
	 */
	private void bindCurrentItem(YuqingViewHolder holder) {
		// Works from the model already stored on the holder rather than from a position, and
		// leaves the page counter untouched.
		CommentStats model = holder.model;
		if (model != null) {
			holder.goodCount.setText(model.goodCount + "");
			holder.badCount.setText(model.badCount + "");

			if (isLightTheme) {
				holder.commentAdapter.setItems(model.goodTags, model.goodCount);
			} else {
				holder.commentAdapter.setItems(model.badTags, model.badCount);
			}

			holder.commentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取当前评论。
	 * 
	 * @return 当前评论
	 */
	public CommentStats getCurrentItem() {
		return getItem(pager.getCurrentItem());
	}

	/**
	 * 根据评论在数据容器中的位置返回评论
	 * 
	 * @param position
	 *            评论的位置
	 * @return 对应位置的评论，越界时返回第一条，没有数据时返回null
	 */
	public CommentStats getItem(int position) {
		CommentStats result = null;
		// Positions map directly to list indices. With 3 items, position 2 returns index 2 and
		// position 5 falls back to index 0; an empty list returns null.
		if (YuqingManager.getInstance().getCommentList().size() > position + 0) {
			result = YuqingManager.getInstance().getCommentList()
					.get(position + 0);
		} else if (YuqingManager.getInstance().getCommentList().size() > 0) {
			result = YuqingManager.getInstance().getCommentList().get(0);
		}
		return result;
	}

	/**
	 * 获取此ViewPager显示的item的位置。
	 * 
	 * @return 当前位置
	 */
	public int getCurrentPosition() {
		return pager.getCurrentItem();
	}

	public void setSelectListener(TitleListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		default:
			return;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		CommentStats model = getItem(position);
		// The title comes from the resolved item, which is the first item when the position lies
		// beyond the loaded list.
		selectListener.updateTitle(model.name);

		// Only positions with a stored inner pager change the outer pager's setting; for other
		// positions the previous one stays.
		if (headerPages.get(position) != null) {
			pager.setInternelViewPager(headerPages.get(position));
		}
		// 刷新二级页
		loader.reportEvent(model.pid,model.name);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The adapter is refreshed for every result, and refreshed again after a matching OK
		// result has updated the position.
		adapter.notifyDataSetChanged();
		if (data != null && resultCode == Activity.RESULT_OK
				&& requestCode == YuqingMainActivity.REQUEST_CODE) {
			Bundle bundle = data
					.getBundleExtra("product_extr");
			// The position and product id come from the bundle stored under product_extr; the
			// pager then jumps to that position.
			currentPosition = bundle
					.getInt("product_current_position");
			productPid = bundle.getString("product_pid");
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(currentPosition);
		}
	}
}
