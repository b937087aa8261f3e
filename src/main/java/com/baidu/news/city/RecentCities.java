/*
 * Keeps up to three recently chosen cities, newest first, in one preference string of
 * comma-separated id_name_hasMore entries. saveRecent rebuilds that string from the list that
 * loadRecent returns.
 */
package com.baidu.news.city;

import com.baidu.news.NewsApplication;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecentCities {
    public static void saveRecent(City city) {
        if (city == null) {
            return;
        }
        List<City> cities = loadRecent();
        // contains() relies on City.equals, so a city that matches an entry by id or by name is
        // not saved again and does not move to the front.
        if (cities.size() > 0 && cities.contains(city))
            return;
        // With three entries stored, index 2 is the oldest, and it is removed before the new city
        // goes in at index 0.
        if (cities.size() == 3)
            cities.remove(2);
        cities.add(0, city);
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < cities.size() - 1; i ++) {
            strBuf.append(toStorageString(cities.get(i))).append(",");
        }
        strBuf.append(toStorageString(cities.get(cities.size() - 1)));
        Utils.putPreference(NewsApplication.getInstance(), "recentchoosedcities", strBuf.toString());
    }

    private static String toStorageString(City city) {
        // Example: id 101, name Foo and hasMore true are stored as 101_Foo_true.
        return new StringBuilder(String.valueOf(city.id)).append("_").append(city.name).append("_").append(city.hasMore).toString();
    }

    public static ArrayList<City> loadRecent() {
        ArrayList<City> cities = new ArrayList<City>(3);
        String pref = Utils.getPreference(NewsApplication.getInstance(), "recentchoosedcities");
        if (pref == null) {
            return cities;
        }
        String[] items = pref.split(",");
        if (items != null && items.length > 0) {
            String[] item = null;
            for (String citySrc : items) {
                item = citySrc.split("_");
                // An entry without three underscore-separated parts clears the stored preference,
                // but entries already read are still returned.
                if (item.length > 2) {
                    cities.add(new City(item[0], item[1], "true".equals(item[2])));
                } else {
                    Utils.putPreference(NewsApplication.getInstance(), "recentchoosedcities", "");
                }
            }
        }
        return cities;
    }
}
