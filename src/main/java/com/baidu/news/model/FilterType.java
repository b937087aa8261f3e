/*
 * Fixed set of filter categories, each paired with a lowercase label.
 */
package com.baidu.news.model;

/**
 * 智能筛选类型分类
 */
public enum FilterType {
	TAG("tag"), AREA("area"), REASON("reason");
	private FilterType(String label) {
		this.label = label;
	}

	public String label;
}
