/*
 * Read-only access to stored string and boolean settings, each with a fallback default.
 */
package com.baidu.video.f;

import com.baidu.video.b.BaseService;

public abstract interface PrefsStore extends BaseService {
	abstract public String getString(String key, String defValue);
	abstract public boolean getBoolean(String key, boolean defValue);
}
