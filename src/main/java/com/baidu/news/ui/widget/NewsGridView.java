/*
 * Makes a GridView report the full height of all its rows instead of scrolling within a bounded
 * height.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NewsGridView extends GridView{
	public NewsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsGridView(Context context) {
		super(context);
	}

	public NewsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an effectively unbounded height so all rows are laid out
		int measuredHeight = Integer.MAX_VALUE >> 2;
		// A MeasureSpec keeps its size in 30 bits, so MAX_VALUE shifted right by two is the
		// largest size that fits beside the mode bits.
		int measureSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, measureSpec);
	}

}
