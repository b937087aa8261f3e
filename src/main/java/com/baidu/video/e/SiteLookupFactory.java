/*
 * Builds the site lookup service from the application context of the given one, and returns null
 * when no context is supplied.
 */
package com.baidu.video.e;

import android.content.Context;

import com.baidu.video.b.BaseFactory;
import com.baidu.video.b.BaseService;

public class SiteLookupFactory extends BaseFactory {
	public static BaseService create(Context context) {
		BaseService service = null;
		
		if (context != null) {
			final Context ctx = context.getApplicationContext();
			service = new SiteLookupImpl(ctx).getInstance();
		}
		
		return service;
	}
}
