/*
 * Runs the offline-download settings screen: a list of NavigateEntry rows with checkboxes under a
 * select-all header, radio groups for the offline way (image or text) and the news count (20, 40
 * or 60), a timer row that opens OfflineTimerActivity, and a one-key start button. In onCreate the
 * views are bound first, then the built item list is merged with the saved selection from
 * OfflineUtils and written back. Each row toggle or select-all click is persisted through
 * OfflineUtils.saveOfflineItems, and onResume re-reads the radio settings and reapplies the theme.
 * Starting passes a saved-selection check and a network check before OfflineManager.startDownload
 * runs. The OfflineManager is obtained in onCreate with the activity's handler and released in
 * onDestroy.
 */
package com.baidu.news.offline;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.offline.timer.OfflineTimerActivity;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * offline manager
 */

public class OfflineManageActivity extends SafeSwipeBackActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /** request timer for offline */
    public static int REQUEST_TIMER = 924;
    /** offline item data */
    private ArrayList<NavigateEntry> offlineItems = new ArrayList<NavigateEntry>();
    /** offline item adapter */
    private OfflineManageAdapter itemAdapter = null;
    /** offline setting item list */
    private ListView itemList = null;
    /** list background */
    private View listBackground = null;
    /** back button */
    private Button backButton = null;
    /** one key to start button */
    private Button oneKeyStartButton = null;
    /** select all checkbox */
    private CheckBox selectAllCheckBox = null;
    /** root layout */
    private View rootLayout = null;
    /** title bar */
    private View titleBar = null;
    /** title text */
    private TextView titleText = null;
    /** offline progress layout */
    private View progressLayout = null;
    /** total progress text */
    private TextView totalProgressText = null;
    /** sub progress bar */
    private ProgressBar subProgressBar = null;
    /** sub progress bar */
    private ProgressBar subProgressBar2 = null;
    /** offline downloder */
    private OfflineManager downloader = null;
    /** header view */
    private View headerView = null;
    /** header divider */
    private View headerDivider = null;
    /** select all bar */
    private View selectAllBar = null;
    /** the label of all */
    private TextView allLabelText = null;
    /** the state of all added items */
    private TextView allAddedText = null;
    /** header checkbox */
    private CheckBox headerSelectAllCheckBox = null;
    /** offline way */
    private RadioGroup offlineTypeGroup = null;
    /** image type radio button */
    private RadioButton imgTypeRadio = null;
    /** text type radio button */
    private RadioButton txtTypeRadio = null;
    /** offline type layout */
    private View typeLayout = null;
    /** type item layout */
    private View typeItemLayout = null;
    /** offline type tile text */
    private TextView typeText = null;
    /** offline count group */
    private RadioGroup countGroup = null;
    /** 20 news */
    private RadioButton count20Radio = null;
    /** 40 news */
    private RadioButton count40Radio = null;
    /** 60 news */
    private RadioButton count60Radio = null;
    /** offline count layout */
    private View countLayout = null;
    /** count text */
    private TextView countText = null;
    /** timer layout */
    private View timerLayout = null;
    /** timer text */
    private TextView timerText = null;
    /** timer arrow */
    private ImageView timerArrow = null;
    /** top bar */
    private View topBar = null;
    /** second bar */
    private View secondBar = null;
    /** body root */
    private View bodyRoot = null;
    /** close button */
    private ImageView closeButton = null;
    /** offline manage divider 1 */
    private View itemDivider1 = null;
    /** offline manage divider 2 */
    private View itemDivider2 = null;
    /** offline manage divider 3 */
    private View itemDivider3 = null;
    /** offline manage divider 4 */
    private View itemDivider4 = null;
    /** handler */
    private Handler handler = new Handler();
    /** the view to handler theme */
    private OfflineThemeView themeManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, since every findViewById there needs the
        // inflated layout; loadOfflineItems must run after initViews because it uses
        // selectAllCheckBox, headerView and itemList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_settting);
        // Theme source for applyTheme; it shares the same main-thread handler as the downloader.
        themeManager = new OfflineThemeView(getApplicationContext(), handler);
        // The manager is taken once per activity instance and handed the handler; onDestroy calls
        // release on it and drops the reference.
        downloader = OfflineManager.getInstance(handler);
        initViews();
        // The timing brackets only loadOfflineItems and swipe setup, logged in milliseconds under
        // the label shown.
        long startTime = System.currentTimeMillis();
        loadOfflineItems();
        // Swipe-to-go-back is turned off for this screen, so it closes only through the back and
        // close buttons or the system back key.
        setSwipeEnabled(false);
        long endTime = System.currentTimeMillis();
        AppLog.logDetail("OfflineUtils", "saveOfflineItems_time" + ":" + (endTime - startTime));
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, such as after the timer screen, so the radio
        // groups always match the stored settings.
        super.onResume();
        long startTime = System.currentTimeMillis();
        // An auto offline way selects the image radio; onCheckedChanged maps the image radio to
        // way 0 and the text radio to way 1, so a check here may write the same value back.
        if (OfflineUtils.isOfflineWayAuto(getApplicationContext()) == true) {
            offlineTypeGroup.check(R.id.radioBtnImg);
        } else {
            offlineTypeGroup.check(R.id.radioBtnTxt);
        }
        // A stored count other than 20, 40 or 60 matches no branch and leaves the count group's
        // current selection untouched.
        int offlineCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
        if (offlineCount == 20) {
            countGroup.check(R.id.radioBtnCount20);
        } else if (offlineCount == 40) {
            countGroup.check(R.id.radioBtnCount40);
        } else if (offlineCount == 60) {
            countGroup.check(R.id.radioBtnCount60);
        }
        // Theme is reapplied on each resume so a theme change made on another screen shows here.
        applyTheme();
        // The adapter is created in loadOfflineItems during onCreate; redrawing it refreshes the
        // row checkbox states.
        if (null != itemAdapter) {
            itemAdapter.notifyDataSetChanged();
        }
        long endTime = System.currentTimeMillis();
        AppLog.logDetail("OfflineUtils", "saveOfflineItems_time" + ":" + (endTime - startTime));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * init all view
     */
    protected void initViews() {
        // Binds each view field and registers this activity as the click, item-click and
        // checked-change listener; it must run before loadOfflineItems and applyTheme, which
        // dereference these fields.
        topBar = findViewById(R.id.offline_setting_head_top_bar);
        secondBar = findViewById(R.id.offline_setting_second_bar);
        rootLayout = findViewById(R.id.layoutRoot);
        // The whole page uses the shared cover drawable from CoverBlurManager as its background.
        rootLayout.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        bodyRoot = findViewById(R.id.setting_offline_body_root);
        titleBar = findViewById(R.id.layoutTitleBar);
        titleText = (TextView) findViewById(R.id.txtTitleTxt);

        itemList = (ListView) findViewById(R.id.listTopicItems);
        itemList.setOnItemClickListener(this);

        listBackground = findViewById(R.id.layoutListBg);

        backButton = (Button) findViewById(R.id.btn_back);
        closeButton = (ImageView) findViewById(R.id.btnClose);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        oneKeyStartButton = (Button) findViewById(R.id.btnOneKeyToStart);
        oneKeyStartButton.setOnClickListener(this);

        progressLayout = findViewById(R.id.layoutOfflineProgress);
        totalProgressText = (TextView) findViewById(R.id.txtTotalProgress);
        // The total-progress label starts formatted with an empty string and zero as its two
        // arguments.
        totalProgressText.setText(getString(R.string.offlineTotalProgress, "", Integer.valueOf(0)));
        subProgressBar = (ProgressBar) findViewById(R.id.proSubProgress);
        subProgressBar2 = (ProgressBar) findViewById(R.id.proSubProgress2);

        offlineTypeGroup = (RadioGroup) findViewById(R.id.radioOfflineType);
        // Both radio groups share onCheckedChanged, which tells them apart only by the checked
        // button id.
        offlineTypeGroup.setOnCheckedChangeListener(this);
        imgTypeRadio = (RadioButton) findViewById(R.id.radioBtnImg);
        txtTypeRadio = (RadioButton) findViewById(R.id.radioBtnTxt);
        typeLayout = findViewById(R.id.layoutOfflineType);
        typeItemLayout = findViewById(R.id.layoutOfflineTypeItem);
        typeText = (TextView) findViewById(R.id.txtOfflineType);

        countGroup = (RadioGroup) findViewById(R.id.radioOfflineCount);
        countGroup.setOnCheckedChangeListener(this);
        count20Radio = (RadioButton) findViewById(R.id.radioBtnCount20);
        count40Radio = (RadioButton) findViewById(R.id.radioBtnCount40);
        count60Radio = (RadioButton) findViewById(R.id.radioBtnCount60);
        countLayout = findViewById(R.id.layoutOfflineCount);
        countText = (TextView) findViewById(R.id.txtOfflineCount);

        timerLayout = findViewById(R.id.layoutOfflineTimer);
        // A tap on the timer row reaches onClick, which starts OfflineTimerActivity for a result.
        timerLayout.setOnClickListener(this);
        timerText = (TextView) findViewById(R.id.txtOfflineTimer);
        timerArrow = (ImageView) findViewById(R.id.imgViewTimerArrow);

        // The header is inflated without a parent and added to the list in loadOfflineItems;
        // because it sits above the items, onItemClick must subtract the header count from each
        // position.
        headerView = getLayoutInflater().inflate(R.layout.offline_manage_item_header, null);
        headerView.setOnClickListener(this);
        headerDivider = headerView.findViewById(R.id.headerDivider);
        selectAllBar = headerView.findViewById(R.id.barSelectedAll);
        selectAllCheckBox = (CheckBox) headerView.findViewById(R.id.chxSelectAll);
        // Clicks on this checkbox reach the chxSelectAll branch of onClick, which applies its new
        // state to every item.
        selectAllCheckBox.setOnClickListener(this);
        allLabelText = (TextView) headerView.findViewById(R.id.txtOfflineAll);
        allAddedText = (TextView) headerView.findViewById(R.id.txtOfflineAllAddedItems);
        // The same id is looked up in the same header, so this field and selectAllCheckBox refer
        // to one CheckBox; applyTheme styles it through this field.
        headerSelectAllCheckBox = (CheckBox) headerView.findViewById(R.id.chxSelectAll);

        itemDivider1 = findViewById(R.id.itemDivider_1);
        itemDivider2 = findViewById(R.id.itemDivider_2);
        itemDivider3 = findViewById(R.id.itemDivider_3);
        itemDivider4 = findViewById(R.id.itemDivider_4);
    }

    private void loadOfflineItems() {
        // The full candidate list is built fresh and the saved selection is read separately, then
        // merged so that each built item equal to a saved one is checked.
        offlineItems = OfflineUtils.buildNavigateItems();
        ArrayList<NavigateEntry> items = OfflineUtils.getOfflineItems((ArrayList<NavigateEntry>)null);
        if (items != null) {
            int selected = 0;
            // For each saved entry the inner loop stops at the first equal built item, so one
            // saved entry checks and counts at most one row.
            for (NavigateEntry select : items) {
                for (NavigateEntry item : offlineItems) {
                    if (item.equals(select)) {
                        item.setChecked(true);
                        selected++;
                        break;
                    }
                }
            }
            // The merged list is written back so the stored selection matches what the screen
            // shows.
            OfflineUtils.saveOfflineItems(offlineItems);

            int size = items.size();
            // Select-all is checked only when the match count equals the number of built items;
            // for example 5 built items with 5 matches checks it, while 3 matches leaves it
            // unchecked.
            if (offlineItems.size() == selected) {
                selectAllCheckBox.setChecked(true);
            }
        }
        itemAdapter = new OfflineManageAdapter(getApplicationContext(), offlineItems);
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set.
        itemList.addHeaderView(headerView);
        itemList.setAdapter(itemAdapter);
    }

    @Override
    protected void onDestroy() {
        // After this the list is null, which is why onItemClick and the select-all branch of
        // onClick test offlineItems before use.
        super.onDestroy();
        offlineItems.clear();
        offlineItems = null;
        itemAdapter = null;
        if (downloader != null) {
            // Releases the OfflineManager taken in onCreate; the null check skips the call when
            // there is no manager to release.
            downloader.release();
            downloader = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.logMessage("onItemClick_position:" + String.valueOf(position));
        // -1是被header占用
        position = position - itemList.getHeaderViewsCount();
        if (offlineItems != null && position >= 0
                        && position <= offlineItems.size() - 1) {
            NavigateEntry entry = offlineItems.get(position);
            boolean checked = entry.isChecked();
            // The tapped row's check state is flipped, redrawn and persisted at once, so the
            // stored selection never lags the screen.
            entry.setChecked(!checked);
            itemAdapter.notifyDataSetChanged();
            // saveOfflineItems returns flags; its first element decides whether select-all turns
            // on after a row is checked.
            boolean[] select = OfflineUtils.saveOfflineItems(offlineItems);
            if (entry.isChecked()) {
                if (select[0]) {
                    selectAllCheckBox.setChecked(true);
                } else {
                        selectAllCheckBox.setChecked(false);
                }
            } else {
                // Unchecking any row leaves at least one item unchecked, so select-all is cleared
                // without consulting the flags.
                selectAllCheckBox.setChecked(false);
            }
        }
    }

    /**
     * click start
     * select items cant be empty,
     * on 2G/3G, pop dialog
     */
    private void onOneKeyStart() {
        // The check uses the saved selection, which agrees with the screen because every toggle
        // and select-all click saves immediately.
        ArrayList<NavigateEntry> items = OfflineUtils.getOfflineItems((ArrayList<NavigateEntry>) null);
        // With nothing saved as selected, only a prompt is shown and no download starts.
        if (items == null || items.size() <= 0) {
            Utils.showToast(Integer.valueOf(R.string.offlineMustSelectOneItem));
            return;
        }
        // The list serves only this emptiness test and is emptied once it passes.
        items.clear();
        // With no network only the net_error toast is shown; on 2G or 3G the user gets a confirm
        // dialog with a ManageActivityListener, and any other connected type starts directly with
        // toast set to true.
        if (Utils.checkNetworkAvailable(getApplicationContext())) {
            NetworkMonitor networkMonitor = NetworkMonitorProvider.getInstance();
            if (networkMonitor.getNetworkType() == NetworkType.ThreeG
                            || networkMonitor.getNetworkType() == NetworkType.TwoG) {
                OfflineManager.showConfirmDialog(OfflineManageActivity.this,
                                new ManageActivityListener(this),
                                R.string.offlineNotifyTicker,
                                R.string.offlineNotWifi);
            } else {
                startOfflineDownload(true);
            }
        } else {
            Utils.showToast(Integer.valueOf(R.string.net_error));
        }
    }

    /**
     * start downloading offline data
     */
    final void startOfflineDownload(boolean toast) {
        // If OfflineManager reports its service already created, only the in-progress toast is
        // shown and no second download is started.
        if (OfflineManager.isServiceCreated()) {
            Utils.showToast(Integer.valueOf(R.string.offlineOnProgress));
        } else {
            // The adapter's filter is run with NavigateEntry.getTrueString() before the download
            // starts, and setStartWhenWifi then stores the toast flag passed in.
            itemAdapter.getFilter().filter(NavigateEntry.getTrueString());
            downloader.startDownload(getApplicationContext());
            OfflineUtils.setStartWhenWifi(getApplicationContext(), toast);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // back button
        if (id == R.id.btn_back) {
            // Back and close both finish with the same slide-out-to-bottom animation;
            // overridePendingTransition is called after finish so it applies to this exit.
            finish();
            overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
        } else if (id == R.id.btnClose) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
        } else if (id == R.id.btnOneKeyToStart) { // one key to start
            onOneKeyStart();
        } else if (id == R.id.chxSelectAll) { // check box of select all
            // The checkbox has already toggled when the click arrives, so its current state is
            // copied to every item, then redrawn and saved; a null or empty list does nothing.
            if (offlineItems != null && offlineItems.size() > 0) {
                int size = offlineItems.size();
                if (selectAllCheckBox.isChecked()) {
                    for (int i = 0; i < size; i++) {
                        offlineItems.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        offlineItems.get(i).setChecked(false);
                    }
                }
                itemAdapter.notifyDataSetChanged();
                OfflineUtils.saveOfflineItems(offlineItems);
            }
        } else if (id == R.id.layoutOfflineTimer) {
            // The timer screen is opened with REQUEST_TIMER and a slide-in-from-bottom animation;
            // onActivityResult matches that code.
            Intent intent = new Intent(this, OfflineTimerActivity.class);
            startActivityForResult(intent, REQUEST_TIMER);
            overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIMER) {
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The values written here are what onResume reads back: image stores way 0, text stores
        // way 1, and each count radio stores its own 20, 40 or 60.
        if (checkedId == R.id.radioBtnImg) {
            OfflineUtils.setOfflineWay(getApplicationContext(), 0);
        } else if (checkedId == R.id.radioBtnTxt) {
            OfflineUtils.setOfflineWay(getApplicationContext(), 1);
        } else if (checkedId == R.id.radioBtnCount20) {
            OfflineUtils.setOfflineNewsCount(getApplicationContext(), 20);
        } else if (checkedId == R.id.radioBtnCount40) {
            OfflineUtils.setOfflineNewsCount(getApplicationContext(), 40);
        } else if (checkedId == R.id.radioBtnCount60) {
            OfflineUtils.setOfflineNewsCount(getApplicationContext(), 60);
        }
    }

    /**
     * apply theme background
     */
    private void applyTheme() {
        // Theme.LIGHT picks the day resources and any other theme takes the night branch, so each
        // branch must set every view the other sets.
        Theme theme = themeManager.getTheme();
        Resources res = getResources();
        if (theme == Theme.LIGHT) {
            bodyRoot.setBackgroundColor(res.getColor(R.color.list_bg_color));
            titleBar.setBackgroundColor(res.getColor(R.color.transparent));
            titleText.setTextColor(res.getColor(R.color.color_white));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);
            backButton.setBackgroundResource(R.drawable.title_navigation_btn_selector);
            topBar.setBackgroundColor(
                    res.getColor(R.color.color_offline_setting_top_bar));
            secondBar.setBackgroundColor(
                    res.getColor(R.color.color_offline_setting_top_bar));
            oneKeyStartButton.setTextColor(res.getColor(R.color.offline_start_color));
            totalProgressText.setTextColor(res.getColor(R.color.offline_start_color));
            // Only one of the two sub progress bars is visible at a time: the first for the light
            // theme, the second for night.
            subProgressBar.setVisibility(View.VISIBLE);
            subProgressBar2.setVisibility(View.GONE);

            headerView.setBackgroundColor(res.getColor(R.color.list_bg_color));
            allLabelText.setTextColor(res.getColor(R.color.offline_item_label_color));
            allAddedText.setTextColor(res.getColor(R.color.offline_item_state_color));
            headerSelectAllCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
            timerLayout.setBackgroundColor(res.getColor(R.color.list_bg_color));
            timerText.setTextColor(res.getColor(R.color.offline_item_label_color));
            timerArrow.setImageResource(R.drawable.settings_list_arrow);
            typeLayout.setBackgroundColor(res.getColor(R.color.offline_line_color));
            typeItemLayout.setBackgroundColor(res.getColor(R.color.list_bg_color));
            typeText.setTextColor(res.getColor(R.color.offline_item_label_color));
            imgTypeRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector);
            imgTypeRadio.setTextColor(res.getColor(R.color.offline_item_state_color));
            txtTypeRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector);
            txtTypeRadio.setTextColor(res.getColor(R.color.offline_item_state_color));

            itemDivider1.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            itemDivider2.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            itemDivider3.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            itemDivider4.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));

            count20Radio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector);
            count20Radio.setTextColor(res.getColor(R.color.offline_item_state_color));
            count40Radio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector);
            count40Radio.setTextColor(res.getColor(R.color.offline_item_state_color));
            count60Radio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector);
            count60Radio.setTextColor(res.getColor(R.color.offline_item_state_color));
            countLayout.setBackgroundColor(res.getColor(R.color.list_bg_color));
            countText.setTextColor(res.getColor(R.color.offline_item_label_color));

            itemList.setBackgroundColor(res.getColor(R.color.list_bg_color));
            listBackground.setBackgroundColor(res.getColor(R.color.offline_line_color));
            headerDivider.setBackgroundColor(res.getColor(R.color.offline_line_color));
            selectAllBar.setBackgroundColor(res.getColor(R.color.offline_list_header_color));
        } else {
            bodyRoot.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            titleBar.setBackgroundColor(res.getColor(R.color.title_bar_backgroud_night_color));
            titleText.setTextColor(res.getColor(R.color.home_title_txt_night));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);
            backButton.setBackgroundResource(R.drawable.title_navigation_btn_selector_night);
            oneKeyStartButton.setTextColor(res.getColor(R.color.offline_star_color_night));
            topBar.setBackgroundColor(
                    res.getColor(R.color.color_offline_setting_top_bar_night));
            secondBar.setBackgroundColor(
                    res.getColor(R.color.color_offline_setting_top_bar_night));
            totalProgressText.setTextColor(res.getColor(R.color.offline_star_color_night));
            subProgressBar.setVisibility(View.GONE);
            subProgressBar2.setVisibility(View.VISIBLE);

            // The header and count-layout backgrounds are set in both branches.
            headerView.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            allLabelText.setTextColor(res.getColor(R.color.offline_item_label_color_night));
            allAddedText.setTextColor(res.getColor(R.color.offline_item_state_color_night));
            headerSelectAllCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            timerLayout.setBackgroundColor(res.getColor(R.color.offline_list_item_color_night));
            timerText.setTextColor(res.getColor(R.color.offline_item_label_color_night));
            timerArrow.setImageResource(R.drawable.night_mode_settings_list_arrow);
            typeLayout.setBackgroundColor(res.getColor(R.color.offline_line_color_night));
            typeItemLayout.setBackgroundColor(res.getColor(R.color.offline_list_item_color_night));
            typeText.setTextColor(res.getColor(R.color.offline_item_label_color_night));
            imgTypeRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector_night);
            imgTypeRadio.setTextColor(res.getColor(R.color.offline_item_state_color_night));
            txtTypeRadio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector_night);
            txtTypeRadio.setTextColor(res.getColor(R.color.offline_item_state_color_night));

            itemDivider1.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            itemDivider2.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            itemDivider3.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            itemDivider4.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));

            count20Radio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector_night);
            count20Radio.setTextColor(res.getColor(R.color.offline_item_state_color_night));
            count40Radio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector_night);
            count40Radio.setTextColor(res.getColor(R.color.offline_item_state_color_night));
            count60Radio.setButtonDrawable(R.drawable.ic_settings_radio_btn_selector_night);
            count60Radio.setTextColor(res.getColor(R.color.offline_item_state_color_night));
            countLayout.setBackgroundColor(res.getColor(R.color.offline_list_item_color_night));
            countText.setTextColor(res.getColor(R.color.offline_item_label_color_night));

            itemList.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            listBackground.setBackgroundColor(res.getColor(R.color.offline_line_color_night));
            headerDivider.setBackgroundColor(res.getColor(R.color.offline_line_color_night));
            selectAllBar.setBackgroundColor(res.getColor(R.color.offline_list_header_color_night));
        }

        // The adapter gets the same theme so its rows match the header and settings rows; the
        // guard skips this if no adapter has been created.
        if (itemAdapter != null) {
            itemAdapter.setTheme(theme);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key leaves with the same exit animation as the back and close buttons.
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }
}
