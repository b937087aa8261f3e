/*
 * Saves topics to the topic table as title, type and full JSON text, and loads back only the rows
 * whose type is common, as CommonTopic objects. insertTopic adds a row on each call, while
 * updateTopic rewrites the rows that match both title and type. Reads return topics in insertion
 * order.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.CommonTopic;
import com.baidu.news.model.Topic;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 */
public class TopicTable {

    public String logTag = TopicTable.class.getName();
    private SQLiteDatabase db = null;

    public TopicTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 创建话题表
     * _id   自动递增的ID
     * name  话题名称
     * type  话题类型
     * data  话题数据
     */
    public void createTable() {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS topic " +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," + //name=Topic.getTitle()
                    "type TEXT," + //type=Topic.getType()
                    "data TEXT" + //Topic original json data
                    ")";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertTopic(Topic topic) {
        if (topic != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("name", topic.getTitle());
                values.put("type", topic.getType());
                // data keeps the whole toJson output, which queryTopics later hands to CommonTopic
                // to rebuild the object.
                values.put("data", topic.toJson().toString());
                db.insert("topic", null, values);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateTopic(Topic topic) {
        // Unlike insertTopic, this has no try block, so an SQLException from update reaches the
        // caller. When no row matches the title and type, nothing is written.
        if (topic != null) {
            ContentValues values = new ContentValues();
            values.put("name", topic.getTitle());
            values.put("type", topic.getType());
            values.put("data", topic.toJson().toString());
            // The match uses title and type together, so the same title stored under a different
            // type is left alone.
            String[] args = {topic.getTitle(), topic.getType()};
            db.update("topic", values, "name=? and type=?", args);
        }
    }

    public ArrayList<Topic> queryTopics() throws JSONException {
        ArrayList<Topic> oTopicList = new ArrayList<Topic>();
        try {
            Cursor cursor = db.query("topic", null,
                    null, null,
                    null, null, "_id asc");
            if (cursor.getCount() != 0) {
                int typeIndex = cursor.getColumnIndex("type");
                int dataIndex = cursor.getColumnIndex("data");
                // rows of other types (a tag topic saved on refresh) are skipped
                Topic t = null;
                try {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(typeIndex);
                    String data = cursor.getString(dataIndex);
                    if ("common".equals(type)) {
                        // Invalid JSON throws JSONException, which ends the loop and reaches the
                        // caller after the finally block closes the cursor.
                        JSONObject object = new JSONObject(data);
                        t = new CommonTopic(object);
                        oTopicList.add(t);
                    }
                }
                } finally {
                    cursor.close();
                }
            } else
                cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return oTopicList;
    }
}
