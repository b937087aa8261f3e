/*
 * Checks a weather response step by step: the body must be non-empty and valid JSON, errno must be
 * 0 or missing, and data.weather must be a non-empty array. Only after all checks pass is the raw
 * JSON saved as this city's weather record. It is then parsed with Gson into Weather, and its
 * WeatherList goes to the handler as what 0. Any failure becomes a what -1 message carrying the
 * exception.
 */
package com.baidu.news.weather;

import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.NewsApplication;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.ServerErrorException;
import com.baidu.newsgov.R;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherResponseListener implements Response.Listener<String> {

    private final String cityId;
    private final String cityName;
    private final Handler handler;

    WeatherResponseListener(String cityId, String cityName, Handler handler) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.handler = handler;
    }

    @Override
    public void onResponse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                throw new ServerErrorException(R.string.json_data_error);
            }
            JSONObject resJson = null;
            try {
                resJson = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ServerErrorException(R.string.json_data_error);
            }
            // A missing errno counts as success. A value optInt cannot read as a number becomes 0
            // and also passes.
            if (resJson.has("errno") && resJson.optInt("errno") != 0) {
                throw new ServerErrorException(R.string.server_exception);
            }
            if (!resJson.has("data")) {
                throw new ServerErrorException(R.string.json_data_error);
            }
            // If "data" exists but is not an object, optJSONObject returns null. The next line
            // then throws, and the outer catch reports it as what -1.
            JSONObject dataJson = resJson.optJSONObject("data");
            JSONArray jsonarray = dataJson.optJSONArray("weather");
            if (jsonarray == null || jsonarray.length() == 0) {
                throw new ServerErrorException(R.string.json_data_error);
            }

            // The raw string is saved before anything is sent to the handler. The record is
            // therefore written even when the handler is null or Gson fails later, and
            // getTodayWeather can still read it.
            NewsDatabaseHelper.getInstance(NewsApplication.getAppContext()).saveWeatherRecord(
                    cityId, cityName, json);

            if (handler != null) {
                try {
                    Gson gson = new Gson();
                    Weather weather = gson.fromJson(json, new WeatherTypeToken(this).getType());
                    handler.sendMessage(handler.obtainMessage(0, weather.getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(-1, e));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(-1, e));
            }
        }
    }
}
