/*
 * Keeps a two-way table between video site hosts and site name strings loaded from resources, and
 * answers lookups in either direction. The constructor registers the first instance as the shared
 * one. It fills the table only on the first construction, counted across all instances, and the
 * factory hands out that shared instance. getSiteName returns the stored value only when it is a
 * String.
 */
package com.baidu.video.e;

import android.content.Context;

import com.baidu.video.b.BaseService;
import com.baidu.video.player.StringResources;

import java.util.concurrent.ConcurrentHashMap;

public class SiteLookupImpl implements SiteLookup {
	private Context context;
	/**
	 * Values are typed as Object, but only Strings are put in, and a missing key yields null.
	 */
	private ConcurrentHashMap<String,Object> domainMap;
	private static SiteLookupImpl instance = null;
	/**
	 * Counts constructions; once it is non-zero, later instances skip populateDomains and keep an
	 * empty map, so lookups must go through getInstance.
	 */
	private volatile static int initCount = 0;
	
	public SiteLookupImpl(Context context) {
		domainMap = new ConcurrentHashMap<String, Object>();
		this.context = context;
		// The class lock makes the instance check and the count check one step, so only the first
		// construction is stored and filled.
		synchronized (SiteLookupImpl.class) {
			if (instance == null) {
				instance = this;
			}
			if (initCount == 0) {
				populateDomains();
			}
			
			initCount++;
		}
	}
	
	public BaseService getInstance() {
		return instance;
	}
	
	// Maps site hosts to display names, and display names back to domains.
	private void populateDomains() {
		domainMap.put("www.letv.com", context.getString(StringResources.letv));
		domainMap.put("www.iqiyi.com", context.getString(StringResources.iqiyi));
		domainMap.put("video.sina.com.cn", context.getString(StringResources.sina));
		domainMap.put("www.cntv.cn", context.getString(StringResources.cntv));
		domainMap.put("baidu.cntv.cn", context.getString(StringResources.cntv));
		domainMap.put("v.ifeng.com", context.getString(StringResources.ifeng));
		domainMap.put("v.ku6.com", context.getString(StringResources.ku6));
		domainMap.put("www.m1905.com", context.getString(StringResources.m1905));
		domainMap.put("v.pps.tv", context.getString(StringResources.pps));
		domainMap.put("v.qq.com", context.getString(StringResources.qq_video));
		domainMap.put("v.youku.com", context.getString(StringResources.youku));
		domainMap.put("tv.sohu.com", context.getString(StringResources.sohu));
		domainMap.put("v.sohu.com", context.getString(StringResources.sohu));
		domainMap.put("s.sohu.com", context.getString(StringResources.sohu));
		domainMap.put("s.sohu.com", context.getString(StringResources.sohu));
		domainMap.put("www.funshion.com", context.getString(StringResources.fengxing));
		
		// Reverse entries map each name string to the bare domain; e.g. the name for the first
		// host above yields that host without its www label. A name shared by several hosts gets a
		// single reverse entry.
		domainMap.put(context.getString(StringResources.letv), "letv.com");
		domainMap.put(context.getString(StringResources.iqiyi), "iqiyi.com");
		domainMap.put(context.getString(StringResources.sina), "sina.com.cn");
		domainMap.put(context.getString(StringResources.cntv), "cntv.cn");
		domainMap.put(context.getString(StringResources.ifeng), "ifeng.com");
		domainMap.put(context.getString(StringResources.ku6), "ku6.com");
		domainMap.put(context.getString(StringResources.m1905), "m1905.com");
		domainMap.put(context.getString(StringResources.pps), "pps.tv");
		domainMap.put(context.getString(StringResources.qq_video), "qq.com");
		domainMap.put(context.getString(StringResources.youku), "youku.com");
		domainMap.put(context.getString(StringResources.sohu), "sohu.com");
		domainMap.put(context.getString(StringResources.fengxing), "funshion.com");
	}
	
	@Override
	public String getSiteName(String key) {
		String val = null;
		// ConcurrentHashMap.get throws NullPointerException for a null key, so callers must pass a
		// non-null key.
		Object object = domainMap.get(key);
		if (object != null && (object instanceof String)) {
			val = (String)object;
		}
		
		return val;
	}

}
