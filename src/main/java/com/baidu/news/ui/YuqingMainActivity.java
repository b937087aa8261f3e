/*
 * Hosts a YuqingFragment built from the intent's "product_extr" bundle, on a transparent title bar
 * over the cover background. The history label opens SameProductActivity for the fragment's
 * current product: the product id and pager position go into the same bundle, and the product is
 * stored in YuqingManager, which onDestroy clears. The result of that screen is passed on to the
 * fragment.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.FragmentTitleBarActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.model.CommentStats;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.news.yuqing.YuqingManager;
import com.baidu.newsgov.R;

public class YuqingMainActivity extends FragmentTitleBarActivity {
	private TextView historyView;
	private View authLayout;
	private View titleBarLayout4;
	public static int REQUEST_CODE = 111;
	/**
	 * Given to the fragment in createFragment through setSelectListener.
	 */
	public TitleListener pageListener = new TitleUpdater(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTheme(AppPreferencesHolder.getInstance().getViewMode());
        setSwipeEnabled(false);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void createFragment() {
		setContentView(R.layout.yuqing_act);
		// Must run before applyThemeColors, which uses the three views found there.
		setTransparentTitleBar();
		applyThemeColors(AppPreferencesHolder.getInstance().getViewMode());
		Intent intent = getIntent();
		Bundle data = intent.getBundleExtra("product_extr");
		contentFragment = new YuqingFragment();
		contentFragment.setArguments(data);
		((YuqingFragment)contentFragment).setSelectListener(pageListener);
	}
	
	private void applyThemeColors(Theme theme) {
		getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable()); 
		// In the light theme both bars are transparent; in night mode the auth layout gets the
		// night title-bar color. The history label uses a selector matching the theme.
		if(theme == Theme.LIGHT){
			authLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			titleBarLayout4.setBackgroundColor(getResources().getColor(R.color.transparent));
			historyView.setTextColor(getResources().getColorStateList(R.color.home_nav_item_label_selector));
		}else{
			authLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
			titleBarLayout4.setBackgroundColor(getResources().getColor(R.color.transparent));
			historyView.setTextColor(getResources().getColorStateList(R.color.home_nav_item_label_selector_night));
		}
	}
	private void setTransparentTitleBar() {
		historyView = (TextView) findViewById(R.id.yuqing_history);
		historyView.setOnClickListener(this);
		authLayout = findViewById(R.id.layoutNewsmanAuthAct);
        titleBarLayout4 = findViewById(R.id.title_bar_layout);
	}
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
        backButton.setVisibility(View.GONE);
        backButtonLeft.setVisibility(View.VISIBLE);
	}
	@Override
	protected void applyTheme(Theme theme) {
		super.applyTheme(theme);	
		rootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	}
	@Override
	protected String getTitleText() {
		Bundle data = getIntent().getBundleExtra("product_extr");
		String title = data.getString("product_name");
		// A missing or empty product name yields an empty title.
		if(TextUtils.isEmpty(title)) title = "";
		return  title;
	}
	@Override
	public void onClick(View v) {
		Utils.hideSoftInput(this);
		int id = v.getId();
		if(id == R.id.yuqing_history){
			// Nothing happens while the fragment has no current product.
			CommentStats product = ((YuqingFragment)contentFragment).getCurrentItem();
			if(product != null){
				Intent intent = new Intent(this, SameProductActivity.class);
				Bundle data = getIntent().getBundleExtra("product_extr");
				data.putString("product_pid", product.pid);
				data.putInt("product_current_position", ((YuqingFragment)contentFragment).getCurrentPosition());
				YuqingManager.getInstance().setCurrentProduct(product);
				intent.putExtra("product_extr", data);
				// The result for REQUEST_CODE comes back in onActivityResult and is handed to the
				// fragment.
				startActivityForResult(intent, REQUEST_CODE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
			}
		}else if(id == R.id.back_text_view || id == R.id.back_text_view_left){
			finish();
			overridePendingTransition(R.anim.stay, R.anim.out_to_right);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((YuqingFragment)contentFragment).onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the product stored by the history click, along with anything else YuqingManager
		// holds.
		YuqingManager.getInstance().clear();
	}

}
