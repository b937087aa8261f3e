/*
 * Shows the push settings screen: a news push switch, a ring switch and a list of push channels
 * (PushBeans) with a select-all box in the list header. onCreate builds pushSettings before
 * initViews reads the stored switch values from it, then initList loads the channels from
 * PushUtils and syncs the select-all box. Switch changes go to pushSettings at once through
 * onCheckedChanged. Channel subscriptions change only in memory and are saved with
 * PushUtils.saveItems, with a PauseEvent posted, when the close button or the system back key is
 * used. applyTheme recolours the views on every onResume.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.PauseEvent;
import com.baidu.news.model.PushBeans;
import com.baidu.news.offline.timer.OfflineTimerActivity;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.PushUtils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public class PushManagerActivity extends SafeSwipeBackActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Channels shown by the list. Item clicks and select-all edit these beans in place before they
     * go to PushUtils.saveItems. The list is set to null in onDestroy, which is why the handlers
     * check it for null.
     */
    private ArrayList<PushBeans> pushBeans = new ArrayList<PushBeans>();
    private OfflineManageAdapter adapter = null;
    private ListView listView = null;
    private View listBackground = null;
    private Button backButton = null;
    private CheckBox selectAllCheckBox = null;
    private View rootLayout = null;
    private View bodyRoot = null; // 主体的根视图
    private View titleBar = null;
    private TextView titleText = null;
    private View headerView = null;
    private View headerDivider = null;
    private View selectAllBar = null;
    private TextView offlineAllLabel = null;
    private TextView offlineAllAddedLabel = null;
    private CheckBox headerCheckBox = null;
    private View itemDivider1;
    private View itemDivider2;
    private View itemDivider3;
    private View itemDivider4;
    private TextView offlineTypeText = null;
    private View offlineCountLayout = null;
    private TextView offlineCountText = null;
    private View pushRingBar = null;
    public static int REQUEST_OFFLINE_TIMER = 20130924;
    private View topBar = null;
    private View secondBar = null;
    private ImageView closeButton;
    private Context context;

    /**
     * Reads and writes the two switch settings and the theme, so it must exist before initViews
     * and applyTheme run.
     */
    private SettingController pushSettings;

    private CheckBox ringCheckBox;
    private CheckBox newsPushCheckBox;

    /**
     * Created along with the activity on the main thread, so it posts to the main Looper; it is
     * passed to SettingController.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_manager_act);
        context = this;
        // Must come before initViews, which reads the stored switch states from pushSettings.
        pushSettings = new SettingController(context, handler);
        this.initViews();
        // Runs after initViews because it needs listView and headerView to exist.
        initList();
        // 禁用侧滑
        setSwipeEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only applyTheme plus the list refresh are timed; the elapsed milliseconds go to the
        // detail log.
        long start = System.currentTimeMillis();
        // Reapplied on every resume, so a theme change made on another screen shows on return.
        applyTheme();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        long end = System.currentTimeMillis();
        AppLog.logDetail("OfflineUtils", "saveOfflineItems_time:" + (end - start));
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity is no longer visible to the user, because
     * another activity has been resumed and is covering this one. This may
     * happen either because a new activity is being started, an existing one is
     * being brought in front of this one, or this one is being destroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void initViews() {
        topBar = findViewById(R.id.offline_setting_head_top_bar);
        secondBar = findViewById(R.id.offline_setting_second_bar);

        rootLayout = findViewById(R.id.layoutRoot);
        // The background is the shared cover drawable from CoverBlurManager.
        rootLayout.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        bodyRoot = findViewById(R.id.setting_offline_body_root);
        titleBar = findViewById(R.id.layoutTitleBar);
        titleText = (TextView) findViewById(R.id.txtTitleTxt);

        ringCheckBox = (CheckBox) findViewById(R.id.push_ring_check_box);

        newsPushCheckBox = (CheckBox) findViewById(R.id.news_push_check_box);
        // Each switch gets its stored value before its listener is attached. That way the first
        // setChecked does not reach onCheckedChanged, write the setting back or call
        // togglePushService.
        newsPushCheckBox.setChecked(pushSettings.isVideoAutoPlay());
        newsPushCheckBox.setOnCheckedChangeListener(this);
        listView = (ListView) findViewById(R.id.listTopicItems);
        listView.setOnItemClickListener(this);
        listBackground = findViewById(R.id.layoutListBg);

        backButton = (Button) findViewById(R.id.btn_back);
        closeButton = (ImageView) findViewById(R.id.btnClose);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        ringCheckBox.setChecked(pushSettings.isStatisticsEnabled());
        // The ring switch is enabled only when news push is on. This is set here from the stored
        // setting and updated when the news push switch changes.
        if(pushSettings.isVideoAutoPlay()){
            ringCheckBox.setEnabled(true);
        }else{
            ringCheckBox.setEnabled(false);
        }
        // Attached last for the same reason: the setChecked and setEnabled calls above must not
        // reach onCheckedChanged.
        ringCheckBox.setOnCheckedChangeListener(this);

        offlineTypeText = (TextView) findViewById(R.id.txtOfflineType);
        offlineCountLayout = findViewById(R.id.layoutOfflineCount);
        offlineCountText = (TextView) findViewById(R.id.txtOfflineCount);

        // 列表的头
        headerView = getLayoutInflater().inflate(R.layout.push_manage_item_header, null);
        // The inflated header takes clicks itself as well as holding the select-all box; initList
        // adds it to listView.
        headerView.setOnClickListener(this);

        headerDivider = headerView.findViewById(R.id.headerDivider);
        selectAllBar = headerView.findViewById(R.id.barSelectedAll);
        selectAllCheckBox = (CheckBox) headerView.findViewById(R.id.chxSelectAll);
        // Uses a click listener rather than a checked-change listener, so only a user tap applies
        // select-all to every channel. Programmatic setChecked calls from syncSelectAllState or
        // onItemClick leave the beans unchanged.
        selectAllCheckBox.setOnClickListener(this);

        offlineAllLabel = (TextView) headerView.findViewById(R.id.txtOfflineAll);
        offlineAllAddedLabel = (TextView) headerView.findViewById(R.id.txtOfflineAllAddedItems);

        // Looked up by the same id in the same header as selectAllCheckBox; applyTheme uses it to
        // set the box drawable.
        headerCheckBox = (CheckBox) headerView.findViewById(R.id.chxSelectAll);
        itemDivider1 = findViewById(R.id.itemDivider_1);
        itemDivider2 = findViewById(R.id.itemDivider_2);
        itemDivider3 = findViewById(R.id.itemDivider_3);
        itemDivider4 = findViewById(R.id.itemDivider_4);
        pushRingBar = findViewById(R.id.layoutPushRingBar);

        // Tapping either row flips its matching switch through toggleNewsCheckBox or
        // toggleRingCheckBox.
        offlineCountLayout.setOnClickListener(this);
        pushRingBar.setOnClickListener(this);
    }

    /**
     * 初始化推送列表。
     */
    private void initList() {
        if (pushBeans != null) {
            pushBeans.clear();
            // Replaces any previous contents with the items PushUtils has stored locally.
            pushBeans.addAll(PushUtils.readLocalPushItems());
        }

        adapter = new OfflineManageAdapter(getApplicationContext(), pushBeans);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions; it shifts item positions, as handled in onItemClick.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // Sets the select-all box from the loaded states. No bean changes, because the box only
        // acts on clicks.
        syncSelectAllState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once these are dropped, handlers that run later see a null pushBeans and skip their
        // work.
        pushBeans.clear();
        pushBeans = null;
        adapter = null;
    }

    /**
     * 切换推送铃声的选择。
     */
    private void toggleRingCheckBox() {
            // setChecked fires onCheckedChanged, which stores the new ring setting.
            boolean currentStatus = !ringCheckBox.isChecked();
            ringCheckBox.setChecked(currentStatus);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {

        AppLog.logMessage("onItemClick_position:" + position);

        // Positions include header rows. With one header, a tap at position 3 maps to pushBeans
        // index 2, and a tap on the header gives -1 and is ignored by the check below.
        int index = position - listView.getHeaderViewsCount();
        if (pushBeans != null && index >= 0 && index <= pushBeans.size() - 1) {
            PushBeans bean = pushBeans.get(index);
            bean.setSubscribed(!bean.isSubscribed());
            adapter.notifyDataSetChanged();

            // Unsubscribing any channel breaks the all-selected state, so the box is cleared
            // directly. Subscribing may complete the set, so the full state is recomputed.
            if (bean.isSubscribed()) {
                syncSelectAllState();
            } else {
                selectAllCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 根据实际的选择状态，同步最上方的“全选”状态显示。
     */
    private void syncSelectAllState() {

        // The box is checked only when the array is non-null and non-empty and its first entry is
        // true. A null or empty result, for example from an empty channel list, leaves it
        // unchecked.
        boolean[] subscribeStates = PushUtils.getSubscribeState(pushBeans);
        if (subscribeStates != null && subscribeStates.length > 0 && subscribeStates[0]) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // This button finishes without saving channel changes, unlike btnClose and the system back
        // key.
        if (id == R.id.btn_back) {
            this.finish();
            overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
        } else if (id == R.id.btnClose) {
            // Channel subscriptions are saved and a PauseEvent is posted before the activity
            // finishes.
            PushUtils.saveItems(pushBeans, context);
            EventBus.getDefault().post(new PauseEvent());
            this.finish();
            overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
        } else if (id == R.id.layoutOfflineCount) {
            toggleNewsCheckBox();
        } else if (id == R.id.layoutPushRingBar) {
            toggleRingCheckBox();
        } else if (id == R.id.chxSelectAll) {
            // A CheckBox has already toggled itself when onClick fires, so isChecked gives the
            // state the user just chose, and every channel is set to match it. With no channels,
            // nothing changes and the adapter is not refreshed.
            if (pushBeans != null && pushBeans.size() > 0) {
                int len = pushBeans.size();
                if (selectAllCheckBox.isChecked()) {
                    for (int i = 0; i < len; i++) {
                        PushBeans beans = pushBeans.get(i);
                        beans.setSubscribed(true);
                    }
                } else {
                    for (int i = 0; i < len; i++) {
                        PushBeans beans = pushBeans.get(i);
                        beans.setSubscribed(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.layoutOfflineTimer) {
            // 定时下载
            Intent intent = new Intent(this, OfflineTimerActivity.class);
            // The result comes back through onActivityResult under REQUEST_OFFLINE_TIMER.
            startActivityForResult(intent, REQUEST_OFFLINE_TIMER);
            overridePendingTransition(R.anim.in_from_bottom, R.anim.out_staying);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_OFFLINE_TIMER) {
        }
    }

    /**
     * 修改UI元素显示效果
     */
    @SuppressWarnings("deprecation")
    private void applyTheme() {
        // Theme.LIGHT takes the first branch; any other value, including null, takes the night
        // branch.
        Theme theme = pushSettings.getTheme();
        Resources res = getResources();
        // Both branches style the same set of views, so switching theme either way leaves no
        // colour from the other theme.
        if (theme == Theme.LIGHT) {
            bodyRoot.setBackgroundColor(res.getColor(R.color.list_bg_color));
            headerView.setBackgroundColor(res.getColor(R.color.list_bg_color));
            offlineCountLayout.setBackgroundColor(res.getColor(R.color.list_bg_color));
            pushRingBar.setBackgroundColor(res.getColor(R.color.list_bg_color));
            titleBar.setBackgroundColor(res.getColor(R.color.transparent));
            titleText.setTextColor(res.getColor(R.color.color_white));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);
            backButton.setBackgroundResource(R.drawable.title_navigation_btn_selector);
            topBar.setBackgroundColor(res.getColor(R.color.color_offline_setting_top_bar));
            secondBar.setBackgroundColor(res.getColor(R.color.color_offline_setting_top_bar));
            offlineAllLabel.setTextColor(res.getColor(R.color.offline_item_label_color));
            offlineAllAddedLabel.setTextColor(res.getColor(R.color.offline_item_state_color));
            headerCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
            offlineTypeText.setTextColor(res.getColor(R.color.offline_item_label_color));
            itemDivider1.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            itemDivider2.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            itemDivider3.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            itemDivider4.setBackgroundDrawable(res.getDrawable(R.drawable.list_line));
            offlineCountText.setTextColor(res.getColor(R.color.offline_item_label_color));
            listView.setBackgroundColor(res.getColor(R.color.list_bg_color));
            listBackground.setBackgroundColor(res.getColor(R.color.offline_line_color));
            headerDivider.setBackgroundColor(res.getColor(R.color.offline_line_color));
            selectAllBar.setBackgroundColor(res.getColor(R.color.offline_list_header_color));
            ringCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
            newsPushCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
        } else { // 夜间模式
            bodyRoot.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            titleBar.setBackgroundColor(res.getColor(R.color.title_bar_backgroud_night_color));
            titleText.setTextColor(res.getColor(R.color.home_title_txt_night));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);
            backButton.setBackgroundResource(R.drawable.title_navigation_btn_selector_night);
            topBar.setBackgroundColor(res.getColor(R.color.color_offline_setting_top_bar_night));
            secondBar.setBackgroundColor(res.getColor(R.color.color_offline_setting_top_bar_night));
            headerView.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            offlineAllLabel.setTextColor(res.getColor(R.color.offline_item_label_color_night));
            offlineAllAddedLabel.setTextColor(res.getColor(R.color.offline_item_state_color_night));
            headerCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            offlineTypeText.setTextColor(res.getColor(R.color.offline_item_label_color_night));

            itemDivider1.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            itemDivider2.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            itemDivider3.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));
            itemDivider4.setBackgroundDrawable(res.getDrawable(R.drawable.night_mode_list_line));

            offlineCountLayout.setBackgroundColor(res.getColor(R.color.offline_list_item_color_night));
            pushRingBar.setBackgroundColor(res.getColor(R.color.offline_list_item_color_night));
            offlineCountText.setTextColor(res.getColor(R.color.offline_item_label_color_night));
            listView.setBackgroundColor(res.getColor(R.color.list_bg_color_night));
            listBackground.setBackgroundColor(res.getColor(R.color.offline_line_color_night));
            headerDivider.setBackgroundColor(res.getColor(R.color.offline_line_color_night));
            selectAllBar.setBackgroundColor(res.getColor(R.color.offline_list_header_color_night));
            ringCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            newsPushCheckBox.setButtonDrawable(R.drawable.checkbox_selector_night);
        }

        // The adapter themes its own rows; onResume calls notifyDataSetChanged afterwards to
        // redraw them.
        if (adapter != null) {
            adapter.setTheme(theme);
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the save and PauseEvent still run afterwards in this
        // same call, and the transition replaces the default exit animation.
        super.onBackPressed();
        PushUtils.saveItems(pushBeans, context);
        EventBus.getDefault().post(new PauseEvent());
        overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = buttonView.getId();
        if(i == R.id.push_ring_check_box){
            // The ring switch is stored through setScreenAlwaysOn and read back at start through
            // isStatisticsEnabled.
            pushSettings.setScreenAlwaysOn(isChecked);

        }else if (i == R.id.news_push_check_box){
            // Stores the news push state and lets togglePushService act on it. The ring switch is
            // enabled only while news push is on, and its own checked value is kept.
            pushSettings.setVideoAutoPlay(isChecked);
            pushSettings.togglePushService();
            ringCheckBox.setEnabled(isChecked);
        }
    }

    private void toggleNewsCheckBox() {
        // Flipping through setChecked fires onCheckedChanged, so a tap on the row has the same
        // effects as a tap on the switch.
        boolean currentStatus = !newsPushCheckBox.isChecked();
        newsPushCheckBox.setChecked(currentStatus);
    }

}
