/*
 * Replacement for the dynamic grid's channel adapter (org.askerov.dynamicgrid, shrunk name c),
 * written from this app's callers: a copy of the channel list shown as channel cells, which the
 * grid reorders while dragging. In edit mode a tap on a cell that may be removed goes to the
 * delete-click listener.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class c extends BaseAdapter {

    private final Context context;
    private final List<NavigateItem> items = new ArrayList<NavigateItem>();
    private final Set<NavigateItem> hidden = new HashSet<NavigateItem>();
    private final int columnCount;
    private d deleteListener;
    private boolean editMode;
    private boolean firstFixed;
    private int currentPosition = -1;
    private int animatingPosition = -1;
    private boolean changed;
    private Theme theme = Theme.LIGHT;

    public c(Context context, List<NavigateItem> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        a(items);
    }

    /** Replaces the channels with a copy of items. */
    public void a(List<NavigateItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        hidden.retainAll(items);
    }

    /** The cell of the current channel, shown selected; -1 for none. */
    public void b(int position) {
        currentPosition = position;
    }

    /** Whether the first cell stays in place and may not be removed. */
    public void b(boolean fixed) {
        firstFixed = fixed;
    }

    public void a(d listener) {
        deleteListener = listener;
    }

    public void a(boolean editMode) {
        this.editMode = editMode;
    }

    public void a(Theme theme) {
        this.theme = theme;
    }

    /** Inserts item at position. */
    public void a(int position, NavigateItem item) {
        items.add(Math.max(0, Math.min(position, items.size())), item);
        notifyDataSetChanged();
    }

    /** Shows or hides the cell at position, which keeps its place. */
    public void a(int position, boolean visible) {
        if (position >= 0 && position < items.size()) {
            if (visible) {
                hidden.remove(items.get(position));
            } else {
                hidden.add(items.get(position));
            }
            notifyDataSetChanged();
        }
    }

    public void c(NavigateItem item) {
        items.remove(item);
        hidden.remove(item);
        notifyDataSetChanged();
    }

    public void removeChannel(NavigateItem item) {
        c(item);
    }

    /** Hides the cell at position while an item flies to it; -1 hides none. */
    public void setAnimatingPosition(int position, boolean animating) {
        animatingPosition = animating ? position : -1;
    }

    /** True once the order of the channels was changed by dragging. */
    public boolean d() {
        return changed;
    }

    int getColumnCount() {
        return columnCount;
    }

    boolean isFixed(int position) {
        return firstFixed && position == 0;
    }

    void reorder(int from, int to) {
        NavigateItem item = items.remove(from);
        items.add(to, item);
        changed = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_channel_griditem, parent, false);
            convertView.findViewById(R.id.channel_grid_item_bottom_image).setVisibility(View.GONE);
        }
        NavigateItem item = items.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.channel_textview);
        boolean removable = editMode && !isFixed(position);
        title.setText(removable ? item.name + " ×" : item.name);
        title.setSelected(position == currentPosition);
        boolean light = theme == Theme.LIGHT;
        title.setBackgroundResource(light ? R.drawable.allchannel_item_selector
                : R.drawable.allchannel_item_night_selector);
        title.setTextColor(context.getResources().getColor(light
                ? R.color.content_custom_gridview_item_textcolor
                : R.color.content_custom_gridview_item_night_textcolor));
        convertView.setVisibility(hidden.contains(item) || position == animatingPosition
                ? View.INVISIBLE : View.VISIBLE);
        if (removable) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.a(position);
                    }
                }
            });
        } else {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
