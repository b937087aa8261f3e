/*
 * Lists channels as rows with a name, an edit button and a divider, painted for day or night mode,
 * and reports edit taps to a single ChannelEditListener. getView inflates a row once and caches
 * its views in a ChannelViewHolder2 on the row's tag, then on every call rebinds the name, stamps
 * the edit button with its position and its name view, and reapplies theme colours. The adapter
 * itself is every edit button's click listener, so onClick recovers the tapped row from those tags
 * alone. setItems and setTheme only store their value; the screen changes after the caller redraws
 * the list.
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
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class ChannelTopicAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private NavigateManager userSettingsCache;
    private ArrayList<NavigateItem> items = new ArrayList<NavigateItem>();
    // 皮肤的判断
    private Theme theme = Theme.LIGHT;
    private Context context;
    private ChannelEditListener editListener;
    private AppPreferences settings;

    public ChannelTopicAdapter(Context context, ArrayList<NavigateItem> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.userSettingsCache = (NavigateManager) NavigateManagerProvider.getInstance();
        this.settings = AppPreferencesHolder.getInstance();
    }

    /**
     * Replaces the backing list without notifyDataSetChanged; the caller must trigger the redraw.
     */
    public void setItems(ArrayList<NavigateItem> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so they change whenever rows move.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.logDetail("ChannelTopicAdapter", "=====get view position" + position);
        ChannelViewHolder2 holder;
        // Only a freshly inflated row gets its views looked up and its click listener set;
        // recycled rows reuse the holder stored on their tag.
        if (convertView == null) {
            holder = new ChannelViewHolder2(this);
            // no view to reuse, inflate a new one
            convertView = inflater.inflate(R.layout.more_channel_item, null);
            holder.channelNameText = (TextView)convertView.findViewById(R.id.channel_name);
            holder.editButton = (ImageView)convertView.findViewById(R.id.edit_btn);
            // click event for edit button
            holder.editButton.setOnClickListener(this);
            // 分隔线
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder2)convertView.getTag();
        }

        // 赋值
        NavigateItem item = items.get(position);
        // From here everything is rebound on each call, theme colours included, so a recycled row
        // painted for the other mode is corrected once setTheme is followed by a redraw.
        holder.channelNameText.setText(item.getName());
        // Tags are rewritten on every bind because a recycled button may have served another
        // position; the keyed tag holds the position, the plain tag the row's name view.
        holder.editButton.setTag(com.baidu.newsgov.R.id.channel_position_id, position);
        holder.editButton.setTag(holder.channelNameText);
        // 根据模式设置黑白背景
        if (theme == Theme.LIGHT) {
            // 白天模式
            // 背景
            convertView.setBackgroundResource(com.baidu.newsgov.R.drawable.info_news_list_selector);
            // 编辑按钮图标
            holder.editButton.setImageResource(com.baidu.newsgov.R.drawable.topic_add);
            // 文字颜色
            holder.channelNameText.setTextColor(context.getResources().getColor(
                    com.baidu.newsgov.R.color.channel_center_list_item_textcolor));
            // 分隔线颜色
            holder.divider.setBackgroundColor(context.getResources().getColor(com.baidu.newsgov.R.color.list_divider));
        } else {
            // 夜间模式
            // 背景
            convertView.setBackgroundResource(com.baidu.newsgov.R.drawable.info_news_list_selector_night);
            // 编辑按钮图标
            holder.editButton.setImageResource(com.baidu.newsgov.R.drawable.night_mode_topic_add);
            // 文字颜色
            holder.channelNameText.setTextColor(context.getResources().getColor(
                    com.baidu.newsgov.R.color.search_suggestion_suggest_text_color_night));
            // 分隔线颜色
            holder.divider.setBackgroundColor(context.getResources().getColor(
                    com.baidu.newsgov.R.color.list_diver_night_mode));
        }
        return convertView;
    }

    public void onClick(View view) {
        if (view != null && view.getId() == com.baidu.newsgov.R.id.edit_btn) {
            // 如果是编辑动作
            int position = (Integer)view.getTag(com.baidu.newsgov.R.id.channel_position_id);
            View textView = (View)view.getTag();
            AppLog.logDetail("ChannelTopicAdapter", "=====onclick view edit_btn");
            // Taps are dropped when no listener has been set.
            if (editListener != null) {
                editListener.onEditClick(textView, position);
            }
        }
    }

    public void setEditListener(ChannelEditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Applies only to rows bound after this call; the caller must redraw the list.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
