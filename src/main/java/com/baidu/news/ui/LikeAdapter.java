/*
 * Backs the list of liked tags, where each row shows a name, a remove button, a weight wheel and
 * two weight progress bars, one for the light theme and one for night. getView inflates a row
 * once, caches its views in an ItemViewHolder3 and attaches the wheel listeners; every bind then
 * re-applies the theme and the item's data. When a wheel moves, WheelValueListener reports the new
 * weight to weightListener and writes it back through changeItem2. The adapter keeps the caller's
 * own list, so changes made here also show in that list.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.news.model.UserModelBeans;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

import java.util.ArrayList;

import kankan.wheel.widget.interst.WheelHorizontalView;

/**
 * 已关注数据适配器。
 */
public class LikeAdapter extends BaseAdapter {
    /**
     * This is the theme for rows bound from now on. setViewMode changes it without refreshing
     * anything, so rows already on screen follow it only after a notifyDataSetChanged.
     */
    private Theme viewMode = Theme.LIGHT;

    private View.OnClickListener removeListener;
    private ArrayList<UserModelBeans.LikeModel> items = new ArrayList<UserModelBeans.LikeModel>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * It is package-visible so WheelValueListener can report weight changes made with a row's
     * wheel.
     */
    LikeWeightListener weightListener;

    public LikeAdapter(
            Context context,
            ArrayList<UserModelBeans.LikeModel> items,
            View.OnClickListener removeListener,
            LikeWeightListener weightListener) {
        this.context = context;
        // The caller's list instance is kept rather than a copy, so changeItem2 and replaceItems
        // change that list too.
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.removeListener = removeListener;
        this.weightListener = weightListener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return items != null ? items.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    /**
     * 设置当前主题。
     * 
     * @param viewMode
     */
    public void setViewMode(Theme viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * 更换item项的weight，weight最小为1。
     * 
     * @param item
     */
    final void changeItem2(UserModelBeans.LikeModel item, int weight) {
        // indexOf finds the entry with the list's equality check. If the item is no longer present
        // (index -1), the call changes nothing.
        int index = items.indexOf(item);
        AppLog.logDetail("kpm", "=changeItem()==item=" + item.name + "=weight=" + weight + "=index=" + index);
        if (index != -1) {
            // Weights below 1 are raised to 1, so a weight of 0 is stored as 1. No upper bound is
            // applied here.
            if (weight < 1) {
                weight = 1;
            }
            // The entry is replaced by a new LikeModel with the same name and the new weight,
            // instead of changing the old object.
            items.set(index, new UserModelBeans.LikeModel(item.name, weight));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserModelBeans.LikeModel item = items.get(position);
        ItemViewHolder3 holder;
        // Only a newly inflated row gets view lookups, listeners and a wheel adapter. A recycled
        // row reuses the holder that the last bind stored in its tag.
        if (convertView == null) {
            holder = new ItemViewHolder3(this);
            convertView = inflater.inflate(R.layout.user_model_like_item_vw, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tx);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.remove_btn);
            holder.removeButtonRoot = convertView.findViewById(R.id.remove_btn_root);
            holder.itemBackground = convertView.findViewById(R.id.item_bg);
            holder.solidIcon = (ImageView) convertView.findViewById(R.id.icon_interestmodel_solid_vw);
            holder.hollowIcon = (ImageView) convertView.findViewById(R.id.icon_interestmodel_hollow_vw);
            // The button and its surrounding root share the one removeListener.
            holder.removeButton.setOnClickListener(removeListener);
            holder.removeButtonRoot.setOnClickListener(removeListener);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.comment_progress);
            holder.progressBarNight = (ProgressBar) convertView.findViewById(R.id.comment_progress_night);
            holder.wheelView = (WheelHorizontalView) convertView.findViewById(R.id.activity_test_wheelhorizontalview_id);
            kankan.wheel.widget.interst.h adapter = new kankan.wheel.widget.interst.h(context, 1, 10, null);// from 1 to 10
            adapter.a(R.layout.view_wheel_text_centered);
            adapter.b(R.id.view_wheel_text_centered_textview_id);
            // The wheel adapter gets the theme that is current when the row is inflated. Later
            // binds of a recycled row only call wheelView.setViewMode.
            adapter.a(viewMode);
            holder.wheelView.setViewAdapter(adapter);
            holder.wheelView.setCyclic(false);

            // Each inflated row gets its own pair of listeners, and both point back to this
            // adapter.
            WheelItemSelectListener ois = new WheelItemSelectListener(this);
            holder.wheelView.a(ois);

            WheelValueListener ovc = new WheelValueListener(this);
            holder.wheelView.a(ovc);

        } else {
            holder = (ItemViewHolder3) convertView.getTag();
        }
        // Only one of the two progress bars is visible for the theme. Both still receive the
        // weight below, so switching themes shows the right value.
        if (viewMode == Theme.LIGHT) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx));
            holder.removeButton.setImageResource(R.drawable.user_model_rm_btn_selector);
            holder.solidIcon.setImageResource(R.drawable.icon_interestmodel_solid);
            holder.hollowIcon.setImageResource(R.drawable.icon_interestmodel_hollow);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBarNight.setVisibility(View.GONE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.yuqing_comment_btn_tx_night));
            holder.removeButton.setImageResource(R.drawable.user_model_rm_btn_selector_night);
            holder.solidIcon.setImageResource(R.drawable.night_icon_interestmodel_solid);
            holder.hollowIcon.setImageResource(R.drawable.night_icon_interestmodel_hollow);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBarNight.setVisibility(View.VISIBLE);
        }
        // Both bars have a maximum of 10, so a weight of 7 fills seven tenths of the bar.
        holder.progressBar.setMax(10);
        holder.progressBarNight.setMax(10);
        holder.nameText.setText(item.name);
        holder.progressBar.setProgress(item.weight);
        holder.progressBarNight.setProgress(item.weight);
        // The button's tag is set to this row's item on every bind, because a recycled button
        // would otherwise still carry the previous item.
        holder.removeButton.setTag(item);
        // The wheel holds two tags. The item is stored under the wheel's view id, and
        // WheelValueListener reads it to know which entry to update. The holder is stored as the
        // plain tag, and the listener uses it to reach the progress bars.
        holder.wheelView.setTag(R.id.activity_test_wheelhorizontalview_id, item);
        holder.wheelView.setTag(holder);
        // Weights start at 1 and wheel positions start at 0, so a weight of 3 selects position 2;
        // WheelValueListener adds the 1 back.
        holder.wheelView.setCurrentItem(item.weight - 1);
        holder.wheelView.setViewMode(viewMode);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * 替换内部列表项。
     * 
     * @param newItems
     */
    public void replaceItems(ArrayList<UserModelBeans.LikeModel> newItems) {
        // Clears and refills the same list instance the caller passed in. newItems must be a
        // different list, because passing that same list would empty it before the copy. No change
        // notification is sent, so callers must call notifyDataSetChanged afterwards.
        items.clear();
        items.addAll(newItems);
    }
}
