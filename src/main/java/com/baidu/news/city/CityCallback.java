/*
 * Receives the outcome of a city list load, either the parsed cities or the error.
 */
package com.baidu.news.city;

import java.util.ArrayList;

public interface CityCallback {
    void onSuccess(ArrayList<City> cities);

    void onError(Throwable error);
}
