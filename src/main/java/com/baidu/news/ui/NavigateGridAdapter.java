/*
 * Adapter for the home channel navigation grid, whose dividers assume four cells per row. Each
 * position is either a channel label cell or, when the item's id is -3, a plus-button cell;
 * getItemType chooses which, and getView inflates and themes the matching layout. How a label cell
 * looks depends on selectedPosition, lockedPosition, theme and animateNewItems. Items found in the
 * navigate manager's hidden list are animated once and then removed from that list.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class NavigateGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * When true, a label cell whose item is in the getHiddenItems list plays highlightAnimation.
     */
    private boolean animateNewItems;
    private Animation highlightAnimation;
    private LayoutInflater inflater;
    protected NavigateManager navigateManager;
    protected ArrayList<NavigateItem> items;
    /**
     * The only position whose label cell shows its bottom divider; every other label cell keeps it
     * invisible.
     */
    private int selectedPosition;
    /**
     * LIGHT picks the day resources; any other value, null included, picks the night resources.
     */
    private Theme theme;
    /**
     * The position at which a recommended channel is drawn disabled; see isItemEnabled.
     */
    private int lockedPosition;

    /**
     * Keeps the caller's list by reference, so changes to it show after notifyDataSetChanged. A
     * null list gives an empty grid.
     */
    public NavigateGridAdapter(Context context, ArrayList<NavigateItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.navigateManager = (NavigateManager) NavigateManagerProvider.getInstance();
        this.items = items;
    }

    /**
     * A cell is disabled only when it is at lockedPosition and its item is a recommended channel.
     * For example, with lockedPosition 0 and a recommended item there, the result is false; every
     * other position gives true.
     */
    private boolean isItemEnabled(int position, NavigateItem item) {
        return position != this.lockedPosition || !ChannelUtils.isRecommended(item);
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return getNavigateItem(position);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * Returns null for a null list or an out-of-range index instead of throwing, so getItemType
     * can probe any position.
     */
    public NavigateItem getNavigateItem(int position) {
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigateGridViewHolder holder;
        NavigateGridViewHolder buttonHolder;
        // Type 0 is a channel label and type 1 the plus button. getViewTypeCount returns 2 so that
        // recycled views only come back for the same type.
        switch (getItemType(position)) {
            case 0:
                // A holder is built once per inflated view and kept in its tag, so recycled views
                // skip the findViewById lookups.
                if (convertView == null) {
                    holder = new NavigateGridViewHolder(this);
                    convertView = this.inflater.inflate(R.layout.news_home_grid_item, null);
                    holder.label = (TextView) convertView.findViewById(R.id.channel_textview);
                    holder.rightDivider = (ImageView) convertView.findViewById(R.id.txtGridRightDivider);
                    holder.bottomDivider = (ImageView) convertView.findViewById(R.id.viewGridLabelBottomDivider);
                    convertView.setTag(holder);
                } else {
                    holder = (NavigateGridViewHolder) convertView.getTag();
                }
                // A position past the list gets a label view back without binding any data.
                if (position < this.items.size()) {
                    if (position == this.selectedPosition) {
                        // Invisible keeps the layout space, so cells stay aligned.
                        holder.bottomDivider.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomDivider.setVisibility(View.INVISIBLE);
                    }
                    // Hides the right divider on the last cell and at the end of each row of four,
                    // that is at positions 3, 7, 11 and so on. Position 0 is excluded explicitly,
                    // although (0+1)%4 is not 0 anyway.
                    if (position == getCount() - 1 || (position != 0 && (position + 1) % 4 == 0)) {
                        holder.rightDivider.setVisibility(View.INVISIBLE);
                    } else {
                        holder.rightDivider.setVisibility(View.VISIBLE);
                    }
                    NavigateItem item = this.items.get(position);
                    String name = item.getName();
                    // Disabled labels get the disabled text color in the theme branch below,
                    // because isEnabled is read there.
                    if (isItemEnabled(position, item)) {
                        holder.label.setEnabled(true);
                    } else {
                        holder.label.setEnabled(false);
                    }
                    // Names with a display length of 5 or more get 12sp text and shorter names get
                    // 16sp. For example, a length of 6 gives 12sp.
                    if (Utils.getDisplayLength(name) >= 5) {
                        holder.label.setTextSize(12.0f);
                    } else {
                        holder.label.setTextSize(16.0f);
                    }
                    holder.label.setText(name);
                    Resources resources = this.context.getResources();
                    if (this.theme == Theme.LIGHT) {
                        holder.rightDivider.setBackgroundResource(R.drawable.navigation_text_line);
                        holder.bottomDivider.setBackgroundColor(resources.getColor(R.color.home_nav_gridview_item_textcolor));
                        // Enabled labels get a state-dependent color list and disabled labels a
                        // single fixed disable color, in both themes.
                        if (holder.label.isEnabled()) {
                            holder.label.setTextColor(resources.getColorStateList(R.color.home_nav_item_label_selector));
                        } else {
                            holder.label.setTextColor(resources.getColor(R.color.content_custom_gridview_item_textcolor_disable));
                        }
                    } else {
                        holder.rightDivider.setBackgroundResource(R.drawable.night_mode_navigation_text_line);
                        holder.bottomDivider.setBackgroundColor(resources.getColor(R.color.home_nav_gridview_item_textcolor_night));
                        if (holder.label.isEnabled()) {
                            holder.label.setTextColor(resources.getColorStateList(R.color.home_nav_item_label_selector_night));
                        } else {
                            holder.label.setTextColor(resources.getColor(R.color.content_custom_gridview_item_night_textcolor_disable));
                        }
                    }
                    // Clears any pressed state carried over from a recycled view.
                    holder.label.setPressed(false);
                    // When animateNewItems is set, an item found in the list from getHiddenItems
                    // starts the highlight animation. It is then removed from that same list, so a
                    // later getView for the item does not animate again.
                    ArrayList<NavigateItem> justAddedList = this.navigateManager.getHiddenItems();
                    if (justAddedList != null && justAddedList.size() > 0 && justAddedList.contains(item) && this.animateNewItems) {
                        convertView.startAnimation(this.highlightAnimation);
                        justAddedList.remove(item);
                    }
                }
                return convertView;
            case 1:
                if (convertView == null) {
                    buttonHolder = new NavigateGridViewHolder(this);
                    convertView = this.inflater.inflate(R.layout.news_home_grid_btn_item, null);
                    buttonHolder.plusButton = (ImageView) convertView.findViewById(R.id.imgHomeNavPlusBtn);
                    buttonHolder.rightDivider = (ImageView) convertView.findViewById(R.id.txtGridRightDivider);
                    convertView.setTag(buttonHolder);
                } else {
                    buttonHolder = (NavigateGridViewHolder) convertView.getTag();
                }
                if (this.theme == Theme.LIGHT) {
                    buttonHolder.plusButton.setImageResource(R.drawable.home_nav_plus_btn_selector);
                } else {
                    buttonHolder.plusButton.setImageResource(R.drawable.home_nav_plus_btn_selector_night);
                }
                // The plus cell uses only the end-of-row rule: positions 3, 7, 11 and so on hide
                // its right divider.
                if ((position + 1) % 4 == 0) {
                    buttonHolder.rightDivider.setVisibility(View.INVISIBLE);
                } else {
                    buttonHolder.rightDivider.setVisibility(View.VISIBLE);
                }
                return convertView;
            default:
                return convertView;
        }
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * An item with id -3 is the plus button (type 1); a null item or any other id is a label cell
     * (type 0).
     */
    private int getItemType(int position) {
        NavigateItem item = getNavigateItem(position);
        return (item == null || item.id != -3) ? 0 : 1;
    }
}
