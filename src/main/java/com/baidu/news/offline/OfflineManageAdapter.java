/*
 * Renders the offline column list, one row per NavigateEntry, showing the entry's name and,
 * depending on its state, either a checkbox that mirrors its checked flag or a downloading,
 * finished or waiting label. Rows are recycled through ViewHolder tags, so each call to getView
 * resets the state-dependent views. Colours and icons follow the theme given to setTheme, which
 * only takes effect on the next getView, so callers need to refresh the list after changing it.
 */
package com.baidu.news.offline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.List;

/**
 * offline管理Adapter
 * 
 * 
 */
public class OfflineManageAdapter extends ArrayAdapter<NavigateEntry> {

  /** Context */
  private Context context;
  /** 主题 */
  private Theme theme = Theme.LIGHT;
  /** LayoutInflater */
  private LayoutInflater inflater;
  /**
   * 当前下载任务
   */
  private DownloadTask downloadTask = null;

  /**
   * 構造函数
   * @param context Context
   * @param objects List
   */
  public OfflineManageAdapter(Context context, List<NavigateEntry> objects) {
    // Resource id 0 is passed because getView inflates its own layout and never uses
    // ArrayAdapter's default row.
    super(context, 0, objects);
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
  * @param position position
  * @param convertView convertView
  * @param parent parent
  */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = null;
    ViewHolder holder;

    NavigateEntry entry = getItem(position);

    // A fresh row is inflated and its child views are cached in a ViewHolder on the tag; a
    // recycled row reuses that holder and skips the findViewById lookups.
    if (convertView == null) {
      view = inflater.inflate(R.layout.offline_manage_item, parent, false);
      holder = new ViewHolder(this);
      holder.nameView = (TextView) view.findViewById(R.id.topicName);
      holder.checkBox = (CheckBox) view.findViewById(R.id.chxItem);
      holder.waitingView = (TextView) view.findViewById(R.id.txtWaitting);
      holder.finishedView = (TextView) view.findViewById(R.id.txtDownloadFinished);
      holder.downloadingView = (TextView) view.findViewById(R.id.txtDownloading);
      holder.dividerView = view.findViewById(R.id.itemDivider);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }
    holder.nameView.setText(entry.getName());

    // Both branches set the value because a recycled checkbox may still hold the previous row's
    // state.
    if (entry.isChecked()) {
      holder.checkBox.setChecked(true);
    } else {
      holder.checkBox.setChecked(false);
    }

    // State -1, the NavigateEntry default, shows the checkbox; 4 shows the downloading label, 1
    // the finished label and 7 the waiting label. Any other state leaves the visibilities from
    // whatever row this view showed last.
    switch (entry.getState()) {
      case -1:
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.downloadingView.setVisibility(View.GONE);
        holder.finishedView.setVisibility(View.GONE);
        holder.waitingView.setVisibility(View.GONE);
        break;
      case 4:
        holder.checkBox.setVisibility(View.GONE);
        holder.downloadingView.setVisibility(View.VISIBLE);
        holder.finishedView.setVisibility(View.GONE);
        holder.waitingView.setVisibility(View.GONE);
        // The progress text is written only when the row's news type and name match the task's
        // type and title; otherwise the label keeps whatever text it had before.
        if (downloadTask != null && entry.getNewsType() == downloadTask.getType()
                && entry.getName().equals(downloadTask.getTitle())) {
          holder.downloadingView
            .setText(String.format(context.getString(R.string.offlineTotalProgress),
              downloadTask.getSubProgress()));
          AppLog.logDetail("offline",
                  "OfflineManageAdapter getView_onprogress!!!");
        }
        break;
      case 1:
        holder.checkBox.setVisibility(View.GONE);
        holder.downloadingView.setVisibility(View.GONE);
        holder.finishedView.setVisibility(View.VISIBLE);
        holder.waitingView.setVisibility(View.GONE);
        break;
      case 7:
        holder.checkBox.setVisibility(View.GONE);
        holder.downloadingView.setVisibility(View.GONE);
        holder.finishedView.setVisibility(View.GONE);
        holder.waitingView.setVisibility(View.VISIBLE);
        break;
      default:
    }
    Resources resources = context.getResources();
    // Theme.LIGHT is the default, so rows use the day resources until setTheme passes another
    // theme; any theme other than LIGHT takes the night resources.
    if (Theme.LIGHT == theme) {
      holder.nameView.setTextColor(resources.getColor(R.color.offline_item_label_color));
      holder.waitingView.setTextColor(resources.getColor(R.color.offline_item_state_color));
      holder.finishedView.setTextColor(resources.getColor(R.color.offline_item_state_color));
      Drawable downloadOverIcon = resources.getDrawable(R.drawable.download_over);
      // setCompoundDrawables draws nothing without explicit bounds, so the finished icon is sized
      // to 14 by 12 dp converted to pixels.
      downloadOverIcon.setBounds(0, 0, Utils.dpToPxFromDpi(context,
              14),
              Utils.dpToPxFromDpi(context,
                      12));
      holder.finishedView.setCompoundDrawables(downloadOverIcon, null, null, null);
      holder.downloadingView.setTextColor(resources.getColor(R.color.offline_item_state_color));
      Drawable downloadIco = resources.getDrawable(R.drawable.download_ico);
      // The downloading icon's bounds start 1 pixel down and reach 14 by 16 dp, so it is slightly
      // taller than the finished icon.
      downloadIco.setBounds(0, 1,
          Utils.dpToPxFromDpi(context, 14),
          Utils.dpToPxFromDpi(context, 16));
      holder.downloadingView.setCompoundDrawables(downloadIco, null, null, null);
      // The checkbox drawable is reset on every bind so that a recycled row follows the current
      // theme.
      holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector);
      holder.dividerView.setBackgroundColor(resources.getColor(R.color.offline_line_color));
    } else {
      holder.nameView.setTextColor(resources.getColor(R.color.offline_item_label_color_night));
      holder.waitingView.setTextColor(resources.getColor(R.color.offline_item_state_color_night));
      holder.finishedView.setTextColor(resources.getColor(R.color.offline_item_state_color_night));
      Drawable downloadOverIcon = resources.getDrawable(R.drawable.night_mode_download_over);
      downloadOverIcon.setBounds(0, 0, Utils.dpToPxFromDpi(context,
              14),
              Utils.dpToPxFromDpi(context,
                      12));
      holder.finishedView.setCompoundDrawables(downloadOverIcon, null, null, null);
      holder.downloadingView.setTextColor(resources
              .getColor(R.color.offline_item_state_color_night));
      Drawable downloadIco = resources.getDrawable(R.drawable.night_mode_download_ico);
      downloadIco.setBounds(0, 1,
          Utils.dpToPxFromDpi(context, 14),
          Utils.dpToPxFromDpi(context, 16));
      holder.downloadingView.setCompoundDrawables(downloadIco, null, null, null);
      holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector_night);
      holder.dividerView.setBackgroundColor(resources.getColor(R.color.offline_line_color_night));
    }

    return view;
  }

  /**
   * @param theme 主题
   */
  public void setTheme(Theme theme) {
      this.theme = theme;
  }
}
