/*
 * Holds the views of one group title row, found once in SubjectAdapter.getGroupView and stored as
 * the row's tag for reuse when recycled.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SubjectGroupHolder {
	final SubjectAdapter adapter;
	protected View marginView;
	protected LinearLayout layoutBackground;
	protected ImageView leftLogo;
	protected TextView titleText;
	SubjectGroupHolder(SubjectAdapter parent){
		adapter = parent;
		marginView = null;
		layoutBackground = null;
		leftLogo = null;
		titleText =null;
	}
}
