/*
 * Hosts a search box over a web page of media or reporter rankings, with the source string
 * choosing which page, JavaScript setter and suggestion query are used. Typing schedules a
 * suggestion lookup through SearchHandler, and the results fill the shared suggestions list.
 * Picking a suggestion or pressing the search key injects setMedias or setNewsmen into the page.
 * The page answers through bdapi URLs that SearchWebViewClient decodes into handleAction, whose
 * config_finish sets pageReady; setShowType and setNightMode are skipped until then. setSource
 * must run before onCreateView, and the EventBus and cover registrations made in onCreate are
 * undone in onDestroy.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.ValueEvent;
import com.baidu.news.search.MediaInfo;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled")
public class RankingSearchFragment extends BaseFragment implements
        TextWatcher, OnGestureListener, OnClickListener, OnFocusChangeListener,
        OnTouchListener, OnScrollListener, OnItemClickListener, OnEditorActionListener {

    private static final String TAG = SearchChannel.class.getSimpleName();

    // 消息类型
    static final int MSG_DO_SEARCH = -1;
    /**
     * MSG_DO_SEARCH is posted from afterTextChanged and MSG_SHOW_KEYBOARD from initViews.
     * MSG_NO_RESULT and MSG_DATA_RECEIVED are never sent from this class; the handler is handed to
     * SearchNewsController.
     */
    static final int MSG_NO_RESULT = 2;
    static final int MSG_DATA_RECEIVED = 11;
    static final int MSG_SHOW_KEYBOARD = 20140820;
    // 请求搜索联想的延迟(毫秒)
    private static final long DELAY = 100L;

    private EditText searchEditText; // 搜索输入框
    private Button clearButton;
    private TextView closeButton;
    private ImageView searchHintView;
    /**
     * Loading and error overlay: onPageLoaded shows it with a prompt after a failed load,
     * config_finish hides it, and clicking it retries the page.
     */
    LoadingView emptyView;
    private TextView titleView;
    private String[] labels;

    private View mainFrame;
    private View editTextBg;
    private View suggestListBg;
    private View alphaView;
    private ListView suggestListView;
    /**
     * This same list object is passed to the adapter in initViews and is edited in place by
     * SearchHandler, so every change must be followed by notifyDataSetChanged.
     */
    ArrayList<MediaInfo> suggestions = new ArrayList<MediaInfo>();

    WebView webView;
    SearchSuggestionAdapter suggestAdapter;
    private GestureDetector gestureDetector = null;
    public boolean searchActive = false;
    private int currentIndex = 0;
    private Theme themeMode = null; // 记录当前的主题 为了减少刷新数据的次数
    /**
     * Set to null in onDestroy, which is why afterTextChanged checks it before posting.
     */
    private Handler handler = new SearchHandler(this);
    /**
     * Compared against "from_media" and "from_newsman"; it selects the page URL, the JavaScript
     * setter, the adapter mode and the lookup method.
     */
    String source;
    SearchNewsController suggestController;
    /**
     * Starts at -1 so that the first switchLabel call, from onCreateView, lands on label 0.
     */
    private int labelIndex = -1;
    /**
     * Holds the URL of the previous finished page load, not a search query; onPageLoaded compares
     * the next URL against it to detect repeats.
     */
    private String lastQuery;
    private GestureDetector.SimpleOnGestureListener gestureListener = new SearchGestureListener(this);
    /**
     * Only the config_finish action sets this flag; it gates setShowType, setNightMode and
     * forwarded taps.
     */
    boolean pageReady = false; // indicates whether the webview is ready.
    private AppPreferences themeManager = null;

    // 网页请求错误码
    int errorCode = 0;
    /**
     * Counts consecutive finishes of the same URL; starting at 1 lets the first failed load show a
     * toast.
     */
    private int retryCount = 1;

    private BroadcastReceiver coverReceiver = new CoverUpdateReceiver(this);

    /**
     * Set the clickable state of titleView.
     *
     * @param enabled true if the titleview is clickable, false otherwise.
     */
    public void setTitleEnabled(boolean enabled) {
        // onClick disables the title while a setShowType call is pending, and the
        // set_showtype_finish or config_finish action enables it again.
        titleView.setEnabled(enabled);
    }

    /**
     * Cycles through the labels and tells the page about the new one; with three labels the index
     * runs 0, 1, 2, 0. Before the page is ready only the title text changes, because setShowType3
     * drops the call.
     */
    private void switchLabel() {
        labelIndex ++;
        if (labelIndex > labels.length - 1) {
            labelIndex = 0;
        }
        setShowType3(labels, labelIndex);
        titleView.setText(labels[labelIndex]);
    }

    /**
     * 调用页面的setShowType设置当前页面
     * */
    public void setShowType3(String[] labels, int index) {
        // A call made before config_finish is dropped, not queued.
        if (pageReady) {
            webView.loadUrl("javascript:setShowType(" + toShowType(labels, index) + ");");
        }
    }

    private int toShowType(String[] labels, int index) {
        // The page's show types are 1-based, so label index 0 becomes setShowType(1); the labels
        // array is not consulted.
        return index + 1;
    }

    /**
     * Order matters here: the controller must exist before initViews runs applyTheme, which reads
     * suggestController.getTheme(), and labels must be loaded before onCreateView calls
     * switchLabel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果current_index存在，将该值赋给currentIndex
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("current_index")) {
                currentIndex = savedInstanceState.getInt("current_index");
            }
        }
        // Both registrations are undone together in unregisterEventBus, called from onDestroy.
        registerEventBus();
        registerCoverReceiver();
        suggestController = new SearchNewsController(context, handler);
        themeManager = AppPreferencesHolder.getInstance();

        gestureDetector = new GestureDetector(context, gestureListener);
        labels = getResources().getStringArray(R.array.media_ranking_views_label);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent and becomes the view this fragment returns.
        contentContainer = (ViewGroup)inflater.inflate(
                R.layout.ranking_search, null);
        // initViews has to run first, since both the background call and switchLabel use views it
        // looks up.
        initViews();
        // This sets the starting background; later cover changes arrive through
        // CoverUpdateReceiver.
        contentContainer.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        switchLabel(); // 切换到下一个标签
        return contentContainer;
    }

    /**
     * register to receive event from eventbus.
     * */
    private void registerEventBus() {
        // ThemeEvent is delivered to onEventMainThread(ThemeEvent) on the main thread.
        EventBus.getDefault().register(this, ThemeEvent.class, ValueEvent.class);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        // The cover receiver is released here as well, so this method is the single teardown for
        // both registrations made in onCreate.
        if (coverReceiver != null) {
            context.unregisterReceiver(coverReceiver);
        }
    }

    /**
     * Re-applies the native colors first, then, once the page is ready, sends setNightMode(0) for
     * LIGHT and setNightMode(1) for any other theme.
     */
    public void onEventMainThread(ThemeEvent event) {
        applyTheme();
        if (pageReady && webView != null) {
            if (themeManager.getViewMode() == Theme.LIGHT) {
                webView.loadUrl("javascript:setNightMode(0);");
            } else {
                webView.loadUrl("javascript:setNightMode(1);");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Losing focus fires onFocusChange(false), which hides the suggestion list and shows the
        // web view.
        searchEditText.clearFocus();
    }

    /**
     * 应用主题
     */
    private void applyTheme() {
        Theme currentTheme = suggestController.getTheme();
        // themeMode starts as null, so the first call from initViews applies colors whenever
        // getTheme returns a non-null theme; repeated calls with the same theme do nothing.
        if (currentTheme != themeMode) {
            themeMode = currentTheme;
            // Any theme other than LIGHT takes the night branch.
            if (currentTheme == Theme.LIGHT) {
                titleView.setTextColor(getResources().getColorStateList(R.color.media_ranking_of_selector));
                mainFrame.setBackgroundColor(context.getResources().
                        getColor(R.color.transparent));
                searchEditText.setTextColor(context.getResources().getColor(
                        R.color.search_bar_text_color));
                editTextBg.setBackgroundColor(context.getResources().
                        getColor(R.color.transparent));
                clearButton.setBackgroundResource(R.drawable.search_box_delete_selector);
                searchHintView.setImageResource(R.drawable.search_magnifier);
                emptyView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
                alphaView.setVisibility(View.GONE);
            } else {
                titleView.setTextColor(getResources().getColorStateList(R.color.media_ranking_of_selector_night));
                mainFrame.setBackgroundColor(context.getResources().
                        getColor(R.color.title_bar_backgroud_night_color));
                searchEditText.setTextColor(context.getResources().getColor(
                        R.color.search_bar_text_color_night));
                editTextBg.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                clearButton.setBackgroundResource(R.drawable.
                        night_mode_search_box_delete_selector);
                searchHintView.setImageResource(R.drawable.search_magnifier);
                emptyView.setBackgroundColor(context.getResources().
                        getColor(R.color.bg_color_night));
                // 夜间模式下 设置阴影覆盖效果
                alphaView.setVisibility(View.VISIBLE);
            }
            suggestAdapter.setTheme(themeMode);
            suggestAdapter.notifyDataSetChanged();
            emptyView.setViewMode(themeMode);
            onThemeChanged(themeMode);
            refreshAdapter();
        }
    }

    private void onThemeChanged(Theme theme) {
    }


    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Debounces suggestion lookups. Each edit removes any pending MSG_DO_SEARCH and posts a new
     * one DELAY (100 ms) later, so quickly typing "abc" issues one lookup for "abc". A blank or
     * whitespace-only query clears the list at once instead.
     */
    public void afterTextChanged(Editable s) {
        final String query = getQueryText();

        // Visibility follows the trimmed length: "   " hides the clear button and shows the
        // magnifier hint.
        clearButton.setVisibility(query.trim().length() > 0 ?
                View.VISIBLE : View.INVISIBLE);
        searchHintView.setVisibility(query.trim().length() > 0 ? View.GONE : View.VISIBLE);

        if (handler != null) {
            handler.removeMessages(MSG_DO_SEARCH);
        }
        if (isValidQuery(query) && handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_DO_SEARCH),
                    DELAY);
        } else {
            suggestions.clear();
            suggestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {
            switchLabel();
            setTitleEnabled(false); // calls setEnabled(true) after received the reply from the webview.
        } else if (v == searchEditText) {
            if (searchEditText != null
                    && TextUtils.isEmpty(searchEditText.getText().toString())) {
                AppLog.logDetail(TAG, "onClick");
            }
            searchEditText.requestFocus();
            searchHintView.setVisibility(View.GONE);
            Utils.showSoftInput(getActivity());
            setSuggestVisible(true);
        } else if (v == emptyView) {
            // errorCode and lastQuery are reset before reloading, so onPageLoaded treats the
            // reload as a first attempt: retryCount returns to 1, and a fresh failure can toast
            // again.
            errorCode = 0;
            webView.reload(); // 重新加载页面
            emptyView.show();
            emptyView.setLoadingText(context.getString(R.string.loading));
            retryCount = 1;
            lastQuery = null;
        } else if (v == clearButton) {
            if (searchEditText != null) {
                // setText fires afterTextChanged, which clears the suggestions because the query
                // is now empty.
                searchEditText.setText("");
            }
        } else if (v == closeButton) {
            if (searchEditText != null) {
                searchEditText.setText("");
            }
            searchEditText.clearFocus();
            hideResults();
            finishWithResult();
        }
    }

    private void hideResults() {
        suggestListBg.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    /**
     * 返回上一页
     * */
    public void finishWithResult() {
        // Requires an attached activity, since getActivity() is dereferenced three times. It
        // returns RESULT_OK with an empty intent and replaces the exit transition with the
        // stay/out_to_bottom animations.
        Intent resultIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
    }

    /**
     * checks if the search query is valid.
     *
     * @param query the input query.
     * @return true if the query is valid, false otherwise.
     */
    static boolean isValidQuery(String query) {
        // Rejects text that Utils.isEmpty treats as empty before or after trimming. For example, "
        // " fails, while " a " passes and is used untrimmed.
        return !Utils.isEmpty(query) && !Utils.isEmpty(query.trim());
    }

    final String getQueryText() {
        // A null editable yields "", so callers can call trim() and equals() without a null check.
        return searchEditText.getText() == null ? "" : searchEditText
                .getText().toString();
    }

    /**
     * Acts only while the suggestion list is on screen. It loads the chosen entry into the page by
     * its mediaId, then fills the box with the name plus two spaces, adding the site for the
     * newsman source. That setText fires afterTextChanged, which schedules another lookup for the
     * filled-in text.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 处理建议搜索列表点击
        if (parent == suggestListView && parent instanceof ListView) {
            if (suggestListView.isShown()) {
                if (position >= 0 && position <= suggestions.size()) {
                    final MediaInfo media = suggestions.get(position);
                    loadSuggestionPage(media.mediaId);
                    if (!TextUtils.isEmpty(media.mediaName)) {
                        String mediaName = media.mediaName + "  ";
                        if (!TextUtils.isEmpty(media.mediaSite) && "from_newsman".equals(source)) {
                            mediaName = media.mediaName + "  " + media.mediaSite;
                        }
                        searchEditText.setText(mediaName);
                    }
                }
            }
        }
    }

    /**
     * 加载suggestion选中的页面。
     *
     * @param suggestion 点击的媒体id或者记者id
     */
    private void loadSuggestionPage(String suggestion) {
        // An empty id does nothing. Otherwise the web view is brought forward and the setter for
        // the current source runs. For any other source the URL is just "javascript:", so nothing
        // is called.
        if (!TextUtils.isEmpty(suggestion)) {
            setSuggestVisible(false);
            String api = "javascript:";
            // The id goes inside a single-quoted JavaScript literal, so it is escaped before
            // concatenation.
            String argument = escapeJsString(suggestion);
            if ("from_media".equals(source)) {
                api += "setMedias('" + argument + "');";
            } else if ("from_newsman".equals(source)) {
                api += "setNewsmen('" + argument + "');";
            }
            webView.loadUrl(api);
        }
    }

    /**
     * 将字符串转义为可放入 JavaScript 单引号字符串中的内容。
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == ',') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_index", currentIndex);
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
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
        // 判断clear按钮是否点击
        int x = (int) e.getX();
        int y = (int) e.getY();

        int screenLocation[] = new int[2];
        clearButton.getLocationOnScreen(screenLocation);
        screenLocation[1] -= 25 * Utils.getDensity(context);

        Rect rect = new Rect(screenLocation[0], screenLocation[1],
                screenLocation[0] + clearButton.getWidth(), screenLocation[1]
                + clearButton.getHeight());

        if (rect.contains(x, y)) {
            // 点击在"X"按钮上
            onClick(clearButton);
        }
        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.webviewSearchResultRanking:
                return gestureDetector.onTouchEvent(event);
            default:
                break;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        suggestions.clear();
        handler = null;

        try {
            if (webView != null) {
                webView.destroyDrawingCache();
                webView.onPause();
                webView.destroy();
                webView = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void refreshAdapter() {
        suggestAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    protected void initViews() {
        titleView = (TextView)contentContainer.findViewById(R.id.txtViewTitleChange);
        titleView.setOnClickListener(this);
        alphaView = contentContainer.findViewById(R.id.viewWebviewAlpha);
        webView = (WebView) contentContainer
                .findViewById(R.id.webviewSearchResultRanking);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOnTouchListener(this);
        // The web view starts hidden; setSuggestVisible(false), for example on focus loss, brings
        // it forward.
        webView.setVisibility(View.GONE);

        // A source other than the two known values loads no page at all.
        if ("from_media".equals(source)) {
            webView.loadUrl("http://m.baidu.com/news?tn=bdmediarank#search/-/day");
        } else if ("from_newsman".equals(source)) {
            webView.loadUrl("http://m.baidu.com/news?tn=bdnewsmanrank#search/-/day");
        }

        // SearchWebViewClient routes bdapi URLs to handleAction and reports errors and finished
        // pages back to this fragment.
        setupWebViewClient();
        webView.setBackgroundColor(getResources().getColor(
                android.R.color.transparent));

        mainFrame = contentContainer.findViewById(R.id.search_main_frame);
        searchHintView = (ImageView) contentContainer.findViewById(R.id.search_hint);
        searchEditText = (EditText) contentContainer
                .findViewById(R.id.edit_text);
        searchEditText.setOnFocusChangeListener(this);
        searchEditText.setSaveEnabled(false);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnClickListener(this);
        searchEditText.requestFocus();
        // The soft keyboard is opened through SearchHandler 500 ms later rather than immediately.
        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);
        editTextBg = contentContainer.findViewById(R.id.edit_text_bg);
        clearButton = (Button) contentContainer.findViewById(R.id.clear);
        closeButton = (TextView) contentContainer.findViewById(R.id.search_baidu_close);
        emptyView = (LoadingView) contentContainer.findViewById(R.id.empty_view);
        searchEditText.addTextChangedListener(this);

        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        suggestListBg = contentContainer.findViewById(R.id.search_suggest_list_bg);
        suggestListView = (ListView) contentContainer.findViewById(R.id.search_suggest_list);
        suggestListView.setOnItemClickListener(this);
        // The adapter receives the same suggestions list and the source, so its rows reflect
        // SearchHandler's in-place edits after each notify.
        suggestAdapter = new SearchSuggestionAdapter(context, suggestions, source);
        suggestListView.setAdapter(suggestAdapter);

        suggestListView.setBackgroundResource(R.color.transparent);
        suggestListView.setDivider(getResources().getDrawable(
                R.color.transparent));

        applyTheme();
    }

    /**
     * 检查单击事件
     *
     * @param webView web视图
     * @param x 点击的x坐标
     * @param y 点击的y坐标
     */
    void checkSingleTap2(WebView webView, int x, int y) {
        // Converts touch coordinates from physical pixels to density-independent units, rounding
        // up, before calling the page's checkSingleTap. For example, x=301 and y=150 at density
        // 2.0 give checkSingleTap(151, 75).
        if (webView != null) {
            float density = Utils.getDensity(context);
            webView.loadUrl("javascript:checkSingleTap(" + (int) Math.ceil((double) x / density) +
                    ", " + (int) Math.ceil((double) y / density) + ");");
        }
    }

    /**
     * Dispatches actions that the page sends through bdapi URLs. The startup handshake is
     * before_show, answered with applyConfig, then config_finish, which marks the page ready.
     * Unknown actions are only logged.
     */
    void handleAction(String action, JSONObject args) {
        AppLog.logMessage("===== action:" + action + " args:" + args);
        if ("before_show".equals(action)) {
            try {
                JSONObject dict = new JSONObject();
                // Produces an object such as {"nightMode":false,"version":"19"}; the SDK level is
                // sent as a string.
                dict.put("nightMode", themeManager.getViewMode() == Theme.NIGHT);
                dict.put("version", "" + Build.VERSION.SDK_INT);
                // This call is not gated on pageReady, because the page only becomes ready after
                // it receives this config.
                webView.loadUrl("javascript:applyConfig(" + dict.toString() + ");");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("config_finish".equals(action)) {
            emptyView.hide();
            pageReady = true;
            setTitleEnabled(true);
        } else if ("view_subscribe".equals(action) && args != null) {
            Intent intent = new Intent(context, SubsSimplyInfoListActivity.class);
            intent.putExtra("source_id", args.optString("source_id"));
            intent.putExtra("source_name", args.optString("source_name"));
            intent.putExtra("from_newsman", "a");
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_staying);
        } else if ("view_original".equals(action) && args != null) {
            Intent intent = new Intent(context, SubsSimplyInfoListActivity.class);
            intent.putExtra("source_id", args.optString("newsman_id"));
            intent.putExtra("source_name", args.optString("newsman_name"));
            intent.putExtra("from_newsman", "b");
            Utils.startActivitySafely(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_staying);
        } else if ("set_showtype_finish".equals(action) && args != null) {
            setTitleEnabled(true);
        }
    }

    @SuppressWarnings("deprecation")
    private void setupWebViewClient() {
        webView.setWebViewClient(new SearchWebViewClient(this));
    }

    /**
     * Called from SearchWebViewClient.onPageFinished. Finishing the same URL again raises
     * retryCount to 2, 3 and so on, while a new URL resets it to 1. While errorCode is negative
     * the prompt appears on every finish, but the toast only when retryCount is 1. errorCode stays
     * set until emptyView is clicked.
     */
    void onPageLoaded(String url) {
        if (url.equals(lastQuery)) {
            ++retryCount;
        } else {
            retryCount = 1;
        }
        // 加载出错时显示提示框，只在首次加载时提示错误原因
        if (errorCode < 0) {
            emptyView.showPrompt(context.getString(R.string.empty_prompt_text_view));
            emptyView.setVisibility(View.VISIBLE);
            if(retryCount > 1){
                return;
            }
            if (errorCode == -2 || errorCode == -6) {
                // -2 表明是网络不通
                // -6 表明连接服务器失败
                Utils.showToast(R.string.network_exception);
            } else {
                Utils.showToast(R.string.webview_loading_error);
            }
        }
        lastQuery = url;
    }


    public boolean onBackPressed() {
        // Always consumes the back press by finishing with RESULT_OK.
        finishWithResult();
        return true;
    }


    /**
     * The suggestion list and the web view are mutually exclusive: showing one hides the other.
     */
    void setSuggestVisible(boolean show) {
        if (show) { //show the suggestion
            suggestListBg.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            suggestListBg.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        // Gaining focus shows the suggestions only if the box has text; losing focus always brings
        // the web view back.
        if (focus) {
            // 有内容显示内容提示框
            if (!Utils.isEmpty(searchEditText.getText().toString())) {
                setSuggestVisible(true);
            }
        } else {
            setSuggestVisible(false);
        }
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 点击软键盘的搜索按钮
        switch (actionId) {
            // The search key loads the page for all current suggestions at once by joining their
            // ids. With no suggestions the joined string is "", so loadSuggestionPage does
            // nothing. Every action returns true.
            case EditorInfo.IME_ACTION_SEARCH:
                String keyword = v.getText().toString();
                //search by mediaIds.
                loadSuggestionPage(joinSuggestionIds());
                break;
        }
        return true;
    }

    /**
     * Joins the ids with commas: ids 12, 34 and 56 give "12,34,56", and an empty list gives "".
     * StringBuffer writes a null mediaId as "null".
     */
    private String joinSuggestionIds() {
        //search by mediaIds.
        StringBuffer suggestion = new StringBuffer("");
        if (suggestions != null) {
            int size = suggestions.size();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    suggestion.append(",");
                }
                suggestion.append(suggestions.get(i).mediaId);
            }
        }
        return suggestion.toString();
    }

    private void registerCoverReceiver() {
        IntentFilter coverFilter = new IntentFilter("com.baidu.news.action.cover_updated");
        // The receiver is unregistered in unregisterEventBus.
        context.registerReceiver(coverReceiver, coverFilter);
    }

    public void setSource(String source) {
        // Must be called before onCreateView, because initViews reads source for the page URL and
        // the adapter; SearchHandler also reads it on every lookup.
        this.source = source;
    }
}
