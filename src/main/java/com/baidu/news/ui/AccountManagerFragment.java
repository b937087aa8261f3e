/*
 * Shows the account management screen: the signed-in user's name and avatar or a login prompt,
 * plus Sina Weibo and QQ Zone share rows that each switch between an arrow that starts
 * authorization and an unbind button. onCreateView inflates the layout and caches its views, and
 * each onResume refreshes both share rows, repaints for the stored day or night mode, then
 * refreshes the login row. Every click reaches onClick, which routes by view id to login, logout
 * confirmation, authorization or an unbind dialog. Weibo results return through onActivityResult
 * to the auth helper kept in a field.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.account.UserAccountManager;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.newsload.UnreadRepositoryFactory;
import com.baidu.news.share.QQAuthListener;
import com.baidu.news.share.ShareUtil;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.RoundImageView;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

// 账号管理页面
public class AccountManagerFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = AccountManagerFragment.class
			.getSimpleName();
	private LogService statistician = null;
	AppPreferences userSettings;
	/**
	 * Created on each Sina bar click in startSinaAuth and kept so onActivityResult can hand the
	 * authorization result back to it; stays null until the first such click, and results arriving
	 * before then are ignored.
	 */
	private com.f.a.a.c.a_2 weiboAuthHelper;
	// 设置主页面各个控件
	private View settingRootView;// 设置首页根布局
	private View settingScrollView;// 设置首页主布局
	private View settingTitleLayout;// 设置返回布局
	private TextView backTextView;// 返回
	private TextView titleTextView;// 标题栏
	private View baiduAccountBar; // 用户账号信息
	private ImageView defaultHeaderImage;// 用户默认头像
	private RoundImageView userHeaderImage;// 用户头像
	private View userHeaderMask;// 用户头像遮罩
	private TextView userInfoTextView;// 用户信息
	private TextView accountLogoutTextView;// 用户注销
	private ImageView accountArrowImage;

	private View shareSectionLayout;// 分享sectionUI

	// 用户信息的微博块
	LinearLayout sinaWeiboItemBar; // 新浪微博Bar
	private ImageView sinaWeiboImage;// 新浪微博图片
	private TextView sinaWeiboTextView;// 新浪微博文字
	TextView sinaUnlockTextView;// 新浪微博解除分享
	ImageView sinaArrowImage;

	private View divider0;// 分隔线1
	private View divider2;// 分隔线2
	private View divider3;// 分隔线3

	// 用户信息的QZone块
	LinearLayout tencentQqCenterItemBar; // 腾讯QQ空间Bar
	private ImageView tencentQqZoneImage;// 腾讯QQ空间图片
	private TextView tencentQqCenterTextView;// 腾讯QQ空间文字
	TextView tencentQqCenterUnlockTextView;// 腾讯QQ空间解除分享
	ImageView tencentCenterArrowImage;

	/**
	 * Mode the views were last painted for; because it starts at LIGHT, applyTheme repaints
	 * nothing on the first resume in day mode and the layout's own day styling stays.
	 */
	Theme theme = Theme.LIGHT; // 主题模式
	// 微博对话框的状态
	private Dialog sinaUnlockDialog;
	/**
	 * Last unbind dialog of each share type, kept so showUnlockDialog can close one that is still
	 * open before showing another.
	 */
	private Dialog qqUnlockDialog;
	Handler handler = new StateHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化设置
		userSettings = AppPreferencesHolder.getInstance();
		statistician = LogServiceHolder.getInstance();
		// The receiver is registered on the host activity here and removed again in onDestroy() through
		// unregisterSyncReceiver.
		registerSyncReceiver();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; initViews reads its lookups from contentContainer, so this
		// assignment must come first.
		contentContainer = (ViewGroup) inflater.inflate(
				R.layout.account_manager, null);
		// The background is the shared blurred cover drawable rather than a fixed resource.
		Drawable drawable = CoverBlurManager.getInstance().getCoverDrawable();
		contentContainer.setBackgroundDrawable(drawable);
		// 初始化各控件
		initViews();
		// initViews has run by now, which onResume relies on, since its refresh methods
		// dereference the cached views.
		return contentContainer;
	}

	/**
	 * 刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Order matters: share rows first, then applyTheme, whose night branch shows the avatar
		// mask only if the avatar is visible, and last the login row, which hides avatar and mask
		// again when signed out.
		refreshTencentItem();
		applyTheme();
		refreshLoginState();
	}

	final void refreshLoginState() {
		UserAccountManager helper = UserAccountManager.getInstance();
		// Drops an expired session first, so the checks below show a stale login as signed out.
		helper.logoutIfExpired();
		AppLog.logDetail(TAG, "helper.isLogin():" + helper.isLoggedIn());
		if (helper.isLoggedIn()) {
			String displayName = helper.getDisplayName();
			// An empty display name falls back to the not-set-name string.
			if (TextUtils.isEmpty(displayName)
					&& TextUtils.isEmpty(displayName)) {
				displayName = getString(R.string.notSetUserName);
			}
			userInfoTextView.setText(displayName);

			Utils.loadHeaderImage(helper.getUid(),
					helper.getSessionDisplayName(), userHeaderImage,
					userHeaderMask);
			// Signed in: only the logout button responds, while the account bar loses its click
			// and its arrow.
			accountLogoutTextView.setVisibility(View.VISIBLE);
			accountLogoutTextView.setOnClickListener(this);
			baiduAccountBar.setOnClickListener(null);
			accountArrowImage.setVisibility(View.GONE);
		} else {
			// Signed out: the bar itself becomes the login entry, and the logout button is hidden
			// and made inert.
			userInfoTextView.setText(R.string.click_to_login);
			userHeaderImage.setVisibility(View.GONE);
			userHeaderMask.setVisibility(View.GONE);
			accountLogoutTextView.setVisibility(View.GONE);
			accountLogoutTextView.setOnClickListener(null);
			baiduAccountBar.setOnClickListener(this);
			accountArrowImage.setVisibility(View.VISIBLE);

			// Unread counts are reset each time the page is refreshed in the signed-out state.
			UnreadRepositoryFactory.getInstance().resetUnread();
		}
	}

	void refreshTencentItem() {
		// Refreshes the Sina row first, so this one call updates both share rows.
		refreshSinaItem();
		// Only null counts as unbound; any stored token shows the unbind button and takes the
		// click away from the bar.
		if (userSettings.getTencentQqCenterToken() != null) {
			tencentQqCenterUnlockTextView.setVisibility(View.VISIBLE);
			tencentCenterArrowImage.setVisibility(View.GONE);
			tencentQqCenterUnlockTextView.setOnClickListener(this);
			tencentQqCenterItemBar.setOnClickListener(null);
		} else {
			tencentQqCenterUnlockTextView.setVisibility(View.GONE);
			tencentCenterArrowImage.setVisibility(View.VISIBLE);
			tencentQqCenterUnlockTextView.setOnClickListener(null);
			tencentQqCenterItemBar.setOnClickListener(this);
		}
	}

	final void refreshSinaItem() {
		// Same rule as the QQ row: a non-null Sina token swaps the arrow for a clickable unbind
		// button, and null makes the bar start authorization.
		if (userSettings.getSinaToken() != null) {
			sinaUnlockTextView.setVisibility(View.VISIBLE);
			sinaArrowImage.setVisibility(View.GONE);
			sinaUnlockTextView.setOnClickListener(this);
			sinaWeiboItemBar.setOnClickListener(null);
		} else {
			sinaUnlockTextView.setVisibility(View.GONE);
			sinaArrowImage.setVisibility(View.VISIBLE);
			sinaUnlockTextView.setOnClickListener(null);
			sinaWeiboItemBar.setOnClickListener(this);
		}
	}

	// 初始化各控件
	private void initViews() {
		// 设置设置框体
		settingRootView = contentContainer
				.findViewById(R.id.layoutSettingRoot);
		// Each lookup is cast to its widget type, so an id bound to a different widget in the
		// layout fails here with ClassCastException.
		settingScrollView = contentContainer
				.findViewById(R.id.layoutScrollView);
		settingTitleLayout = contentContainer
				.findViewById(R.id.layoutSettingTitle);
		backTextView = (TextView) contentContainer
				.findViewById(R.id.back_text_view);
		backTextView.setOnClickListener(this);
		titleTextView = (TextView) contentContainer
				.findViewById(R.id.title_text_view);
		titleTextView.setText(getString(R.string.account_manager_text));

		// 首页
		baiduAccountBar = (LinearLayout) contentContainer
				.findViewById(R.id.baidu_account_bar);
		// This listener is only the starting state; refreshLoginState removes or restores it on
		// every resume.
		baiduAccountBar.setOnClickListener(this);
		defaultHeaderImage = (ImageView) contentContainer
				.findViewById(R.id.imgDefUserHeader);
		userHeaderImage = (RoundImageView) contentContainer
				.findViewById(R.id.imgUserHeader);
		userHeaderMask = contentContainer.findViewById(R.id.imgUserHeaderMask);
		userInfoTextView = (TextView) contentContainer
				.findViewById(R.id.txtUserInfo);
		accountLogoutTextView = (TextView) contentContainer
				.findViewById(R.id.account_logout_text_view);
		accountArrowImage = (ImageView) contentContainer
				.findViewById(R.id.account_arrow_image_view);
		// for section
		shareSectionLayout = contentContainer
				.findViewById(R.id.layoutShareSection);
		sinaWeiboItemBar = (LinearLayout) contentContainer
				.findViewById(R.id.sina_weibo_item_bar);
		sinaWeiboImage = (ImageView) contentContainer
				.findViewById(R.id.imgViewSinaWeibo);
		sinaWeiboTextView = (TextView) contentContainer
				.findViewById(R.id.sina_weibo_text_view);
		sinaUnlockTextView = (TextView) contentContainer
				.findViewById(R.id.sina_unlock_text_view);
		sinaArrowImage = (ImageView) contentContainer
				.findViewById(R.id.sina_arrow_image_view);
		divider0 = contentContainer.findViewById(R.id.viewDivider0);
		divider2 = contentContainer.findViewById(R.id.viewDivider2);
		divider3 = contentContainer.findViewById(R.id.viewDivider3);
		tencentQqCenterItemBar = (LinearLayout) contentContainer
				.findViewById(R.id.tencent_qqcenter_item_bar);
		tencentQqZoneImage = (ImageView) contentContainer
				.findViewById(R.id.imgViewQQZone);
		tencentQqCenterTextView = (TextView) contentContainer
				.findViewById(R.id.tencent_qqcenter_text_view);
		tencentQqCenterUnlockTextView = (TextView) contentContainer
				.findViewById(R.id.tencent_qqcenter_unlock_text_view);
		tencentCenterArrowImage = (ImageView) contentContainer
				.findViewById(R.id.tencent_center_arrow_image_view);
	}

	// 设置皮肤
	private void applyTheme() {
		// Nothing is repainted when the stored mode equals the last painted one, so repeated
		// resumes in the same mode do no work.
		Theme change_theme = userSettings.getViewMode();
		if (theme != change_theme) {
			Resources resource = getResources();
			theme = change_theme;
			if (change_theme == Theme.LIGHT) {
				settingScrollView
						.setBackgroundResource(R.drawable.list_bg_color_selector);
				settingTitleLayout.setBackgroundColor(resource
						.getColor(R.color.transparent));
				backTextView
						.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);
				titleTextView.setTextColor(resource
						.getColor(R.color.color_white));

				// 首页UI
				baiduAccountBar
						.setBackgroundResource(R.drawable.setting_item_selector);
				defaultHeaderImage
						.setImageResource(R.drawable.settings_head_default);
				// Day mode never shows the avatar mask.
				userHeaderMask.setVisibility(View.GONE);
				userInfoTextView.setTextColor(resource
						.getColor(R.color.color_black));
				accountLogoutTextView.setTextColor(resource
						.getColor(R.color.share_unbind_btn_txt_color));
				accountLogoutTextView
						.setBackgroundResource(R.drawable.share_unbind_btn_selector);
				accountArrowImage
						.setImageResource(R.drawable.settings_list_arrow);

				// for section
				shareSectionLayout
						.setBackgroundResource(R.drawable.setting_item_selector);
				sinaWeiboItemBar
						.setBackgroundResource(R.drawable.setting_section_item_selector);
				// Icons are fully opaque by day; the night branch sets 153 of 255, about 60
				// percent, to dim them.
				sinaWeiboImage.setAlpha(255);
				sinaWeiboTextView.setTextColor(resource
						.getColor(R.color.color_black));
				sinaUnlockTextView.setTextColor(resource
						.getColor(R.color.share_unbind_btn_txt_color));
				sinaUnlockTextView
						.setBackgroundResource(R.drawable.share_unbind_btn_selector);
				sinaArrowImage
						.setImageResource(R.drawable.settings_list_arrow);
				divider0.setBackgroundDrawable(resource
						.getDrawable(R.drawable.list_line));
				divider2.setBackgroundDrawable(resource
						.getDrawable(R.drawable.list_line));
				divider3.setBackgroundDrawable(resource
						.getDrawable(R.drawable.list_line));
				tencentQqCenterItemBar
						.setBackgroundResource(R.drawable.setting_section_item_selector);
				tencentQqZoneImage.setAlpha(255);
				tencentQqCenterTextView.setTextColor(resource
						.getColor(R.color.color_black));
				tencentQqCenterUnlockTextView.setTextColor(resource
						.getColor(R.color.share_unbind_btn_txt_color));
				tencentQqCenterUnlockTextView
						.setBackgroundResource(R.drawable.share_unbind_btn_selector);
				tencentCenterArrowImage
						.setImageResource(R.drawable.settings_list_arrow);
			} else { // 夜间模式UI
				settingScrollView
						.setBackgroundColor(resource
								.getColor(R.color.list_bg_color_night));
				settingTitleLayout.setBackgroundColor(resource
						.getColor(R.color.title_bar_backgroud_night_color));
				backTextView
						.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);
				titleTextView.setTextColor(resource
						.getColor(R.color.home_title_txt_night));

				// 首页UI
				baiduAccountBar
						.setBackgroundResource(R.drawable.setting_item_selector_night);
				defaultHeaderImage
						.setImageResource(R.drawable.night_mode_settings_head_default);
				// The mask follows the avatar: shown only while an avatar is visible, which the
				// signed-out state never has.
				if (userHeaderImage.getVisibility() == View.VISIBLE) {
					userHeaderMask.setVisibility(View.VISIBLE);
				} else {
					userHeaderMask.setVisibility(View.GONE);
				}
				userInfoTextView.setTextColor(resource
						.getColor(R.color.fun_list_title_color_night));
				accountLogoutTextView.setTextColor(resource
						.getColor(R.color.share_unbind_btn_txt_night_color));
				accountLogoutTextView
						.setBackgroundResource(R.drawable.share_unbind_btn_night_selector);
				accountArrowImage
						.setImageResource(R.drawable.night_mode_settings_list_arrow);

				// for section
				shareSectionLayout
						.setBackgroundResource(R.drawable.setting_item_selector_night);
				sinaWeiboItemBar
						.setBackgroundResource(R.drawable.setting_section_item_selector_night);
				sinaWeiboImage.setAlpha(153);
				sinaWeiboTextView.setTextColor(resource
						.getColor(R.color.fun_list_title_color_night));
				sinaUnlockTextView
						.setTextColor(resource
								.getColor(R.color.share_unbind_btn_txt_night_color));
				sinaUnlockTextView
						.setBackgroundResource(R.drawable.share_unbind_btn_night_selector);
				sinaArrowImage
						.setImageResource(R.drawable.night_mode_settings_list_arrow);
				divider0.setBackgroundDrawable(resource
						.getDrawable(R.drawable.night_mode_list_line));
				divider2.setBackgroundDrawable(resource
						.getDrawable(R.drawable.night_mode_list_line));
				divider3.setBackgroundDrawable(resource
						.getDrawable(R.drawable.night_mode_list_line));
				tencentQqCenterItemBar
						.setBackgroundResource(R.drawable.setting_section_item_selector_night);
				tencentQqZoneImage.setAlpha(153);
				tencentQqCenterTextView.setTextColor(resource
						.getColor(R.color.fun_list_title_color_night));
				tencentQqCenterUnlockTextView
						.setTextColor(resource
								.getColor(R.color.share_unbind_btn_txt_night_color));
				tencentQqCenterUnlockTextView
						.setBackgroundResource(R.drawable.share_unbind_btn_night_selector);
				tencentCenterArrowImage
						.setImageResource(R.drawable.night_mode_settings_list_arrow);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Routes every click by view id; unbind taps pass -2 for Sina Weibo and -4 for QQ Zone.
		int id = view.getId();
		if (id == R.id.back_text_view) { // 点击返回按钮，退出设置界面
			// Leaving slides this screen out to the bottom while the page beneath stays put.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.stay,
					R.anim.out_to_bottom);
		} else if (id == R.id.sina_weibo_item_bar) {
			onSinaWeiboBarClick();
		} else if (id == R.id.sina_unlock_text_view) {
			showUnlockDialog(-2);
		} else if (id == R.id.tencent_qqcenter_item_bar) {
			onTencentBarClick();
		} else if (id == R.id.tencent_qqcenter_unlock_text_view) {
			showUnlockDialog(-4);
		} else if (id == R.id.baidu_account_bar) {
			UserAccountManager helper = UserAccountManager.getInstance();
			// Acts only when signed out, matching the listener setup in refreshLoginState.
			if (!helper.isLoggedIn()) {
				// 未登录
				helper.launchLogin(getActivity());
				getActivity().overridePendingTransition(
						R.anim.in_from_bottom,
						R.anim.out_staying);
			}
		} else if (id == R.id.account_logout_text_view) {
			// 用户注销
			showLogoutDialog(UserAccountManager.getInstance());
		}
	}

	private void showLogoutDialog(final UserAccountManager helper) {
		// Does nothing while the fragment is detached, since the dialog builder needs the
		// activity.
		if (getActivity() != null) {
			DialogConfig config = new DialogConfig();
			// Uses the same mode value as the unbind dialogs; the confirm action goes to
			// DialogDismissClickListener together with the account manager.
			config.mode = 2;
            config.notUpdateListener = new DialogDismissClickListener(this, helper);
			// Strings here come from the inherited context field, whereas showUnlockDialog uses
			// getResources().
			Resources resource = context.getResources();
			config.title = resource.getString(R.string.exit);
			config.content = resource.getString(R.string.exit_description);
			new VersionDialogBuilder(getActivity()).createDialog(config).show();
		}
	}

	private void onSinaWeiboBarClick() {
		// The slide-in-from-bottom transition is applied immediately after authorization is
		// started.
		startSinaAuth();
		getActivity().overridePendingTransition(R.anim.in_from_bottom,
				R.anim.out_staying);
	}

	private void onTencentBarClick() {
		// Hands QZone login to ShareUtil with a QQAuthListener wrapping this fragment's
		// ShareCallback, passing the context field as the third argument.
		ShareUtil.ensureQzoneLogin(this.getActivity(),
				new QQAuthListener(new ShareCallback(this)),
				context);
	}

	// 发起新浪微博授权
	private void startSinaAuth() {
		// Each call builds fresh auth info and a new helper bound to the current activity,
		// replacing any earlier helper, then starts authorization with a WeiboAuthListener2 tied
		// to this fragment.
		com.f.a.a.b_2 authInfo = com.f.a.a.b_2.a("YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html");
		com.f.a.a.d.b_2.b(context);
		weiboAuthHelper = new com.f.a.a.c.a_2(getActivity(), authInfo);
		weiboAuthHelper.a(new WeiboAuthListener2(this));
	}

	public void saveSetting(int key, String value, boolean isInit) {
		// Every record sent from this page carries the category "setting".
		statistician.recordFlagText(key, value, isInit, "setting");
	}

	/**
	 * 处理解除微博或QQ空间账号绑定（-4：QQ空间，-2：新浪微博）
	 */
	private void showUnlockDialog(int weiboType) {
		// Both unbind types share one config; only the title and the field the dialog is stored in
		// depend on the type.
		DialogConfig config = new DialogConfig();
		config.mode = 2;
		config.notUpdateListener = new NewsPageClickListener(this, weiboType);
		Resources resources = getResources();
		if (weiboType == -4) {
			// A dialog of the same type that is still showing is closed first, so repeated taps
			// never stack two.
			if (qqUnlockDialog != null && qqUnlockDialog.isShowing()) {
				qqUnlockDialog.dismiss();
				qqUnlockDialog = null;
			}
			config.title = resources
					.getString(R.string.unlock_qqcenter_dialog_title);
		} else if (weiboType == -2) {
			if (sinaUnlockDialog != null && sinaUnlockDialog.isShowing()) {
				sinaUnlockDialog.dismiss();
				sinaUnlockDialog = null;
			}
			config.title = resources
					.getString(R.string.unlock_sina_weibo_dialog_title);
		}

		config.content = resources
				.getString(R.string.unlock_weibo_dialog_prompt);
		// The unlock label goes in the not-update slot, whose listener is the
		// NewsPageClickListener above, and the cancel label in the update-now slot.
		config.notUpdateText = resources
				.getString(R.string.unlock_weibo_dialog_unlock_label);
		config.updateNowText = resources
				.getString(R.string.unlock_weibo_dialog_cancel_label);
		Dialog unlockDialog = new VersionDialogBuilder(getActivity())
				.createDialog(config);
		// Any type other than -2 is stored as the QQ dialog.
		if (weiboType == -2) {
			sinaUnlockDialog = unlockDialog;
		} else {
			qqUnlockDialog = unlockDialog;
		}
		unlockDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.logMessage("onActivityResult AccountManagerFragment! requestCode = "
				+ requestCode);
		// Results with this request code go to the Weibo auth helper, and only once a Sina
		// authorization has created one.
		if (requestCode == 32973) {
			AppLog.logMessage("onActivityResult requestCode == SsoHandler.DEFAULT_AUTH_ACTIVITY_CODE!");
			if (weiboAuthHelper != null) {
				weiboAuthHelper.a(requestCode, resultCode, data);
			}
		} else if (requestCode == 200) {
			AppLog.logMessage("onActivityResult requestCode == REQUEST_AUTH!");
			// A successful QQ authorization records the stored Tencent openid under key 2, flagged
			// as an initial value.
			if (Activity.RESULT_OK == resultCode) {
				saveSetting(2, userSettings.getTencentOpenid(), true);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerSyncReceiver, called from onCreate.
		unregisterSyncReceiver();
	}

	private BroadcastReceiver syncUserInfoReceiver;

	private void registerSyncReceiver() {
		// Listens only for the action_sync_user_info broadcast.
		IntentFilter receiverFilter = new IntentFilter("action_sync_user_info");
		syncUserInfoReceiver = new SyncUserInfoReceiver3(this);
		// Registration is skipped when no activity is attached.
		if (getActivity() != null) {
			getActivity().registerReceiver(syncUserInfoReceiver, receiverFilter);
		}
	}

	private void unregisterSyncReceiver() {
		// Guarded against a missing receiver or a detached fragment.
		if (syncUserInfoReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(syncUserInfoReceiver);
		}
	}
}
