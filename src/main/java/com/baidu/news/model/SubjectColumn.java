/*
 * One column of a subject page: its type, small class and parsed items.
 */
package com.baidu.news.model;

import java.util.ArrayList;

public class SubjectColumn {
	public SubjectColumn() {
	}

	public String type;
	public ArrayList<Object> items;
	public String smallClass;
}
