/*
 * Shows MediaInfo suggestions as rows with a media name and, when the source string is
 * "from_newsman", the media site. Rows are reused through a SuggestionViewHolder kept in each
 * view's tag. Every row is recoloured for the current Theme on each getView call. setTheme only
 * stores the theme, and rows pick it up the next time the list redraws them.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.news.search.MediaInfo;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<MediaInfo> suggestions;
    private Context context;
    /**
     * Decides whether the site line is filled in.
     */
    private String source;
    private Theme theme = Theme.LIGHT;

    public SearchSuggestionAdapter(Context context, ArrayList<MediaInfo> suggestions, String source) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.suggestions = suggestions;
        this.source = source;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder;
        if (convertView == null) {
            holder = new SuggestionViewHolder(this);
            convertView = inflater.inflate(R.layout.newsman_search_suggestion_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_suggest_item_name);
            holder.siteView = (TextView) convertView.findViewById(R.id.search_suggest_item_site);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionViewHolder) convertView.getTag();
        }
        holder.titleView.setText(suggestions.get(position).mediaName);
        // With the constant on the left, a null source counts as not matching and causes no
        // exception.
        if ("from_newsman".equals(source)) {
            holder.siteView.setText(suggestions.get(position).mediaSite);
        }

        // Both text views share one colour selector per theme; any theme other than LIGHT uses the
        // night resources.
        if (theme == Theme.LIGHT) {
            convertView.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector);
            holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.home_nav_item_label_selector));
            holder.siteView.setTextColor(context.getResources().getColorStateList(R.color.home_nav_item_label_selector));
        } else {
            convertView.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector_night);
            holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.home_nav_item_label_selector_night));
            holder.siteView.setTextColor(context.getResources().getColorStateList(R.color.home_nav_item_label_selector_night));
        }
        return convertView;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
