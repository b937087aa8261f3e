/*
 * Keeps two in-memory maps that are loaded from preferences at construction. One is a set of read
 * keys, shared by news ids, audio item ids and banner links; the other maps news ids to a
 * collected-read state. Every setter touches its map only when the state really changes, then
 * rewrites the whole map as a JSON string under its preference key and commits it. Each real
 * change therefore costs one full serialization, timed and logged through ElapsedTimer.
 */
package com.baidu.news.readstate;

import android.content.Context;

import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StringStore;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the ids of read news in memory and persists them in the preferences,
 * together with the read state of collected news.
 */
class ReadStateStoreImpl implements ReadStateStore {

	private final static String TAG = ReadStateStoreImpl.class.getSimpleName();

	/**
	 * Used as a set: key and value are the same string, and its size is what getReadCount returns.
	 */
	private HashMap<String, String> readNids = new HashMap<String, String>();

	/**
	 * An absent id reads as false in isCollected; setNidRead only ever stores true and removes the
	 * id on false.
	 */
	private HashMap<String, Boolean> collectStates = new HashMap<String, Boolean>();

	private Context context = null;

	private NewsDatabaseHelper storage = null;

	private Preferences prefs = null;

	private StringStore collectPrefs = null;


	ReadStateStoreImpl(Context context) {
		this.context = context;
		this.storage = NewsDatabaseHelper.getInstance(context);
		this.prefs = StoreProvider.getPreferences();
		this.collectPrefs = StoreProvider.getStringStore();
		// Loading in the constructor means both maps are filled before the first query.
		loadLocalData();
	}

	private void loadReadFromLocal() {

		ElapsedTimer.start();
		// Stored as a JSON array of strings; a missing or empty value leaves the set empty.
		String strData = prefs.getString("read_data", null);

		if (!Utils.isEmpty(strData)) {
			try {
				// Any JSONException is swallowed, so ids added before the failing element stay in
				// the set and the rest are dropped.
				JSONArray jsonArray = new JSONArray(strData);
				for (int i = 0; i < jsonArray.length(); i++) {
					String nid = jsonArray.getString(i);
					if(!Utils.isEmpty(nid)) {
						readNids.put(nid, nid);
					}
				}
			} catch (JSONException e) {
			}
		}
		ElapsedTimer.stop();
		AppLog.logDetail(TAG, "loadFromLocal duration = " + ElapsedTimer.elapsed());
	}

	private void persistReadData() {
		ElapsedTimer.start();
		// The array is rebuilt from the whole key set on each call, in HashMap iteration order
		// rather than the order ids were marked.
		Iterator<String> keys = readNids.keySet().iterator();
		JSONArray array = new JSONArray();
		while (keys.hasNext()) {
			String key = keys.next();
			array.put(key);
		}

		String jsonStr = array.toString();

		prefs.putString("read_data", jsonStr.toString());
		prefs.commit();
		ElapsedTimer.stop();
		AppLog.logDetail(TAG, "persistentReadData duration = " + ElapsedTimer.elapsed());
	}

	@Override
	public boolean isRead(String mNid) {
		// Ids that Utils.isEmpty rejects answer false without a lookup.
		return Utils.isEmpty(mNid) ? false : readNids.containsKey(mNid);
	}

	@Override
	public int getReadCount() {
		return readNids.size();
	}

	@Override
	public void setNewsRead(News item, boolean read) {
		AppLog.logDetail(TAG, "=====1 updateIsRead mNid=" + (item == null ? null : item.newsId));
		// Nothing is stored and the item's flag is left alone when the item or its id is missing.
		if (item == null || Utils.isEmpty(item.newsId))
			return;

		// The write runs only when the set changes. Marking a read id read, or an unread id
		// unread, skips persistence but still updates the item's flag below.
		if (read) {
			if (!readNids.containsKey(item.newsId)) {
				AppLog.logDetail(TAG, "===== 2 updateIsRead mNid=" + item.newsId);
				readNids.put(item.newsId, item.newsId);
				persistReadData();
			}
		} else {
			if (readNids.containsKey(item.newsId)) {
				readNids.remove(item.newsId);
				persistReadData();
			}
		}
		// Set even when the set did not change.
		item.hasRead = read;
	}

