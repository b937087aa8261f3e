/*
 * Lists NavigateItem channels, each with a name and an add/remove button, and moves an item into
 * or out of the NavigateManager's default and hidden sets when that button is clicked. getView
 * picks the icon from channelManager.containsDefaultItem and puts two tags on the button area: the
 * row position under R.id.channel_position_id, and the plain tag "addtag" or "deltag". onClick
 * reads both tags back, flips the icon and the tag straight away, updates the manager and then
 * tells the edit listener. Icons and colours follow themeMode, which callers set through
 * setThemeMode.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class ChannelAdapter2 extends BaseAdapter implements View.OnClickListener {
    /**
     * Read by position in getCount, getView and onClick, and replaced as a whole by the
     * constructor and setItems.
     */
    ArrayList<NavigateItem> items = new ArrayList<NavigateItem>();
    private Context context;

    private LayoutInflater inflater;

    /**
     * Starts as LIGHT and is read on every bind, so a change shows only on rows bound after it.
     */
    private Theme themeMode = Theme.LIGHT;

    private OnSuggestTagEditListener editListener;
    
    private NavigateManager channelManager;
    private ArrayList<NavigateItem> selectedItems;

    private AppPreferences settings;
    
    /**
     * The items list is kept by reference, not copied, and the provider's instance is cast to
     * NavigateManager, which throws if it is another type.
     */
    public ChannelAdapter2(Context con, ArrayList<NavigateItem> items) {
        this.items = items;
        context = con;
        inflater = LayoutInflater.from(context);
        channelManager = (NavigateManager) NavigateManagerProvider
                .getInstance();
        selectedItems = channelManager.getDefaultItems();
        settings = AppPreferencesHolder.getInstance();
    }

    /**
     * Swaps the list without notifying observers, so the caller has to trigger the refresh.
     */
    public void setItems(ArrayList<NavigateItem> items) {
        this.items = items;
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
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigateItem item = items.get(position);
        ChannelViewHolder4 holder;
        // Only freshly inflated rows create a holder and attach the click listener; recycled rows
        // take both back from their tag.
        if (convertView == null) {
            holder = new ChannelViewHolder4(this);
            convertView = inflater.inflate(R.layout.more_channel_item,
                    null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.channel_name);

            holder.editLayout = (LinearLayout) convertView
                    .findViewById(R.id.edit_btn_lay);
            
            holder.editButton = (ImageView) convertView
                    .findViewById(R.id.edit_btn);
            holder.divider = convertView
                    .findViewById(R.id.divider);
            holder.editLayout.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder4) convertView.getTag();
        }
        holder.nameView.setText(item.getName());
        // Re-tagged on every bind so that a recycled row reports its current position rather than
        // the one it was inflated for.
        holder.editLayout.setTag(R.id.channel_position_id, position);

        // Membership in the manager's default items, not in this list, decides the button: members
        // get a minus icon and "deltag", others get a plus icon and "addtag".
        if (channelManager.containsDefaultItem(item)) {
            holder.editButton.setImageResource(themeMode
                    == Theme.LIGHT ? R.drawable.topic_minus
                    : R.drawable.night_mode_topic_minus);
            holder.editLayout
                    .setTag("deltag");
        } else {
            holder.editButton.setImageResource(themeMode
                    == Theme.LIGHT ? R.drawable.topic_add
                    : R.drawable.night_mode_topic_add);
            holder.editLayout
                    .setTag("addtag");
        }

        // Every bind sets the background, name colour and divider colour, so a recycled row never
        // keeps the other theme's look.
        if (themeMode == Theme.LIGHT) {
            convertView.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector);
            holder.nameView.setTextColor(context.getResources().getColor(
                    R.color.channel_center_list_item_textcolor));
            holder.divider.setBackgroundColor(context.getResources().getColor(
                    R.color.list_divider));
        } else {
            convertView.setBackgroundResource(R.drawable.search_suggestion_item_bg_selector_night);
            holder.nameView
                    .setTextColor(context.getResources().getColor(
                            R.color.night_mode_channel_center_list_item_textcolor));
            holder.divider.setBackgroundColor(context.getResources().getColor(
                    R.color.list_diver_night_mode));
        }
        return convertView;
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
            case R.id.edit_btn_lay:
                int position = (Integer) v.getTag(R.id.channel_position_id);

                // Any tag other than "addtag" is treated as a removal.
                if (v.getTag().equals(
                        "addtag")) {
                    // The icon and tag change before the manager is updated, so the row shows the
                    // new state without a rebind.
                    ImageView button = (ImageView) v
                            .findViewById(R.id.edit_btn);
                    button.setImageResource(themeMode
                            == Theme.LIGHT ? R.drawable.topic_minus
                            : R.drawable.night_mode_topic_minus);
                    v.setTag("deltag");

                    // Skips a position recorded before the list shrank; for example, position 5
                    // with a 5-item list is ignored.
                    if (position < items.size()) {
                        // An added item goes into both the default and hidden sets, and the
                        // removal branch takes it out of both.
                        channelManager.addDefaultItem(items.get(position));
                        channelManager.addHiddenItem(items.get(position));
                        // The listener receives the clicked area, whose tag already holds the new
                        // state.
                        if (editListener != null) {
                            editListener.OnSuggestTagEditButtonLstener(v);
                        }
                    }
                } else {
                    ImageView button = (ImageView) v
                            .findViewById(R.id.edit_btn);
                    button.setImageResource(themeMode
                            == Theme.LIGHT ? R.drawable.topic_add
                            : R.drawable.night_mode_topic_add);
                    v.setTag("addtag");

                    if (position < items.size()) {
                        channelManager
                                .removeDefaultItem(items.get(position));
                        channelManager
                                .removeHiddenItem(items.get(position));
                        if (editListener != null) {
                            editListener.OnSuggestTagEditButtonLstener(v);
                        }
                    }
                }
                break;
            }
        }
    }

    public void setThemeMode(Theme themeMode) {
        this.themeMode = themeMode;
    }

    public void setEditListener(OnSuggestTagEditListener editListener) {
        this.editListener = editListener;
    }

}
