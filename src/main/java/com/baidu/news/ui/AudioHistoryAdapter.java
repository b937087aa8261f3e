/*
 * Shows a list of RadioModel entries as rows with title, formatted duration and relative publish
 * time, and shows a selection line only on the row whose nid matches the current selection.
 * getView inflates or reuses a row, fills its text, sets the selection line, then passes the
 * holder to styleViewHolder for theme colors and the duration icon. The theme is read from
 * AppPreferencesHolder only inside notifyDataSetChanged, so selectNid and any outside refresh both
 * update it before rows redraw.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.news.model.RadioList.RadioModel;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.text.SimpleDateFormat;
import java.util.List;

class AudioHistoryAdapter extends ArrayAdapter<RadioModel> {
    final AudioHistoryFragment host;
    
    /**
     * In SimpleDateFormat, characters that are not letters are printed as they are, so this
     * pattern prints a fixed "00:" before the seconds; all three formats go to
     * Utils.formatDuration together.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat secondsFormat = new SimpleDateFormat("00:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
    
    private Resources resources;
    private int colorWhite;
    private int colorWhiteAlpha60;
    private int colorWhiteAlpha50;
    private int colorWhiteAlpha30;
    
    /**
     * Starts as LIGHT and changes only in notifyDataSetChanged, so rows built before the first
     * refresh use light styling whatever view mode is stored.
     */
    private Theme theme = Theme.LIGHT;
    private LayoutInflater inflater;
    /**
     * Nid of the highlighted row; it stays null until selectNid accepts a non-empty value.
     */
    private String selectedNid;

    public AudioHistoryAdapter(final AudioHistoryFragment activity, final Context context, final List<RadioModel> items) {
        super(context, 0, items);
        this.host = activity;
        inflater = LayoutInflater.from(context);
        
        resources = getContext().getResources();
        colorWhite = resources.getColor(R.color.text_color_white);
        colorWhiteAlpha50 = resources.getColor(R.color.text_color_white_alpha_50);
        colorWhiteAlpha60 = resources.getColor(R.color.text_color_white_alpha_60);
        colorWhiteAlpha30 = resources.getColor(R.color.text_color_white_alpha_30);
    }

    /**
     * Returns true and redraws only for a non-empty nid that differs from the current one; null,
     * empty or repeated values change nothing and return false. Example: selecting "a" twice
     * returns true, then false.
     */
    protected boolean selectNid(final String nid) {
        if (!TextUtils.isEmpty(nid) && !nid.equals(this.selectedNid)) {
            this.selectedNid = nid;
            this.notifyDataSetChanged();
            return true;
        }

        return false;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        NewsViewHolder2 holder;
        
        // A reused row keeps its holder in the view tag, so the findViewById lookups run once per
        // inflated row.
        if (convertView == null) {
            holder = new NewsViewHolder2(host);
            convertView = inflater.inflate(R.layout.layout_audio_history_list_item, null);
            holder.descView = (EllipsizingTextView) convertView.findViewById(R.id.txtAudioTitle);
            holder.titleView = (TextView) convertView.findViewById(R.id.txtAudioDuration);
            holder.sourceView = (TextView) convertView.findViewById(R.id.txtAudioPublishTime);
            holder.imageView = convertView.findViewById(R.id.divider);
            holder.dividerView = convertView.findViewById(R.id.viewSelectedLine);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder2) convertView.getTag();
        }
 
        final RadioModel item =  this.getItem(position);
        holder.descView.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getDuration())) {
            // The duration string is parsed as an int, so a non-numeric value makes parseInt throw
            // out of getView.
            holder.titleView.setText(Utils.formatDuration(Integer.parseInt(item.getDuration()),secondsFormat, minuteFormat, hourFormat));
        }
        if (!TextUtils.isEmpty(item.getTs())) {
            holder.sourceView.setText(DateUtils.formatRelativeTime(Long.parseLong(item.getTs())));
        }
        
        // Both branches set the visibility, so a reused row never keeps the highlight of the item
        // it showed before.
        if (!TextUtils.isEmpty(selectedNid) && selectedNid.equals(item.getNid())) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        
        styleViewHolder(holder);
        return convertView;
    }
    
    private void styleViewHolder(final NewsViewHolder2 holder) {        
        Drawable drawable;
        
        // Light mode uses full white for the title and line and 50 percent white for the two
        // smaller texts; any other theme lowers these to 60 and 30 percent.
        if (theme==Theme.LIGHT) {
            holder.dividerView.setBackgroundColor(colorWhite);
            holder.descView.setTextColor(colorWhite);
            holder.titleView.setTextColor(colorWhiteAlpha50);
            holder.sourceView.setTextColor(colorWhiteAlpha50);
            drawable = resources.getDrawable(R.drawable.radio_icon_timelist);
        } else {
            holder.dividerView.setBackgroundColor(colorWhiteAlpha60);
            holder.descView.setTextColor(colorWhiteAlpha60);
            holder.titleView.setTextColor(colorWhiteAlpha30);
            holder.sourceView.setTextColor(colorWhiteAlpha30);
            drawable = resources.getDrawable(R.drawable.night_radio_icon_timelist);
        }
        
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to a
        // 15dp square; with the default empty bounds the icon would not show.
        int size = Utils.dpToPxFromDpi(host.context, 15);
        drawable.setBounds(0, 0, size, size);
        holder.titleView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void notifyDataSetChanged() {
        // The view mode is read here, before the base call redraws, so a theme change reaches the
        // rows.
        theme = AppPreferencesHolder.getInstance().getViewMode();
        super.notifyDataSetChanged();
    }

}
