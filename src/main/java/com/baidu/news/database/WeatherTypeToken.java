/*
 * Captures Weather as a Gson TypeToken so WeatherTable.loadWeather can deserialize stored weather
 * JSON.
 */
package com.baidu.news.database;

import com.baidu.news.weather.Weather;
import com.google.gson.reflect.TypeToken;

class WeatherTypeToken extends TypeToken<Weather> {
    final WeatherTable weatherTable;

    WeatherTypeToken(WeatherTable weathertable) {
        super();
        weatherTable = weathertable;
    }
}
