/*
 * Lays out a show's episodes as list rows of equal-width buttons, columnCount buttons per row. The
 * constructor copies the episodes out of the play session and works out the button width from the
 * screen width. getView builds or reuses a horizontal row and binds each button to one episode by
 * its absolute index. It styles each button by whether the episode is playable, its selection flag
 * and the theme. Taps reach the OnViewSelectListener through GridItemClickListener, and
 * notifyDataSetChanged reloads the episodes before redrawing.
 */
package com.baidu.news.video;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.baidu.video.model.VideoInfo;
import com.baidu.video.model.VideoInfo2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class EpisodeGridAdapter extends BaseAdapter {
    private static final String TAG = EpisodeGridAdapter.class.getSimpleName();
    private Context context;
    private VideoInfo2 episodeData;
    private List<VideoInfo> items = new ArrayList();
    /**
     * Holds one flag for each entry of items, at the same index; loadItems refills both lists
     * together, and every flag starts false.
     */
    private Vector<Boolean> selectedFlags = new Vector();
    private int columnCount;
    private int itemWidth;
    private int paddingLeft;
    private int paddingRight;
    private int spacing;
    private Theme viewMode = Theme.LIGHT;
    /**
     * GridItemClickListener reads this when a button is tapped, so a listener set after rows are
     * bound still receives taps.
     */
    OnViewSelectListener itemClickListener = null;

    public EpisodeGridAdapter(Context context, VideoInfo2 episodeData, int columnCount) {
        this.context = context;
        this.episodeData = episodeData;
        this.columnCount = columnCount;
        this.loadItems();
        this.computeSizes();
    }

    private void loadItems() {
        this.items.clear();
        this.selectedFlags.clear();
        // Both lists are cleared first, so items and selectedFlags have the same length after
        // every reload.
        Iterator iterator = this.episodeData.getPlaySession().getEpisodes().iterator();

        while(iterator.hasNext()) {
            VideoInfo item = (VideoInfo) iterator.next();
            this.items.add(item);
            this.selectedFlags.add(Boolean.valueOf(false));
        }

    }

    private void computeSizes() {
        Resources resources = this.context.getResources();
        this.paddingLeft = (int)resources.getDimension(R.dimen.detail_padding_left);
        this.paddingRight = (int)resources.getDimension(R.dimen.detail_padding_right);
        this.spacing = (int)resources.getDimension(R.dimen.detail_list_padding_spacing);
        // Takes the screen width minus the side paddings and the gaps between columns, then splits
        // it evenly. For example, 1080 - 30 - 30 - 3*20 = 960 over 4 columns gives 240. Integer
        // division drops any remainder, and columnCount must be positive.
        this.itemWidth = (DeviceUtils.getScreenWidth(this.context) - this.paddingLeft - this.paddingRight - (this.columnCount - 1) * this.spacing) / this.columnCount;
    }

    public void setItemClickListener(OnViewSelectListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // Counts rows, not episodes, and rounds up so a partial last row is included: 7 episodes
        // in 3 columns give 2 + 1 = 3 rows.
        return this.items.size() / this.columnCount + (this.items.size() % this.columnCount == 0?0:1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public void notifyDataSetChanged() {
        AppLog.logDetail(TAG, "notifyDataSetChanged.mItems.size()=" + this.items.size() + ", mItems.size():" + this.items.size());
        // Re-reads the episode list so rows match the current play session; this also sets every
        // selection flag back to false.
        this.loadItems();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArrayList holders;
        LinearLayout row;
        if(convertView == null) {
            holders = new ArrayList();
            row = new LinearLayout(this.context);
            AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(rowParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(this.paddingLeft, Utils.dipToPx(this.context, 5.0F), this.paddingRight, Utils.dipToPx(this.context, 5.0F));
            row.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

            // A new row always gets columnCount buttons, even when it is a partial last row; the
            // binding loop below hides the extra buttons.
            for(int index = this.columnCount * position; index < this.columnCount * position + this.columnCount; ++index) {
                GridViewHolder holder = new GridViewHolder(this);
                Button button = new Button(this.context);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                button.setBackgroundResource(this.viewMode == Theme.LIGHT?R.drawable.series_item_normal:R.drawable.night_mode_series_item_normal);
                LinearLayout.LayoutParams params;
                // Only the first button in a row has no left margin, so the spacing falls between
                // buttons and matches the gaps subtracted in computeSizes.
                if(index == this.columnCount * position) {
                    params = new LinearLayout.LayoutParams(this.itemWidth, Utils.dipToPx(this.context, 40.0F));
                } else {
                    params = new LinearLayout.LayoutParams(this.itemWidth, Utils.dipToPx(this.context, 40.0F));
                    params.setMargins(this.spacing, 0, 0, 0);
                }

                holder.button = button;
                holders.add(holder);
                row.addView(button, params);
            }

            // The holder list is kept on the row, so a recycled row can be rebound without
            // creating its buttons again.
            row.setTag(holders);
        } else {
            row = (LinearLayout)convertView;
            holders = (ArrayList) row.getTag();
        }

        for(int column = 0; column < holders.size(); ++column) {
            GridViewHolder holder = (GridViewHolder) holders.get(column);
            // With 3 columns, row 2 covers episode indices 6 to 8.
            int itemIndex = this.columnCount * position + column;
            // Buttons past the last episode are hidden. If a recycled row was full before, the
            // else branch shows those buttons again.
            if(itemIndex >= this.items.size()) {
                holder.button.setVisibility(View.GONE);
            } else {
                if(holder.button.getVisibility() != View.VISIBLE) {
                    holder.button.setVisibility(View.VISIBLE);
                }

                VideoInfo item = this.items.get(itemIndex);
                // A new listener is set on every bind because a recycled button may now show a
                // different episode.
                holder.button.setOnClickListener(new GridItemClickListener(this, itemIndex));
                holder.button.setText(String.format(this.context.getString(R.string.episode_text), new Object[]{item.getEpisode()}));
                this.updateItemStyle(holder, itemIndex);
            }
        }

        return row;
    }

    private void updateItemStyle(GridViewHolder holder, int position) {
        // This check only logs when the flag list is shorter; the position test below still guards
        // the flag lookup.
        if(this.selectedFlags.size() < this.items.size()) {
            AppLog.logDetail(TAG, "------->mItems.size()=" + this.items.size() + ", mSelectList.size()=" + this.selectedFlags.size());
        }

        // An unplayable episode is styled this way even if it is selected: transparent background
        // and a fixed text colour.
        if(!this.items.get(position).isPlayable()) {
            holder.button.setBackgroundResource(R.drawable.transparent);
            holder.button.setTextColor(1431261007);
        } else if(position < this.selectedFlags.size() && this.selectedFlags.get(position).booleanValue()) {
            holder.button.setBackgroundResource(this.viewMode == Theme.LIGHT?R.drawable.series_item_pressd: R.drawable.night_mode_series_item_pressd);
            holder.button.setTextColor(this.viewMode == Theme.LIGHT?-1:-10196623);
        } else {
            holder.button.setBackgroundResource(this.viewMode == Theme.LIGHT?R.drawable.series_tvplay_item_selector:R.drawable.series_tvplay_item_selector_night);
            holder.button.setTextColor(this.viewMode == Theme.LIGHT?-11579569:-10196623);
        }

    }

    public void setViewMode(Theme theme) {
        this.viewMode = theme;
        // Rebinding the rows runs updateItemStyle again, which restyles the existing buttons for
        // the new theme.
        this.notifyDataSetChanged();
    }
}