	/**
	 * Same flow as setNewsRead, keyed by getNid(), with the result mirrored into the item's
	 * selected flag.
	 */
	@Override
	public void setItemRead(AudioItem item, boolean read) {
		AppLog.logDetail(TAG, "=====1 updateIsRead mNid=" + (item == null ? null : item.getNid()));
		if (item == null || Utils.isEmpty(item.getNid()))
			return;

		if (read) {
			if (!readNids.containsKey(item.getNid())) {
				AppLog.logDetail(TAG, "===== 2 updateIsRead mNid=" + item.getNid());
				readNids.put(item.getNid(), item.getNid());
				persistReadData();
			}
		} else {
			if (readNids.containsKey(item.getNid())) {
				readNids.remove(item.getNid());
				persistReadData();
			}
		}
		item.selected = read;
	}

	@Override
	public void setRefRead(BannerItem item, boolean read) {
		// Banner links share the read set with news ids, so a link and an id with the same text
		// mark each other.
		if (item == null || Utils.isEmpty(item.getLink()))
			return;
		if (read) {
			if (!readNids.containsKey(item.getLink())) {
				readNids.put(item.getLink(), item.getLink());
				persistReadData();
			}
		} else {
			if (readNids.containsKey(item.getLink())) {
				readNids.remove(item.getLink());
				persistReadData();
			}
		}
		// buildJson gets the requested state whether or not the set changed.
		item.buildJson(read);

	}

	@Override
	public void release() {
		// Only the in-memory read set is cleared. Collected states and the stored preference
		// strings stay as they are, and nothing is reloaded here.
		readNids.clear();

	}

	/**
	 * storage local data in the start loading local data to memory
	 */
	void loadLocalData() {

		// The two loads are independent: a parse failure in one leaves the other's map unaffected.
		loadReadFromLocal();
		loadCollectFromLocal();
	}

	private void loadCollectFromLocal() {
		String strData = prefs.getString("collect_read_data", null);
		if (!Utils.isEmpty(strData)) {
			try {
				JSONArray jsonArray = new JSONArray(strData);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Each element must be an object with a string nid and a boolean state. A
					// malformed element ends the loop, keeping the entries read before it.
					String nid = jsonObject.getString("nid");
					Boolean states = jsonObject.getBoolean("state");
					collectStates.put(nid, states);
				}
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public boolean isCollected(CollectNews item) {
		// A missing id reads false; otherwise the stored Boolean is unboxed. item itself must not
		// be null, since its newsId is read directly.
		return collectStates.get(item.newsId) == null ? false : collectStates.get((item.newsId)).booleanValue();
	}

	@Override
	public void setNidRead(String nid, boolean read) {
		// Only true is ever stored: true adds the id if absent and false removes it. Repeating
		// either call leaves the map unchanged and skips the write.
		if (read) {
			if (!collectStates.containsKey(nid)) {
				collectStates.put(nid, read);
				persistCollectData();
			}
		} else {
			if (collectStates.containsKey(nid)) {
				collectStates.remove(nid);
				persistCollectData();
			}
		}

	}

	private void persistCollectData() {
		ElapsedTimer.start();
		// Written as an array of objects with nid and state, the same shape loadCollectFromLocal
		// reads back.
		Iterator<String> keys = collectStates.keySet().iterator();
		JSONArray array = new JSONArray();
		while (keys.hasNext()) {
			String key = keys.next();
			Boolean value = collectStates.get(key);
			JSONObject object = new JSONObject();
			try {
				object.put("nid", key);
				object.put("state", value);

				array.put(object);
			} catch (JSONException e) {
			}
		}

		String jsonStr = array.toString();

		prefs.putString("collect_read_data", jsonStr.toString());
		prefs.commit();
		ElapsedTimer.stop();
		AppLog.logDetail(TAG, "persistent KEY_COLLECT_READ_DATA duration = " + ElapsedTimer.elapsed());
	}

}
