/*
 * Replacement for the pull-to-refresh library's ListView kind (com.handmark.pulltorefresh.library),
 * with the header colours per theme that this app's callers set.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baidu.news.theme.Theme;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    /**
     * Colours the header text for the theme: the first three colour resources (pull label,
     * refreshing label, last-updated text) are used for the light theme, the last three for the
     * night theme.
     */
    public void setViewMode(Theme theme, int lightLabelColor, int lightRefreshingColor,
            int lightUpdatedColor, int nightLabelColor, int nightRefreshingColor,
            int nightUpdatedColor) {
        boolean light = theme == Theme.LIGHT;
        setHeaderColors(getResources().getColor(light ? lightLabelColor : nightLabelColor),
                getResources().getColor(light ? lightRefreshingColor : nightRefreshingColor),
                getResources().getColor(light ? lightUpdatedColor : nightUpdatedColor));
    }
}
