/*
 * Runs a search screen fragment with a text box, a history panel, a suggestion panel and a list of
 * hot news results, all sharing one area so that opening a panel covers the results. Typing calls
 * afterTextChanged, which toggles the history panel and posts handler message -1 after 100 ms for
 * suggestions. The search button, the IME search key and taps on history or suggestion rows open
 * SearchNewsActivity with request code 101. SearchNewsController is built in onCreate with the
 * shared handler and supplies history, theme and news, so it must exist before onCreateView runs
 * initViews. ThemeEvent and ValueEvent messages from EventBus re-theme, show, reset or hide the
 * screen until onDestroy unregisters them and nulls the handler.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.ValueEvent;
import com.baidu.news.model.News;
import com.baidu.news.search.SearchHistoryAdapter;
import com.baidu.news.search.SearchSuggestAdapter;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.HashMap;
import android.support.v4.view.ViewPager;
import de.greenrobot.event.EventBus;

/**
 * One instance is the click, focus, text, editor-action, item-click and gesture callback for every
 * view wired up in initViews.
 */
public class SearchChannel extends BaseFragment implements
        ViewPager.OnPageChangeListener, TextWatcher, GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private static final String TAG = SearchChannel.class.getSimpleName();

    /**
     * Search icon inside the box, shown only while the text is blank; it is hidden once the
     * trimmed text is non-empty or the box is tapped.
     */
    protected ImageView searchHintView;

    /**
     * Hidden and shown together with the fragment's root view by ValueEvent values 3 and 1.
     */
    protected View titleSearchBar;

    /**
     * Created in onCreate; initViews and applyTheme read history and theme from it, so it must be
     * set before onCreateView.
     */
    SearchNewsController searchController = null;

    // 搜索提示列表项
    ArrayList<String> suggestions = new ArrayList<String>();

    /**
     * Backing list of resultAdapter, which gets this same reference in initViews, so items are
     * added here and the adapter is then notified; the list object is never replaced.
     */
    ArrayList<News> newsResults = new ArrayList<News>();

    private View titleBarLayout = null;

    private Button backButton = null;

    private TextView titleText = null;

    private ViewGroup cardLayout = null;

    /**
     * Two groups of ten card styles each, built once when the class loads.
     */
    private final static SearchCardStyle CARD_LAYOUTS[][] = new SearchCardStyle[2][10];

    static {
        {
            CARD_LAYOUTS[0][0] = new SearchCardStyle(0, 0, 3, 6, "#f47934", 28);
            CARD_LAYOUTS[0][1] = new SearchCardStyle(0, 6, 2, 6, "#f2891b", 27);
            CARD_LAYOUTS[0][2] = new SearchCardStyle(2, 6, 1, 7, "#f1ad24", 20);
            CARD_LAYOUTS[0][3] = new SearchCardStyle(0, 12, 2, 4, "#e3bf2d", 20);
            CARD_LAYOUTS[0][4] = new SearchCardStyle(2, 13, 1, 3, "#e3bf2d", 12);
            CARD_LAYOUTS[0][5] = new SearchCardStyle(0, 16, 2, 4, "#7ebd8e", 20);
            CARD_LAYOUTS[0][6] = new SearchCardStyle(2, 16, 1, 4, "#7ebd8e", 15);
            CARD_LAYOUTS[0][7] = new SearchCardStyle(0, 20, 1, 4, "#28afe3", 15);
            CARD_LAYOUTS[0][8] = new SearchCardStyle(1, 20, 1, 4, "#28afe3", 15);
            CARD_LAYOUTS[0][9] = new SearchCardStyle(2, 20, 1, 4, "#28afe3", 15);
            CARD_LAYOUTS[1][0] = new SearchCardStyle(0, 0, 2, 6, "#f47934", 26);
            CARD_LAYOUTS[1][1] = new SearchCardStyle(2, 0, 1, 8, "#f2891b", 21);
            CARD_LAYOUTS[1][2] = new SearchCardStyle(0, 6, 2, 6, "#f1ad24", 26);
            CARD_LAYOUTS[1][3] = new SearchCardStyle(2, 8, 1, 8, "#e3bf2d", 20);
            CARD_LAYOUTS[1][4] = new SearchCardStyle(0, 12, 2, 4, "#e3bf2d", 20);
            CARD_LAYOUTS[1][5] = new SearchCardStyle(0, 16, 1, 5, "#7ebd8e", 17);
            CARD_LAYOUTS[1][6] = new SearchCardStyle(1, 16, 1, 5, "#7ebd8e", 17);
            CARD_LAYOUTS[1][7] = new SearchCardStyle(2, 16, 1, 5, "#7ebd8e", 17);
            CARD_LAYOUTS[1][8] = new SearchCardStyle(0, 21, 2, 3, "#28afe3", 16);
            CARD_LAYOUTS[1][9] = new SearchCardStyle(2, 21, 1, 3, "#28afe3", 12);
        }
    }

    private GestureDetector gestureDetector = null;

    /**
     * Set to true only by onActivityResult when the results screen reports it; this class never
     * sets it back to false.
     */
    public boolean addNavItemFlag = false;

    // save current switch index
    private int currentIndex = 0;

    /**
     * True when the fragment's arguments carry the from_41widget key; closing the search then also
     * finishes the hosting activity through closeIfFromWidget.
     */
    private boolean fromWidget = false;

    private EditText editText;

    private View editTextBg;

    private TextView searchButton;

    private Button clearButton;

    private TextView searchBaiduButton;

    private ImageView mainShadow;

    LoadingView emptyView;

    private ListView suggestList;

    private ListView historyList;

    private SearchHistoryAdapter historyAdapter;

    private View historyListBg;

    private View suggestListBg;

    SearchSuggestAdapter suggestAdapter;

    private View historyFooter;

    private TextView clearHistoryLabel;

    private HotwordsAdapter resultAdapter;

    private ListView resultList;

    private View resultListLayout;

    private HashMap<String, String> searchCache = new HashMap<String, String>();

    private ImageView baiduCloseButton;

    private Theme themeMode = null;

    /**
     * Receives the delayed suggestion message -1 from afterTextChanged and is handed to the
     * controller in onCreate; onDestroy sets it to null, which is why its users check for null.
     */
    private Handler handler = new SearchChannelHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the index written under the same key in onSaveInstanceState(Bundle).
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("current_index"))
                currentIndex = savedInstanceState.getInt("current_index");
        }

        // Only the presence of the widget key matters; its value is never read.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("from_41widget")) {
                fromWidget = true;
            }
        }
        // EventBus delivers ThemeEvent and ValueEvent from here until onDestroy; the controller is
        // built last, before any view is created.
        registerEventBus();
        registerCoverReceiver();
        searchController = new SearchNewsController(context, handler);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reuses news the controller already holds: an empty list starts a fresh load, showing the
        // loading view if nothing is on screen, otherwise the cached items are copied into
        // newsResults and every list is redrawn.
        ArrayList<News> list = searchController.getNewsList();
        if (list.size() == 0) {
            refreshResults();
        } else {
            emptyView.hide();
            newsResults.addAll(list);
            refreshLists();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initViews looks up every child from this container, so it must run before anything
        // touches the views.
        contentContainer = (ViewGroup) inflater.inflate(
                R.layout.search_main, null);
        initViews();

        // The background is the cover drawable CoverBlurManager holds at the moment the view is
        // created.
        contentContainer.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        return contentContainer;
    }

    /**
     * Taken from the screen size when the fragment object is built; setScrollOffsets may later
     * overwrite it together with screenHeight.
     */
    private int screenWidth = Utils.getScreenWidth(context);

    private int screenHeight;

    private void registerEventBus() {
        EventBus.getDefault().register(this, ThemeEvent.class, ValueEvent.class);
    }

    /**
     * Also unregisters the cover broadcast receiver, so this one call from onDestroy balances both
     * registrations made in onCreate.
     */
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        if (coverReceiver != null)
            context.unregisterReceiver(coverReceiver);
    }

    /**
     * Every theme event re-runs applyTheme, which does nothing when the controller's theme equals
     * the one already applied.
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
    }

    private void hideSearchBar() {
        titleSearchBar.setVisibility(View.GONE);
        // getView() is the root returned by onCreateView, so the whole fragment disappears, not
        // only the bar.
        getView().setVisibility(View.GONE);
    }

    private void onResetEvent() {
        resetSearch();
    }

    /**
     * Value 1 shows the search bar, 2 clears the box and closes both panels, 3 hides the bar and
     * the fragment; any other value is ignored.
     */
    public void onEventMainThread(ValueEvent event) {
        switch (event.value) {
            case 1:
                showSearchBar();
                break;
            case 2:
                onResetEvent();
                break;
            case 3:
                hideSearchBar();
                break;
            default:
                break;
        }
    }

    private void showSearchBar() {
        getView().setVisibility(View.VISIBLE);
        titleSearchBar.setVisibility(View.VISIBLE);

        // A new Handler binds to the calling thread's looper, the main thread here because
        // EventBus calls this through onEventMainThread; the reload task runs 250 ms after the
        // views become visible.
        new Handler().postDelayed(new SearchChannelReloadTask(this), 250);
    }

    /**
     * Lets the host replace the stored screen width and height.
     */
    public void setScrollOffsets(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus means the next focus gain, when the user taps the box again, fires
        // onFocusChange and reopens history or suggestions.
        editText.clearFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing both panels also brings the result list back, so the screen reopens on the
        // results.
        setHistoryVisible(false);
        setSuggestVisible(false);
    }

    private void refreshResults() {
        // The loading view is shown only when the card layout is gone and no results exist yet;
        // with 5 results already listed, the load runs without it.
        if ((cardLayout.getVisibility() == View.GONE) && (newsResults.size() <= 0))
            emptyView.show();
        searchController.loadMore();
    }

    private void applyTheme() {
        // themeMode starts null, so the first call from initViews always applies a theme; later
        // calls with the same theme return without changes.
        Theme theme = searchController.getTheme();
        if (theme != themeMode) {
            themeMode = theme;

            if (theme == Theme.LIGHT) {
                mainShadow.setImageResource(R.drawable.main_shadow);
                titleBarLayout.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                titleText.setTextColor(context.getResources().getColor(
                        R.color.title_bar_title_color));
                backButton
                        .setBackgroundResource(R.drawable.add_page_top_bar_over_btn_selector);
                backButton.setTextColor(context.getResources().getColor(
                        R.color.title_bar_title_color));

                editText.setTextColor(context.getResources().getColor(
                        R.color.search_bar_text_color));
                editTextBg.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                clearButton.setBackgroundResource(R.drawable.search_box_delete_selector);
                searchHintView.setImageResource(R.drawable.top_bar_search_btn_selector);
                baiduCloseButton.setImageResource(R.drawable.setting_page_title_bar_close_selector);

                // Only the light branch sets these two backgrounds; the night branch leaves them
                // as they were.
                historyListBg.setBackgroundResource(R.color.transparent);
                historyList.setBackgroundResource(R.color.transparent);
                historyFooter
                        .setBackgroundResource(R.drawable.search_suggestion_item_bg_selector);
                clearHistoryLabel
                        .setTextColor(context.getResources()
                                .getColorStateList(
                                        R.color.search_footer_clear_label_selector));
                emptyView.setBackgroundColor(context.getResources().getColor(
                        R.color.bg_color));
                searchBaiduButton.setTextColor(context.getResources()
                        .getColorStateList(R.color.home_nav_item_label_selector));
                searchButton.setTextColor(context.getResources()
                        .getColorStateList(R.color.home_nav_item_label_selector));
            } else {
                mainShadow.setImageResource(R.drawable.main_shadow_night);
                titleBarLayout.setBackgroundColor(context.getResources().getColor(
                        R.color.title_bar_backgroud_night_color));
                titleText.setTextColor(context.getResources().getColor(
                        R.color.title_bar_title_night_color));
                backButton
                        .setBackgroundResource(R.drawable.add_page_top_bar_over_btn_night_selector);
                backButton.setTextColor(context.getResources().getColor(
                        R.color.title_bar_title_night_color));
                editText.setTextColor(context.getResources().getColor(
                        R.color.search_bar_text_color_night));
                editTextBg.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                clearButton
                        .setBackgroundResource(R.drawable.night_mode_search_box_delete_selector);
                searchHintView.setImageResource(R.drawable.top_bar_search_btn_night_selector);
                baiduCloseButton
                        .setImageResource(R.drawable.setting_page_title_bar_close_night_selector);

                historyFooter
                        .setBackgroundResource(R.drawable.search_suggestion_item_bg_selector_night);
                clearHistoryLabel
                        .setTextColor(context.getResources()
                                .getColorStateList(
                                        R.color.home_nav_item_label_selector_night));
                emptyView.setBackgroundColor(context.getResources().getColor(
                        R.color.bg_color_night));

                searchBaiduButton.setTextColor(context.getResources()
                        .getColorStateList(
                                R.color.home_nav_item_label_selector_night));
                searchButton.setTextColor(context.getResources()
                        .getColorStateList(
                                R.color.home_nav_item_label_selector_night));

            }

            // Each adapter keeps its own theme, so every one is told and redrawn; the history
            // adapter gets it again whenever setHistoryVisible rebuilds it.
            suggestAdapter.setTheme(themeMode);
            historyAdapter.setTheme(themeMode);
            resultAdapter.setTheme(themeMode);
            historyAdapter.notifyDataSetChanged();
            suggestAdapter.notifyDataSetChanged();
            emptyView.setViewMode(themeMode);
            resultAdapter.notifyDataSetChanged();

            applyThemeExtras(themeMode);

            refreshLists();
        }
    }

    private void applyThemeExtras(Theme themeMode2) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // getSearchText gives "" for null text, so the trims below always have a string; blank
        // text, such as "  ", hides the clear button, shows the hint and asks for the history
        // panel, and any other text does the opposite.
        String keyword = getSearchText();

        clearButton.setVisibility(keyword.trim().length() > 0 ? View.VISIBLE
                : View.INVISIBLE);
        searchHintView.setVisibility(keyword.trim().length() > 0 ? View.GONE
                : View.VISIBLE);
        setHistoryVisible(keyword.trim().length() <= 0);

        // Drops any suggestion request still pending from the previous keystroke, so suggestions
        // are fetched only after 100 ms without typing. Both calls check for null because the
        // handler is nulled when the fragment tears down in onDestroy().
        if (handler != null)
            handler.removeMessages(-1);
        // The adapter receives every keystroke's text, including blank text.
        suggestAdapter.setQuery(keyword);
        // Only text with a non-space character schedules message -1; blank text empties the shared
        // suggestion list and closes its panel, which also shows the results again.
        if (isValidKeyword(keyword) && handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(-1), 100);
        } else {
            suggestions.clear();
            setSuggestVisible(false);
            suggestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first closes both panels, hides the keyboard and drops focus; branches below
        // reopen what they need, such as the history panel for a tap on an empty box.
        setHistoryVisible(false);
        setSuggestVisible(false);
        Utils.hideSoftInput(getActivity());
        editText.clearFocus();
        if (v == searchBaiduButton) {
            // The typed text is logged even when it is empty.
            if (editText != null)
                searchController.logSearchWeb(editText.getText().toString());
            // Without that package installed, the query opens in the in-app browser; Uri.encode
            // escapes the text, so "a b" becomes word=a%20b, and an empty box opens the site's
            // start page.
            if (!Utils.isAppInstalled(getActivity(),
                    "com.baidu.searchbox")) {
                if (editText != null
                        && !TextUtils.isEmpty(editText.getText().toString())) {

                    String url = "http://m.baidu.com/s?word="
                            + Uri.encode(editText.getText().toString());
                    Intent intent = new Intent(getActivity(),
                            BrowserActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            BrowserActivity.class);
                    intent.putExtra("url",
                            "http://m.baidu.com");
                    getActivity().startActivity(intent);
                }

            } else {
                // With the package installed, an implicit search intent is sent in a new task,
                // with an empty key for an empty box; if starting it throws, the catch block falls
                // back to the same browser URLs as above.
                String key = "";
                if (editText != null
                        && !TextUtils.isEmpty(editText.getText().toString())) {
                    key = editText.getText().toString();
                }
                Intent intent = new Intent();
                intent.setAction("com.baidu.searchbox.action.SEARCH");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_value", key);
                intent.putExtra("BROWSER_RESTART", true);
                intent.putExtra("EXTRA_URL_NEW_WINDOW", true);
                try {
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    if (editText != null
                            && !TextUtils.isEmpty(editText.getText()
                                    .toString())) {
                        String url = "http://m.baidu.com/s?word="
                                + Uri.encode(editText.getText().toString());
                        Intent i = new Intent(getActivity(),
                                BrowserActivity.class);
                        i.putExtra("url", url);
                        getActivity().startActivity(i);
                    } else {
                        Intent i = new Intent(getActivity(),
                                BrowserActivity.class);
                        i.putExtra("url",
                                "http://m.baidu.com");
                        getActivity().startActivity(i);
                    }
                }
            }
        } else if (v == editText) {
            if (editText != null
                    && TextUtils.isEmpty(editText.getText().toString())) {
                AppLog.debug(TAG, "onClick");
                setHistoryVisible(true);
            }
            editText.requestFocus();
            searchHintView.setVisibility(View.GONE);
            Utils.showSoftInput(getActivity());
        } else if (v == searchButton) {
            if (editText != null) {
                // Only plain spaces are stripped for this check, so "   " shows the input prompt
                // toast instead of searching.
                if (editText.getText().toString().replaceAll(" ", "")
                        .length() == 0)
                    Utils.showToast(R.string.input_search_key);
                else {
                    searchController.logSearchNews();
                    openSearchResult(editText.getText().toString());
                }
            }
        } else if (v == clearButton) {
            if (editText != null) {
                // Setting empty text runs afterTextChanged, which restores the hint, hides the
                // clear button and clears the suggestions.
                editText.setText("");
            }
        } else if (v == emptyView) {
            if (editText != null) {
                // Tapping the loading view retries the hot news load.
                refreshResults();
            }
        } else if (v == backButton) {
            if (editText != null) {
                editText.setText("");
            }
            closeIfFromWidget();
        } else if (v == baiduCloseButton) {
            // Clears and closes the panels, finishes the activity when launched from the widget,
            // then posts PostEventTask 350 ms later through the shared handler.
            resetSearch();
            closeIfFromWidget();
            handler.postDelayed(new PostEventTask(this), 350);
        }
    }

    /**
     * Emptying the text makes afterTextChanged ask for the history panel, which the two calls
     * below close again; unlike onClick, the keyboard is left as it is.
     */
    private void resetSearch() {
        if (editText != null)
            editText.setText("");
        editText.clearFocus();
        setHistoryVisible(false);
        setSuggestVisible(false);
    }

    public void closeIfFromWidget() {
        if (fromWidget) {
            getActivity().finish();
        }
    }

    /**
     * Rejects text that is empty or only whitespace; "  " fails and " a " passes.
     */
    static boolean isValidKeyword(String keyword) {
        return !Utils.isEmpty(keyword) && !Utils.isEmpty(keyword.trim());
    }

    final String getSearchText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Suggestion taps count only while that list is on screen, and the tapped suggestion
        // string becomes the query.
        if (parent == suggestList) {
            if (parent instanceof ListView
                    && suggestList.isShown()) {
                if (position >= 0 && position <= suggestions.size()) {
                    openSearchResult(suggestions.get(position));
                }
            }
        } else if (parent == historyList) {
            // The history list has a footer, added in initViews, whose position equals the history
            // size; a position past the entries is that footer, so it clears the history, installs
            // a fresh adapter over the emptied list and closes the panel. With 3 entries, position
            // 3 clears.
            if (position > -1 && position < searchController.getSearchHistory().size())
                openSearchResult(searchController.getSearchHistory().get(position));
            else {
                searchController.clearSearchHistory();
                historyAdapter = new SearchHistoryAdapter(context,
                        searchController.getSearchHistory());
                historyList.setAdapter(historyAdapter);
                setHistoryVisible(false);
            }
        } else if (parent == resultList) {
            // The result list has no header or footer, so position indexes newsResults directly.
            News news = newsResults.get(position);
            searchController.logHotSearchClick(position, news.newsId, news.type);
            openNewsDetail(news, position);
        }
    }

    private void openNewsDetail(final News news, final int position) {

        if (news != null) {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("news_from", 4);
            intent.putExtra("news_type", news.type);
            intent.putExtra("topic_name", news.title);

            // The detail screen gets the results from the tapped one onward, with the tapped item
            // at index 0; tapping position 3 of 10 passes 7 items.
            ArrayList<News> newsList = new ArrayList<News>(newsResults.size());
            for (News ele : newsResults.subList(position, newsResults.size())) {
                newsList.add(ele);
            }

            intent.putExtra("news_list", newsList);
            intent.putExtra("index_in_list", 0);
            intent.putExtra("from_hotword", true);
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.stay);

        }
    }

    /**
     * open second page search results activity
     */
    private void openSearchResult(String query) {
        // Empty queries are ignored, so the IME search key on an empty box opens nothing.
        if (!TextUtils.isEmpty(query)) {
            Intent intent = new Intent(getActivity(),
                    SearchNewsActivity.class);
            intent.putExtra("receive_search_key", query);
            intent.putExtra("open_from", 4);
            // The request code 101 must match the one checked in onActivityResult, or the
            // nav-item flag returned by the results screen is ignored.
            startActivityForResult(intent, 101);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.stay);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 101 is read; a false flag leaves the field
        // unchanged, so here it can go from false to true but never back.
        if (Activity.RESULT_OK == resultCode) {
            if (101 == requestCode) {
                boolean addNavItemFlag = data.getBooleanExtra(
                        "key_add_searchnewsnavitem_flag", false);
                if (addNavItemFlag) {
                    this.addNavItemFlag = addNavItemFlag;
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_FLING:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this same key back when the fragment is recreated.
        outState.putInt("current_index", currentIndex);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();

        // hit test the clear button, shifted up by 25dp
        int[] loc = new int[2];
        clearButton.getLocationOnScreen(loc);
        // The offset is scaled by the display density, so on a density-2 screen the rectangle
        // moves 50 px up; it keeps the button's own width and height.
        loc[1] = (int) (loc[1] - 25.0f * Utils.getDensity(context));
        Rect rect = new Rect(loc[0], loc[1], loc[0] + clearButton.getWidth(), loc[1]
                + clearButton.getHeight());
        // A hit goes through onClick, so it also closes the panels and the keyboard before
        // clearing the text.
        if (rect.contains(x, y)) {
            this.onClick(clearButton);
        }

        // Returns true for every single tap, hit or not.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners and the receiver are removed first, then the shared lists are emptied and the
        // handler nulled, which afterTextChanged checks before posting.
        unregisterEventBus();
        suggestions.clear();
        newsResults.clear();
        handler = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Redraws all three lists from their current backing data; called after a theme change and
     * after cached news is copied in.
     */
    final void refreshLists() {
        updateLayout();
        historyAdapter.notifyDataSetChanged();
        suggestAdapter.notifyDataSetChanged();
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded so onSaveInstanceState can keep it across recreation.
        this.currentIndex = position;
        updateLayout();
    }

    private void updateLayout() {
    }

    protected void initViews() {
        mainShadow = (ImageView) contentContainer.findViewById(R.id.search_main_main_shadow_id);

        titleBarLayout = contentContainer.findViewById(R.id.title_bar_layout);
        backButton = (Button) contentContainer.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleText = (TextView) contentContainer.findViewById(R.id.title_text_view);
        cardLayout = (ViewGroup) contentContainer.findViewById(R.id.card_layout);
        // The adapter wraps newsResults itself, so later additions appear after
        // notifyDataSetChanged.
        resultAdapter = new HotwordsAdapter(context, newsResults);

        titleSearchBar = contentContainer.findViewById(R.id.title_search_bar_layout);

        resultListLayout = contentContainer.findViewById(R.id.search_result_list_layout);
        resultList = (ListView) contentContainer.findViewById(R.id.search_result_list);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        resultList.setBackgroundResource(R.color.transparent);
        resultList.setDivider(getResources().getDrawable(R.color.transparent));

        updateLayout();

        {
            cardPadding = context.getResources().getDimensionPixelSize(
                    R.dimen.search_card_padding);
            cardMargin = context.getResources().getDimensionPixelSize(
                    R.dimen.search_card_margin);
            // Three cards across: the screen width minus two outer margins and two paddings, split
            // in three; 1080 px with a 20 px margin and 10 px padding gives (1080 - 40 - 20) / 3 =
            // 340 px.
            cardWidth = (Utils.getScreenWidth(context) - cardMargin * 2 - cardPadding * 2)
                    / 3;
            // Splits the height left after the fixed bars into 24 rows with 23 padding gaps; 1920
            // px with 75 px from dpToPxFromDpi, a 150 px box, 30 px bottom margin, 150 px title
            // bar and 10 px padding gives (1920 - 75 - 150 - 30 - 150 - 230) / 24 = 53 px, as
            // integer division drops the remainder.
            cardHeight = (Utils.getScreenHeight(context)
                    - Utils.dpToPxFromDpi(context, 25)
                    - context.getResources().getDimensionPixelSize(R.dimen.search_box_layout_height)
                    - context.getResources().getDimensionPixelSize(R.dimen.search_card_margin_bottom)
                    - context.getResources().getDimensionPixelSize(R.dimen.title_bar_layout_height)
                    - cardPadding * 23) / 24;
            cardTextColor = context.getResources().getColor(R.color.search_card_text_color);
            cardTextColorNight = context.getResources().getColor(
                    R.color.search_card_text_color_night);
            cardTextMargin = context.getResources().getDimensionPixelSize(
                    R.dimen.search_card_text_margin);
        }

        searchHintView = (ImageView) contentContainer.findViewById(R.id.search_hint);

        editText = (EditText) contentContainer.findViewById(R.id.edit_text);
        editText.setOnFocusChangeListener(this);
        // With state saving off, the box comes back empty after recreation.
        editText.setSaveEnabled(false);
        editText.setOnEditorActionListener(this);

        editText.setOnClickListener(this);
        editTextBg = contentContainer.findViewById(R.id.edit_text_bg);

        searchButton = (TextView) contentContainer.findViewById(R.id.search_button);
        clearButton = (Button) contentContainer.findViewById(R.id.clear);
        searchBaiduButton = (TextView) contentContainer.findViewById(R.id.search_baidu);
        contentContainer.findViewById(R.id.search_bar_line).setBackgroundResource(R.drawable.vertical_line);

        baiduCloseButton = (ImageView) contentContainer
                .findViewById(R.id.search_baidu_close);

        emptyView = (LoadingView) contentContainer.findViewById(R.id.empty_view);

        editText.addTextChangedListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        baiduCloseButton.setOnClickListener(this);
        searchBaiduButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        suggestListBg = contentContainer.findViewById(R.id.search_suggest_list_bg);
        suggestList = (ListView) contentContainer.findViewById(R.id.search_suggest_list);
        suggestList.setOnItemClickListener(this);
        suggestAdapter = new SearchSuggestAdapter(context, suggestions);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setBackgroundResource(R.color.transparent);
        suggestList.setDivider(getResources().getDrawable(R.color.transparent));

        historyFooter = LayoutInflater.from(context).inflate(
                R.layout.search_history_list_footer, null);
        clearHistoryLabel = (TextView) historyFooter.findViewById(R.id.history);

        historyList = (ListView) contentContainer.findViewById(R.id.search_history_list);
        historyListBg = contentContainer.findViewById(R.id.search_history_list_bg);

        // The footer row follows the history entries, and a tap on it clears the history in
        // onItemClick.
        historyList.addFooterView(historyFooter);

        historyList.setDivider(getResources().getDrawable(R.color.transparent));
        // History is read from the controller here, which is why onCreate must have built it.
        historyAdapter = new SearchHistoryAdapter(context, searchController.getSearchHistory());
        historyList.setAdapter(historyAdapter);
        setHistoryVisible(false);
        historyList.setOnItemClickListener(this);
        gestureDetector = new GestureDetector(this);

        // Runs once every view exists; themeMode is still null, so the full theme is applied.
        applyTheme();

    }

    protected void onRetry() {
        refreshResults();
    }

    private int cardWidth;

    private int cardHeight;

    private int cardPadding;

    private int cardMargin;

    private int cardTextColor;

    private int cardTextColorNight;

    private int cardTextMargin;

    void setSuggestVisible(boolean visible) {
        // A request to show is refused when there are no suggestions, and hiding always brings the
        // result layout back.
        if (visible && suggestions.size() > 0) {
            suggestListBg.setVisibility(View.VISIBLE);
            resultListLayout.setVisibility(View.GONE);
        } else {
            suggestListBg.setVisibility(View.GONE);
            resultListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setHistoryVisible(boolean visible) {
        // The adapter is rebuilt on every show so it reflects the controller's current history and
        // theme; an empty history keeps the panel closed.
        if (visible && searchController.getSearchHistory().size() > 0) {
            AppLog.debug(TAG, "showSearchHistory = true");
            ArrayList<String> data = searchController.getSearchHistory();
            historyAdapter = new SearchHistoryAdapter(context,
                    data);
            historyAdapter.setTheme(themeMode);
            historyList.setAdapter(historyAdapter);
            historyListBg.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            resultListLayout.setVisibility(View.GONE);
        } else {
            historyListBg.setVisibility(View.GONE);
            // Results return only if the suggestion panel is closed too, so closing history does
            // not uncover them under open suggestions.
            if (suggestListBg.getVisibility() == View.GONE) {
                resultList.setVisibility(View.VISIBLE);
                resultListLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    public boolean handleBackPressed() {
        // Back closes the history panel first, then the suggestion panel, and only then finishes a
        // widget-launched activity; it returns true in every case, even when nothing changed.
        if (historyListBg.getVisibility() == View.VISIBLE) {
            setHistoryVisible(false);
        } else if (suggestListBg.getVisibility() == View.VISIBLE) {
            setSuggestVisible(false);
        } else {
            closeIfFromWidget();
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens history for an empty box and suggestions otherwise; losing focus
        // changes nothing.
        if (hasFocus) {
            if (Utils.isEmpty(editText.getText().toString())) {
                setHistoryVisible(true);
            } else {
                setSuggestVisible(true);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action, so the IME gets no default handling for keys other than
        // search either.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            openSearchResult(v.getText().toString());
        }
        return true;
    }

    /**
     * Built by the field initializer, so it exists before onCreate registers it and is non-null
     * when unregisterEventBus checks it.
     */
    private BroadcastReceiver coverReceiver = new NightModeReceiver(this);

    private void registerCoverReceiver() {
        // A failure to register is caught and ignored, leaving the fragment without cover updates.
        try {
            IntentFilter filter = new IntentFilter("com.baidu.news.action.cover_updated");
            context.registerReceiver(coverReceiver, filter);
        } catch (Exception e) {
        }
    }

}
