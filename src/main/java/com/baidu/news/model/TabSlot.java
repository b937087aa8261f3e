/*
 * Holds a tab slot's name, type and count, all set in the constructor, plus a ViewGroup container
 * that is null until setContainer is called.
 */
package com.baidu.news.model;

import android.view.ViewGroup;

public class TabSlot {
	public TabSlot(String name, int type, int count) {
		this.setName(name);
		this.setType(type);
		this.setCount(count);
	}

	private String name;
	private int type;
	private int count;
	private ViewGroup container;

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public ViewGroup getContainer() {
		return container;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
