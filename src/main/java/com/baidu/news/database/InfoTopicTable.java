/*
 * Stores InfoTopic objects in SQLite, one row per id, with the topic's JSON kept as text. Writes
 * go through toValues, so insert and update store the same two columns. queryInfoTopics rebuilds
 * each topic from its id and parsed data. The write methods ignore a null topic, and they print
 * and swallow SQLException.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.InfoTopic;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The info topics: one row per topic id, data holding the topic's toJson output.
 */
public class InfoTopicTable {
    private SQLiteDatabase db = null;

    public InfoTopicTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            // IF NOT EXISTS makes repeated calls harmless; calling dropTable and then createTable
            // empties the table.
            db.execSQL("CREATE TABLE IF NOT EXISTS info_topic (id TEXT PRIMARY KEY,data TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void dropTable() {
        try {
            db.execSQL("DROP TABLE IF EXISTS info_topic");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the row of the same id.
     */
    public void insertInfoTopic(InfoTopic topic) {
        if (topic != null) {
            try {
                // replace removes any row with the same id before inserting, so a topic stored
                // twice leaves one row.
                db.replace("info_topic", null, toValues(topic));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateInfoTopic(InfoTopic topic) {
        if (topic != null) {
            try {
                // Changes nothing when no row has this id; it does not insert one.
                db.update("info_topic", toValues(topic), "id=?", new String[]{topic.id});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteInfoTopic(InfoTopic topic) {
        if (topic != null) {
            try {
                db.delete("info_topic", "id=?", new String[]{topic.id});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Data that is not valid JSON throws JSONException to the caller.
     */
    public ArrayList<InfoTopic> queryInfoTopics() throws JSONException {
        ArrayList<InfoTopic> topics = new ArrayList<InfoTopic>();
        Cursor cursor = null;
        try {
            // There is no ORDER BY, so topics come back in whatever order SQLite returns them.
            cursor = db.query("info_topic", null, null, null, null, null, null);
            int idIndex = cursor.getColumnIndex("id");
            int dataIndex = cursor.getColumnIndex("data");
            while (cursor.moveToNext()) {
                InfoTopic topic = new InfoTopic(cursor.getString(idIndex));
                // A row whose data is not valid JSON throws here. The finally block still closes
                // the cursor, and the topics read so far are lost.
                topic.parseJson(new JSONObject(cursor.getString(dataIndex)));
                topics.add(topic);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return topics;
    }

    private ContentValues toValues(InfoTopic topic) {
        ContentValues values = new ContentValues();
        values.put("id", topic.id);
        values.put("data", topic.toJson().toString());
        return values;
    }
}
