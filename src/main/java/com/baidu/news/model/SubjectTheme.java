/*
 * Reads the subject list's title, title background and title line colours from the application's
 * resources when constructed, so NewsApplication's instance must already exist; tag and name stay
 * null.
 */
package com.baidu.news.model;

import android.content.res.Resources;

import com.baidu.news.NewsApplication;
import com.baidu.newsgov.R;

public class SubjectTheme {
	public String tag;
	public String name;
	public int titleColor;
	public int titleBgColor;
	public int titleLineColor;

	public SubjectTheme() {
		Resources res = NewsApplication.getInstance().getResources();
		titleBgColor = res.getColor(R.color.subject_list_title_bg_color);
		titleColor = res.getColor(R.color.subject_list_title_color);
		titleLineColor = res.getColor(R.color.subject_list_title_line_color);
	}
}
