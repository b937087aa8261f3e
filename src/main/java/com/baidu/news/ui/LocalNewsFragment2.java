/*
 * Shows a pull-to-refresh list of local news under a weather header, for either the device's
 * located district or an area passed in the arguments. onCreate() builds a LocalNewsController
 * that reports back through a LocalNewsHandler, initViews() builds the header and an adapter over
 * newsList, onActivityCreated() shows stored weather and news, and setLoading() requests fresh
 * news and weather together. Handler messages replace or extend newsList in place and redraw it,
 * while EventBus events trigger reloads, redraws or re-theming. fromType decides the district and
 * city name everywhere, and the resumed and viewInflated flags gate the automatic refresh.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newsgov.R;
import com.baidu.news.NewsApplication;
import com.baidu.news.event.PageEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.StopEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.event.TitleEvent;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.news.weather.WeatherHelper;
import com.baidu.news.weather.WeatherList;
import com.baidu.news.weather.WeatherList.WeatherEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

public class LocalNewsFragment2 extends BaseRefreshListFragment {
    private static final String TAG = LocalNewsFragment2.class.getName();
    /**
     * Static, and only filled in onCreate(). Until then getLastUpdatedLabel formats with empty units.
     */
    private static String monthUnit = "";
    private static String dayUnit = "";

    /**
     * Created in onCreate() and set to null in onDestroy(). loadInitialData(), refreshData(),
     * setupSwipeListView() and loadMore() dereference it directly, so they must only run between
     * those two calls.
     */
    private LocalNewsController dataManager = null;
    /**
     * Shared with the adapter built in initViews() and with LocalNewsHandler. The handler,
     * StopEvent and onActivityResult clear and refill this same list in place so the adapter keeps
     * seeing it, while releaseViews() assigns a new list.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    /**
     * Filled from the area_id and area_name arguments; getDistrictId() and getCityName() use them
     * only when fromType is CHANNEL_TYPE_AREA.
     */
    private String areaId;
    private String areaName;
    /**
     * Read in field initializers from the inherited context; initViews() sizes the weather header
     * to this width and the banner dimension's height.
     */
    private int screenWidth = Utils.getScreenWidth(context.getApplicationContext());
    private int bannerHeight = context.getResources().getDimensionPixelSize(
            R.dimen.news_banner_height);
    private ViewGroup headerView;
    private ImageView weatherBackground;
    private ImageView changeCityIcon;
    private ImageView pmIcon;
    private ImageView weatherIcon;
    private LinearLayout pmLayout;
    private LinearLayout cityLayout;
    private TextView showCityText;
    private TextView changeCityText;
    private TextView temperatureText;
    private TextView pm25Text;
    private TextView pm25LevelText;
    private TextView weatherInfoText;
    private TextView weatherTimeText;

    /**
     * Loaded in initViews(); setupSwipeListView() applies white text in the light theme and the
     * night color otherwise.
     */
    private int whiteTextColor;
    private int nightTextColor;

    /**
     * ImageView alpha on a 0 to 255 scale: 255 is fully opaque, and 0x66 is 102, about 40%, which
     * dims the header images in the night theme.
     */
    private int lightAlpha = 255;
    private int darkAlpha = 0x66;

    private DisplayImageOptions imageOptions;

    private NewsListAdapter2 newsAdapter;

    /**
     * refreshIfVisible() acts only when both are true. viewInflated is set by onViewInflated(),
     * resumed by LocalNewsHandler after the first news result, and releaseViews() clears both.
     */
    private boolean viewInflated = false;
    boolean resumed = false;

    /**
     * Compared against fromType: LOCAL adds the weather header and uses the located district, AREA
     * uses the area arguments.
     */
    public static final String CHANNEL_TYPE_LOCAL = ChannelUtils.toChannelType(null, 9);

    public static final String CHANNEL_TYPE_AREA = ChannelUtils.toChannelType(null, 34);

    /**
     * Stays CHANNEL_TYPE_LOCAL unless onCreate() finds a "from" argument.
     */
    private String fromType = CHANNEL_TYPE_LOCAL;
    private AppPreferences themeController;

    private void registerEvents() {
        // EventBus delivers each of these types to the matching onEventMainThread overload below,
        // on the main thread.
        EventBus.getDefault().register(this, PageEvent.class, ThemeEvent.class, TitleEvent.class,
                StopEvent.class, RatioEvent.class);
    }

    private void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empties the list at once, then requests fresh news through setLoading(true), which does
     * nothing while a load is already running.
     */
    public void onEventMainThread(StopEvent event) {
        newsList.clear();
        notifyDataChanged();
        setLoading(true);
    }

    public void onEventMainThread(PageEvent event) {
        // Any exception from re-applying the background or redrawing is printed and swallowed, so
        // the event poster never sees it.
        try {
            applyBackground();
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ThemeEvent event) {
        setupSwipeListView();
    }

    public void onEventMainThread(RatioEvent event) {
        notifyDataChanged();
    }

    /**
     * 本地数据已加载且视图已就绪时，若未在刷新则自动启动刷新
     */
    final void refreshIfVisible() {
        if (!resumed || !viewInflated) {
            return;
        }

        if (isAutoLoad() == false) {
            setLoading(true);
        }
    }

    public void onEventMainThread(TitleEvent event) {
        // event.text carries a news id. An empty id is ignored, and only the first item with that
        // id gets its states reapplied and the list redrawn.
        String id = event.text;
        if (Utils.isEmpty(id)) {
            return;
        }

        for (News news : newsList) {
            if (id.equals(news.newsId)) {
                Utils.applyNewsStates(news);
                notifyDataChanged();
                return;
            }
        }
    }

    /**
     * Passed to LocalNewsController and WeatherHelper, whose results come back as messages handled
     * by LocalNewsHandler. As a field initializer it exists before onCreate() hands it to the
     * controller.
     */
    private Handler handler = new LocalNewsHandler(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 数据管理
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Event registration here is undone in onDestroy(), which also nulls dataManager.
        super.onCreate(savedInstanceState);

        themeController = AppPreferencesHolder.getInstance();
        dataManager = new LocalNewsController(context, handler);

        // The units are static, so the strings loaded by the latest onCreate() serve every
        // instance's getLastUpdatedLabel().
        monthUnit = context.getString(R.string.month);
        dayUnit = context.getString(R.string.date);

        registerEvents();

        // Each key is read only when present, so a missing key keeps its default: fromType
        // CHANNEL_TYPE_LOCAL, areaId and areaName null.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("from"))
            fromType = bundle.getString("from");
        if (bundle != null && bundle.containsKey("area_id"))
            areaId = bundle.getString("area_id");
        if (bundle != null && bundle.containsKey("area_name"))
            areaName = bundle.getString("area_name");

    }

    /**
     * 加载最初的数据：天气信息与本地缓存的新闻
     */
    private void loadInitialData() {
        loadWeather();
        setCityName(getCityName());

        // When loadLocalNews() returns true, the list update is posted as RefreshRunnable2 on the
        // main looper, so it runs after the current lifecycle callback returns. Otherwise
        // load-more is turned off, and the refresh indicator is shown only if the controller
        // reports a load in progress.
        if (dataManager.loadLocalNews(newsList, getDistrictId())) {
            new Handler().post(new RefreshRunnable2(this));
        } else {
            if (dataManager.isLoading()) {
                refreshContent();
            }
            setHasMore(false);
        }
    }

    final void refreshData() {
        setCityName(getCityName());
        // Same branching as loadInitialData() but with loadLocalNewsCached() and an immediate
        // redraw; LocalNewsHandler calls this after a failed refresh.
        if (dataManager.loadLocalNewsCached(newsList, getDistrictId())) {
            setHasMore(true);
            notifyDataChanged();
            updateEmptyView();
        } else {
            if (dataManager.isLoading()) {
                refreshContent();
            }
            setHasMore(false);
        }
    }

    private void setCityName(String cityName) {
        if (showCityText != null) {
            showCityText.setText(cityName);
        }
    }

    private void loadWeather() {
        // Uses today's weather from WeatherHelper when it has it. Otherwise it requests it, with
        // the reply delivered to handler, and meanwhile shows the placeholder background.
        WeatherEntity weatherEntity = WeatherHelper.getTodayWeather(context,
                getCityName(), getDistrictId());
        if (weatherEntity != null) {
            showWeather(weatherEntity);
        } else {
            WeatherHelper.requestWeatherForCity(handler, getCityName(),
                    getDistrictId());
            loadWeatherImage((String) null);
        }
    }

    private void loadWeatherImage(String url) {
        try {
            // A non-recycled bitmap already in the memory cache is set directly; otherwise the
            // loader displays the URL asynchronously. For a null or empty URL it shows the
            // weather_bcakground drawable set in imageOptions. An OutOfMemoryError is caught and
            // printed, leaving the current image.
            if (!Utils.isEmpty(url)) {
                Bitmap cache = ImageLoader.getInstance().getMemoryCache().get(url);
                if (cache != null && !cache.isRecycled()) {
                    weatherBackground.setImageBitmap(cache);
                } else {
                    ImageLoader.getInstance().displayImage(url, weatherBackground, imageOptions, null);
                }
            } else {
                ImageLoader.getInstance().displayImage(url, weatherBackground, imageOptions, null);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示天气信息
     * 
     * @param entity
     */
    void showWeather(WeatherEntity entity) {
        // A null entity clears the temperature, hides the PM2.5 row and shows the placeholder
        // background.
        if (entity == null) {
            if (temperatureText != null) {
                temperatureText.setText("");
            }
            if (pmLayout != null) {
                pmLayout.setVisibility(View.GONE);
            }
            loadWeatherImage((String) null);
            return;
        }

        if (weatherIcon != null) {
            int resId = WeatherHelper.getWeatherIconRes(entity.getWeather());
            // 0 means no icon matches the weather text, so the default icon is used in either
            // theme.
            if (resId == 0) {
                if (themeController.getViewMode() == Theme.LIGHT) {
                    weatherIcon.setImageResource(R.drawable.weather_default);
                } else {
                    weatherIcon.setImageResource(R.drawable.weather_default);
                }
            } else {
                weatherIcon.setImageResource(resId);
            }
        }

        if (temperatureText != null) {
            temperatureText.setText(entity.getTemperature());
        }

        if (pm25Text != null) {
            WeatherList.Pm25 pm25 = entity.getPm25();
            // The value check here and the level check below both write pmLayout's visibility, so
            // it ends visible only when both are present. For example, value "85" with an empty
            // level is first made visible and then hidden.
            if (pm25 == null || TextUtils.isEmpty(pm25.value)) {
                pmLayout.setVisibility(View.GONE);
            } else {
                pm25Text.setText(pm25.value);

                if (pmLayout != null) {
                    pmLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        if (pm25LevelText != null) {
            WeatherList.Pm25 pm25 = entity.getPm25();
            if (pm25 == null || TextUtils.isEmpty(pm25.level)) {
                pmLayout.setVisibility(View.GONE);
            } else {
                pm25LevelText.setText(pm25.level);

                // A level text containing 污染 gets the polluted icon; any other level gets the good
                // icon.
                if (pm25.level.contains("污染")) {
                    pmIcon.setImageResource(R.drawable.weather_pm_pullote);
                } else {
                    pmIcon.setImageResource(R.drawable.weather_pm_good);
                }

                if (pmLayout != null) {
                    pmLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        if (weatherInfoText != null) {
            weatherInfoText.setText(entity.getWeather());
        }

        if (weatherTimeText != null) {
            weatherTimeText.setText(entity.getDate() + "  " + entity.getTime());
        }

        // Runs last, so the background follows the entity's image URL, or the placeholder when
        // that URL is empty.
        loadWeatherImage(entity.getImage());
    }

    // overriding and interface implemented

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreate() has already created dataManager, which loadInitialData() uses without a null
        // check.
        loadInitialData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // While a URL is loading, and for an empty one, the header shows the weather_bcakground
        // drawable. Loaded images are cached in memory and on disc and scaled exactly to the view.
        imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.weather_bcakground)
                .showImageForEmptyUri(R.drawable.weather_bcakground).cacheInMemory().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Inflated without a parent, so the AbsListView.LayoutParams that a list header needs are
        // set further down.
        headerView = (ViewGroup) inflater().inflate(R.layout.news_weather_header, null);
        weatherBackground = (ImageView) headerView.findViewById(R.id.image);
        changeCityIcon = (ImageView) headerView.findViewById(R.id.change_cityicon);
        showCityText = (TextView) headerView.findViewById(R.id.showcity);
        changeCityText = (TextView) headerView.findViewById(R.id.change_city);

        pmIcon = (ImageView) headerView.findViewById(R.id.pm_icon);
        weatherIcon = (ImageView) headerView.findViewById(R.id.imgWeatherIcon);
        temperatureText = (TextView) headerView.findViewById(R.id.txtViewTemperature);
        pmLayout = (LinearLayout) headerView.findViewById(R.id.pm_layout);
        pm25Text = (TextView) headerView.findViewById(R.id.pm_levelnum);
        pm25LevelText = (TextView) headerView.findViewById(R.id.pm_level);
        weatherInfoText = (TextView) headerView.findViewById(R.id.weather_info);
        weatherTimeText = (TextView) headerView.findViewById(R.id.weather_time);

        cityLayout = (LinearLayout) headerView.findViewById(R.id.city_layout);
        // Taps on the city row go through CityClickListener to the city chooser.
        cityLayout.setOnClickListener(new CityClickListener(this));

        headerView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, bannerHeight));

        // Called before setAdapter(), the order older ListView versions require for header views.
        addHeaderIfNeeded();

        // 创建newsAdapter
        newsAdapter = new NewsListAdapter2<>(getActivity(), newsList, 1);
        // The adapter wraps newsList itself, which is why the handler changes that list in place.
        newsAdapter.setChannelInfo(1, getTopicKey(), 5);
        newsAdapter.setToolBarVisible(false);

        setHasHeaderViews(true);
        setAdapter(newsAdapter);

        whiteTextColor = context.getResources().getColor(R.color.text_color_white);
        nightTextColor = context.getResources().getColor(R.color.localnews_head_txt_night_color);

        // Runs after the colors above are loaded, since it applies them to the header views.
        setupSwipeListView();
    }

    private void addHeaderIfNeeded() {
        // Only CHANNEL_TYPE_LOCAL gets the weather header; CHANNEL_TYPE_AREA and any other type
        // add none.
        if (CHANNEL_TYPE_LOCAL.equals(fromType)) {
            getListView().addHeaderView(headerView, null, true);
        } else if (CHANNEL_TYPE_AREA.equals(fromType)) {

        }
    }

    /**
     * Reports false before onCreate() creates the controller and after onDestroy() nulls it.
     */
    @Override
    protected boolean isAutoLoad() {
        return dataManager == null ? false : dataManager.isLoading();
    }

    @Override
    protected String getLastUpdatedLabel() {

        // district_info is read as a millisecond timestamp string, and an empty value falls back
        // to now; a non-numeric value makes Long.parseLong throw NumberFormatException. With empty
        // units, March 14 formats as "314" followed by the time, because the M and d fields run
        // together.
        String updateTime = Utils.getPreference(NewsApplication.getInstance(),
                "district_info");
        if (Utils.isEmpty(updateTime))
            updateTime = "" + System.currentTimeMillis();
        return DateFormat.format("M" + monthUnit + "d" + dayUnit + " kk:mm", Long.parseLong(updateTime))
                        .toString();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logMessage("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setupSwipeListView() {
        // Dereferences dataManager and the header views from initViews(), so it works only after
        // both onCreate() and initViews(). The light theme makes images opaque with white text;
        // any other theme dims images to darkAlpha and uses the night color.
        Theme currentTheme = dataManager.getTheme();
        super.applyTheme(currentTheme);
        if (currentTheme == Theme.LIGHT) {
            weatherBackground.setAlpha(lightAlpha);
            showCityText.setTextColor(whiteTextColor);
            changeCityIcon.setAlpha(lightAlpha);
            pmIcon.setAlpha(lightAlpha);
            weatherIcon.setAlpha(lightAlpha);
            temperatureText.setTextColor(whiteTextColor);
            pm25Text.setTextColor(whiteTextColor);
            pm25LevelText.setTextColor(whiteTextColor);
            weatherTimeText.setTextColor(whiteTextColor);
            weatherInfoText.setTextColor(whiteTextColor);
            changeCityText.setTextColor(whiteTextColor);
        } else {
            weatherBackground.setAlpha(darkAlpha);
            changeCityIcon.setAlpha(darkAlpha);
            showCityText.setTextColor(nightTextColor);
            pmIcon.setAlpha(darkAlpha);
            weatherIcon.setAlpha(darkAlpha);
            temperatureText.setTextColor(nightTextColor);
            pm25Text.setTextColor(nightTextColor);
            pm25LevelText.setTextColor(nightTextColor);
            weatherTimeText.setTextColor(nightTextColor);
            weatherInfoText.setTextColor(nightTextColor);
            changeCityText.setTextColor(nightTextColor);
        }

        notifyDataChanged();
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.info, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header rows. With the weather header present, the first news row arrives
        // as 1 and becomes 0, and a tap on the header itself becomes -1 and is ignored.
        position -= getListView().getHeaderViewsCount();
        if (position < 0)
            return;

        stopCarousel();

        if (view.equals(getFooterView())) {
            // The footer's tag must be an Integer; only tag 1 loads the next page, and other
            // values do nothing.
            Integer index = (Integer) view.getTag();
            switch (index) {
                case 1:
                    loadMore();
                    break;
            }
        } else {
            // 不是加更多
            if (position < newsList.size()) {
                News news = newsList.get(position);
                // A valid display URL opens the browser and marks the news read; type 26 opens the
                // subject screen; anything else opens the detail screen with a one-item list and
                // request code 1001.
                if (news.isDisplayUrlValid()) {
                    Intent intent = new Intent(context,
                            BrowserActivity.class);
                    intent.putExtra("column_id", 1);
                    intent.putExtra("topic_name", "本地新闻");
                    intent.putExtra("url", news.displayUrl);
                    intent.putExtra("news", news);
                    Utils.startActivitySafely(getActivity(), intent);

                    Utils.postNewsRead(news);
                } else if (news.type == 26) {
                    Intent intent = new Intent(context, SubjectActivity.class);
                    intent.putExtra("subject_id", news.zId);
                    intent.putExtra("news_object", news);
                    startActivity(intent);

                } else { // 普通新闻
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    ArrayList<News> newList = new ArrayList<News>();
                    newList.add(news);
                    intent.putExtra("news_list", newList);
                    intent.putExtra("index_in_list", 0);
                    intent.putExtra("district_id", getDistrictId());
                    intent.putExtra("news_from", 5);
                    intent.putExtra("news_type", news.type);
                    getActivity().startActivityForResult(intent, 1001);
                }
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.stay);
                // Reported for every branch above, with the header-adjusted position.
                dataManager.reportLocalStat(position, news.newsId, getTopicKey(), news.type);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 with a true reload_data extra replaces newsList with whatever
        // saveLocalNews() left in tempList, and only when that is non-empty. Request 6, from the
        // city chooser, clears the list and reloads for the new city.
        if (Activity.RESULT_OK == resultCode) {
            if (1001 == requestCode) {
                if (data != null
                        && data.getExtras() != null
                        && data.getExtras().containsKey("reload_data")
                        && data.getExtras().getBoolean("reload_data")) {
                    ArrayList<News> tempList = new ArrayList<News>();
                    if (dataManager != null)
                        dataManager.saveLocalNews(tempList, getDistrictId());
                    if (tempList.size() > 0) {
                        newsList.clear();
                        newsList.addAll(tempList);
                        Utils.applyNewsStatesList(tempList);
                        notifyDataChanged();
                    }
                }
            } else if (6 == requestCode) {
                newsList.clear();
                notifyDataChanged();
                setLoading(true);
            }
        }
    }

    final String getDistrictId() {
        // Starts from the located district, so CHANNEL_TYPE_LOCAL and any unrecognised type both
        // use it. Only CHANNEL_TYPE_AREA switches to areaId, which is null if that argument was
        // absent.
        String districtId = LocationController.getInstance().getLocationId();
        if (CHANNEL_TYPE_LOCAL.equals(fromType)) {
            districtId = LocationController.getInstance().getLocationId();
        } else if (CHANNEL_TYPE_AREA.equals(fromType)) {
            districtId = areaId;
        }
        return districtId;
    }

    @Override
    protected void loadMore() {
        // Ignored while a load runs; the footer spinner shows only when requestNextLocalNews()
        // reports that a request went out.
        if (!dataManager.isLoading()) {
            if (dataManager.requestNextLocalNews(getDistrictId())) {
                setFooterRefreshing(true);
            } else {
                setFooterRefreshing(false);
            }
        }
    }

    @Override
    public void showErrorToast(Message msg) {
        // ErrorCodeException maps to the server message, ParseException2 to the data-format
        // message, and anything else, including a null obj, to the network message. A null msg
        // shows nothing.
        if (msg != null) {
            if (msg.obj instanceof ErrorCodeException) {
                Toast.makeText(context, context.getString(R.string.server_exception),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.obj instanceof ParseException2) {
                Toast.makeText(context, context.getString(R.string.json_data_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                Utils.ignoreMessage(msg);
                Toast.makeText(context, context.getString(R.string.network_exception),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    final String getCityName() {
        // Same rule as getDistrictId(): AREA uses areaName, and every other type uses the
        // location's display name.
        String cityName = LocationController.getInstance().getLocationDisplayName();
        if (CHANNEL_TYPE_LOCAL.equals(fromType)) {
            cityName = LocationController.getInstance().getLocationDisplayName();
        } else if (CHANNEL_TYPE_AREA.equals(fromType)) {
            cityName = areaName;
        }
        return cityName;
    }

    @Override
    public void setLoading(boolean needUpdate) {
        // The expanded panel is closed even when the rest is skipped; needUpdate is passed
        // straight to requestLocalNews().
        stopCarousel();
        // A no-op while a load is running or after onDestroy(). Otherwise it requests news and weather for
        // the current district together.
        if (dataManager != null && !dataManager.isLoading()) {
            String districtId = getDistrictId();
            setCityName(getCityName());

            dataManager.requestLocalNews(districtId, needUpdate);
            WeatherHelper.requestWeatherForCity(handler, getCityName(),
                    getDistrictId());
            updateEmptyView();

            refreshContent();
        }
    }

    @Override
    public void releaseViews() {
        // Clearing both flags makes refreshIfVisible() wait for the next inflation and the next
        // first news result.
        super.releaseViews();

        viewInflated = false;
        resumed = false;
        newsList = new ArrayList<News>();
        notifyDataChanged();
    }

    @Override
    public void onDestroy() {
        // With dataManager null, isAutoLoad() returns false and setLoading() does nothing, so
        // later calls start no requests.
        super.onDestroy();
        unregisterEvents();
        dataManager = null;
    }

    @Override
    public String getTopicKey() {
        return "本地新闻";
    }

    @Override
    public void onViewInflated() {
        // Sets the second of the two flags refreshIfVisible() needs, then checks whether a refresh
        // can start now.
        super.onViewInflated();
        viewInflated = true;
        refreshIfVisible();
    }

    @Override
    public void showEmptyView() {
        // Only closes an open expand panel in the adapter.
        stopCarousel();
    }

    private void stopCarousel() {
        // Hides the adapter's expand panel if it is showing; called before loads, item clicks and
        // the empty view.
        if (newsAdapter != null && newsAdapter instanceof NewsListAdapter2) {
            if (newsAdapter.isExpandPanelShowing()) {
                newsAdapter.hideExpandPanel();
            }
        }
    }
}
