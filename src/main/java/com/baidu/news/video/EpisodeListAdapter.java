/*
 * Shows a show's episodes as a single column of full-width buttons, one per list position, each
 * labelled with the title and the episode. Items are copied from the play session on construction
 * and again on every notifyDataSetChanged. getView creates or reuses a button, sets its label and
 * click listener, then styles it by playability, selection flag and theme. Taps reach the
 * OnViewSelectListener through ListItemClickListener.
 */
package com.baidu.news.video;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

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

public class EpisodeListAdapter extends BaseAdapter {
    private static final String TAG = EpisodeListAdapter.class.getSimpleName();
    private Context context;
    private VideoInfo2 episodeData;
    private List<VideoInfo> items = new ArrayList();
    /**
     * Runs parallel to items with one flag each, and loadItems sets every flag back to false.
     */
    private Vector<Boolean> selectedFlags = new Vector();
    private int paddingLeft;
    private int paddingRight;
    private int itemWidth;
    private int padding;
    private Theme viewMode = Theme.LIGHT;
    /**
     * Read when a button is tapped, so it can be set or changed after the buttons are bound.
     */
    OnViewSelectListener itemClickListener = null;

    public EpisodeListAdapter(Context context, VideoInfo2 episodeData) {
        this.context = context;
        this.episodeData = episodeData;
        this.loadItems();
        this.computeSizes();
    }

    private void loadItems() {
        this.items.clear();
        this.selectedFlags.clear();
        Iterator iterator = this.episodeData.getPlaySession().getEpisodes().iterator();

        while(iterator.hasNext()) {
            VideoInfo item = (VideoInfo) iterator.next();
            this.items.add(item);
            this.selectedFlags.add(Boolean.valueOf(false));
        }

    }

    private void computeSizes() {
        Resources resources = this.context.getResources();
        this.paddingLeft = (int) resources.getDimension(R.dimen.detail_padding_left);
        this.paddingRight = (int) resources.getDimension(R.dimen.detail_padding_right);
        // Full screen width less the side paddings; for example, 1080 - 30 - 30 = 1020 pixels.
        this.itemWidth = DeviceUtils.getScreenWidth(this.context) - this.paddingLeft - this.paddingRight;
        // Horizontal text padding: 10 dp converted to pixels, applied in updateItemStyle.
        this.padding = Utils.dipToPx(this.context, 10.0F);
    }

    public void setItemClickListener(OnViewSelectListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloads before notifying so getCount and getView see the current episodes; all selection
        // flags go back to false.
        this.loadItems();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button;
        SeriesViewHolder holder;
        if(convertView == null) {
            holder = new SeriesViewHolder(this);
            button = new Button(this.context);
            button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            button.setSingleLine();
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            button.setBackgroundResource(R.drawable.series_item_normal);
            button.setWidth(this.itemWidth);
            button.setHeight(Utils.dipToPx(this.context, 40.0F));
            holder.button = button;
            // The holder is stored as the button's tag, so a recycled button gives back its holder
            // directly.
            button.setTag(holder);
        } else {
            button = (Button)convertView;
            holder = (SeriesViewHolder) button.getTag();
        }

        // The label is the title, then " : ", then the episode; for example, title Foo and episode
        // 3 give "Foo : 3". String.valueOf turns a null title into the text null.
        holder.button.setText((new StringBuilder(String.valueOf(this.items.get(position).getTitle()))).append(" : ").append(this.items.get(position).getEpisode()).toString());
        // Replaced on each bind because a recycled button may now stand for a different position.
        holder.button.setOnClickListener(new ListItemClickListener(this, position));
        this.updateItemStyle(holder, position);
        return button;
    }

    private void updateItemStyle(SeriesViewHolder holder, int position) {
        if(this.selectedFlags.size() < this.items.size()) {
            AppLog.logDetail(TAG, "------->mItems.size()=" + this.items.size() + ", mSelectList.size()=" + this.selectedFlags.size());
        }

        // An unplayable episode is styled this way even if it is selected: transparent background
        // and a fixed text colour.
        if(!this.items.get(position).isPlayable()) {
            holder.button.setBackgroundResource(R.drawable.transparent);
            holder.button.setTextColor(1431261007);
        } else if(position < this.selectedFlags.size() && this.selectedFlags.get(position).booleanValue()) {
            holder.button.setBackgroundResource(this.viewMode == Theme.LIGHT?R.drawable.series_item_pressd:R.drawable.night_mode_series_item_pressd);
            holder.button.setTextColor(this.viewMode == Theme.LIGHT?-1:-10196623);
        } else {
            holder.button.setBackgroundResource(this.viewMode == Theme.LIGHT?R.drawable.series_tvplay_item_selector:R.drawable.series_tvplay_item_selector_night);
            holder.button.setTextColor(this.viewMode == Theme.LIGHT?-11579569:-10196623);
        }

        // Applied after the background, because setting a background drawable can replace the
        // view's padding with the drawable's own padding.
        holder.button.setPadding(this.padding, 0, this.padding, 0);
    }

    public void setViewMode(Theme theme) {
        this.viewMode = theme;
        // Rebinding the visible rows applies the backgrounds and colours for the new theme.
        this.notifyDataSetChanged();
    }
}
