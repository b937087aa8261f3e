/*
 * Turns history strings into rows of the search_history_list_item layout, reusing recycled rows
 * through a holder kept in each view's tag. Every getView sets the text and then reapplies both
 * background and text color for the current theme. A recycled row therefore never keeps the look
 * of the theme it was last drawn with.
 */
package com.baidu.news.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends ArrayAdapter<String> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Null until setTheme is called; any value other than LIGHT, null included, selects the night
	 * resources.
	 */
	private Theme selectedTheme = null;

	public SearchHistoryAdapter(Context context, ArrayList<String> items) {
		super(context, 0, items);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = this.getItem(position);
		SearchHistoryViewHolder holder;

		if (convertView == null) {
			holder = new SearchHistoryViewHolder(this);
			convertView = inflater.inflate(R.layout.search_history_list_item,
					null);
			holder.label = (TextView) convertView.findViewById(R.id.history);
			// The holder rides in the tag so later calls for this view skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (SearchHistoryViewHolder) convertView.getTag();
		}
		holder.label.setText(item);

		// reset state
		if (selectedTheme == Theme.LIGHT) {
			convertView
					.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector);
			holder.label
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.home_nav_item_label_selector));
		} else {
			convertView
					.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector_night);
			holder.label
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.color.home_nav_item_label_selector_night));
		}

		return convertView;
	}

	public void setTheme(Theme theme) {
		// Applies only to rows drawn after this; visible rows change when getView runs for them
		// again.
		selectedTheme = theme;
	}
}
