/*
 * Shows news results for a keyword passed in the "receive_search_key" extra, under a title bar
 * offering to subscribe to that keyword as a channel. onCreate reads the keyword and "open_from",
 * sets the title and the subscribe button, starts a SearchNewsController request, puts a
 * SearchResultFragment in the content area with the same keyword, and asks the navigation manager
 * for matching channels. Subscribing inserts the keyword channel, drops it from the recommended
 * tags and syncs user data; closing returns RESULT_OK with a flag saying whether a channel was
 * added. Theme events repaint the title bar while the page is open.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.SwipeBackActivity;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavManager;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.usersync.UserSync;
import com.baidu.news.usersync.UserSyncFactory;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public class SearchNewsActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private ImageView shadowView;
	private AppPreferences themeManager = null;
	private String searchKey = "";// 上一个页面传递过来的搜索关键字
	private ImageButton navigationButton = null;
	private TextView titleText = null;
	private View subscribeButton = null;
	private TextView subscribeText = null;
	private ImageView plusIcon = null;

	private NavigateManager channelManager = null;
	private UserSync subscribeHelper = null;
	// 添加新标签
	NavigateItem navigateItem = null;
	// 是否增加了新标签
	private boolean navItemAdded = false;
	/**
	 * Where the page was opened from; 7 unless the "open_from" extra overrides it, and the value 4
	 * hides the subscribe button.
	 */
	private int openFrom = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_news_layout);
		getWindow().setBackgroundDrawable(
				CoverBlurManager.getInstance().getCoverDrawable());
		themeManager = AppPreferencesHolder.getInstance();
		channelManager = (NavigateManager) NavigateManagerProvider.getInstance();
		subscribeHelper = UserSyncFactory.getInstance();
		initViews();
		// Extras are read after initViews, so the title and button state are filled in from them
		// afterwards.
		final Bundle args = getIntent().getExtras();
		if (args != null && args.containsKey("receive_search_key")) {
			searchKey = args.getString("receive_search_key");
		}
		if (args != null && args.containsKey("open_from")) {
			openFrom = args.getInt("open_from");
		}
		if (!TextUtils.isEmpty(searchKey)) {
			titleText.setText(searchKey);
		}

		updateSubscribeButton();

		// new Handler() binds to the looper of the calling thread, which is the main thread during
		// onCreate.
		new SearchNewsController(NewsApplication.getContext(), new Handler()).requestSearch(searchKey);

		FragmentTransaction fragmentTrasition = this.getSupportFragmentManager().beginTransaction();

		Fragment f = new SearchResultFragment();
		Bundle b = new Bundle();
		b.putString("search_key", searchKey);
		b.putInt("open_from", openFrom);
		// The fragment gets the same keyword and open_from as this page.
		b.putBoolean("from_preview", true);
		f.setArguments(b);

		fragmentTrasition.replace(R.id.content, f);
		// commitAllowingStateLoss does not throw if the activity state has already been saved, at
		// the cost of the transaction possibly being lost on restore.
		fragmentTrasition.commitAllowingStateLoss();

		requestSearchChannels();
	}

	private void requestSearchChannels() {
		// 获取热词对应的频道, 由 NavigateItemCallback 接收结果
		channelManager.requestNavigateList(
				new NavigateItemCallback(this), searchKey);
	}

	private void updateSubscribeButton() {
		// A keyword that already exists as a channel never shows the button; otherwise only
		// open_from 4 hides it.
		if (channelManager.hasItemNamed(searchKey)) {
			// 如果标签已经存在随之关注按钮消失。
			subscribeButton.setVisibility(View.GONE);
		} else {
			if (openFrom == 4) {
				subscribeButton.setVisibility(View.GONE);
			} else {
				subscribeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		shadowView = (ImageView) findViewById(R.id.search_news_main_shadow_id);
		navigationButton = (ImageButton) findViewById(R.id.navigation_image_button);
		navigationButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text_view);
		subscribeButton = findViewById(R.id.btnSubscribe);
		subscribeButton.setOnClickListener(this);
		subscribeText = (TextView) findViewById(R.id.title_subscribe);
		subscribeText.setText(R.string.tag_preview_follow_btn);
		plusIcon = (ImageView) findViewById(R.id.title_bar_plus);
		// applyTheme needs every title view found first; registering here lets the colours follow
		// a theme change while the page is open.
		applyTheme();
		registerEvents();
	}

	private void applyTheme() {
		Theme theme = themeManager.getViewMode();
		Resources res = getResources();
		if (theme == Theme.LIGHT) {
			shadowView.setImageResource(R.drawable.main_shadow);
			navigationButton
					.setImageResource(R.drawable.title_navigation_btn_selector);
			titleText.setTextColor(res.getColor(R.color.title_bar_title_color));
			plusIcon.setImageResource(R.drawable.subscribe_title_btn_plus);
			subscribeText.setTextColor(getResources().getColor(
					R.color.title_bar_title_color));
		} else {
			shadowView.setImageResource(R.drawable.main_shadow_night);
			navigationButton
					.setImageResource(R.drawable.title_navigation_btn_selector_night);
			titleText.setTextColor(res
					.getColor(R.color.title_bar_title_night_color));
			plusIcon.setImageResource(R.drawable.night_mode_subscribe_title_btn_plus);
			subscribeText.setTextColor(getResources().getColor(
					R.color.title_bar_title_night_color));
		}
	}

	private void registerEvents() {
		// Registers only for ThemeEvent, delivered to onEventMainThread.
		EventBus.getDefault().register(this, ThemeEvent.class);
	}

	private void unregisterEvents() {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ThemeEvent event) {
		applyTheme();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in initViews.
		unregisterEvents();
		themeManager = null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.navigation_image_button) {
			closeWithResult();
		} else if (id == R.id.btnSubscribe) {
			addSearchChannel(searchKey);
			// Posted on the default bus after the channel lists have been updated by
			// addSearchChannel.
			EventBus.getDefault().post(new NavManager());
			// Hiding the button keeps the same keyword from being added twice from this page.
			subscribeButton.setVisibility(View.GONE);
			Toast.makeText(SearchNewsActivity.this, R.string.info_add_notice,
					Toast.LENGTH_SHORT).show();
			LogServiceHolder.getInstance().setQuint(searchKey,
					ChannelUtils.toChannelType(searchKey, 7),
					"", "search", "search");
		}
	}

	@Override
	public void onBackPressed() {
		closeWithResult();
	}

	private void closeWithResult() {
		Intent mIntent = new Intent();
		// Tells the caller whether addSearchChannel ran during this visit.
		mIntent.putExtra("key_add_searchnewsnavitem_flag", navItemAdded);
		this.setResult(RESULT_OK, mIntent);
		this.finish();
		overridePendingTransition(R.anim.stay, R.anim.out_to_right);
	}

	// 搜索新闻添加标签
	private void addSearchChannel(String searchName) {
		// The item is created once and reused, so a later call inserts the same instance again.
		if (navigateItem == null) {
			navigateItem = new NavigateItem(7, searchKey, true);
		}
		// 将该热词标签添加到频道中
		ArrayList<NavigateItem> items = channelManager.getDefaultItems();
		// Inserted at index 1, right after the first default item; the list must already hold at
		// least one item or add throws IndexOutOfBoundsException.
		items.add(1, navigateItem);
		navItemAdded = true;
		channelManager.addHiddenItem(navigateItem);
		channelManager.setDefaultItems(items);
		// The new channel also becomes the current one.
		channelManager.setCurrentItem(navigateItem);
		// 从推荐标签中删除这个频道
		ArrayList<NavigateItem> recommendItems = channelManager
				.getRecommendTags();
		// The recommended list is written back only when it actually contained the item.
		if (recommendItems.remove(navigateItem)) {
			channelManager.setRecommendTags(recommendItems);
		}
		// Pushes the changed channel lists through the user sync helper.
		subscribeHelper.syncUserData(false);
	}

}
