/*
 * Feeds a list of News to a list view as numbered hot-word rows, each showing the item's title
 * after its one-based rank. getView reuses recycled row views through a HotwordViewHolder stored
 * in the view's tag. It restyles every row for the current Theme, so calling setTheme and then
 * redrawing the list recolours all rows. The first three ranks get their own highlight colour.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.news.model.News;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class HotwordsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list is kept, not copied, so later changes to it appear after
     * notifyDataSetChanged.
     */
    private ArrayList<News> hotwords;
    private Context context;
    private Theme theme = Theme.LIGHT;

    public HotwordsAdapter(Context context, ArrayList<News> hotwords) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.hotwords = hotwords;
    }

    @Override
    public int getCount() {
        return hotwords.size();
    }

    @Override
    public Object getItem(int position) {
        return hotwords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotwordViewHolder holder;
        // A null convertView means no recycled row is available; the new row keeps its holder in
        // its tag for later reuse.
        if (convertView == null) {
            holder = new HotwordViewHolder(this);
            convertView = inflater.inflate(R.layout.search_hotwords_list_item, null);
            holder.wordView = (TextView) convertView.findViewById(R.id.search_hotwords_item);
            holder.positionView = (TextView) convertView.findViewById(R.id.search_hotwords_position_item);
            convertView.setTag(holder);
        } else {
            holder = (HotwordViewHolder) convertView.getTag();
        }
        // Positions are zero-based, so position 0 is shown as "1.".
        holder.positionView.setText((position + 1) + ".");
        holder.wordView.setText(hotwords.get(position).title);

        // Colours are set on every call, not only when the row is created, because a recycled row
        // may have been styled for the other theme.
        if (theme == Theme.LIGHT) {
            convertView.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector);
            holder.wordView.setTextColor(context.getResources().getColorStateList(R.color.home_nav_item_label_selector));
            // topPosition is the shown rank; positions 0 to 2 give ranks 1 to 3, which take the
            // highlight colour.
            int topPosition = position + 1;
            if (topPosition >= 1 && topPosition <= 3) {
                holder.positionView.setTextColor(context.getResources().getColor(R.color.search_hotwords_text_color));
            } else {
                holder.positionView.setTextColor(context.getResources().getColor(R.color.search_suggestion_suggest_text_color));
            }
        } else {
            // Any theme other than LIGHT takes the night resources.
            convertView.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector_night);
            holder.wordView.setTextColor(context.getResources().getColorStateList(R.color.home_nav_item_label_selector_night));
            int topPosition = position + 1;
            if (topPosition >= 1 && topPosition <= 3) {
                holder.positionView.setTextColor(context.getResources().getColor(R.color.search_hotwords_text_color_night));
            } else {
                holder.positionView.setTextColor(context.getResources().getColor(R.color.search_suggestion_suggest_text_color_night));
            }
        }
        return convertView;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
