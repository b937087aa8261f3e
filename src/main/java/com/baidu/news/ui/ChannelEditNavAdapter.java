/*
 * Supplies the rows of the editable navigation list, binding each NavigateItem into the same row
 * layout and ChannelViewHolder that ChannelEditAdapter uses. Only the name, delete button and
 * theme colors are bound here; the drag-handle text and add-or-delete text are looked up but left
 * as the layout sets them. Tapping delete hands the row's tagged position to
 * NavItemRemoveClickListener, which asks the owning ChannelCenterEditActivity to remove that
 * navigate item. A theme change made through setThemeMode reaches only rows bound after it.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 
 * Navigate编辑Adapter
 * 
 */
class ChannelEditNavAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Replaced by the constructor's list; the adapter keeps that same reference, so getCount
     * follows the caller's later changes.
     */
    private ArrayList<NavigateItem> items = new ArrayList<NavigateItem>();

    private Theme themeMode = Theme.LIGHT;

    @SuppressWarnings("unused")
    private int itemHeight = 76;
    
    final ChannelCenterEditActivity activity;

    /**
     * The raw list must hold only NavigateItem elements, or getView fails with a
     * ClassCastException when it reads one.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ChannelEditNavAdapter(ChannelCenterEditActivity activity, Context context, ArrayList items) {
        this.activity = activity;
    	this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setThemeMode(Theme theme) {
        this.themeMode = theme;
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
        // Ids are positions, so they change when rows are reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        View view = convertView;
        // Views are inflated and looked up only once per row; recycled rows reuse the holder
        // stored as their tag.
        if (view == null) {
            holder = new ChannelViewHolder(activity);
            view = inflater.inflate(R.layout.channeltopic_item_edit, null);
            holder.nameView = (TextView) view.findViewById(R.id.channel_name);

            holder.deleteButton = (ImageView) view.findViewById(R.id.listview_click_remove);
            holder.dragHandle = (ImageView) view.findViewById(R.id.img_listview_drag_handle);
            holder.divider = view.findViewById(R.id.divider);
            holder.dragHandleText = (TextView) view.findViewById(R.id.txt_listview_drag_handle);
            holder.addOrDelText = (TextView) view.findViewById(R.id.txt_add_or_del);
            holder.dividerView = view.findViewById(R.id.dividerView);
            
            view.setTag(holder);
        } else {
            holder = (ChannelViewHolder) view.getTag();
        }

        NavigateItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // Set on every bind because a recycled row may have held another position;
        // NavItemRemoveClickListener reads it back on click.
        holder.deleteButton.setTag(R.id.channel_center_del_id, position);
        holder.deleteButton.setOnClickListener(new NavItemRemoveClickListener(this));

        //set delete button
        if (items.get(position).enabled) {
            holder.deleteButton.setImageResource(R.drawable.individual_center_delete_btn_selector);
        }

        //set ui color depend on theme
        if (themeMode == Theme.LIGHT) {
            // Both branches set the same attributes, so a recycled row never keeps colors from the
            // other theme.
            view.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.deleteButton.setImageResource(R.drawable.individual_center_delete_btn_selector);
            holder.dragHandle
                    .setImageResource(R.drawable.individual_center_move_btn_selector);
            holder.nameView.setTextColor(context.getResources().
                    getColor(R.color.channel_center_list_item_textcolor));
            holder.divider.setBackgroundColor(
                    context.getResources().getColor(R.color.list_divider));
            // Here the second divider gets a plain color, where channel rows use a line drawable.
            holder.dividerView.setBackgroundColor(
                    context.getResources().getColor(R.color.list_divider));
        } else {
            view.setBackgroundResource(R.drawable.info_news_list_selector_night);
            holder.deleteButton
                    .setImageResource(R.drawable.night_mode_individual_center_delete_btn_selectoc);
            holder.dragHandle
                    .setImageResource(R.drawable.night_mode_individual_center_move_btn_selector);
            holder.nameView.setTextColor(context.getResources().
                    getColor(R.color.night_mode_channel_center_list_item_textcolor));
            holder.divider.setBackgroundColor(
                    context.getResources().getColor(R.color.list_diver_night_mode));
            holder.dividerView.setBackgroundColor(
                    context.getResources().getColor(R.color.list_diver_night_mode));
        }
        return view;
    }

  
}
