/*
 * Abstract holder for a typed item list, a state object and a list of URL identity strings.
 * release drops the item list and the state, and clears the identity list before dropping it.
 */
package com.baidu.news.offline.item;

import com.baidu.news.base.Lifecycle;

import java.util.ArrayList;

public abstract class OfflineItemHolder<T> implements Lifecycle{
	
	protected OfflineState state;
	protected ArrayList<T> items;
	private ArrayList<String> urlIdentities;
	
	@Override
	public void release() {
		if(null != items) {
			items = null;			
		}
		
		if(null != urlIdentities) {
			urlIdentities.clear();
			urlIdentities = null;
		}
		
		state = null;
	}
	
	
}
