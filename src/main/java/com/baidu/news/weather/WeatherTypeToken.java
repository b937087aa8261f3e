/*
 * Gson TypeToken subclass that sets Weather as the target type when WeatherResponseListener calls
 * Gson.fromJson.
 */
package com.baidu.news.weather;

import com.google.gson.reflect.TypeToken;

class WeatherTypeToken extends TypeToken<Weather> {

    final WeatherResponseListener responseListener;

    WeatherTypeToken(WeatherResponseListener responseListener) {
        this.responseListener = responseListener;
    }
}
