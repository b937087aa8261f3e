/*
 * Persists tag topics in tag_topic, with each topic's nid list stored as a JSON array string next
 * to its timestamp and last update text. insertTopic appends a row, updateTopic and deleteTopic
 * match rows by name, which holds TagTopic.id, and queryTopics rebuilds TagTopic objects and
 * decodes the nid array. Both writes reset last_load_next to an empty string, and neither one
 * writes pos, the column queryTopics sorts by.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.TagTopic;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * tag相关
 */
public class TagTopicTable {

    public String logTag = TagTopicTable.class.getName();
    private SQLiteDatabase db = null;

    public TagTopicTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 创建tag_topic表
     * name   tag名称
     * nid    (json)[nid1,nid2,,,]
     * timestamp
     */
    public void createTable() {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS tag_topic " +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "nid TEXT," +//JSON array of nids
                    "timestamp TEXT," +
                    "last_update TEXT," +
                    "last_load_next TEXT," +
                    "pos INT" +
                    ")";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertTopic(TagTopic tag) {
        if (tag != null) {
            try {
                ContentValues values = new ContentValues();
                // name holds the topic id, which is the key that updateTopic and deleteTopic match
                // on.
                values.put("name", tag.id);
                // The nid list is flattened to JSON text. For example, a list of a and b becomes
                // ["a","b"], and queryTopics splits it back into two strings.
                JSONArray array = new JSONArray();
                for (int i = 0; i < tag.nidList.size(); i++)
                    array.put(tag.nidList.get(i));
                values.put("nid", array.toString());
                values.put("timestamp", tag.timestamp);
                values.put("last_update", tag.lastUpdate);
                values.put("last_load_next", "");
                // No existence check is made, so inserting an id that is already stored adds a
                // second row with the same name.
                db.insert("tag_topic", null, values);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateTopic(TagTopic tag) {
        if (tag != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("name", tag.id);
                JSONArray array = new JSONArray();
                for (int i = 0; i < tag.nidList.size(); i++)
                    array.put(tag.nidList.get(i));
                values.put("nid", array.toString());
                values.put("timestamp", tag.timestamp);
                values.put("last_update", tag.lastUpdate);
                values.put("last_load_next", "");
                String[] args = {tag.id};

                // Every row whose name equals tag.id is overwritten; when none match, nothing is
                // written and no row is added.
                db.update("tag_topic", values, "name=?", args);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every row whose name equals tag.id.
     */
    public void deleteTopic(TagTopic tag) {
        if (tag != null) {
            try {
                String[] args = {tag.id};
                db.delete("tag_topic", "name=?", args);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A stored nid value that is not a valid JSON array makes JSONArray throw JSONException. That
     * exception reaches the caller after the inner finally has closed the cursor.
     */
    public ArrayList<TagTopic> queryTopics() throws JSONException {
        ArrayList<TagTopic> oTopicList = new ArrayList<TagTopic>();
        try {
            Cursor cursor = db.query("tag_topic", null,
                    null, null,
                    null, null, "pos asc");
            if (cursor.getCount() != 0) {
                int nidIndex = cursor.getColumnIndex("nid");
                int nameIndex = cursor.getColumnIndex("name");
                int timestampIndex = cursor.getColumnIndex("timestamp");
                int lastUpdateIndex = cursor.getColumnIndex("last_update");
                try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(nameIndex);
                    String listInfo = cursor.getString(nidIndex);
                    String timestamp = cursor.getString(timestampIndex);
                    String lastUpdate = cursor.getString(lastUpdateIndex);
                    TagTopic tag = new TagTopic(name);
                    tag.timestamp = timestamp;
                    tag.lastUpdate = lastUpdate;
                    // An empty nid column leaves nidList as TagTopic's constructor made it, so a
                    // topic with no nids still appears in the result.
                    if (!Utils.isEmpty(listInfo)) {
                        JSONArray array = new JSONArray(listInfo);
                        if (array != null && array.length() > 0) {
                            // optString returns a string for every index, turning non-string JSON
                            // values into text instead of throwing.
                            for (int i = 0; i < array.length(); i++)
                                tag.nidList.add(array.optString(i));
                        }
                    }
                    oTopicList.add(tag);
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
