/*
 * Tag id, name and count as strings; toString joins them into one line.
 */
package com.baidu.news.model;

public class TagInfo {
	/** 标签Id */
	public String tagId;
	/** 标签名称 */
	public String tagName;
	/** 标签中新闻数 */
	public String tagCount;

	@Override
	public String toString() {
		return "mTid::" + tagId + "  mName::" + tagName + " mCount::"
				+ tagCount;
	}
}
