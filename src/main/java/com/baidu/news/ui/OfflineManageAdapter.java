/*
 * Binds a list of push items into rows built from the offline-manager layout. getView inflates a
 * row only when none is recycled, then sets the name, the check state and the theme colors on
 * every call. setTheme only stores the theme that getView reads.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.news.model.PushBeans;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.List;

/**
 * The push manager's list: one row per push type, its name and a check box that shows whether
 * it is subscribed. Rows use the offline manager's row layout.
 */
public class OfflineManageAdapter extends ArrayAdapter<PushBeans> {
    private final LayoutInflater inflater;
    private Theme theme = Theme.LIGHT;

    public OfflineManageAdapter(Context context, List<PushBeans> items) {
        // A resource id of 0 works here because getView inflates its own layout and never relies
        // on the ArrayAdapter default view.
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.offline_manage_item, parent, false);
            // The download-status labels are hidden only when a row is first inflated; recycled
            // rows come from this adapter, so they stay hidden.
            view.findViewById(R.id.txtWaitting).setVisibility(View.GONE);
            view.findViewById(R.id.txtDownloadFinished).setVisibility(View.GONE);
            view.findViewById(R.id.txtDownloading).setVisibility(View.GONE);
        }
        PushBeans item = getItem(position);
        TextView name = (TextView) view.findViewById(R.id.topicName);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.chxItem);
        View divider = view.findViewById(R.id.itemDivider);
        name.setText(item.name);
        // The check box is reset on every bind, so a recycled row never keeps the previous item's
        // state.
        checkBox.setChecked(item.isSubscribed());
        Resources resources = getContext().getResources();
        // Any theme other than LIGHT gets the night colors and drawables.
        if (theme == Theme.LIGHT) {
            name.setTextColor(resources.getColor(R.color.offline_item_label_color));
            checkBox.setButtonDrawable(R.drawable.checkbox_selector);
            divider.setBackgroundColor(resources.getColor(R.color.offline_line_color));
        } else {
            name.setTextColor(resources.getColor(R.color.offline_item_label_color_night));
            checkBox.setButtonDrawable(R.drawable.checkbox_selector_night);
            divider.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
        }
        return view;
    }

    /**
     * Takes effect at the next redraw of the list.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
