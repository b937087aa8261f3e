/*
 * Provides a search page for user-model tags: the user types a query, matching tags appear in an
 * expandable list, and leaving the page returns the edited hate and like lists to the calling
 * activity. Each edit cancels and reschedules a DELAYED_SEARCH_MSG on searchHandler, so a search
 * starts through SearchNewsController 100 ms after typing stops. SearchHandler2 then refills
 * hateModels from each successful reply. hateModels is one list shared by this fragment, the
 * handler and UserModelSuggestAdapter. onCreate must run before onCreateView, because initViews
 * and applyTheme use the arguments and the themeController that onCreate sets up.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.ValueEvent;
import com.baidu.news.model.UserModelBeans;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * 用户模型标签搜索页面
 * 
 */
public class ModelSearchFragment extends BaseFragment implements
        android.text.TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private View titleBar = null;
    private Button backButton = null;
    private TextView titleText = null;
    protected View titleSearchBar = null;
    protected ImageView searchHint = null;
    private EditText searchEdit = null;
    private View editTextBg = null;
    private Button clearButton = null;
    private TextView closeButton = null;
    private View suggestListBg = null;

    private View historyListBg = null;// 历史记录背景
    private View historyFooter = null;// 历史纪录的提示信息
    private TextView historyClearLabel = null;
    // 打底阴影
    private ImageView mainShadow = null;

    ExpandableListView suggestList;
    private PullToRefreshExpandableListView pullRefreshList;

    private ListView historyList = null;
    LoadingView emptyView;

    /** 负责请求数据 */
    SearchNewsController themeController = null;

    /**
     * These lists come from the arguments and are handed to searchAdapter in initViews. The page
     * returns the adapter's lists, not these fields.
     */
    private ArrayList<UserModelBeans.HateModel> hateList = new ArrayList<UserModelBeans.HateModel>();
    private ArrayList<UserModelBeans.LikeModel> likeList = new ArrayList<UserModelBeans.LikeModel>();

    /** 当前搜索词的搜索结果。 */
    ArrayList<UserModelBeans.HateModel> hateModels = new ArrayList<UserModelBeans.HateModel>();

    public boolean suggestVisible = false;

    /**
     * It is only written by onSaveInstanceState and read back in onCreate under the key
     * current_index.
     */
    private int currentIndex = 0;
    /** 输入类型 */
    String searchType = "model";

    UserModelSuggestAdapter searchAdapter;

    private Theme viewMode = null;

    /**
     * These are the message codes on searchHandler. DELAYED_SEARCH_MSG is the search trigger that
     * afterTextChanged posts; the other two are the success and failure codes that SearchHandler2
     * acts on.
     */
    static final int DELAYED_SEARCH_MSG = -1;
    static final int SEARCH_SUCESSED_MSG = 1;
    static final int SEARCH_FAIL_MSG = 2;
    /**
     * This is the delay in milliseconds between the last edit and the search request.
     */
    private static final int DELAYED_MSG_DELAY = 100;

    /**
     * It is created in the field initializer, so it already exists when the first text change
     * arrives. onDestroy sets it to null, after which edits schedule nothing.
     */
    private Handler searchHandler = new com.baidu.news.ui.SearchHandler2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the value that onSaveInstanceState wrote before the fragment was recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey("current_index")) {
            currentIndex = savedInstanceState.getInt("current_index");
        }

        final Bundle args = getArguments();
        // Without arguments the defaults stay: searchType "model" and empty hate and like lists.
        if (args != null && args.containsKey("type")) {
            searchType = args.getString("type");
        }
        if (args != null && args.containsKey("hate_list_get")) {
            hateList = args.getParcelableArrayList("hate_list_get");
        }

        if (args != null && args.containsKey("like_list_get")) {
            likeList = args.getParcelableArrayList("like_list_get");
        }

        // Registration here is paired with unregisterEvents in onDestroy.
        registerEvents();

        // The controller must exist before onCreateView, since initViews calls applyTheme, which
        // asks the controller for the theme.
        themeController = new SearchNewsController(context, searchHandler);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentContainer is inherited from BaseFragment. initViews reads every view out of it,
        // so it must be assigned first.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.user_model_search_main, null);
        initViews();
        contentContainer.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        showNetworkHint();
        return contentContainer;
    }

    /**
     * 显示网络情况
     * 
     */
    private void showNetworkHint() {
        // Only a toast is shown; the page opens either way.
        if (!Utils.isNetworkAvailable()) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.network_no_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /** 注册消息 */
    private void registerEvents() {
        EventBus.getDefault().register(
                this,
                ThemeEvent.class,
                ValueEvent.class);
    }

    /** 取消消息 */
    private void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /** 推送主题改变 */
    @SuppressWarnings("unused")
    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing drops focus from the search box and hides history and suggestions.
        searchEdit.clearFocus();
        setHistoryShown(false);
        setSuggestVisible(false);
    }

    /**
     * 应用当前主题。
     */
    private void applyTheme() {
        Theme newViewMode = themeController.getTheme();
        // Nothing is redone when the theme is unchanged. viewMode starts as null, so the first
        // call, from initViews, applies any non-null theme the controller reports.
        if (newViewMode != viewMode) {
            viewMode = newViewMode;
            if (viewMode == Theme.LIGHT) {
                mainShadow.setImageResource(R.drawable.main_shadow);
                titleBar.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                titleText.setTextColor(context.getResources().getColor(R.color.title_bar_title_color));
                backButton
                        .setBackgroundResource(R.drawable.add_page_top_bar_over_btn_selector);
                backButton
                        .setTextColor(context.getResources().getColor(R.color.title_bar_title_color));
                searchEdit.setTextColor(context.getResources().getColor(R.color.search_bar_text_color));
                searchEdit
                        .setHintTextColor(context.getResources().getColor(R.color.white_bg_alphe));
                editTextBg.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                clearButton.setBackgroundResource(R.drawable.search_box_delete_selector);
                searchHint.setImageResource(R.drawable.title_search);
                historyListBg.setBackgroundResource(R.color.transparent);
                historyList.setBackgroundResource(R.color.transparent);
                historyFooter
                        .setBackgroundResource(R.drawable.search_suggestion_item_bg_selector);
                historyClearLabel.setTextColor(context.getResources()
                        .getColorStateList(R.color.search_footer_clear_label_selector));
                emptyView.setBackgroundColor(context.getResources()
                        .getColor(R.color.bg_color));
                closeButton.setTextColor(context.getResources().getColorStateList(R.color.home_nav_item_label_selector));
            } else {
                mainShadow.setImageResource(R.drawable.main_shadow_night);
                titleBar.setBackgroundColor(context.getResources()
                        .getColor(R.color.title_bar_backgroud_night_color));
                titleText.setTextColor(context.getResources()
                        .getColor(R.color.title_bar_title_night_color));
                backButton.setBackgroundResource(R.drawable.add_page_top_bar_over_btn_night_selector);
                backButton
                        .setTextColor(context.getResources().getColor(R.color.title_bar_title_night_color));
                searchEdit
                        .setHintTextColor(context.getResources().getColor(R.color.white_bg_alphe));
                searchEdit.setTextColor(context.getResources()
                        .getColor(R.color.search_bar_text_color_night));
                editTextBg.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                clearButton.setBackgroundResource(R.drawable.night_mode_search_box_delete_selector);
                searchHint.setImageResource(R.drawable.night_mode_title_search);
                historyFooter
                        .setBackgroundResource(
                                R.drawable.search_suggestion_item_bg_selector_night);
                historyClearLabel.setTextColor(context.getResources()
                        .getColorStateList(R.color.home_nav_item_label_selector_night));
                emptyView.setBackgroundColor(context.getResources()
                        .getColor(R.color.bg_color_night));

                closeButton.setTextColor(context.getResources()
                        .getColorStateList(R.color.home_nav_item_label_selector_night));

            }
            // After restyling, the adapter gets the new theme and the current results are pushed
            // again, so the rows redraw in the new colors.
            searchAdapter.setTheme(viewMode);
            searchAdapter.updateData(hateModels, this.getQuery());
            searchAdapter.notifyDataSetChanged();
            emptyView.setViewMode(viewMode);
            refreshResults();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the trimmed length decides the controls. "  " counts as empty, so the clear button
        // is hidden and the search icon is shown.
        final String qStr = this.getQuery();
        clearButton.setVisibility(qStr.trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        searchHint.setVisibility(qStr.trim().length() > 0 ? View.GONE : View.VISIBLE);
        setHistoryShown(qStr.trim().length() > 0 ? false : true);
        if (null != searchHandler) {
            // Removing the pending search first delays the search until typing pauses. Typing "a"
            // and then "b" 50 ms later cancels the first request, and one search for "ab" runs 100
            // ms after the second key.
            searchHandler.removeMessages(DELAYED_SEARCH_MSG);
        }
        searchAdapter.setSearchText(qStr);
        if (isValidQuery(qStr) && null != searchHandler) {
            searchHandler.sendMessageDelayed(
                    searchHandler.obtainMessage(DELAYED_SEARCH_MSG),
                    DELAYED_MSG_DELAY);
        } else {
            // An empty or blank query clears the results at once instead of searching.
            hateModels.clear();
            setSuggestVisible(false);
            searchAdapter.updateData(hateModels, qStr);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first closes history and suggestions, hides the keyboard and drops focus;
        // the branches below then reopen what the clicked view needs.
        setHistoryShown(false);
        setSuggestVisible(false);
        Utils.hideSoftInput(getActivity());
        searchEdit.clearFocus();

        if (v == searchEdit) {
            if (null != searchEdit) {
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    setHistoryShown(true);
                }
            }
            // Focus and the keyboard are restored only for the search box itself.
            searchEdit.requestFocus();
            searchHint.setVisibility(View.GONE);
            Utils.showSoftInput(getActivity()); // Toggle on

        } else if (v == clearButton) {
            // Clears the search text
            if (null != searchEdit) {
                // setText("") fires afterTextChanged, which cancels any pending search and empties
                // the results.
                searchEdit.setText("");
            }
        } else if (v == backButton) {
            if (null != searchEdit) {
                searchEdit.setText("");
            }
            // Back and close both empty the query and then return the lists through
            // finishWithResult.
            this.finishWithResult();
        } else if (v == closeButton) {
            if (null != searchEdit) {
                searchEdit.setText("");
            }
            searchEdit.clearFocus();
            setHistoryShown(false);
            setSuggestVisible(false);
            this.finishWithResult();
        }
    }

    /**
     * Always reports RESULT_OK with the adapter's current hate and like lists under result_hate
     * and result_like. It then closes the activity with a slide-to-bottom exit animation. The
     * fragment must be attached, since getActivity is used directly.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result_hate",
                searchAdapter.getHateModels());
        intent.putParcelableArrayListExtra("result_like", searchAdapter
                .getLikeModels());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.stay,
                R.anim.out_to_bottom);
    }

    /**
     * A query is valid when it is not empty after trimming: "a" passes, while "" and "   " do not.
     * SearchHandler2 checks again when the delayed message fires, because the text may have
     * changed in between.
     */
    static boolean isValidQuery(final String query) {
        return !Utils.isEmpty(query) && !Utils.isEmpty(query.trim());
    }

    /**
     * Returns the current search text, or an empty string if there is none.
     */
    final String getQuery() {
        // Never returns null, so callers can call trim or equals on the result directly.
        return searchEdit.getText() == null ? "" : searchEdit.getText().toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == suggestList) {
            if (parent instanceof ListView) {
                if (suggestList.isShown()) {
                    if (position >= 0 && position > hateModels.size()) {
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved for the current_index check in onCreate.
        outState.putInt("current_index", currentIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches registerEvents in onCreate.
        unregisterEvents();
        hateModels.clear();
        // With the field null, afterTextChanged schedules no more searches.
        searchHandler = null;
    }

    /**
     * Pushes the current hateModels and query to the adapter again; applyTheme uses it after a
     * theme change.
     */
    private void refreshResults() {
        onSearchChanged();
        searchAdapter.updateData(hateModels, this.getQuery());
        searchAdapter.notifyDataSetChanged();
    }

    private void onSearchChanged() {
    }

    /**
     * Looks up and wires every view from contentContainer, which onCreateView assigns beforehand.
     * applyTheme runs last because it styles the views found here.
     */
    protected void initViews() {
        // 打底阴影
        mainShadow = (ImageView) contentContainer
                .findViewById(R.id.user_model_main_shadow_id);

        titleBar = contentContainer.findViewById(R.id.title_bar_layout);

        backButton = (Button) contentContainer.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleText = (TextView) contentContainer.findViewById(R.id.title_text_view);
        titleSearchBar = contentContainer.findViewById(R.id.title_search_bar_layout);
        searchHint = (ImageView) contentContainer.findViewById(R.id.search_hint);
        searchEdit = (EditText) contentContainer.findViewById(R.id.edit_text);
        searchEdit.setOnFocusChangeListener(this);
        // Saving is disabled, so the box starts empty after recreation instead of restoring old
        // text.
        searchEdit.setSaveEnabled(false);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setOnClickListener(this);
        editTextBg = contentContainer.findViewById(R.id.edit_text_bg);
        // Search type "stop" gets the hate hint and "model" gets the like hint; any other type
        // keeps the layout's own hint.
        if ("stop".equals(searchType)) {
            searchEdit
                    .setHint(R.string.user_model_search_hate_hint_txt);
        } else if ("model".equals(searchType)) {
            searchEdit
                    .setHint(R.string.user_model_search_like_hint_txt);
        }
        clearButton = (Button) contentContainer.findViewById(R.id.clear);
        closeButton = (TextView) contentContainer.findViewById(R.id.search_baidu_close);
        emptyView = (LoadingView) contentContainer.findViewById(R.id.empty_view);
        searchEdit.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        emptyView.setVisibility(View.GONE);

        suggestListBg = contentContainer.findViewById(R.id.search_suggest_list_bg);
        pullRefreshList = (PullToRefreshExpandableListView) contentContainer
                .findViewById(R.id.pull_refresh_expandable_list);
        // Pull-to-refresh is disabled; the wrapper only supplies the expandable list inside it.
        pullRefreshList.setPullToRefreshEnabled(false);
        suggestList = pullRefreshList.getRefreshableView();

        // A null group indicator removes the expand arrows; SearchHandler2 expands every group
        // itself.
        suggestList.setGroupIndicator(null);
        // The adapter is built on hateModels itself, so SearchHandler2's in-place refills reach
        // it. It also receives the hate and like lists from the arguments.
        searchAdapter = new UserModelSuggestAdapter(getActivity(), hateModels, searchType);
        searchAdapter.setHateModels(hateList);
        searchAdapter.setLikeModels(likeList);
        suggestList.setAdapter(searchAdapter);
        suggestList.setBackgroundResource(R.color.transparent);
        suggestList.setDivider(getResources().getDrawable(R.color.transparent));

        // 历史记录
        historyFooter = LayoutInflater.from(context).inflate(R.layout.search_history_list_footer, null);
        historyClearLabel = (TextView) historyFooter.findViewById(R.id.history);
        historyList = (ListView) contentContainer.findViewById(R.id.search_history_list);
        historyListBg = contentContainer.findViewById(R.id.search_history_list_bg);
        // The clear-history footer is inflated from its own layout and attached below the history
        // list.
        historyList.addFooterView(historyFooter);
        historyList.setDivider(getResources().getDrawable(R.color.transparent));
        setHistoryShown(false);

        historyList.setOnItemClickListener(this);
        // This styles every view found above, so it must stay the last step.
        applyTheme();
    }

    public boolean handleBack() {
        // Closes whichever panel is open, checking history first, and finishes the page either
        // way; the method always returns true.
        if (historyListBg.getVisibility() == View.VISIBLE) {
            setHistoryShown(false);
        } else if (suggestListBg.getVisibility() == View.VISIBLE) {
            setSuggestVisible(false);
        }
        this.finishWithResult();
        return true;
    }

    // The suggestion background is always shown, whatever the argument.
    void setSuggestVisible(boolean visible) {
        suggestListBg.setVisibility(View.VISIBLE);
    }

    private void setHistoryShown(boolean visible) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus with empty text opens history, and gaining it with text opens suggestions.
        // Losing focus hides both.
        if (hasFocus) {
            if (Utils.isEmpty(searchEdit.getText().toString())) {
                setHistoryShown(true);
            } else {
                setSuggestVisible(true);
            }
        } else {
            setHistoryShown(false);
            setSuggestVisible(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes every editor action, so the keyboard's action key does nothing
        // beyond the search that typing already scheduled.
        return true;
    }
}
