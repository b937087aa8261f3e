/*
 * Creates the preferences service from the application context of the given one, and returns null
 * when the context is null.
 */
package com.baidu.video.f;

import android.content.Context;

import com.baidu.video.b.BaseFactory;
import com.baidu.video.b.BaseService;

public class PrefsStoreFactory extends BaseFactory {
	public static BaseService create(Context context) {
		BaseService service = null;
		if (context != null) {
			final Context ctx = context.getApplicationContext();
			service = new SharedPrefsStore(ctx).getInstance();
		}
		
		return service;
	}

}
