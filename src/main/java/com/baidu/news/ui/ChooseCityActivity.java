/*
 * Shows a list of cities that the user can scroll, jump through by letter or filter by search
 * text, and saves the tapped city as the current location. loadCityData builds cityList as one
 * flat list: a label row and the located city from LocationController, then, when there are any, a
 * recent-cities label with its cities, then a province label with the entries of provinces.
 * nameMap is filled alongside. onCreate builds the list before the adapter and views exist, and
 * onResume rebuilds it after applyTheme. filterCities switches the adapter between cityList and
 * filteredCityList. selectCity writes the preferences and records the recent city;
 * notifyCityChanged then posts a StopEvent and closes with RESULT_OK, or keeps the page open when
 * there is no network.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.city.City;
import com.baidu.news.city.RecentCities;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.event.StopEvent;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.IndexView;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import de.greenrobot.event.EventBus;

public class ChooseCityActivity extends BaseActivity2 {
    /**
     * Whether a search filter is active.
     */
    boolean searching = false;
    /**
     * Provides the current day or night theme.
     */
    private ViewModeHelper themeHelper = null;
    /**
     * Loads city data.
     */
    CityListPresenter cityLoader = null;
    /**
     * Selected list of cities.
     */
    ListView cityListView = null;
    boolean locked = false;
    /**
     * Display the list of cities adapter.
     */
    ChannelAdapter cityAdapter = null;
    /**
     * Alphabet index bar.
     */
    IndexView indexView = null;
    /**
     * Indicator for the touched index letter.
     */
    TextView indexTextIndicator = null;
    /**
     * Search text box.
     */
    EditText searchEditText;
    /**
     * Title text of the list's top section.
     */
    TextView itemTitleText = null;
    RelativeLayout titleLayout;
    /**
     * Passed to ViewModeHelper in onCreate; it is not the handler that receives city data.
     */
    Handler handler = new Handler();
    Application application;
    Theme themeMode = null;

    // List of provinces.
    ArrayList<City> provinces = new ArrayList<City>();
    // Whether the page was opened from the reading page.
    boolean fromReading = false;
    private RelativeLayout rootLayout;
    private View searchBottomLine1, searchBottomLine;
    TextView clearButton;
    private View titleBarDivider;
    /**
     * Attached in onCreate to the et_search_city box, so each text change goes through this
     * watcher.
     */
    private TextWatcher searchWatcher = new CitySearchTextWatcher(this);

    /**
     * Overlay whose background filterCities switches between a transparent drawable while
     * searching and a half-transparent one otherwise.
     */
    TextView modalGray;
    // All city data.
    ArrayList<City> cityList;
    // Cities shown after filtering.
    ArrayList<City> filteredCityList;
    // City id and name lookup.
    HashMap<String, String> nameMap;
    private ImageButton doneButton;
    /**
     * Looks up the same et_search_city view as searchEditText. One reference gets the text watcher
     * and this one gets the touch listener.
     */
    EditText citySearchEdit;

    private RelativeLayout topTitleTextLayout;
    RelativeLayout indexTextIndicatorBackground;
    LogService settingsManager;
    /**
     * Given to CityListPresenter at construction, so loaded city data comes back through this
     * handler.
     */
    @SuppressLint("HandlerLeak")
    Handler cityHandler = new CityHandler(this);
    // Recently used cities.
    ArrayList<City> recentCities;

    /**
     * The raw check runs before trim, so text.trim() is reached only after Utils.isEmpty has
     * accepted the raw text.
     */
    static boolean isNotBlank(String text) {
        return !Utils.isEmpty(text) && !Utils.isEmpty(text.trim());
    }

    /**
     * City filtering.
     *
     * @param filterText
     * City names.
     */
    final void filterCities(String filterText) {
        // Clearing first means both branches start from an empty filtered list.
        filteredCityList.clear();
        // Null input and whitespace-only input both fall to the else branch. For example, "  "
        // trims to "" and restores the full list.
        String trimText = filterText != null ? filterText.trim() : null;
        if (trimText != null && !trimText.equals("")) {
            searching = true;
            // While searching, the adapter is bound to filteredCityList, and the header, letter
            // index and dark overlay are hidden or lightened.
            cityAdapter.setItems(filteredCityList);
            topTitleTextLayout.setVisibility(View.GONE);
            modalGray.setVisibility(View.VISIBLE);
            modalGray.setBackgroundResource(R.drawable.transparent_background);
            indexView.setVisibility(View.GONE);
            cityAdapter.notifyDataSetChanged();
            // Resets the scroll so the new contents start at the first row.
            cityListView.setSelectionFromTop(0, 0);
        } else {
            searching = false;
            topTitleTextLayout.setVisibility(View.VISIBLE);
            // Refills filteredCityList with every city so it mirrors cityList again, then rebinds
            // the adapter to cityList.
            filteredCityList.addAll(cityList);
            cityAdapter.setItems(cityList);
            cityAdapter.notifyDataSetChanged();
            cityListView.setSelectionFromTop(0, 0);
            modalGray.setVisibility(View.VISIBLE);
            modalGray.setBackgroundResource(R.drawable.half_transparent_background);
            indexView.setVisibility(View.VISIBLE);
            // Restores the header to the same label that loadCityData puts in the first row.
            itemTitleText.setText("当前定位城市");
        }
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);
        // Whether the page was opened from the reading page.
        Intent intent = getIntent();
        // from_reading is read only when the extra is present; otherwise fromReading stays false.
        if (intent != null) {
            if (intent.hasExtra("from_reading")) {
                fromReading = intent.getBooleanExtra("from_reading", false);
            }
        }
        cityLoader = new CityListPresenter(getApplication(), cityHandler);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleBarDivider = findViewById(R.id.title_bar_divider1);
        searchBottomLine1 = findViewById(R.id.search_layout_bottom_line1);
        searchBottomLine = findViewById(R.id.search_layout_bottom_line);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // The page background is the cover drawable supplied by CoverBlurManager.
        rootLayout.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        application = getApplication();
        themeHelper = new ViewModeHelper(getApplicationContext(), handler);
        // The window background is chosen once here. The other views are themed later by
        // applyTheme in onResume.
        themeMode = themeHelper.getViewMode();
        if (themeMode == Theme.LIGHT)
            getWindow().setBackgroundDrawableResource(R.color.list_bg_color);
        else
            getWindow().setBackgroundDrawableResource(R.color.list_bg_color_night);
        settingsManager = LogServiceHolder.getInstance();
        // Must run before the adapter is created because the adapter is given cityList. Province
        // rows are added here only if provinces is already non-empty; loadCities is called
        // afterwards with that same list.
        loadCityData();
        // Receives cityList itself, the same list that loadCityData clears and refills on each
        // onResume.
        cityAdapter = new ChannelAdapter(this, cityList, fromReading);
        cityAdapter.setSelectable(true);
        cityLoader.loadCities("0", provinces);
        setupLayout();
        searchEditText = (EditText) findViewById(R.id.et_search_city);
        // The watcher is attached before modalGray, indexView, cityListView and the title views
        // are looked up below. filterCities uses all of them, so it must not run until onCreate
        // has finished.
        searchEditText.addTextChangedListener(searchWatcher);

        clearButton = (TextView) findViewById(R.id.clear);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));

        doneButton = (ImageButton) findViewById(R.id.done);
        doneButton.setOnClickListener(new CitySearchClickListener(this));
        modalGray = (TextView) findViewById(R.id.modal_gary);
        modalGray.setOnTouchListener(new SearchBoxTouchListener(this));

        indexTextIndicatorBackground = (RelativeLayout) findViewById(R.id.index_text_indicator_bckg);
        topTitleTextLayout = (RelativeLayout) findViewById(R.id.top_title_text_layout);
        itemTitleText = (TextView) topTitleTextLayout.findViewById(R.id.item_title_text);
        citySearchEdit = (EditText) findViewById(R.id.et_search_city);
        citySearchEdit.setOnTouchListener(new ListTouchListener(this));
        indexView = (IndexView) findViewById(R.id.index_view);
        indexView.setOnIndexTouchedListener(new LetterIndexListener(this));
        indexTextIndicator = (TextView) findViewById(R.id.index_text_indicator);
        cityListView = (ListView) findViewById(R.id.select_city_list);
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnScrollListener(new CityScrollListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9231 with RESULT_OK is handled. The returned intent is forwarded
        // unchanged as this page's result before it closes.
        if (requestCode == 9231 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finishWithAnimation();
        }
    }

    /**
     * Saves the chosen city as the current location.
     *
     * @param city
     * Click on the city object.
     */
    final void selectCity(City city) {
        // Flags a user-info change when no id is stored or the stored id differs. For example,
        // stored "12" and tapped "12" sets no flag, while nothing stored sets it.
        String locationId = Utils.getPreference(application, "location_id");
        if (locationId == null || !city.id.equals(locationId))
            AppPreferencesHolder.getInstance().setUserInfoChangeId(true);
        // The preferences and recent list are written before notifyCityChanged, so they stay saved
        // even when that call keeps the page open for lack of network.
        Utils.putPreference(application, "location_id", city.id);
        Utils.putPreference(application, "location_displayName", city.name);
        RecentCities.saveRecent(city);
        notifyCityChanged();
    }

    private void setupLayout() {
    }

    /**
     * Load the city data.
     */
    final void loadCityData() {
        // Lists are created lazily and then cleared, so this can run from onCreate and again on
        // every onResume without duplicating rows.
        if (cityList == null) {
            cityList = new ArrayList<City>();
        }
        if (filteredCityList == null) {
            filteredCityList = new ArrayList<City>();
        }
        if (nameMap == null) {
            nameMap = new HashMap<String, String>();
        }
        if (recentCities == null) {
            recentCities = new ArrayList<City>();
        }
        // Reset all city data.
        cityList.clear();
        filteredCityList.clear();
        nameMap.clear();
        recentCities.clear();
        String displayNameString = LocationController.getInstance().getLogLocationDisplayName();
        String locationIdString = LocationController.getInstance().getLogLocationId();
        // Label row with id "-1", followed by the located city built from LocationController's id
        // and display name.
        City id = new City("-1", "当前定位城市", false);
        cityList.add(id);
        City locationCity = new City(locationIdString, displayNameString, false);
        cityList.add(locationCity);
        recentCities = RecentCities.loadRecent();
        // This entry maps display name to id, while the province entries below map id to name.
        nameMap.put(LocationController.getInstance().getLogLocationDisplayName(), LocationController.getInstance().getLogLocationId());
        List<City> recentCities = RecentCities.loadRecent();
        City cityTitle = new City("-1", "常用城市", false);
        // Add the recent cities section when there are any.
        if (recentCities.size() > 0) {
            cityList.add(cityTitle);
            for (City city : recentCities) {
                cityList.add(city);
            }
        }
        // Add the all province text label.
        int size = provinces.size();
        // The province label is added only when there is at least one province. With 2 recent
        // cities and 3 provinces, cityList ends up as label, located city, label, 2 cities, label,
        // 3 provinces: 9 rows.
        if (size > 0)
            cityList.add(new City("-1", "全国省份", false));
        City city;
        for (int i = 0; i < size; i++) {
            city = provinces.get(i);
            cityList.add(city);
            // Provinces with an empty name are still listed but are left out of nameMap.
            if (!TextUtils.isEmpty(city.name))
                nameMap.put(city.id, city.name);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnimation();
    }

    final void finishWithAnimation() {
        finish();
        // Called after finish, this sets the exit transition to stay and slide out to the right.
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theming runs first. The rebuild then reflects what LocationController and RecentCities
        // return at the moment of each resume.
        applyTheme();
        loadCityData();
    }

    private void applyTheme() {
        Theme mode = themeHelper.getViewMode();
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_layout);
        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout searchRL = (RelativeLayout) findViewById(R.id.rl_search_bar);
        // The search bar is hidden when the page was opened from reading.
        if (fromReading) {
            searchRL.setVisibility(View.GONE);
        } else {
            searchRL.setVisibility(View.VISIBLE);
        }

        // Keeps themeMode in step with the mode applied here, replacing the value read in
        // onCreate.
        themeMode = mode;
        if (mode == Theme.LIGHT) {
            cityListView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            titleBarDivider.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_color));
            searchBottomLine1.setBackgroundColor(getResources().getColor(R.color.search_bar_bg_light_line));
            searchBottomLine.setBackgroundColor(getResources().getColor(R.color.search_bar_bg_light_line));
            indexTextIndicatorBackground.setBackgroundResource(R.drawable.night_mode_local_list_enlarge_letter_focus);
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            title.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            searchEditText.setTextColor(getResources().getColor(R.color.search_bar_btn_color));
            searchEditText.setBackgroundResource(R.drawable.baidu_search_box_bg);
            searchEditText.setPadding(Utils.dipToPx(NewsApplication.getInstance(), 6.0F), 0, 0, 0);
            searchEditText.setHintTextColor(getResources().getColor(R.color.search_edittext_light_hiht));
            searchRL.setBackgroundColor(getResources().getColor(R.color.search_bar_bg_layout_color));
            indexView.applyTheme();
            clearButton.setBackgroundResource(R.drawable.search_page_search_box_cross);
            itemTitleText.setTextColor(Color.rgb(0x54, 0x54, 0x54));
            cityListView.setDivider(getResources().getDrawable(R.color.list_divider));
            cityListView.setDividerHeight((int) getResources().getDimension(R.dimen.list_divider_height));
            topTitleTextLayout.setBackgroundResource(R.drawable.local_list_title_bg);
            doneButton.setImageResource(R.drawable.title_navigation_btn_selector);
        } else {
            cityListView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            titleBarDivider.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_night_color));
            searchBottomLine1.setBackgroundColor(getResources().getColor(R.color.search_bar_bg_night_line));
            searchBottomLine.setBackgroundColor(getResources().getColor(R.color.search_bar_bg_night_line));
            indexTextIndicatorBackground.setBackgroundResource(R.drawable.night_mode_local_list_enlarge_letter_focus);
            titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            title.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            searchEditText.setTextColor(getResources().getColor(R.color.search_bar_btn_night_color));
            searchEditText.setPadding(Utils.dipToPx(NewsApplication.getInstance(), 6.0F), 0, 0, 0);
            searchEditText.setBackgroundResource(R.drawable.night_mode_add_page_search_box);
            searchEditText.setHintTextColor(getResources().getColor(R.color.search_edittext_night_hiht));
            searchRL.setBackgroundColor(getResources().getColor(R.color.search_bar_bg_layout_night_color));
            indexView.applyTheme();
            clearButton.setBackgroundResource(R.drawable.night_mode_search_page_search_box_cross);
            itemTitleText.setTextColor(Color.rgb(0x56, 0x56, 0x56));
            cityListView.setDivider(getResources().getDrawable(R.color.list_diver_night_mode));
            cityListView.setDividerHeight((int) getResources().getDimension(R.dimen.list_divider_height));
            topTitleTextLayout.setBackgroundResource(R.drawable.night_mode_local_list_title);
            doneButton.setImageResource(R.drawable.title_navigation_btn_selector_night);
        }
        // Lets the adapter restyle its rows after the surrounding views have been recolored.
        cityAdapter.refreshTheme();
    }

    /**
     * Posts the city change and closes the page when the network is available.
     */
    final void notifyCityChanged() {
        // Without network a toast is shown and the method returns before setResult, so the page
        // stays open and the caller gets no result. With network a StopEvent is passed to
        // EventBus.getDefault().post first, then RESULT_OK is set and the page closes.
        if (Utils.checkNetworkAvailable(application)) {
            EventBus.getDefault().post(new StopEvent());
        } else {
            Utils.showToast(R.string.localnews_nonet);
            return;
        }
        setResult(RESULT_OK);
        finishWithAnimation();
    }
}
