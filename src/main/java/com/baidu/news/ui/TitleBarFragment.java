/*
 * Abstract base for first-level pages sharing a title bar: it binds the bar's buttons, sends their
 * clicks to overridable hooks, themes them for light or night mode, shows a comment badge from
 * SelectionEvent bus events, and answers the sliding menu's callbacks. onCreate sets activity,
 * settings and the unread store and registers with the bus; a subclass must fill the inherited
 * contentContainer and call initTitleBar before any theme method or click. onDestroy drops the
 * activity and container and unregisters, after which the activity-guarded methods do nothing.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.event.SelectionEvent;
import com.baidu.news.newsload.UnreadRepository;
import com.baidu.news.newsload.UnreadRepositoryFactory;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

/**
*                                                                                 
*                        Fragment 界面上包含titleBar的公用类(一级)                                       
*                                                                                 
*/
public abstract class TitleBarFragment extends BaseFragment implements View.OnClickListener,
		com.jeremyfeinstein.slidingmenu.lib.j, com.jeremyfeinstein.slidingmenu.lib.k,
		com.jeremyfeinstein.slidingmenu.lib.l, com.jeremyfeinstein.slidingmenu.lib.m {
	private static final String TAG = TitleBarFragment.class.getSimpleName();

	/**
	 * Source of the time the unread state was last cleared, read by the badge check.
	 */
	private   UnreadRepository commentTipsStore;
	private   AppPreferences settings;
	/**
	 * Null before onCreate and after onDestroy; most methods here check it, but the more-settings
	 * and interest-model click branches call it directly.
	 */
	protected SmartNewsActivity activity = null;
	protected View titleBarLayout = null;
	protected ImageView interstModelButton = null;
	protected ImageView searchButton = null;
	protected ImageView moreSettingButton = null;
	protected View newsParentView = null;
	protected ImageView newsBadge = null;
	protected ImageView refreshButton = null;
	protected ImageView refreshProgress = null;
	private TextView channelLabel = null;
	protected ImageView channelArrow = null;
	protected View channelClickArea = null;     //txtClickArea
	protected ImageButton plusButton;
	protected ImageView logoImage;
	protected ImageView logoArrowImage;
	/**
	 * The host activity must be a SmartNewsActivity, because the result of getActivity() is cast to it.
	 * Event-bus registration here is undone in onDestroy().
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (SmartNewsActivity) getActivity();
		settings = AppPreferencesHolder.getInstance();
		commentTipsStore=UnreadRepositoryFactory.getInstance();
		registerEventBus();
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * 注册事件总线
	 */
	private void registerEventBus(){
		// Only SelectionEvent is subscribed, and EventBus delivers it to onEventMainThread on the
		// main thread.
		EventBus.getDefault().register(this,  SelectionEvent.class);
	}
	
	/**
	 * 注销事件总线
	 */
	private void unregisterEventBus(){
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 事件回调
	 * @param event
	 */
	public void onEventMainThread(SelectionEvent event) {
		// An index above 0 asks to show the badge, 0 hides it, and a negative index or null event
		// leaves it as it was.
		if (event != null && event.index > 0) {
			displayOrHideCommentTips2(true);
		}else if(event != null && event.index ==0){
			displayOrHideCommentTips2(false);
		}
	}
	
	/**
	 * 显示或隐藏评论提示红点
	 * @param displayFlag
	 */
	private void displayOrHideCommentTips2(boolean displayFlag){
		AppLog.e("devlog", TAG+"=displayOrHideCommentTips()=displayFlag="+displayFlag);
		// newsBadge stays null until bindTitleBarViews runs, so events arriving earlier change
		// nothing.
		if(newsBadge != null){
			//红点显示的逻辑
			if(displayFlag && settings.isCommentTipsOn() && (System.currentTimeMillis() - commentTipsStore.getCleanUnreadTime()) > 3*60*1000){
				newsBadge.setVisibility(ImageView.VISIBLE);
			}else{
				newsBadge.setVisibility(ImageView.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.autoChangeViewMode(context, false);
		Utils.autoSwitchMode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With activity null, the sliding-menu callbacks and menu helpers that check it become
		// no-ops; unregistering undoes onCreate's registration so the bus stops holding and
		// calling this destroyed fragment.
		activity = null;
		contentContainer = null;
		unregisterEventBus();
	}

	protected void initTitleBar() {
		bindTitleBarViews();
	}

	public void onPlusButtonClick() {
	}

	/**
	 * Each lookup must find its view in contentContainer; a missing id leaves null and the
	 * following setOnClickListener or setVisibility throws NullPointerException. newsParentView,
	 * newsBadge, refreshProgress and channelClickArea get no click listener.
	 */
	private void bindTitleBarViews() {
		titleBarLayout = contentContainer.findViewById(R.id.title_bar_layout);
		titleBarLayout.setOnClickListener(this);
		interstModelButton = (ImageView) contentContainer
				.findViewById(R.id.btnInterstModelOnTitle);
		// Hidden at bind time, so its click branch runs only if a subclass shows the button again.
		interstModelButton.setVisibility(View.GONE);
		interstModelButton.setOnClickListener(this);
		searchButton = (ImageView) contentContainer
				.findViewById(R.id.btnSearchOnTitle);
		searchButton.setOnClickListener(this);
		moreSettingButton = (ImageView) contentContainer
				.findViewById(R.id.btnShowMoreSetting);
		moreSettingButton.setOnClickListener(this);
		newsParentView = contentContainer
				.findViewById(R.id.imgRightHasNewParent_id);
		newsBadge = (ImageView) contentContainer.findViewById(R.id.imgRightHasNew);
		refreshButton = (ImageView) contentContainer
				.findViewById(R.id.refresh_image_button);
		refreshButton.setOnClickListener(this);
		refreshProgress = (ImageView) contentContainer
				.findViewById(R.id.refresh_progress_bar);
		channelLabel = (TextView) contentContainer
				.findViewById(R.id.txtChangeChannel);
		channelLabel.setOnClickListener(this);
		channelArrow = (ImageView) contentContainer
				.findViewById(R.id.btnChangeChannelArrow);
		channelArrow.setOnClickListener(this);
		channelClickArea=contentContainer.findViewById(R.id.txtClickArea);
		
		plusButton=(ImageButton) contentContainer.findViewById(R.id.title_bar_plus_button);
		plusButton.setOnClickListener(this);
		logoImage=(ImageView) contentContainer.findViewById(R.id.imgHomeTitleLogo);
		logoArrowImage=(ImageView) contentContainer.findViewById(R.id.imgHomeTitleLogoArrow);
		logoImage.setOnClickListener(this);
		logoArrowImage.setOnClickListener(this);
		
		// Empty here; a subclass override sees every title-bar view already bound.
		setCommentTipsVisible(false);
	}

	@Override
	public void onClick(View v) {
		// Runs for every click before dispatch, including clicks on the bar layout and logos,
		// which match no branch below and get nothing more.
		onClickPrepare();
		int id = v.getId();
		// Unless overridden, onShowMoreSettings has already set menu content 1 and shown menu 1
		// before showMoreSetting is called.
		if (id == R.id.btnShowMoreSetting) {
			onShowMoreSettings();

			activity.showMoreSetting();
			settings.setUserGuideRightMenu(true);
		} else if (id == R.id.btnInterstModelOnTitle) {
			onInterstModelClick();
			activity.showInterestModel();
			LogServiceHolder.getInstance().clearString(
					"user_model");
		} else if (id == R.id.btnSearchOnTitle) {
			onSearchClick();
		} else if (id == R.id.refresh_image_button) {
			onRefreshClick();
		} else if (id == R.id.title_bar_plus_button) {
			onPlusButtonClick();
		} else if (id == R.id.txtChangeChannel || id== R.id.btnChangeChannelArrow) {
			onChannelChangeClick();
		}
	}

	/**
	 * Called when the refresh button is clicked.
	 */
	protected abstract void onRefreshClick();

	/**
	 * Called to refresh data
	 */
	protected abstract void onRefreshData();

	protected void onChannelChangeClick() {
	}

	protected void setChannelArrowState(boolean up, Theme mode) {
		// setImageResource swaps the arrow's drawable but keeps its selected flag, so the up state
		// set next survives a theme change.
		applyChannelLabelTheme(mode);
		channelArrow.setSelected(up);
	}

	private void applyChannelLabelTheme(Theme mode) {
		if (mode == Theme.LIGHT) {
			channelLabel.setTextColor(context.getResources().getColor(R.color.title_bar_title_color));
			channelArrow.setImageResource(R.drawable.change_channel_btn_selector);
		} else {
			channelLabel.setTextColor(context.getResources().getColor(R.color.home_channel_label_night_color));
			channelArrow.setImageResource(R.drawable.change_channel_btn_selector_night);
		}
	}
	
	protected void applyTitleBarTheme(Theme theme) {
		applyChannelLabelTheme(theme);
		// Any theme other than LIGHT takes the night drawables; the logo image itself is left to
		// setLogoResource.
		if (theme == Theme.LIGHT) {
			interstModelButton.setImageResource(R.drawable.top_bar_interst_model_btn_selector);
			searchButton.setImageResource(R.drawable.top_bar_search_btn_selector);
			moreSettingButton.setImageResource(R.drawable.title_navi_right_btn_selector);
			refreshButton.setImageResource(R.drawable.title_refresh_btn_selector);
			refreshProgress.setBackgroundResource(R.drawable.titlebar_refresh_loading);
			plusButton.setImageResource(R.drawable.title_bar_plus_selector);
			logoArrowImage.setImageResource(R.drawable.open_cover_arrow_selector);
		} else {
			interstModelButton.setImageResource(R.drawable.top_bar_interst_model_btn_night_selector);
			searchButton.setImageResource(R.drawable.top_bar_search_btn_night_selector);
			moreSettingButton.setImageResource(R.drawable.title_navi_right_btn_night_selector);
			refreshButton.setImageResource(R.drawable.title_refresh_btn_selector_night);
			refreshProgress.setBackgroundResource(R.drawable.titlebar_refresh_loading_night);
			plusButton.setImageResource(R.drawable.title_bar_plus_selector_night);
			logoArrowImage.setImageResource(R.drawable.open_cover_arrow_selector_night);
		}
	}

	/**
	 * Called when the search button is clicked
	 */
	public abstract void onSearchClick();

	protected abstract void onClickPrepare();

	protected void onResumeTitleBar() {

	}

	public void onNavigationVisibilityChanged(boolean visible) {

	}

	/**
	 * Changes the title bar logo
	 */
	protected void setLogoResource(int resid) {
		logoImage.setImageResource(resid);
	}

	public boolean isTitleBarEnabled() {
		return false;
	}

	/**
	 * This and onInterstModelClick differ only in the content id given to setMenuContent; both
	 * then call showMenu(1), and neither acts without an activity.
	 */
	protected void onShowMoreSettings() {
		if (activity != null) {
			activity.setMenuContent(1);
			activity.showMenu(1);
		}
	}

	protected void onInterstModelClick() {
		if (activity != null) {
			activity.setMenuContent(2);
			activity.showMenu(1);
		}
	}

	protected void openSecondaryPage() {
		if (activity != null) {
			activity.showMenu(2);
		}
	}

	/**
	 * Resumes the image loader that S() pauses, then asks the subclass to reload data; unlike the
	 * other callbacks it runs even when activity is null.
	 */
	@Override
	public void Q() {
		ImageLoader.getInstance().resume();
		onRefreshData();
	}

	protected boolean isSecondaryMenuShown() {
		// False with no activity, otherwise whatever the sliding menu's e() reports.
		return activity == null ? false : activity.getSlidingMenu().e();
	}

	@Override
	public void S() {
		if (activity != null) {
			ImageLoader.getInstance().pause();
			// onMenuOpened fires only when the sliding menu's menu view is visible; the loader
			// stays paused either way.
			if (activity.getSlidingMenu().getMenu().getVisibility() == View.VISIBLE) {
				onMenuOpened();
			}
		}
	}
	/**
	 * 滑块打开后事件调用
	 */
	protected void onMenuOpened() {

	}

	@Override
	public void U() {
		if (activity != null) {
			// Re-evaluates the view mode as onResume() does, then collapses the secondary menu if it is
			// open.
			Utils.autoChangeViewMode(context, false);
			Utils.autoSwitchMode();
			final boolean secondaryMenuShow = activity.getSlidingMenu().e();
			AppLog.log(
					"devlog",
					TAG + "=onOpened()=secondaryMenuShow="
							+ secondaryMenuShow);
			// 二级滑块显示时将其收起
			if (secondaryMenuShow) {
				activity.showSecondaryMenu(false, 0, 0);
			}
		}
	}

	@Override
	public void V() {
		// Forwards to the activity's handleSlidingMenuEvent only when an activity is attached.
		if (activity != null)
			activity.handleSlidingMenuEvent();
	}

	/**
	 * called if secondary menu changed
	 * 
	 * @param isSecondaryShown
	 */
	protected void onSecondaryStateChanged(boolean isSecondaryShown) {

	}
	
	/**
	 * 评论按钮显示
	 */
	public void setCommentTipsVisible(boolean visible){
		
	}
	
	public BaseNewsFragment getHeaderView(){
		return null;
	}
	
	/**
	 * 
	* @Description:界面的keyevent
	* @param keyCode
	* @param event      
	* @return: void
	 */
	public void onKeyEvent(int keyCode, KeyEvent event)
	{
		
	}

	/**
	 * Hooks of the hosting screen's window and of this page's showing; empty here.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onStartFragment() {
	}

	public void onResumeFragment() {
	}

	public void onPauseFragment() {
	}

	protected void setUserVisible(boolean active) {
	}

	/**
	 * Returns true when the page consumed the back key; false lets the screen handle it.
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * The channel page shown now; null here.
	 */
	public BaseNewsFragment getCurrentFragment() {
		return null;
	}

	/**
	 * Whether the screen's behind (left) menu may be slid open.
	 */
	protected boolean isLeftMenuEnabled() {
		return activity != null && activity.isBehindEnabled();
	}

	/**
	 * Lets a swipe anywhere on the content open the menu (SlidingMenu's full screen touch mode).
	 */
	protected void enableMenuSlide() {
		if (activity != null) {
			activity.setTouchModeAbove(1);
		}
	}

	/**
	 * Leaves swipes to the content (SlidingMenu's no-touch mode), e.g. while a pager scrolls.
	 */
	protected void disableMenuSlide() {
		if (activity != null) {
			activity.setTouchModeAbove(2);
		}
	}
}
