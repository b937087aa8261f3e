/*
 * A TextView for one tab that holds the owning TabPageIndicator and a package-private index
 * exposed through getIndex(); onMeasure just defers to TextView.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.widget.TextView;

public class TabView extends TextView {

    int index;

    final TabPageIndicator indicator;

    public TabView(TabPageIndicator indic, Context context, int defStyle) {
        super(context, null, defStyle);
        indicator = indic;
    }

    @Override
    public void onMeasure(int measureSpecWidth, int measureSpecHeight) {
        super.onMeasure(measureSpecWidth, measureSpecHeight);
    }

    public int getIndex() {
        return index;
    }
}
