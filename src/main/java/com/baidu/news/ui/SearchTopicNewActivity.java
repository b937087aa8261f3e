/*
 * Shows a search box above an expandable list of topic groups whose data lives in groupTitles and
 * groupItems, lists handed to SearchTopicAdapter at setup. Each text change goes through
 * afterTextChanged, which updates the clear button and hint icon, then posts to handler (a
 * SearchTopicHandler): code 1000 after 500 ms for non-empty text, or code -1 at once for empty
 * text. Colors and drawables come from the current Theme, applied in onCreate and again on each
 * ThemeEvent from EventBus between onCreate and onDestroy. The open helpers start other screens;
 * those started with request code 102 can report back a flag that sets editedFlag, and
 * closeActivity returns that flag to the caller.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.fragactivity.LocalNewsActivity;
import com.baidu.news.ui.widget.GroupHeaderIndicator;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for topics and channels.
 */
public class SearchTopicNewActivity extends BaseActivity2 implements
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
        TextView.OnEditorActionListener {

    private LinearLayout searchChannelLay;
    private Button doneButton;
    private LinearLayout emptySuggestLay;
    private RelativeLayout suggestListBg;
    private ImageView emptyImage;
    private ImageView searchHint;
    /**
     * Built in initViews from the same groupTitles and groupItems list objects declared below,
     * with the activity passed in both of its first two parameters.
     */
    SearchTopicAdapter adapter;
    private GroupHeaderIndicator groupIndicator;
    List<String> groupTitles = new ArrayList<String>();
    List<ArrayList<NavigateItem>> groupItems = new ArrayList<ArrayList<NavigateItem>>();
    EditText editText;
    private View editTextBg;
    private Button clearButton;
    private RelativeLayout searchLay;
    /**
     * Starts false and is set only in onActivityResult, and only to true, so once any screen
     * reports an addition it stays true until the activity finishes and closeActivity sends it
     * back.
     */
    boolean editedFlag = false;

    /**
     * Null until the first applyTheme call, so that call never matches and always styles the
     * views.
     */
    private Theme currentTheme;

    private AppPreferences themeManager;

    LogService settingsManager;
    NavigateManager configManager;

    /**
     * Null until initViews assigns it the inner list of refreshList; applyTheme and
     * updateListVisibility rely on that having happened.
     */
    ExpandableListView expandableList = null;
    private PullToRefreshExpandableListView refreshList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.searchtopic_lay);
        themeManager = AppPreferencesHolder.getInstance();

        settingsManager = LogServiceHolder.getInstance();

        configManager = (NavigateManager) NavigateManagerProvider
                .getInstance();

        // Views and adapter must exist before applyTheme, which styles them and calls
        // adapter.setThemeMode.
        initViews();
        applyTheme();

        // Registered last, so a ThemeEvent handled by onEventMainThread always finds the views and
        // adapter already built.
        registerEventBus();
    }

    /**
     * Exactly one of the list and the empty-result layout is visible after each call: true shows
     * the list, false shows the empty layout.
     */
    void updateListVisibility(boolean showView) {
        if (showView) {
            expandableList.setVisibility(View.VISIBLE);
            emptySuggestLay.setVisibility(View.GONE);
        } else {
            expandableList.setVisibility(View.GONE);
            emptySuggestLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initialize layout
     */
    private void initViews() {
        searchChannelLay = (LinearLayout) this
                .findViewById(R.id.search_channel_lay);
        doneButton = (Button) this.findViewById(R.id.button_done);
        doneButton.setOnClickListener(this);
        emptySuggestLay = (LinearLayout) this.findViewById(R.id.empty_suggest_lay);

        emptyImage = (ImageView) this
                .findViewById(R.id.empty_imageview);
        searchHint = (ImageView) this.findViewById(R.id.search_hint);

        editText = (EditText) this.findViewById(R.id.edit_text);
        editText.setOnFocusChangeListener(this);
        // With state saving off, the view does not restore old text after recreation, so
        // afterTextChanged is not fired by a restored query.
        editText.setSaveEnabled(false);
        editText.setOnEditorActionListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // Focus starts in the search box so typing goes straight into it.
        editText.requestFocus();

        editTextBg = this.findViewById(R.id.edit_text_bg);
        clearButton = (Button) this.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        searchLay = (RelativeLayout) this.findViewById(R.id.search_lay);
        suggestListBg = (RelativeLayout) this
                .findViewById(R.id.search_suggest_list_bg);

        refreshList = (PullToRefreshExpandableListView) this
                .findViewById(R.id.pull_refresh_expandable_list);
        // Pull gestures are turned off; the wrapper is used only for the expandable list it holds.
        refreshList.setPullToRefreshEnabled(false);

        expandableList = refreshList.getRefreshableView();

        // Default group arrows are hidden, and groupIndicator receives the list's scroll callbacks
        // through the next few lines.
        expandableList.setGroupIndicator(null);
        groupIndicator = (GroupHeaderIndicator) this
                .findViewById(R.id.groupheadincator);

        expandableList.setOnScrollListener(groupIndicator);
        adapter = new SearchTopicAdapter(SearchTopicNewActivity.this, this,
                groupTitles, groupItems);
        expandableList.setAdapter(adapter);
    }

    /**
     * apply theme for layout
     */
    private void applyTheme() {

        // Repeated events with an unchanged mode return here without touching any view: after
        // LIGHT is applied once, a second LIGHT event leaves at this check.
        Theme theme = themeManager.getViewMode();
        if (theme == currentTheme) {
            return;
        }
        currentTheme = theme;
        // Any Theme other than LIGHT takes the night resources in the else branch.
        if (theme == Theme.LIGHT) {

            searchChannelLay.setBackgroundColor(getResources().getColor(
                    R.color.bg_color));
            expandableList.setBackgroundColor(getResources().getColor(
                    R.color.bg_color));
            suggestListBg.setBackgroundResource(R.drawable.search_box_bg);
            searchLay.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.comment_add_btn_bg));

            searchChannelLay.setBackgroundColor(getResources().getColor(
                    R.color.bg_color));

            groupIndicator
                    .setBackgroundColor(getResources()
                            .getColor(
                                    R.color.subscribe_center_group_item_bg_color));
            groupIndicator.setTextColor(getResources()
                    .getColor(
                            R.color.subscribe_center_group_item_color));

            doneButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.search_btn_selector));
            doneButton.setTextColor(getResources().getColor(
                    R.color.search_bar_btn_color));

            editText.setTextColor(getResources().getColor(
                    R.color.search_topic_bar_text_color));
            editText.setHintTextColor(getResources().getColor(
                    R.color.channel_center_text_color_gray));
            editTextBg.setBackgroundResource(R.drawable.search_box);
            clearButton.setBackgroundResource(R.drawable.search_box_delete);
            searchHint.setImageResource(R.drawable.search_box_ico);

            emptyImage.setImageResource(R.drawable.topic_search_empty);

        } else {
            searchChannelLay.setBackgroundColor(getResources().getColor(
                    R.color.bg_color_night));

            expandableList.setBackgroundColor(getResources().getColor(
                    R.color.bg_color_night));

            suggestListBg.setBackgroundResource(R.drawable.search_box_bg_night);
            groupIndicator
                    .setBackgroundColor(getResources()
                            .getColor(
                                    R.color.subscribe_center_group_item_bg_color_night));
            groupIndicator.setTextColor(getResources().getColor(
                    R.color.subscribe_center_group_item_color_night));

            searchLay.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.comment_add_btn_bg_night));
            searchChannelLay.setBackgroundColor(getResources().getColor(
                    R.color.bg_color_night));
            doneButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.search_btn_selector_night));
            doneButton.setTextColor(getResources().getColor(
                    R.color.search_bar_btn_color_night));
            editText.setTextColor(getResources().getColor(
                    R.color.search_topic_bar_text_color_night));
            editText.setHintTextColor(getResources().getColor(
                    R.color.night_mode_channel_center_text_color_gray));
            editTextBg.setBackgroundResource(R.drawable.night_mode_search_box);
            clearButton
                    .setBackgroundResource(R.drawable.night_mode_search_box_delete);
            searchHint.setImageResource(R.drawable.night_mode_search_box_ico);

            emptyImage.setImageResource(R.drawable.night_mode_topic_search_empty);

        }

        // The adapter gets the same mode and redraws, so list rows match the bar and background.
        adapter.setThemeMode(theme);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn each time the screen comes back, for example after returning from a
        // preview opened from the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Shared by back and the done button, so the caller gets the same result either way.
     */
    private void closeActivity() {

        // A failure while hiding the keyboard is only printed, so the result is still set and the
        // activity still finishes.
        try {
            if (this.editText != null) {
                Utils.hideSoftInput(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        AppLog.logDetail("SearchTopicNewActivity",
                "===close=editEd ="+ editedFlag);
        
        // The result code is always RESULT_OK; the caller learns about additions only from the
        // boolean extra, whose key must match the reader's spelling exactly.
        Intent data = new Intent();
        data.putExtra("search_topic_edit_falg", editedFlag);
        setResult(RESULT_OK, data);
        finish();
        // Called right after finish so the exit uses the slide-to-bottom animation instead of the
        // default.
        overridePendingTransition(R.anim.out_staying, R.anim.out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the bus, which would otherwise keep a reference to it and
        // keep delivering ThemeEvent.
        unregisterEventBus();
    }

    private void registerEventBus() {
        // Subscribes only for ThemeEvent, which EventBus delivers to onEventMainThread on the main
        // thread, where view changes are allowed.
        EventBus.getDefault().register(this, ThemeEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    ////////////////////////////////////////////////////////////////////////////
    // user events
    ////////////////////////////////////////////////////////////////////////////

    /**
     * @param event
     *            ThemeEvent
     */
    public void onEventMainThread(ThemeEvent event) {
        // The early return in applyTheme makes repeated events with the same mode cost nothing.
        applyTheme();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

    /**
     * Request code 102 lets onActivityResult read the added flag back; 22 is passed as the origin
     * under open_from.
     */
    void openSearchResults(String searchKey) {
        Intent intent = new Intent(SearchTopicNewActivity.this,
                SearchNewsActivity.class);
        intent.putExtra("receive_search_key", searchKey);
        intent.putExtra("open_from", 22);
        startActivityForResult(intent, 102);

        overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }

    /**
     * Started without a result, so nothing this screen does changes editedFlag.
     */
    final void openTopicInfo(String topicName) {
        Intent intent = new Intent(SearchTopicNewActivity.this,
                InfoPreviewActivity.class);
        intent.putExtra("topic_name", topicName);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }

    /**
     * Shares request code 102 with openSearchResults, so both screens report through the same
     * extra in onActivityResult.
     */
    final void openTagPreview(String topicName) {
        Intent intent = new Intent(SearchTopicNewActivity.this,
                TagPreviewActivity.class);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("user_action_from", "search");
        intent.putExtra("user_action_from_type", 4);
        
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.in_from_right, R.anim.stay);

    }

    /**
     * The city id travels under key_id and the caller's from value under news_type.
     */
    final void openLocalNews(String topicName, String cityId, int from) {
        Intent intent = new Intent(SearchTopicNewActivity.this,
                LocalNewsActivity.class);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("key_id", cityId);
        intent.putExtra("news_type", from);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.stay);

    }

    /**
     * Uses the same extra keys as openLocalNews with a topic id in key_id.
     */
    final void openPicturePreview(String topicName, String topicId, int from) {

        Intent intent = new Intent(SearchTopicNewActivity.this,
                PicturePreviewActivity.class);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("key_id", topicId);
        intent.putExtra("news_type", from);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }
    
    /**
     * Same extra layout as the other previews; started without a result.
     */
    final void openRadioPreview(String topicName, String topicId, int newsType) {

        Intent intent = new Intent(SearchTopicNewActivity.this,
                RadioPreviewActivity.class);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("key_id", topicId);
        intent.putExtra("news_type", newsType);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.stay);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other result codes are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 102:
                    boolean added = data.getBooleanExtra(
                            "key_add_searchnewsnavitem_flag", false);
                    // A false flag never clears an earlier true: returns of true then false leave
                    // editedFlag true.
                    if(added){
                        editedFlag = added;
                    }
                    break;
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // events
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_done:
                closeActivity();
                break;
            // setText fires afterTextChanged, which cancels any pending delayed search and posts
            // -1 for the now empty text; here -1 is also posted directly.
            case R.id.clear:
                if (editText != null) {
                    editText.setText("");
                    SearchTopicNewActivity.this.handler
                            .sendMessage(handler.obtainMessage(-1));
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        String input = getInputText();
        // Trimmed length drives the icons, so input of only spaces hides the clear button and
        // shows the hint, yet the untrimmed check below still schedules a search for it.
        clearButton.setVisibility(input.trim().length() > 0 ? View.VISIBLE
                : View.INVISIBLE);
        searchHint.setVisibility(input.trim().length() > 0 ? View.GONE
                : View.VISIBLE);

        // search is triggered after a short pause in typing
        handler.removeMessages(1000);
        if (!TextUtils.isEmpty(input)) {
            handler.sendMessageDelayed(handler.obtainMessage(1000), 500);
        } else {
            // Empty text posts -1 without delay.
            handler.sendMessage(handler.obtainMessage(-1));
        }

    }

    /**
     * Created with the activity during construction, so it exists before onCreate and any text
     * change can reach it.
     */
    Handler handler = new SearchTopicHandler(this);

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the keyboard's action key to its default handling.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    ////////////////////////////////////////////////////////////////////////////
    // supporting methods
    ////////////////////////////////////////////////////////////////////////////

    final String getInputText() {
        // Gives an empty string when the editable is null, so callers can call trim and length
        // without a null check.
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /**
     * Maps 4 and 25 to 6 and 21 to 10; any other value, such as 7, gives 11.
     */
    private int mapChannelType(int type) {
        int channelType = 11;
        switch (type) {
            case 4:
            case 25:
                channelType = 6;
                break;
            case 21:
                channelType = 10;
                break;
            default:
                break;
        }
        return channelType;
    }
}
