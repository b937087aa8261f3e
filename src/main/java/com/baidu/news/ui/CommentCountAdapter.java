/*
 * Feeds tag names and their comment counts into a list, one row per TagInfo, with a progress bar
 * showing each tag's share of a total. The constructor and setItems copy the given entries into
 * the adapter's own list and store the total. getView reuses rows through a CountViewHolder kept
 * as the row's tag. It fills the name and count text, computes the bar value, and then shows
 * either the light or night bar and colours, depending on the theme set through setTheme. setItems
 * does not notify the adapter, so the list redraws only once notifyDataSetChanged is called.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.news.model.TagInfo;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 评论热点 数据适配器
 * 
 */
public class CommentCountAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private Theme theme = Theme.LIGHT;
    /**
     * The adapter's own list: it is cleared and refilled, never replaced, and the caller's list
     * object is not kept.
     */
    private ArrayList<TagInfo> items = new ArrayList<TagInfo>();
    /**
     * The count that a full bar (100) stands for in every row.
     */
    private int totalCount;

    public CommentCountAdapter(Context ctx, ArrayList<TagInfo> items,
            int totalCount) {
        context = ctx;
        this.items.addAll(items);
        this.totalCount = totalCount;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Takes effect only for rows bound after the call; rows already shown keep their colours until
     * they are redrawn.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountViewHolder holder = null;
        // A row is inflated only when there is none to recycle, and the holder saved as its tag
        // keeps the findViewById lookups off the reuse path.
        if (convertView == null) {
            holder = new CountViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.yuqing_comment_list_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.comment_name_tx);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.comment_count_tx);
            holder.lightProgress = (ProgressBar) convertView
                    .findViewById(R.id.comment_progress);
            holder.nightProgress = (ProgressBar) convertView
                    .findViewById(R.id.comment_progress_night);
            convertView.setTag(holder);
        } else {
            holder = (CountViewHolder) convertView.getTag();
        }
        TagInfo countInfo = items.get(position);
        holder.nameView.setText(countInfo.tagName);
        // The count text gets the 评 suffix, so "12" is shown as "12评", and an empty count as just
        // "评".
        holder.countView.setText(countInfo.tagCount + "评");
        // tagCount must be a decimal integer string, or parseInt throws. When it is empty the
        // progress is set to 0.
        if (!TextUtils.isEmpty(countInfo.tagCount)) {
            int progress = computeProgress(
                    Integer.parseInt(countInfo.tagCount), totalCount);
            // Both bars get the same value, so a theme switch only changes which bar is visible.
            holder.lightProgress.setProgress(progress);
            holder.nightProgress.setProgress(progress);
        } else {
            holder.lightProgress.setProgress(0);
            holder.nightProgress.setProgress(0);
        }
        // Any theme other than LIGHT gets the night colours, background and bar.
        if (theme == Theme.LIGHT) {
            holder.nameView.setTextColor(context.getResources().getColor(
                    R.color.yuqing_comment_btn_tx));
            holder.countView.setTextColor(context.getResources().getColor(
                    R.color.yuqing_comment_btn_tx));
            holder.countView
                    .setBackgroundResource(R.drawable.btn_public_evaluate);
            holder.lightProgress.setVisibility(View.VISIBLE);
            holder.nightProgress.setVisibility(View.GONE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(
                    R.color.yuqing_comment_btn_tx_night));
            holder.countView.setTextColor(context.getResources().getColor(
                    R.color.yuqing_comment_btn_tx_night));
            holder.countView
                    .setBackgroundResource(R.drawable.night_btn_public_evaluate);
            holder.lightProgress.setVisibility(View.GONE);
            holder.nightProgress.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Replaces the rows and the total together, so shares are never computed against a total from
     * another set of rows.
     */
    public void setItems(ArrayList<TagInfo> infos, int totalCount) {
        items.clear();
        items.addAll(infos);
        this.totalCount = totalCount;

    }

    /**
     * Percentage truncated toward zero: 37 of 120 gives 30.83, so 30. With a totalCount of 0, the
     * double division gives Infinity for a positive count, which casts to Integer.MAX_VALUE, and
     * NaN for a count of 0, which casts to 0.
     */
    private int computeProgress(int count, int totalCount) {
        return (int) (((count * 1.0) / (totalCount * 1.0)) * 100);
    }
}
