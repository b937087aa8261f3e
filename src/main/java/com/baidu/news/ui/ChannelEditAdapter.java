/*
 * Supplies the rows of the editable channel list, turning each TabItem into a recycled row with a
 * name, drag handle, delete button and a subscribe toggle. Rows share state with the owning
 * ChannelCenterEditActivity: the delete button carries its row position as a tag for
 * ChannelRemoveClickListener, and the toggle reads a per-channel tap count from the activity's
 * idCountMap, which OptCountClickListener increments. Colors and drawables are chosen on each bind
 * from the current theme, so a change made through setThemeMode shows only on rows bound after it.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.TabItem;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 
 * 栏目列表编辑Adapter
 * 
 */
class ChannelEditAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Replaced by the constructor's list; the adapter keeps that same reference, so getCount
     * follows any later change the caller makes to it.
     */
    private ArrayList<TabItem> items = new ArrayList<TabItem>();

    /**
     * Light until setThemeMode is called; getView checks it on every bind.
     */
    private Theme themeMode = Theme.LIGHT;

    final ChannelCenterEditActivity activity;

    /**
     * The raw list must hold only TabItem elements, since getView reads each one as a TabItem and
     * any other type fails there with a ClassCastException.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ChannelEditAdapter(ChannelCenterEditActivity activity, Context context, ArrayList items) {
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
        // Ids are just positions, so they shift whenever rows are moved or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        View view = convertView;
        // Child views are looked up only for a freshly inflated row; a recycled row brings its
        // holder back as the view tag.
        if (view == null) {
            holder = new ChannelViewHolder(activity);
            view = inflater.inflate(R.layout.channeltopic_item_edit, null);
            holder.nameView = (TextView) view.findViewById(R.id.channel_name);
            holder.dragHandle = (ImageView) view.findViewById(R.id.img_listview_drag_handle);
            holder.divider = view.findViewById(R.id.divider);
            holder.deleteButton = (ImageView) view.findViewById(R.id.listview_click_remove);
            holder.dragHandleText = (TextView) view.findViewById(R.id.txt_listview_drag_handle);
            holder.addOrDelText = (TextView) view.findViewById(R.id.txt_add_or_del);
            holder.dividerView = view.findViewById(R.id.dividerView);
            view.setTag(holder);
        } else {
            holder = (ChannelViewHolder) view.getTag();
        }

        TabItem item = items.get(position);
        holder.nameView.setText(item.key);
        // Re-tagged on every bind because a recycled row may have shown another position;
        // ChannelRemoveClickListener reads this tag to know which item to remove.
        holder.deleteButton.setTag(R.id.channel_center_del_id, position);
        holder.deleteButton.setOnClickListener(new ChannelRemoveClickListener(this));
        
        final String id = item.extra;
        // idCountMap counts subscribe-toggle taps per channel id, taken from the item's extra; an
        // id with no entry has had no taps yet.
        final Integer optCount = activity.idCountMap.get(id);
        AppLog.logMessage("test_position00:" + position + " name:" + item.key + " optCount:" + optCount);
        // An even count, or none, means the row shows the subscribe state: null or 2 gives true, 1
        // or 3 gives false, so each tap flips it.
        final boolean showSubscribe = (optCount == null || optCount % 2 == 0);
        activity.updateSubscribeButton(holder, showSubscribe);
        // The listener captures this bind's count and id; on a tap it stores count + 1 and
        // refreshes the subscribe adapter, so rows rebind with the new parity.
        holder.addOrDelText.setOnClickListener(new OptCountClickListener(this, optCount, id));
        
        //set delete button
        if (item.visible) {
            holder.deleteButton.setImageResource(R.drawable.individual_center_delete_btn_selector);
        }

        //set ui color depend on theme
        if (themeMode == Theme.LIGHT) {
            // Every themed attribute is set in both branches, so a recycled row never keeps colors
            // from the other theme.
            view.setBackgroundResource(R.drawable.info_news_list_selector);
            holder.deleteButton.setImageResource(R.drawable.individual_center_delete_btn_selector);
            holder.dragHandle
                    .setImageResource(R.drawable.individual_center_move_btn_selector);
            holder.nameView.setTextColor(context.getResources().
                    getColor(R.color.channel_center_list_item_textcolor));
            holder.divider.setBackgroundColor(
                    context.getResources().getColor(R.color.list_divider));
            holder.dragHandleText.setTextAppearance(context, R.style.subscribe_center_edit_txt);
            holder.dividerView.setBackgroundResource(R.drawable.individual_center_line);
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
            holder.dragHandleText.setTextAppearance(context, R.style.subscribe_center_edit_txt_night);
            holder.dividerView.setBackgroundResource(R.drawable.night_mode_individual_center_line);
        }
        return view;
    }

   
}
