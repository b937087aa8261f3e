/*
 * Lets the user pick a sex and an age band and returns both to the caller as the activity result.
 * onCreate inflates the layout, wires the two fixed sex checkboxes and their labels, builds the
 * age checkboxes from two string arrays into two columns, then colours everything for the light or
 * night view mode. Sex picks arrive through onClick and age picks through onCheckedChanged; each
 * keeps its own choice exclusive and stores it in sexValue or ageValue. Both paths then call
 * finishWithResult(true), which closes only once both values are set, while back and the close
 * button close at once with whatever has been set.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 编辑用户性别与年龄段
 */
public class ReaddingEditInfoActivity extends SafeSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Result code the caller receives on every close, whether or not anything was picked; the two
     * keys below name the extras that carry the values.
     */
    public static int RESULT_CODE = 31301;
    /**
     * Extra holding the tag of the checked age checkbox, taken from the user_age_values array, or
     * null when no age is checked.
     */
    public static String KEY_AGE = "key_age_value";
    /**
     * Extra holding the int sex code, which is SEX_UNKNOWN when no sex checkbox is checked.
     */
    public static String KEY_SEX = "key_sex_value";

    /**
     * Every age checkbox made by createAgeItem, in array order; uncheckOtherAges walks this list
     * to keep at most one age checked.
     */
    private ArrayList<CheckBox> ageCheckBoxes = new ArrayList<CheckBox>();
    /**
     * Stays SEX_UNKNOWN until a sex checkbox is checked, and goes back to it when the checked one
     * is tapped off; finishWithResult reads SEX_UNKNOWN as not chosen.
     */
    private int sexValue = UserInfoBeans.SEX_UNKNOWN;
    /**
     * Tag of the checked age checkbox, or null while none is checked.
     */
    private String ageValue;

    private AppPreferences themeManager;

    private View rootLayout;
    private View topBar;
    private View secondBar;
    private View userSexLayout;
    private View selectAgeLayout;
    private View ageRadioGroup;
    private View titleBar = null;
    private TextView titleText = null;
    private ImageView closeButton = null;

    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;

    private View sexSelectLayout;

    private TextView selectSexText = null;
    private CheckBox manCheckBox = null;
    private CheckBox womenCheckBox = null;
    private TextView selectAgeText = null;
    private TextView manLabel;
    private TextView womenLabel;

    private LinearLayout ageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_edit_info_act);
        // Must be set before initViews, because createAgeItem reads the view mode for each age row
        // it builds.
        themeManager = AppPreferencesHolder.getInstance();
        // The window shows the blurred cover drawable behind the page.
        getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        initViews();
        applyTheme();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.layoutEditInfoRoot);
        // 顶部条
        topBar = findViewById(R.id.readEditInfoTopBar);
        //性别容器布局
        sexSelectLayout = findViewById(R.id.layoutSelectSex);
        // 顶部下层条
        secondBar = findViewById(R.id.readEditInfoSecondBar);
        // 用户性别
        userSexLayout = findViewById(R.id.layoutUserSex);
        // 选择年龄段
        selectAgeLayout = findViewById(R.id.layoutSelectAge);
        // 选择年龄段按钮容器
        ageRadioGroup = findViewById(R.id.radioUserAges);

        // 自定义的title bar
        titleBar = findViewById(R.id.layoutTitleBar);
        titleText = (TextView)findViewById(R.id.txtTitleTxt);
        // 关闭按钮
        closeButton = (ImageView)findViewById(R.id.btnClose);
        // The close button, both sex checkboxes and both labels all share this activity's onClick,
        // which tells them apart by view id.
        closeButton.setOnClickListener(this);

        // 分割线
        divider1 = findViewById(R.id.itemDivider_1);
        divider2 = findViewById(R.id.itemDivider_2);
        divider3 = findViewById(R.id.itemDivider_3);
        divider4 = findViewById(R.id.itemDivider_4);
        divider5 = findViewById(R.id.itemDivider_5);
        divider6 = findViewById(R.id.itemDivider_6);

        // 选择性别Title
        selectSexText = (TextView)findViewById(R.id.txtSelectSex);

        // 男
        manCheckBox = (CheckBox)findViewById(R.id.chxSexMan);
        // The tag holds the sex code that onClick parses into sexValue; the matching label carries
        // the same tag.
        manCheckBox.setTag(UserInfoBeans.SEX_MALE);
        manCheckBox.setOnClickListener(this);

        manLabel = (TextView)findViewById(R.id.chxSexManLabel);
        manLabel.setTag(UserInfoBeans.SEX_MALE);
        manLabel.setOnClickListener(this);

        // 女
        womenCheckBox = (CheckBox)findViewById(R.id.chxSexWomen);
        womenCheckBox.setTag(UserInfoBeans.SEX_FEMALE);
        womenCheckBox.setOnClickListener(this);
        womenLabel = (TextView)findViewById(R.id.chxSexWomenLabel);
        womenLabel.setTag(UserInfoBeans.SEX_FEMALE);
        womenLabel.setOnClickListener(this);

        // 选择您的年龄段Title
        selectAgeText = (TextView)findViewById(R.id.txtSelectAge);

        ageContainer  = (LinearLayout)findViewById(R.id.layoutSelectAgeAuto);
        // Runs last, once ageContainer has been found, since the age columns are added into it.
        initAgeOptions();
    }

    /**
     * Colours the static views for the current view mode: LIGHT gets the day colours and
     * drawables, any other mode the night set. The age rows are not touched here, because
     * createAgeItem colours each row as it builds it.
     */
    private void applyTheme() {
        Theme theme = themeManager.getViewMode();
        Resources res = getResources();
        if (theme == Theme.LIGHT) {
            rootLayout.setBackgroundColor(res.getColor(R.color.color_offline_setting_top_bar));
            topBar.setBackgroundColor(res.getColor(R.color.color_offline_setting_top_bar));
            sexSelectLayout.setBackgroundColor(res.getColor(R.color.list_bg_color));
            secondBar.setBackgroundColor(res.getColor(R.color.color_offline_setting_top_bar));
            userSexLayout.setBackgroundColor(res.getColor(R.color.list_bg_color));
            selectAgeLayout.setBackgroundColor(res.getColor(R.color.list_bg_color));
            ageRadioGroup.setBackgroundColor(res.getColor(R.color.list_bg_color));

            titleBar.setBackgroundColor(res.getColor(R.color.transparent));
            titleText.setTextColor(res.getColor(R.color.color_white));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);

            divider1.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            divider2.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            divider3.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            divider4.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            divider5.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            divider6.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));

            selectSexText.setTextColor(res.getColor(R.color.color_202327));
            manCheckBox.setBackgroundResource(R.drawable.checkbox_selector);
            manCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
            manLabel.setTextColor(res.getColor(R.color.color_202327));

            womenCheckBox.setBackgroundResource(R.drawable.checkbox_selector);
            womenCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
            womenLabel.setTextColor(res.getColor(R.color.color_202327));

            selectAgeText.setTextColor(res.getColor(R.color.color_202327));

        } else {
            rootLayout.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            topBar.setBackgroundColor(res.getColor(R.color.list_bg_color_night));

            sexSelectLayout.setBackgroundColor(res.getColor(R.color.color_ff1b1b1b));
            secondBar.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            userSexLayout.setBackgroundColor(res.getColor(R.color.color_ff1b1b1b));
            selectAgeLayout.setBackgroundColor(res.getColor(R.color.color_ff1b1b1b));
            ageRadioGroup.setBackgroundColor(res.getColor(R.color.color_ff1b1b1b));

            titleBar.setBackgroundColor(res.getColor(R.color.title_bar_backgroud_night_color));
            titleText.setTextColor(res.getColor(R.color.home_title_txt_night));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);

            divider1.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            divider2.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            divider3.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            divider4.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            divider5.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            divider6.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));

            selectSexText.setTextColor(res.getColor(R.color.offline_item_label_color_night));
            manCheckBox.setBackgroundResource(R.drawable.checkbox_selector_night);
            manCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            manLabel.setTextColor(res.getColor(R.color.offline_item_label_color_night));
            womenCheckBox.setBackgroundResource(R.drawable.checkbox_selector_night);
            womenCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            womenLabel.setTextColor(res.getColor(R.color.offline_item_label_color_night));


            selectAgeText.setTextColor(res.getColor(R.color.offline_item_label_color_night));
        }
    }

    private void initAgeOptions() {
        // Labels and values are read by the same index, so the values array must be at least as
        // long as the labels array.
        String[] ageDisplayLabels = getResources().getStringArray(R.array.user_age_display_label);
        String[] ageDisplayValues = getResources().getStringArray(R.array.user_age_values);

        int ageCount = ageDisplayLabels.length;
        int primaryMarginLeft = getResources().getDimensionPixelSize(R.dimen.common_list_margin_6);
        // Gap between the two columns, 50 dp converted to pixels.
        int secondaryMarginLeft = Utils.dpToPxFromDpi(getApplicationContext(), 50);

        LinearLayout primaryContainer = new LinearLayout(this);
        primaryContainer.setOrientation(LinearLayout.VERTICAL);
        // The left column is always added, even when the label array is empty.
        ageContainer.addView(primaryContainer);

        LinearLayout secondaryContainer = null;
        // 有两列分隔栏时 分成两组
        if (ageCount >= 2) {
            secondaryContainer = new LinearLayout(this);
            secondaryContainer.setOrientation(LinearLayout.VERTICAL);
            android.widget.LinearLayout.LayoutParams vLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vLayoutParams.setMargins(secondaryMarginLeft, 0, 0, 0);
            secondaryContainer.setLayoutParams(vLayoutParams);
            ageContainer.addView(secondaryContainer, vLayoutParams);
        }

        View itemView;
        int labelMarginLeft = getResources().getDimensionPixelSize(R.dimen.common_list_margin_8);
        // 单复数分组填入
        for (int position=0; position < ageCount; position++) {
            // 在左边的栏目
            if ( position % 2 == 0) {
                // The third argument becomes the gap between the checkbox and its text and the
                // fourth the top and bottom padding of the row.
                itemView = createAgeItem(ageDisplayLabels[position], ageDisplayValues[position], 
                    primaryMarginLeft, labelMarginLeft);
                primaryContainer.addView(itemView);
            }
            // 在右边的栏目
            else {
                itemView = createAgeItem(ageDisplayLabels[position], ageDisplayValues[position],
                    primaryMarginLeft, labelMarginLeft);
                secondaryContainer.addView(itemView);
            }
        }
    }

    /**
     * Builds one row of a checkbox plus its text, tags the checkbox with the age value, colours
     * both for the view mode, hooks the checkbox to onCheckedChanged and records it in
     * ageCheckBoxes. labelMarginLeft pads the text away from the box; verticalMargin pads the row
     * above and below.
     */
    private View createAgeItem(String text, String tag, int labelMarginLeft, int verticalMargin) {
        LinearLayout item = new LinearLayout(this);
        item.setPadding(0, verticalMargin, 0, verticalMargin);
        item.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox checkBox = new CheckBox(this);
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        checkBox.setTag(tag);
        checkBox.setPadding(0, 0, 0, 0);
        item.addView(checkBox);

        TextView mainLabel = new TextView(this);
        mainLabel.setGravity(Gravity.CENTER_VERTICAL);
        mainLabel.setText(text);
        // The size is given in pixels, converted from 15 dp, so it does not follow the user's font
        // scale.
        mainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dpToPxFromDpi(getApplicationContext(), 15));
        mainLabel.setPadding(labelMarginLeft, 0, 0, 0);
        item.addView(mainLabel);

        // 日间/夜间模式
        if (themeManager.getViewMode() == Theme.LIGHT) {
            checkBox.setBackgroundResource(R.drawable.checkbox_selector);
            checkBox.setButtonDrawable(R.drawable.checkbox_selector);
            checkBox.setTextColor(getResources().getColor(R.color.color_202327));
            mainLabel.setTextColor(getResources().getColor(R.color.color_202327));

        } else {
            checkBox.setBackgroundResource(R.drawable.checkbox_selector_night);
            checkBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            checkBox.setTextColor(getResources().getColor(R.color.offline_item_label_color_night));
            mainLabel.setTextColor(getResources().getColor(R.color.offline_item_label_color_night));
        }

        // Age rows report through onCheckedChanged rather than onClick, so the setChecked calls
        // made by uncheckOtherAges also reach it.
        checkBox.setOnCheckedChangeListener(this);
        ageCheckBoxes.add(checkBox);

        return item;
    }

    @Override
    public void onBackPressed() {
        // Back closes at once with whatever has been picked, skipping the both-chosen check.
        finishWithResult(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the age checkboxes once the activity is gone.
        ageCheckBoxes.clear();
    }

    @Override
    public void onClick(View v) {
        // By the time this runs a tapped checkbox has already toggled its own checked state.
        int id = v.getId();
        if (id == R.id.btnClose) {
            finishWithResult(false);
        } 
        else if (id == R.id.chxSexMan
            || id == R.id.chxSexManLabel
            || id == R.id.chxSexWomen
            || id == R.id.chxSexWomenLabel) {
            // A tap on a label is passed on as a click on its checkbox.
            if (id == R.id.chxSexManLabel || id == R.id.chxSexWomenLabel) {
                (id == R.id.chxSexManLabel ? manCheckBox : womenCheckBox).performClick();
            }
            // For a label v is a TextView, so this block is skipped; the performClick above
            // re-enters onClick with the checkbox itself, which does the work.
            if(v instanceof CheckBox){
                if(((CheckBox) v).isChecked()){
                    // Checking one sex clears the other; setChecked does not fire the click
                    // listener, so sexValue is only set from the tapped view.
                    resetOtherSex(id);
                    // The tag was stored as an int; going through its string form turns it back
                    // into the int sex code.
                    sexValue = Integer.parseInt(String.valueOf(v.getTag()));
                    // Tries to close; this only succeeds if an age has already been picked.
                    finishWithResult(true);
                }else{
                    // Tapping the checked sex again unchecks it and clears the choice.
                    sexValue = UserInfoBeans.SEX_UNKNOWN;
                }
            }

        }
    }

    /**
     * 取消选择另一个性别
     */
    private void resetOtherSex(int iD) {
        // Any id other than the man checkbox is taken as the women one, so callers must pass a sex
        // checkbox id.
        if(iD == R.id.chxSexMan){
            womenCheckBox.setChecked(false);
        }else{
            manCheckBox.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            // Others are unchecked before ageValue is set: each uncheck re-enters this method with
            // isChecked false and sets ageValue to null, so setting it first would lose the new
            // value.
            uncheckOtherAges(buttonView);
            ageValue = String.valueOf(buttonView.getTag());
            // Closes only if a sex is also chosen; otherwise the page stays open with this age
            // remembered.
            finishWithResult(true);

        } else {
            // Also reached for each box that uncheckOtherAges unchecks, which is why the order in
            // the branch above matters.
            ageValue = null;
        }

        AppLog.logMessage("onCheckedChanged:" + buttonView.getText() + "  isChecked:" + isChecked + " mAgeValue:" + ageValue);
    }

    private void uncheckOtherAges(CompoundButton checked) {
        int size = ageCheckBoxes.size();
        for (int index=0; index < size; index++) {
            CheckBox item = ageCheckBoxes.get(index);
            // The box just checked is skipped; since this runs on every check, at most one other
            // box can be checked here.
            if(item.isChecked() && item != checked){
                item.setChecked(false);
            }
        }
    }

    // checkComplete 为 true 时，只有性别和年龄段都已选择才返回结果
    private void finishWithResult(boolean checkComplete) {
        // Example: with ageValue set and sexValue still SEX_UNKNOWN, a call with true does
        // nothing, while a call with false from back or close still finishes and returns the age
        // together with SEX_UNKNOWN.
        if (!checkComplete || (!TextUtils.isEmpty(ageValue) && sexValue != UserInfoBeans.SEX_UNKNOWN)) {
            Intent intent = new Intent();
            intent.putExtra(KEY_AGE, ageValue);
            intent.putExtra(KEY_SEX, sexValue);
            setResult(RESULT_CODE, intent);
            this.finish();

            // The toast appears only when at least one value is set, so closing with nothing
            // picked is silent.
            if (!TextUtils.isEmpty(ageValue) || sexValue != UserInfoBeans.SEX_UNKNOWN) {
                Utils.showToast(R.string.edit_information_finished);
            }
            // Replaces the exit animation so the page slides out to the bottom while the previous
            // one stays put.
            overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
            AppLog.logMessage("setResult:" + sexValue + "  mAgeValue:" + ageValue);
        }
    }
}
