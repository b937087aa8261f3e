/*
 * Plain holder for a subject's position, total, top picture, style, title, description and
 * columns.
 */
package com.baidu.news.model;

import java.util.ArrayList;

public class SubjectInfo {
	public SubjectInfo() {
	}

	public int position;
	public int total;
	public TopPic topPic;
	public int style;
	public String title;
	public String desc;
	public ArrayList<SubjectColumn> columns;					
}
