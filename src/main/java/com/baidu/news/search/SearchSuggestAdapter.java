/*
 * Shows suggestion strings in rows of the search_suggest_list_item layout, keeping the list given
 * to the constructor as its only data. Count, items and ids all read from that list, so a caller's
 * changes to it show up on the next redraw. Rows are recycled through a holder in the view tag,
 * and each getView resets text, background and text color for the theme.
 */
package com.baidu.news.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class SearchSuggestAdapter extends BaseAdapter {
	private ArrayList<String> suggestions;
	private Context context;
	/**
	 * Starts as LIGHT; any other value selects the night resources.
	 */
	private Theme theme = Theme.LIGHT;
	private LayoutInflater inflater;
	private String highlightQuery;

	public SearchSuggestAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		suggestions = items;

	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, or this call fails.
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchSuggestViewHolder holder;
		if (convertView == null) {
			holder = new SearchSuggestViewHolder(this);
			convertView = inflater.inflate(R.layout.search_suggest_list_item,
					null);
			holder.label = (TextView) convertView
					.findViewById(R.id.search_suggest_item);
			convertView.setTag(holder);
		} else {
			holder = (SearchSuggestViewHolder) convertView.getTag();
		}
		holder.label.setText(suggestions.get(position));
		// Both branches set background and color, so a recycled row from the other theme is fully
		// restyled.
		if (theme == Theme.LIGHT) {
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

	public void setQuery(String query) {
		this.highlightQuery = query;
	}

	public void setTheme(Theme theme) {
		// Only rows drawn after the change pick up the new theme.
		this.theme = theme;
	}

}
