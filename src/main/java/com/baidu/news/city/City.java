/*
 * Holds one selectable city, filled either from arguments or from a JSON object, and compares
 * cities by id or by name so that lists can spot repeats.
 */
package com.baidu.news.city;

import com.baidu.news.util.Utils;

import org.json.JSONObject;

public class City {
    public String id;
    public String name;
    public boolean hasMore;
    public String category;
    public String categoryName;
    public boolean selected;

    public City(String id, String name, boolean hasMore) {
        this.id = id;
        this.name = name;
        this.hasMore = hasMore;
    }

    public City(String id, String name, String category, String categoryName, boolean selected) {
        this.id = id;
        this.name = name;
        this.hasMore = false;
        this.category = category;
        this.categoryName = categoryName;
        this.selected = selected;
    }

    /**
     * A null object, or one whose id is empty, stops here, so name stays null and hasMore stays
     * false.
     */
    public City(JSONObject jObj) {
        if (jObj == null)
            return;
        this.id = jObj.optString("id");
        if (Utils.isEmpty(id))
            return;
        this.name = jObj.optString("name");
        this.hasMore = jObj.optBoolean("hasmore");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof City))
            return false;

        // Two cities are equal when either their ids or their names match, so RecentCities treats
        // a city with a known name but a new id as already stored.
        return this.id.equals(((City) o).id) || this.name.equals(((City) o).name);
    }
}
