/*
 * Shows the newsman authentication form, fills it from an existing record and submits it. On view
 * creation it binds the views, colours them for the light or night theme and sends a request for
 * the current record. The requester is built around this fragment's handler, where AuthHandler
 * calls fillForm on message 111 and showResult on 100. Getting a code validates the phone, sends
 * it and starts a 60-second countdown on the handler that keeps the button disabled. Submitting
 * checks all four fields and toasts the first failure before sending. Status titles go out through
 * a TextListener that must be set before any state is applied.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class NewsmanAuthFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Package-visible so AuthHandler can change the countdown text, size and enabled state.
	 */
	TextView getCodeButton;
	private EditText phoneEdit;
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText codeEdit;
	private TextView stateInfoText;
	private AccountRequester authManager;
	private TextView nameTitle, phoneTitle, addressTitle, codeTitle, markTitle,
			prinTitle, rankTitle, followTitle;
	private ImageView markIcon, prinIcon, rankIcon, followIcon;
	private TextView markDesc, prinDesc, rankDesc, followDesc;
	/**
	 * Must be set through setListener before any state arrives, since applyState calls it
	 * directly.
	 */
	private TextListener listener;
	private AppPreferences themeSettings = null;

	/**
	 * Last info delivered with message 111; showResult reads its state when message 100 runs.
	 */
	AuthInfo authInfo;

	// 验证码倒计时秒数及表单校验项
	int countdown = 60, fieldName = 1, fieldPhone = 2, fieldAddress = 3,
			fieldCode = 4, fieldAll = 5;

	/**
	 * Auth state strings compared with equals against AuthInfo.state in applyState and showResult.
	 */
	private final String stateCodeError = "-3";// 验证码错误
	private final String stateFail = "-2";// 申请失败
	private final String stateNotAuth = "-1";// 未认证
	private final String stateAuthing = "0";// 认证中
	private final String stateAuthSucc = "1";// 认证成功
	private final String stateAuthFail = "2";// 认证失败

	/**
	 * Created with the fragment so onCreate can pass it to the requester; AuthHandler acts on
	 * codes 100, 101 and 111.
	 */
	Handler handler = new AuthHandler(this);

	public NewsmanAuthFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		themeSettings = AppPreferencesHolder.getInstance();
		// Builds the requester around this fragment's handler.
		authManager = new AccountRequester(handler);
		afterInit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from the XML are ignored;
		// contentContainer comes from BaseFragment.
		contentContainer = (ViewGroup) inflater.inflate(
				R.layout.newsman_auth_frag, null);
		// Views must be bound before theming and before the request whose results fillForm writes
		// into them.
		bindViews();
		applyTheme();
		requestAuthInfo();
		return contentContainer;
	}

	/**
	 * Runs on every view creation, so a recreated view asks for the record again.
	 */
	private void requestAuthInfo() {
		authManager.sendDefaultRequest();
	}

	/**
	 * Colours every title, description, icon and input for the view mode: LIGHT takes the first
	 * branch and any other mode gets the night resources.
	 */
	private void applyTheme() {
		if (themeSettings.getViewMode() == Theme.LIGHT) {
			getCodeButton.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));
			getCodeButton
					.setBackgroundResource(R.drawable.newsman_auth_getcode_btn_selector);
			nameTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));
			phoneTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));
			addressTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));
			codeTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));

			markTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));
			prinTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));
			rankTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));
			followTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));

			markDesc.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			prinDesc.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			rankDesc.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			followDesc.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));

			markIcon.setBackgroundResource(R.drawable.icon_reporter_authentication);
			prinIcon.setBackgroundResource(R.drawable.icon_reporter_privilege);
			rankIcon.setBackgroundResource(R.drawable.icon_reporter_list);
			followIcon.setBackgroundResource(R.drawable.icon_reporter_readers);
			// 姓名地址电话输入框
			phoneEdit.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			nameEdit.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			addressEdit.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			codeEdit.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			stateInfoText.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color));
		} else {
			getCodeButton
					.setBackgroundResource(R.drawable.newsman_auth_getcode_btn_selector_night);
			this.nameTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			this.phoneTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			this.addressTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			this.codeTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			this.getCodeButton.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));

			markTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			prinTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			rankTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
			followTitle.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));

			markDesc.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_30_night));
			prinDesc.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_30_night));
			rankDesc.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_30_night));
			followDesc.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_30_night));

			markIcon.setBackgroundResource(R.drawable.night_icon_reporter_authentication);
			prinIcon.setBackgroundResource(R.drawable.night_icon_reporter_privilege);
			rankIcon.setBackgroundResource(R.drawable.night_icon_reporter_list);
			followIcon.setBackgroundResource(R.drawable.night_icon_reporter_readers);

			phoneEdit.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_30_night));
			nameEdit.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_30_night));
			addressEdit.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_30_night));
			codeEdit.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_30_night));
			stateInfoText.setTextColor(getResources().getColor(
					R.color.newsman_auth_name_color_night));
		}
	}

	/**
	 * Looks up all views in contentContainer; the code button gets a click listener and the state
	 * text a touch listener.
	 */
	private void bindViews() {
		getCodeButton = (TextView) contentContainer
				.findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(this);
		phoneEdit = (EditText) contentContainer.findViewById(R.id.edit_phone);
		nameEdit = (EditText) contentContainer.findViewById(R.id.edit_name);
		addressEdit = (EditText) contentContainer
				.findViewById(R.id.edit_address);
		codeEdit = (EditText) contentContainer.findViewById(R.id.edit_code);
		// 认证状态
		stateInfoText = (TextView) contentContainer
				.findViewById(R.id.auth_state_info_tx);
		stateInfoText.setOnTouchListener(this);
		// 区域标题
		nameTitle = (TextView) contentContainer
				.findViewById(R.id.newsman_auth_name_title);
		phoneTitle = (TextView) contentContainer
				.findViewById(R.id.newsman_auth_name_phone);
		addressTitle = (TextView) contentContainer
				.findViewById(R.id.newsman_auth_address_title);
		codeTitle = (TextView) contentContainer
				.findViewById(R.id.newsman_auth_name_code);

		// 权益图标
		markIcon = (ImageView) contentContainer.findViewById(R.id.imgMark);
		prinIcon = (ImageView) contentContainer.findViewById(R.id.imgPrin);
		rankIcon = (ImageView) contentContainer.findViewById(R.id.imgRank);
		followIcon = (ImageView) contentContainer.findViewById(R.id.imgFollow);

		// 权益标题
		markTitle = (TextView) contentContainer
				.findViewById(R.id.auth_mark_title_id);
		prinTitle = (TextView) contentContainer
				.findViewById(R.id.auth_prin_title_id);
		rankTitle = (TextView) contentContainer
				.findViewById(R.id.auth_rank_title_id);
		followTitle = (TextView) contentContainer
				.findViewById(R.id.auth_follow_title_id);
		// 权益标题描述
		markDesc = (TextView) contentContainer
				.findViewById(R.id.auth_mark_title_dis);
		prinDesc = (TextView) contentContainer
				.findViewById(R.id.auth_prin_title_dis);
		rankDesc = (TextView) contentContainer
				.findViewById(R.id.auth_rank_title_dis);
		followDesc = (TextView) contentContainer
				.findViewById(R.id.auth_follow_title_dis);
	}

	private void afterInit() {
	}

	/**
	 * Touching the status text hides the keyboard; returning false lets the view still handle the
	 * touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.auth_state_info_tx:
			Utils.hideSoftInput(getActivity());
			break;
		}
		return false;
	}

	/**
	 * Hides the keyboard on any click, then requests a code or validates and sends the form,
	 * depending on the view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Utils.hideSoftInput(getActivity());
		if (id == R.id.btn_get_code) {
			requestCode();
		} else if (id == R.id.newsman_auth_submit) {
			if (checkField(fieldAll))
				authManager.sendFormRequest(getNameInput(), getPhoneInput(),
						getAddressInput(), getCodeInput());
		}
	}

	/**
	 * Trims the phone before checking it, unlike checkPhone. A valid number is sent, the button
	 * shrinks, is disabled and shows 60, and message 101 is posted at once: the label jumps to 59
	 * and the button comes back about 59 seconds later.
	 */
	private void requestCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (!Utils.isMobileNumber(phone)) {
			Toast.makeText(context, getResources()
					.getString(R.string.auth_phone_empty_toast),
					Toast.LENGTH_SHORT).show();
		} else {
			authManager.sendRequest(phone);
			getCodeButton.setTextSize(11);
			getCodeButton.setText(countdown + "秒后再次获取");
			getCodeButton.setEnabled(false);
			handler.sendMessage(handler.obtainMessage(101));// 睡眠60s等待再次获取验证码
		}

	}

	/**
	 * Countdown messages may still be queued; AuthHandler ignores them once the fragment has no
	 * activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.hideSoftInput(getActivity());
	}

	/**
	 * After a valid form is sent, shows the result 800 ms later from authInfo's state as it stands
	 * when message 100 runs.
	 */
	public void submitAuth() {
		if (checkField(fieldAll)) {
			authManager.sendFormRequest(getNameInput(), getPhoneInput(),
					getAddressInput(), getCodeInput());
			handler.sendMessageDelayed(handler.obtainMessage(100), 800);
		}
	}

	/**
	 * The four getters return raw, untrimmed field text, used both for checks and for the request.
	 */
	private String getCodeInput() {
		return codeEdit.getText().toString();
	}

	private String getAddressInput() {
		return addressEdit.getText().toString();
	}

	private String getPhoneInput() {
		return phoneEdit.getText().toString();
	}

	private String getNameInput() {
		return nameEdit.getText().toString();
	}

	/**
	 * Maps a field code to its check, and any unknown code passes. For fieldAll, || runs address,
	 * name, phone and code in that order and stops at the first failure, so only one toast shows.
	 */
	private boolean checkField(int field) {
		boolean r = true;
		if (field == fieldAddress) {
			r = checkAddress();

		} else if (field == fieldName) {
			r = checkName();

		} else if (field == fieldCode) {
			r = checkCode();

		} else if (field == fieldPhone) {
			r = checkPhone();

		} else if (field == fieldAll) {
			if (!checkAddress() || !checkName() || !checkPhone() || !checkCode())
				r = false;
		}

		return r;
	}

	/**
	 * Rejects only empty input; any other text, even a single space, passes.
	 */
	private boolean checkCode() {
		boolean r = true;
		if (TextUtils.isEmpty(getCodeInput())) {
			Toast.makeText(context,
					getResources().getString(R.string.auth_code_empty), Toast.LENGTH_SHORT)
					.show();
			r = false;
		}
		return r;
	}

	/**
	 * Checks the untrimmed text with Utils.isMobileNumber, so the number is judged exactly as
	 * typed.
	 */
	private boolean checkPhone() {
		boolean r = true;
		if (!Utils.isMobileNumber(getPhoneInput())) {
			Toast.makeText(context,
					getResources().getString(R.string.auth_phone_empty), Toast.LENGTH_SHORT)
					.show();
			r = false;
		}
		return r;
	}

	/**
	 * Only empty text fails; whitespace alone counts as a name.
	 */
	private boolean checkName() {
		boolean r = true;
		if (TextUtils.isEmpty(getNameInput())) {
			Toast.makeText(context,
					getResources().getString(R.string.auth_name_empty),
					Toast.LENGTH_SHORT).show();
			r = false;
		}
		return r;
	}

	/**
	 * Only empty text fails; whitespace alone counts as an address.
	 */
	private boolean checkAddress() {
		boolean r = true;
		if (TextUtils.isEmpty(getAddressInput())) {
			Toast.makeText(context,
					getResources().getString(R.string.auth_address_empty), Toast.LENGTH_SHORT)
					.show();
			r = false;
		}
		return r;
	}

	/**
	 * Overwrites only fields that have non-empty values in the info and keeps what the user typed
	 * otherwise, then applies the state.
	 */
	void fillForm(AuthInfo info) {
		if (!TextUtils.isEmpty(info.name)) {
			nameEdit.setText(info.name);
		}
		if (!TextUtils.isEmpty(info.phone)) {
			phoneEdit.setText(info.phone);
		}
		if (!TextUtils.isEmpty(info.address)) {
			addressEdit.setText(info.address);
		}
		applyState(info.state);

	}

	/**
	 * Toasts the outcome: -3 gives the code-error text, -2 the failure text, and any other state,
	 * including null, the success text.
	 */
	void showResult(String state) {
		if (stateCodeError.equals(state)) {
			String tips = getResources().getString(
					R.string.newsman_auth_state_code_error_discribe);
			showToast(tips);
		} else if (stateFail.equals(state)) {
			String tips = getResources().getString(R.string.newsman_auth_state_fail);
			showToast(tips);
		} else {
			String tips = getResources().getString(R.string.newsman_auth_state_success);
			showToast(tips);
		}
	}

	/**
	 * Sends a status title to the listener and sets the detail text. -1 sets only the title and
	 * leaves the detail as it was, and unmatched states change nothing.
	 */
	private void applyState(String state) {
		if (this.stateNotAuth.equals(state)) {
			listener.display(getResources().getString(
					R.string.newsman_auth_state_not_auth));
		} else if (this.stateAuthing.equals(state)) {
			listener.display(getResources().getString(R.string.newsman_auth_state_authing));
			stateInfoText.setText(getResources().getString(
					R.string.newsman_auth_state_authing_discribe));
		} else if (this.stateAuthSucc.equals(state)) {
			listener.display(getResources().getString(
					R.string.newsman_auth_state_auth_succ));
			stateInfoText.setText(getResources().getString(
					R.string.newsman_auth_state_auth_succ_discribe));
		} else if (this.stateAuthFail.equals(state)) {
			listener.display(getResources().getString(
					R.string.newsman_auth_state_auth_fail));
			stateInfoText.setText(getResources().getString(
					R.string.newsman_auth_state_auth_fail_discribe));
		} else if (this.stateCodeError.equals(state)
				|| this.stateFail.equals(state)) {
			listener.display(getResources().getString(R.string.newsman_auth_state_auth_fail));
			stateInfoText.setText(getResources().getString(
					R.string.newsman_auth_state_auth_fail_discribe));
			// Clears the detail text just set, so for -3 and -2 only the failure title remains.
			stateInfoText.setText("");

		}
	}

	private void showToast(String tips) {
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Call this before the first state arrives, since applyState calls the listener without a
	 * check.
	 */
	public void setListener(TextListener listener) {
		this.listener = listener;
	}
}
