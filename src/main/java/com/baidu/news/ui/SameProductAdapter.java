/*
 * Shows each CommentStats row with its name, its good, middle and bad percentages, and a marker
 * line on the product whose pid equals the fragment's productPid. Binding that row writes its
 * position back to the fragment's currentPosition. Colours depend on the view mode, which is read
 * again on every notifyDataSetChanged.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.news.model.CommentStats;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.newsgov.R;

import java.text.SimpleDateFormat;
import java.util.List;

class SameProductAdapter extends ArrayAdapter<CommentStats> {
    private LayoutInflater inflater;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat ssFormat = new SimpleDateFormat("00:ss");

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat minSecFormat = new SimpleDateFormat("mm:ss");

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Refreshed only in notifyDataSetChanged, so a theme change shows up in rows after the next
     * notify.
     */
    private Theme theme = Theme.LIGHT;

    private Resources resources;

    /**
     * The four colours are resolved once in the constructor and reused for every row.
     */
    private int colorWhite;

    private int colorWhiteAlpha50;

    private int colorWhiteAlpha60;

    private int colorWhiteAlpha30;

    final YuqingSameProductFragment owner;

    public SameProductAdapter(YuqingSameProductFragment _owner, Context context, List<CommentStats> objects) {
        super(context, 0, objects);
        owner = _owner;
        inflater = LayoutInflater.from(context);
        resources = getContext().getResources();

        colorWhite = resources.getColor(R.color.text_color_white);
        colorWhiteAlpha50 = resources.getColor(R.color.text_color_white_alpha_50);
        colorWhiteAlpha60 = resources.getColor(R.color.text_color_white_alpha_60);
        colorWhiteAlpha30 = resources.getColor(R.color.text_color_white_alpha_30);

        // Calling notify here loads the current view mode into theme before any row is drawn.
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        SameProductItemHolder holder;
        // New rows are inflated and their views cached in a holder stored as the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new SameProductItemHolder(owner);

            convertView = inflater.inflate(R.layout.layout_product_list_item, null);
            holder.nameText = (EllipsizingTextView) convertView.findViewById(R.id.txtProductName);
            holder.goodPercent = (TextView) convertView.findViewById(R.id.per_good);
            holder.midPercent = (TextView) convertView.findViewById(R.id.per_mid);
            holder.badPercent = (TextView) convertView.findViewById(R.id.per_bad);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.selectedLine = convertView.findViewById(R.id.viewSelectedLine);
            convertView.setTag(holder);
        } else {
            holder = (SameProductItemHolder) convertView.getTag();
        }

        CommentStats data = getItem(position);
        holder.nameText.setText(data.name);

        // The counts are turned into doubles so the percentage divisions below are fractional
        // before truncation.
        double badCount = Double.valueOf(data.badCount);
        double midCount = Double.valueOf(data.middleCount);
        double goodCount = Double.valueOf(data.goodCount);

        // Bad and middle are truncated and good takes the remainder, so the three always add up to
        // 100. For example, counts 1, 1, 1 give bad 33, mid 33 and good 34. When all counts are 0,
        // both divisions give NaN, which casts to 0, so the row shows 100% good.
        double sum = goodCount + (badCount + midCount);
        int bad = (int) (badCount / sum * 100);
        int mid = (int) (midCount / sum * 100);
        // If bad and mid together would pass 100, mid is cut back so that good comes out as 0.
        if (bad + mid > 100) {
            mid = 100 - bad;
        }
        int good = 100 - bad - mid;

        holder.goodPercent.setText(good + "%好评  /");
        holder.midPercent.setText(mid + "%中评  /");
        holder.badPercent.setText(bad + "%差评");

        // As a side effect, drawing the matching row records its index in owner.currentPosition;
        // rows that do not match hide the marker, because recycled views keep their last
        // visibility.
        if (!TextUtils.isEmpty(this.owner.productPid) && owner.productPid.equals(data.pid)) {
            this.owner.currentPosition = position;
            holder.selectedLine.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLine.setVisibility(View.GONE);
        }

        // Colours are applied on every bind because a recycled view still carries the colours of
        // its previous row.
        applyColors(holder);
        return convertView;
    }

    /**
     * The light theme uses full white for the name and marker and 50% white for the percentages;
     * any other theme uses 60% and 30% white.
     */
    private void applyColors(SameProductItemHolder viewHolder) {
        if (theme == Theme.LIGHT) {
            viewHolder.selectedLine.setBackgroundColor(colorWhite);
            viewHolder.nameText.setTextColor(colorWhite);
            viewHolder.goodPercent.setTextColor(colorWhiteAlpha50);
            viewHolder.midPercent.setTextColor(colorWhiteAlpha50);
            viewHolder.badPercent.setTextColor(colorWhiteAlpha50);
        } else {
            viewHolder.selectedLine.setBackgroundColor(colorWhiteAlpha60);
            viewHolder.nameText.setTextColor(colorWhiteAlpha60);
            viewHolder.goodPercent.setTextColor(colorWhiteAlpha30);
            viewHolder.midPercent.setTextColor(colorWhiteAlpha30);
            viewHolder.badPercent.setTextColor(colorWhiteAlpha30);
        }
    }

    public int getCount() {
        return super.getCount();
    }

    @Override
    public void notifyDataSetChanged() {
        // The mode is read before the base notify, so rows redrawn by this notify already use the
        // new theme.
        theme = AppPreferencesHolder.getInstance().getViewMode();
        super.notifyDataSetChanged();
    }
}
