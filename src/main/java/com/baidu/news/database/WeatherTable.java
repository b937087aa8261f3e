/*
 * Stores one weather JSON document per city and id pair in the weather table and reads it back as
 * a WeatherList through Gson. saveWeather first counts matching rows, then either updates them or
 * inserts a new row, so repeated saves for the same pair keep a single row. loadWeather parses the
 * first matching row using the Weather type from WeatherTypeToken. It returns null when there is
 * no row, when the data is empty, or when parsing fails.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.news.util.AppLog;
import com.baidu.news.weather.Weather;
import com.baidu.news.weather.WeatherList;
import com.google.gson.Gson;

public class WeatherTable {

    public String logTag = WeatherTable.class.getName();
    private SQLiteDatabase db = null;

    public WeatherTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS weather " +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "city TEXT," +
                    "id TEXT," +
                    "weather_data TEXT" +
                    ")";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void dropTable() {
        try {
            // Without IF EXISTS, a missing table raises SQLException, which is printed here rather
            // than thrown.
            String sql = "DROP TABLE " + "weather";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存天气数据
     */
    public void saveWeather(String id, String city, String data) {
        Cursor cursor = null;
        try {
            // The projection asks SQLite for a row count, aliased as count so that getColumnIndex
            // can find it; an aggregate with no grouping always returns exactly one row.
            cursor = db.query("weather", new String[]{"count (*) as count"},
                    "city=? AND id=?", new String[]{city, id},
                    null, null, null);
            // 如果该城市已存在，更新数据
            if (cursor != null && cursor.moveToFirst() == true) {
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                if (count > 0) {
                    ContentValues values = new ContentValues();
                    values.put("weather_data", data);
                    db.update("weather", values,
                            "city=? AND id=?", new String[]{city, id});
                    values.clear();
                    // Returning here still runs the finally block, which closes the count cursor.
                    return;
                }
            }

            // 如果该城市不存在，插入数据
            ContentValues values = new ContentValues();
            values.put("city", city);
            values.put("id", id);
            values.put("weather_data", data);
            // insertOrThrow raises an exception on failure instead of returning -1. The outer
            // catch prints that error, so the caller gets no signal that the save failed.
            long currentID = db.insertOrThrow("weather", null, values);
            AppLog.logMessage("DBHelper_insertWeather current id:" + currentID + "  data empty:" + TextUtils.isEmpty(data));
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 查询天气
     */
    public WeatherList loadWeather(String city, String id) {
        Cursor cursor = null;
        WeatherList weather = null;
        try
        {
            cursor = db.query("weather",
                    new String[]{"city", "weather_data"},
                    "city=? AND id=?",
                    new String[]{city, id},
                    null, null, null);
            // Only the first matching row is read, and because saveWeather keeps one row per pair,
            // that row holds the whole record.
            if (cursor != null && cursor.moveToFirst()) {
                String jsonData = cursor.getString(cursor.getColumnIndex("weather_data"));
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        Gson gson = new Gson();
                        // The TypeToken subclass gives Gson the full Weather type to build, and
                        // the parsed Weather's getData result is what the caller receives.
                        java.lang.reflect.Type type = new WeatherTypeToken(this).getType();
                        Weather entity = gson.fromJson(
                                cursor.getString(cursor.getColumnIndex("weather_data")), type);
                        weather = entity.getData();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    AppLog.logMessage("DBHelper_queryWeather_city:" + city + "  count:" + weather.getWeather().size());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AppLog.logDebugMessage("DBHelper_queryWeather (weather == null):" + (weather == null));
        return weather;
    }

}
