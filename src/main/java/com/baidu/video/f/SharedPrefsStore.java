/*
 * Reads settings from a private SharedPreferences file named by PREFS_NAME. The first instance
 * built is kept as the shared one returned by getInstance, and each getter passes the key and
 * default straight through.
 */
package com.baidu.video.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.baidu.video.b.BaseService;

public class SharedPrefsStore implements PrefsStore {
	private static SharedPrefsStore instance = null;
	private SharedPreferences prefs = null;
	private Editor editor = null;

	private final static String PREFS_NAME = "bdvideo";
	
	SharedPrefsStore(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
		
		synchronized (this) {
			if (instance == null) {
				instance = this;
			}
		}
	}
	
	public BaseService getInstance() {
		return instance;
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	@Override
	public String getString(String key, String defValue) {		
		return prefs.getString(key, defValue);
	}
}
