/*
 * Builds each popup row from a newly inflated list_item_popupwindow layout and colours its text
 * with the light or night selector. SimpleAdapter then binds the row data into it.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.List;
import java.util.Map;

/**
 * Adapter for popup window
 * 
 */
public class RankPopupAdapter extends SimpleAdapter {

	private Context context;
	/**
	 * Holds only the text view of the last row built, since each getView call overwrites it.
	 */
	private TextView textView;

	/**
	 * Adapter for popup window
	 * 
	 * @param context
	 *            context
	 * @param data
	 *            data
	 * @param resource
	 *            resource
	 * @param from
	 *            column
	 * @param to
	 *            target view ids
	 */
	public RankPopupAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The theme is read for each row, so a mode change shows on the next redraw.
		AppPreferences settings = AppPreferencesHolder.getInstance();
		@SuppressWarnings("unused")
		NewsItemAllHolder holder = new NewsItemAllHolder();

		// Inflates a new row each time and ignores any recycled view; because convertView is then
		// non-null, SimpleAdapter uses it instead of inflating its own.
		convertView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.list_item_popupwindow, null);
		// 实例化控件

		textView = (TextView) convertView.findViewById(R.id.tv_list_item);

		if (settings.getViewMode() == Theme.LIGHT) {
			textView.setTextColor(context.getResources().getColorStateList(
					R.color.media_ranking_of_selector));
		} else {
			textView.setTextColor(context.getResources().getColorStateList(
					R.color.media_ranking_of_selector_night));
		}

		// SimpleAdapter binds the from-keys into the to-views of the row prepared above.
		return super.getView(position, convertView, parent);
	}
}
