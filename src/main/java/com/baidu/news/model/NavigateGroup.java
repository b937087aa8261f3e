/*
 * Read-only pairing of a group name with its NavigateItem list; getItems returns the list passed
 * to the constructor.
 */
package com.baidu.news.model;

import java.util.ArrayList;

public class NavigateGroup {
	private String name;
	private ArrayList<NavigateItem> items;

	public NavigateGroup(String title, ArrayList<NavigateItem> items) {
		this.name = title;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public ArrayList<NavigateItem> getItems() {
		return this.items;
	}

}
