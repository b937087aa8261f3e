/*
 * Settings screen for scheduled offline-download times: a list whose header holds an enable
 * checkbox and whose footer row opens a time picker for a new time. The fragment owns the timer
 * list shared with the adapter, and the helper listeners in this package read its package-private
 * fields directly. onCreate must run before onCreateView, because initViews reads the store, and
 * initViews must run before applyTheme, which styles the views it finds. Adds, renames and deletes
 * all change the shared list, notify the adapter and persist the list through the store.
 */
package com.baidu.news.offline.timer;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseFragment;
import com.baidu.news.ui.widget.TimePickerThemedDialog;
import com.baidu.news.ui.widget.TimePickerDialogBuilder;
import com.baidu.news.ui.widget.TimePickerOptions;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class OfflineTimerFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Once initViews replaces it with the store's list, this is the same list the adapter
	 * displays, so rows change by mutating it and calling notifyDataSetChanged.
	 */
	ArrayList<String> timers = new ArrayList<String>();

	TimerListAdapter adapter = null;

	TimerStore store = null;

	AppPreferences themeManager = null;

	ScrollView scrollView = null;

	private ListView listView = null;
	private View topDivider = null;
	private View listBackground = null;
	private View rootLayout = null;

	private View headerView = null;
	private View openTimerBar = null;
	private View addTimerView = null;
	private CheckBox openTimerCheckBox = null;
	private TextView openTimerText = null;

	private Button closeButton = null;
	private View titleBar = null;
	private TextView titleText = null;
	private TextView addTimeText = null;
	private TextView descriptionText = null;

	private View bodyRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInstance returns a ManagedService, so the timer operations are reached through this
		// cast.
		store = (TimerStore) OfflineTimerManager.getInstance();
		themeManager = AppPreferencesHolder.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params are not resolved against a
		// container; the cover blur drawable becomes the backdrop.
		contentContainer = (ViewGroup) inflater.inflate(
				R.layout.offline_timer_settting, null);
		contentContainer.setBackgroundDrawable(CoverBlurManager.getInstance()
				.getCoverDrawable());

		// Header and footer are inflated separately. The footer reuses the list-item layout, and
		// initViews hides its delete button.
		headerView = inflater.inflate(R.layout.offline_timer_item_header, null);
		addTimerView = inflater.inflate(R.layout.offline_timer_item, null);
		
		initViews();
		applyTheme();

		return contentContainer;
	}

	/**
	 * Removes the footer only when the list is empty and timers are disabled. Otherwise it
	 * attaches the footer once (the count check prevents a second add) and makes it clickable only
	 * while enabled. For example, with two timers and timers disabled, the footer stays but has no
	 * click listener, and updateAddTimeColor gives it the disabled color.
	 */
	void updateAddTimerView(boolean enabled) {
		if ((timers == null || timers.size() == 0) && !enabled) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(addTimerView);
				addTimerView.setOnClickListener(null);
			}
		} else {
			if (listView.getFooterViewsCount() <= 0) {
				listView.addFooterView(addTimerView, null, true);
			}
			
			if (enabled) {
				addTimerView.setOnClickListener(this);
			} else {
				addTimerView.setOnClickListener(null);
			}
		}		
	}

	private void initViews() {
		// Replaces the initial empty list with the store's list, so the adapter built below shares
		// this instance.
		timers = store.getTimers();
		boolean enabled = store.isTimerEnabled();

		bodyRoot = contentContainer
				.findViewById(R.id.offline_timer_body_root);

		scrollView = (ScrollView) contentContainer
				.findViewById(R.id.layoutScrollView);

		listView = (ListView) contentContainer
				.findViewById(R.id.listOfflineTimer);

		// The header is added before setAdapter, which older platforms require for header views.
		listView.addHeaderView(headerView);

		// Header taps reach onClick, which toggles the checkbox when the view id is the header
		// root's.
		headerView.setOnClickListener(this);
		
		addTimerView.findViewById(R.id.btnDelTimer).setVisibility(View.GONE);

		adapter = new TimerListAdapter(context, timers);
		bindAdapterListener();
		adapter.setEnabled(enabled);
		// Runs before setAdapter, so the first footer add also happens before the adapter is set.
		updateAddTimerView(enabled);
		listView.setAdapter(adapter);

		topDivider = contentContainer
				.findViewById(R.id.viewTopDivider);
		listBackground = contentContainer
				.findViewById(R.id.layoutListBg);
		rootLayout = contentContainer
				.findViewById(R.id.layoutRoot);

		openTimerBar = contentContainer
				.findViewById(R.id.barOpenTimer);
		openTimerText = (TextView) headerView
				.findViewById(R.id.txtOpenTimer);
		openTimerCheckBox = (CheckBox) headerView
				.findViewById(R.id.chxOpenTimer);
		// The checkbox is set before its listener is attached, so this initial setChecked does not
		// trigger CheckedChangeListener and its store writes.
		openTimerCheckBox.setChecked(enabled);
		store.setTimerEnabled(enabled);
		openTimerCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

		closeButton = (Button) contentContainer
				.findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);

		titleBar = contentContainer
				.findViewById(R.id.layoutTitleBar);
		titleText = (TextView) contentContainer
				.findViewById(R.id.txtTitleTxt);

		addTimeText = (TextView) addTimerView.findViewById(R.id.txtTimerTime);
		// The footer reuses the item's time text view as the "add" label.
		addTimeText.setText(R.string.offlineAddTimer);

		descriptionText = (TextView) contentContainer
				.findViewById(R.id.txtTimerDescription);
	}

	private void bindAdapterListener() {
		this.adapter.setListener(new TimerItemActionListener(this));
	}

	/**
	 * Chooses one of four colors for the add label by theme and enabled flag. Any theme other than
	 * LIGHT gets the night colors.
	 */
	void updateAddTimeColor(Theme theme, boolean enabled) {
		Resources resources = context.getResources();
		if (theme == Theme.LIGHT) {
			if (enabled) {
				addTimeText
						.setTextColor(resources
								.getColor(R.color.offline_item_label_color));
			} else {
				addTimeText
						.setTextColor(resources
								.getColor(R.color.offline_timer_item_disabled_color));
			}
		} else {
			if (enabled) {
				addTimeText
						.setTextColor(resources
								.getColor(R.color.offline_item_label_color_night));
			} else {
				addTimeText
						.setTextColor(resources
								.getColor(R.color.offline_timer_item_disabled_color_night));
			}
		}
	}

	/**
	 * Applies a light or night palette to the views found in initViews, treating any non-LIGHT
	 * theme as night. It then passes the theme to the adapter and notifies it, so the rows redraw
	 * in the same palette.
	 */
	private void applyTheme() {
		Theme theme = themeManager.getViewMode();

		Resources resources = context.getResources();

		if (theme == Theme.LIGHT) {
			bodyRoot.setBackgroundColor(resources
					.getColor(R.color.list_bg_color));
			listView.setBackgroundColor(resources
					.getColor(R.color.list_bg_color));
			topDivider.setBackgroundColor(resources
					.getColor(R.color.offline_line_color));
			listBackground.setBackgroundColor(resources
					.getColor(R.color.offline_line_color));
			
			listView.setDivider(resources.getDrawable(R.drawable.list_divider_color));
			// setDivider resets the divider height to the drawable's intrinsic height, so the
			// one-dp height must be set after it.
			listView.setDividerHeight(Utils.dpToPxFromDpi(context, 1));

			openTimerBar
					.setBackgroundColor(resources
							.getColor(R.color.offline_list_header_color));
			titleBar.setBackgroundColor(resources
					.getColor(R.color.transparent));
			titleText.setTextColor(resources
					.getColor(R.color.color_white));
			closeButton
					.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);

			headerView.setBackgroundColor(resources
					.getColor(R.color.list_bg_color));
			openTimerText
					.setTextColor(resources
							.getColor(R.color.offline_item_label_color));
			openTimerCheckBox
					.setButtonDrawable(R.drawable.checkbox_selector);

			descriptionText
					.setTextColor(resources
							.getColor(R.color.offline_timer_desc_color));

			addTimerView.setBackgroundColor(resources
					.getColor(R.color.list_bg_color));
		} else {
			bodyRoot.setBackgroundColor(resources
					.getColor(R.color.list_bg_color_night));
			listView.setBackgroundColor(resources
					.getColor(R.color.list_bg_color_night));
			topDivider.setBackgroundColor(resources
					.getColor(R.color.offline_line_color_night));
			listBackground.setBackgroundColor(resources
					.getColor(R.color.offline_line_color_night));
			
			listView.setDivider(resources.getDrawable(R.drawable.list_divider_color_night));
			listView.setDividerHeight(Utils.dpToPxFromDpi(context, 1));

			openTimerBar
					.setBackgroundColor(resources
							.getColor(R.color.offline_list_header_color_night));
			titleBar.setBackgroundColor(resources
					.getColor(R.color.title_bar_backgroud_night_color));
			titleText.setTextColor(resources
					.getColor(R.color.home_title_txt_night));
			closeButton
					.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);

			headerView.setBackgroundColor(resources
					.getColor(R.color.list_bg_color_night));
			openTimerText
					.setTextColor(resources
							.getColor(R.color.offline_item_label_color_night));
			openTimerCheckBox
					.setButtonDrawable(R.drawable.checkbox_selector_night);

			descriptionText
					.setTextColor(resources
							.getColor(R.color.offline_timer_desc_color_night));

			addTimerView.setBackgroundColor(resources
					.getColor(R.color.list_bg_color_night));
		}

		// Reads the checkbox, which initViews set from the store, so the add label color matches
		// the current enabled state.
		updateAddTimeColor(theme, openTimerCheckBox.isChecked());

		adapter.setTheme(theme);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches by view id. Close finishes the activity with the slide-out animation, the item
	 * root id opens the picker for a new time, and the header root toggles the checkbox, which
	 * then runs CheckedChangeListener.
	 */
	@Override
	public void onClick(View view) {
		int viewID = view.getId();

		if (viewID == R.id.btnClose) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
		} else if (viewID == R.id.layoutOfflineTimerRoot) {
			// A null initial time sends the picker's OK down the add path: renameTimer returns
			// false when the old value is null.
			showTimePicker(null);
		} else if (viewID == R.id.layoutTimerHeaderRoot) {
			openTimerCheckBox.setChecked(!openTimerCheckBox.isChecked());
		}
	}
	
	/**
	 * The OK listener captures initialTime as the old value, so confirming a picker opened from an
	 * existing row renames that row. Because setCancelable is false, the back key cannot dismiss
	 * the dialog.
	 */
	void showTimePicker(String initialTime) {
		TimePickerOptions options = new TimePickerOptions();
		options.okListener = new TimerTagClickListener(this, initialTime);
		options.initialTime = initialTime;
		TimePickerThemedDialog dialog = new TimePickerDialogBuilder(getActivity()).createDialog(options);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Looks for newTimer at every index except exceptIndex, so renaming a timer to its own value
	 * is not a duplicate. For example, with timers ["a", "b"], renaming index 0 to "b" matches
	 * index 1 and returns true.
	 */
	private boolean isDuplicateTimer(int exceptIndex, String newTimer) {
		int timersum = this.timers.size();
		for (int i = 0; i < timersum; i++) {
			if (exceptIndex != i && newTimer.equals(this.timers.get(i))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true whenever the old timer is in the list, whether it renamed it or only showed the
	 * duplicate toast, so addTimer stops in both cases. Returns false on null input or an old
	 * value not in the list, and addTimer then treats the new value as a fresh timer.
	 */
	private boolean renameTimer(String newTimerString, String oldTimerString) {
		if (newTimerString == null || oldTimerString == null
				|| this.timers == null) {
			return false;
		}
		

		int indexOf = this.timers.indexOf(oldTimerString);
		if (indexOf == -1) {
			return false;
		}
		
		if (isDuplicateTimer(indexOf, newTimerString)) {
			Utils.showToast(Integer.valueOf(R.string.offlineTimerExits));
		} else {
			// The old value is dropped from the store and its slot is overwritten in place, so the
			// list order is kept; refreshTimers then persists the list with the new value.
			this.store.removeTimer(oldTimerString);

			this.timers.set(indexOf, newTimerString);

			refreshTimers();
		}
		// 如果已经存在需要更新的时间，则不进行添加逻辑 
		return true;
		
	}

	/**
	 * Tries a rename first. Otherwise it appends the new time only when the store's limit is not
	 * reached and the time is not already present. The limit toast shows a literal 10, but the
	 * decision itself comes from isOverLimit.
	 */
	void addTimer(String newTimerString, String oldTimerString) {
		// 如果是更新时间，在此对应之前的时间并进行更新
		if (renameTimer(newTimerString, oldTimerString)) {
			return ;
		}

		if (timers == null) {
			timers = new ArrayList<String>();
		}

		if (store.isOverLimit(timers)) {
			Utils.showToast(String.format(
					((getString(R.string.offlineTimerNumLimited))),
					Integer.valueOf(10)));
			return;
		}

		// The same check as isDuplicateTimer with no index excluded.
		boolean exits = false;
		int timersum = this.timers.size();
		for (int i = 0; i < timersum; i++) {
			if (newTimerString.equals(this.timers.get(i))) {
				exits = true;
				break;
			}
		}

		AppLog.logDetail("offline_timer",
				"newTimer:" + newTimerString);

		if (exits) {
			Utils.showToast(Integer.valueOf(R.string.offlineTimerExits));
			return;
		}

		// The list is changed, then the adapter is notified, then the list is persisted.
		this.timers.add(newTimerString);

		adapter.notifyDataSetChanged();
		// 持久化设置的推送时间信息
		store.persistTimers(timers);

		// 滚动到添加后的新时间设置对应项
		Handler handler = new Handler();
		// Posted to run 100 ms later, after this call returns, so the list can take in the new row
		// before the scroll view scrolls to its bottom.
		handler.postDelayed(new ScrollToBottomTask(this), 100);
	}
	
	/**
	 * Redraws and persists the current list; used after an in-place rename.
	 */
	private void refreshTimers() {
		adapter.notifyDataSetChanged();
		
		store.persistTimers(this.timers);
	}
}
