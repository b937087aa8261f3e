/*
 * Lazily creates one process-wide CityServiceImpl bound to the application context; the
 * synchronized getter stops concurrent first calls from building two instances.
 */
package com.baidu.news.city;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class CityServiceProvider extends BaseManager {

    private static CityService instance = null;

    public static synchronized CityService getInstance() {
        if (instance == null) {
            instance = new CityServiceImpl(NewsApplication.getAppContext());
        }

        return instance;
    }
}
