/*
 * Maps one int index to another through a single method.
 */
package com.baidu.news.ui.widget;

/**
 * 索引map.
 */
public interface IndexMapper {
	int mapIndex(int index);
}
