/*
 * Service contract for looking up a site name string by key.
 */
package com.baidu.video.e;

import com.baidu.video.b.BaseService;

public abstract interface SiteLookup extends BaseService  {
	abstract public String getSiteName(String key);
}
