/*
 * Builds the comment rows for PdCommentFragment from the list of PdComment it is given;
 * ArrayAdapter keeps that same list object, so the fragment's changes to it appear after a notify.
 * All six text colours are resolved once in the constructor, and the theme is read once from app
 * preferences, so a later theme change shows only in a new adapter. getView reuses rows through
 * CommentViewHolder2, sets the source, time and content text, then applies either the light or the
 * night background, colours and divider.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.yuqing.PdCommentList.PdComment;
import com.baidu.newsgov.R;

import java.util.List;

/**
 * 评论 适配器
 * 
 */
class PdCommentAdapter extends ArrayAdapter<PdComment> {

    final PdCommentController owner;

    private LayoutInflater inflater = null;
    private Theme theme = Theme.LIGHT;
    private int nameColorLight;
    private int nameColorNight;
    private int timeColorLight;
    private int timeColorNight;
    private int contentColorLight;
    private int contentColorNight;

    /**
     * context goes to ArrayAdapter and the inflater, while the colours come from owner.context.
     * The 0 resource id is not used, because getView inflates its own layout.
     */
    public PdCommentAdapter(PdCommentController owner, Context context, List<PdComment> items) {
        super(context, 0, items);
        this.owner = owner;
        inflater = LayoutInflater.from(context);
        // Read once, so every row follows the theme in effect when the adapter was built.
        this.theme = AppPreferencesHolder.getInstance().getViewMode();
        this.nameColorLight = owner.context.getResources().getColor(R.color.comment_item_name_color);
        this.nameColorNight = owner.context.getResources()
                .getColor(R.color.comment_item_name_color_night);
        this.timeColorLight = owner.context.getResources()
                .getColor(R.color.comment_item_time_color);
        this.timeColorNight = owner.context.getResources()
                .getColor(R.color.comment_item_time_color_night);
        this.contentColorLight = owner.context.getResources().getColor(
                R.color.comment_item_content_color);
        this.contentColorNight = owner.context.getResources().getColor(
                R.color.comment_item_content_color_night);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder2 holder = null;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the list's layout params without
            // attaching it, which AdapterView requires.
            convertView = inflater.inflate(R.layout.yqpd_comment_list_item, parent, false);
            holder = new CommentViewHolder2(owner);
            holder.container = (ViewGroup) convertView;
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder2) convertView.getTag();
        }
        // getItem reads the shared list, so new comments appear once the fragment notifies the
        // adapter.
        PdComment comment = getItem(position);
        holder.nameView.setText(comment.source);
        holder.timeView.setText(comment.time);
        holder.contentView.setText(comment.content);
        // Any theme other than LIGHT gets the night look. Each branch sets all five properties, so
        // a recycled row never keeps the other theme's look.
        if (this.theme == Theme.LIGHT) {
            holder.container.setBackgroundResource(R.drawable.comment_list_selector_color);
            holder.nameView.setTextColor(this.nameColorLight);
            holder.timeView.setTextColor(this.timeColorLight);
            holder.contentView.setTextColor(this.contentColorLight);
            // The divider drawable is looked up on every bind, unlike the colours cached in the
            // constructor.
            holder.divider.setBackgroundDrawable(owner.context.getResources().getDrawable(
                    R.drawable.list_line));
        } else {
            holder.container.setBackgroundResource(R.drawable.comment_list_selector_color_night);
            holder.nameView.setTextColor(this.nameColorNight);
            holder.timeView.setTextColor(this.timeColorNight);
            holder.contentView.setTextColor(this.contentColorNight);
            holder.divider.setBackgroundDrawable(owner.context.getResources().getDrawable(
                    R.drawable.night_mode_list_line));
        }

        return convertView;

    }

}
