/*
 * Starts weather downloads and reads weather back from local storage. Both request methods build a
 * WeatherRequest, attach a WeatherResponseListener and a WeatherErrorListener that report to the
 * same Handler, and add it to the shared Volley queue. A successful response is saved to
 * NewsDatabaseHelper, which getTodayWeather later reads to pick one day's entry. getWeatherIconRes
 * maps a condition text to a drawable id.
 */
package com.baidu.news.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.ui.LocationController;
import com.baidu.newsgov.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WeatherHelper {

    /**
     * Uses the current location from the LocationController singleton. The handler later gets what
     * 0 with the WeatherList, or what -1 with an exception.
     */
    public static void requestWeather(Handler handler) {
        String displayLocationName = LocationController.getInstance().getLocationDisplayName();
        String locationId = LocationController.getInstance().getLocationId();
        WeatherRequest request = new WeatherRequest(locationId, displayLocationName,
                createResponseListener(locationId, displayLocationName, handler),
                createErrorListener(displayLocationName, handler));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * The caller passes the name before the id, but WeatherRequest and the response listener take
     * the id first, so the arguments are swapped here on purpose.
     */
    public static void requestWeatherForCity(Handler handler, String city, String cityId) {
        WeatherRequest request = new WeatherRequest(cityId, city,
                createResponseListener(cityId, city, handler),
                createErrorListener(city, handler));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    private static Response.Listener<String> createResponseListener(String cityId, String cityName,
            Handler handler) {
        return new WeatherResponseListener(cityId, cityName, handler);
    }

    private static Response.ErrorListener createErrorListener(String cityName, Handler handler) {
        return new WeatherErrorListener(handler);
    }

    /**
     * Returns 0 when cond is null or empty, or when no key matches, so callers must read 0 as "no
     * icon". A compound key such as "小雨-中雨" matches only as the whole string, and only when cond
     * has no "转".
     */
    public static int getWeatherIconRes(String cond) {
        Integer resId = 0;
        if (!TextUtils.isEmpty(cond)) {
            // The map is rebuilt on every call and cleared at the end, so no lookup table is kept
            // between calls.
            HashMap<String, Integer> weatherImageMap = buildWeatherIconMap();
            if (cond.contains("转")) {
                // Example: "多云转晴" splits into "多云" and "晴". "多云" is a key, so weather_duoyun is
                // chosen. If the first part had no entry, the second part would be looked up
                // instead.
                String[] weathers = cond.split("转");
                if (weathers != null && weathers.length > 0) {
                    resId = weatherImageMap.get(weathers[0]);
                    if (resId == null) {
                        resId = weatherImageMap.get(weathers[1]);
                    }
                }
            } else {
                resId = weatherImageMap.get(cond);
            }
            weatherImageMap.clear();
        }
        // HashMap.get returns null for an unknown key, and that null becomes the 0 result here.
        return (resId == null) ? 0 : resId;
    }

    /**
     * Keys must match the server's condition text exactly. "浮尘" and "霾" share one drawable.
     */
    private static HashMap<String, Integer> buildWeatherIconMap() {
        HashMap<String, Integer> weatherImageMap = new HashMap<String, Integer>();
        weatherImageMap.put("晴", R.drawable.weather_qing);
        weatherImageMap.put("多云", R.drawable.weather_duoyun);
        weatherImageMap.put("阴", R.drawable.weather_ying);
        weatherImageMap.put("阵雨", R.drawable.weather_zhenyu);
        weatherImageMap.put("雷阵雨", R.drawable.weather_leizhenyu);
        weatherImageMap.put("雷阵雨伴有冰雹", R.drawable.weather_leizhenyubanyoubingbao);
        weatherImageMap.put("小雨", R.drawable.weather_xiaoyu);
        weatherImageMap.put("中雨", R.drawable.weather_zhongyu);
        weatherImageMap.put("大雨", R.drawable.weather_dayu);
        weatherImageMap.put("暴雨", R.drawable.weather_baoyu);
        weatherImageMap.put("大暴雨", R.drawable.weather_dabaoyu);
        weatherImageMap.put("特大暴雨", R.drawable.weather_tedabaoyu);
        weatherImageMap.put("阵雪", R.drawable.weather_zhenxue);
        weatherImageMap.put("小雪", R.drawable.weather_xiaoxue);
        weatherImageMap.put("中雪", R.drawable.weather_zhongxue);
        weatherImageMap.put("雨夹雪", R.drawable.weather_yujiaxue);
        weatherImageMap.put("大雪", R.drawable.weather_daxue);
        weatherImageMap.put("暴雪", R.drawable.weather_baoxue);
        weatherImageMap.put("雾", R.drawable.weather_wu);
        weatherImageMap.put("冻雨", R.drawable.weather_dongyu);
        weatherImageMap.put("沙尘暴", R.drawable.weather_shachenbao);
        weatherImageMap.put("小雨-中雨", R.drawable.weather_xiaoyudaozhongyu);
        weatherImageMap.put("中雨-大雨", R.drawable.weather_zhongyudaodayu);
        weatherImageMap.put("大雨-暴雨", R.drawable.weather_dayudaobaoyu);
        weatherImageMap.put("暴雨-大暴雨", R.drawable.weather_baoyudaodabaoyu);
        weatherImageMap.put("大暴雨-特大暴雨", R.drawable.weather_dabaoyudaotedabaoyu);
        weatherImageMap.put("小雪-中雪", R.drawable.weather_xiaoxuedaozhongxue);
        weatherImageMap.put("中雪-大雪", R.drawable.weather_zhongxuedaodaxue);
        weatherImageMap.put("大雪-暴雪", R.drawable.weather_daxuedaobaoxue);
        weatherImageMap.put("浮尘", R.drawable.weather_fuchen);
        weatherImageMap.put("霾", R.drawable.weather_fuchen);
        weatherImageMap.put("扬沙", R.drawable.weather_yangsha);
        weatherImageMap.put("强沙尘暴", R.drawable.weather_qiangshachenbao);
        return weatherImageMap;
    }

    /**
     * Returns null when nothing is cached for this id and name pair, or when any step throws.
     * Otherwise it returns the cached entry for today, or the last entry, with the list's image
     * copied onto it.
     */
    @SuppressLint("SimpleDateFormat")
    public static WeatherList.WeatherEntity getTodayWeather(Context context, String locationId,
            String locationName) {
        WeatherList.WeatherEntity todayWeather = null;
        try {
            WeatherList weatherList = NewsDatabaseHelper.getInstance(context).loadWeather(
                    locationId, locationName);
            if (weatherList != null && weatherList.size() > 0) {
                ArrayList<WeatherList.WeatherEntity> weather = weatherList.getWeather();
                int size = weather.size();
                String dateFormat = "yyyy-MM-dd";
                // Today's date is formatted with the default locale and time zone. Entry dates
                // must use the same zero-padded yyyy-MM-dd form, or no entry will match.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                Date curDate = new Date();
                String currentDate = simpleDateFormat.format(curDate);
                for (int i = 0; i < size; i++) {
                    // A null entry date throws here, before anything is assigned, so the catch
                    // below makes the method return null.
                    if (weather.get(i).getDate().equals(currentDate)) {
                        todayWeather = weather.get(i);
                        break;
                    }
                }
                if (todayWeather == null) {
                    // When no entry has today's date, for example because the cache is stale, the
                    // last entry in the list is used.
                    todayWeather = weather.get(size - 1);
                }
                todayWeather.setImage(weatherList.getImage());
                weatherList.clear();
                return todayWeather;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayWeather;
    }
}
